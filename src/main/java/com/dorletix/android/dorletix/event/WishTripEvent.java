package com.dorletix.android.dorletix.event;

import com.dorletix.android.dorletix.ui.mine.mode.WishTripMode;

import java.util.List;

/**
 * One step of the wish-trip pages (MyDesiredTrip{Country,Time}Fragment → MyDesiredTripActivity):
 * type 1 carries the chosen country and the day list for the time page, type 2 the chosen times.
 */
public class WishTripEvent {
    public int type;
    public String country;
    public List<WishTripMode.DayEntity> dayList;
    public String times;
}
