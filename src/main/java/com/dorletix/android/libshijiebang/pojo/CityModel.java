package com.dorletix.android.libshijiebang.pojo;

import java.util.List;

/**
 * A city of the city picker (citycode.json: "name" and its "list").
 */
public class CityModel {

    private String name;
    private List<DistrictModel> list;

    public List<DistrictModel> getList() {
        return list;
    }

    public String getName() {
        return name;
    }
}
