/*
 * Pairs a country fixed at construction with its region groups; the list stays null until
 * setRegions is called and is stored as given.
 */
package com.dorletix.android.dorletix.minihelper.model;

import java.util.List;

/**
 * 选城市页左列的一项：一个国家及其各区域的城市。
 */
public class CountyRegion {
    private final Country country;
    private List<RegionCity> regions;

    public CountyRegion(Country country) {
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }

    public List<RegionCity> getRegions() {
        return regions;
    }

    public void setRegions(List<RegionCity> regions) {
        this.regions = regions;
    }
}
