/*
 * Reduced form of the fluent holder with only a timeline unit, title, subtitle and date; each with
 * method assigns one public field and returns this for chaining.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;

import java.util.Calendar;

public class PoaSimpleBuilder {
    public AbsTimeLinePoaUnit poaUnit;
    public String title;
    public String subtitle;
    public Calendar date;

    public PoaSimpleBuilder withPoaUnit(AbsTimeLinePoaUnit unit) {
        this.poaUnit = unit;
        return this;
    }

    public PoaSimpleBuilder withTitle(String title) {
        this.title = title;
        return this;
    }

    public PoaSimpleBuilder withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Stores the Calendar reference itself, so changing that Calendar later changes the held date.
     */
    public PoaSimpleBuilder withDate(Calendar date) {
        this.date = date;
        return this;
    }
}
