package com.dorletix.android.dorletix.event;

import com.dorletix.android.dorletix.minihelper.model.City;

/**
 * A city was toggled in the city grid (CityGridAdapter → ChoiceCityActivity).
 */
public class CitySelectedEvent {
    private final City city;

    public CitySelectedEvent(City city) {
        this.city = city;
    }

    public City getCity() {
        return city;
    }
}
