/*
 * Holds a region fixed at construction and its city list, which is null until setCitys supplies it
 * and is kept as the same list, not a copy.
 */
package com.dorletix.android.dorletix.minihelper.model;

import java.util.List;

/**
 * 选城市页右列的一组：一个区域及其城市。
 */
public class RegionCity {
    private final Region region;
    private List<City> citys;

    public RegionCity(Region region) {
        this.region = region;
    }

    public Region getRegion() {
        return region;
    }

    public List<City> getCitys() {
        return citys;
    }

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }
}
