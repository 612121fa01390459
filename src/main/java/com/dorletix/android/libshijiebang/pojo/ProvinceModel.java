package com.dorletix.android.libshijiebang.pojo;

import java.util.List;

/**
 * A province of the city picker (citycode.json: "name" and its "list").
 */
public class ProvinceModel {

    private String name;
    private List<CityModel> list;

    public List<CityModel> getList() {
        return list;
    }

    public String getName() {
        return name;
    }
}
