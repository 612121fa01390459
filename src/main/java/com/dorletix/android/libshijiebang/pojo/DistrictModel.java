package com.dorletix.android.libshijiebang.pojo;

/**
 * A district of the city picker (citycode.json: "name").
 */
public class DistrictModel {

    private String name;

    public String getName() {
        return name;
    }
}
