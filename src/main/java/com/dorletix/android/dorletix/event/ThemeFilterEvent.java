package com.dorletix.android.dorletix.event;

/**
 * The wish picked in the home feed's filter card (HomeListAdapter → MainPageFragment, which
 * submits it): the countries and themes as comma-joined strings, and how the feed should refresh.
 */
public class ThemeFilterEvent {
    /** Comma-joined country ids. */
    public String countries;
    /** Comma-joined country names, e.g. "A,B". */
    public String countryNames;
    /** Comma-joined theme ids. */
    public String themes;
    /** 1: the wish card was committed. */
    public int refreshType;
}
