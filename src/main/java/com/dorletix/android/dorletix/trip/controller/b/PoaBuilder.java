/*
 * Fluent holder for the parts of a timeline unit entry: the unit, a date, extra info, title,
 * subtitle and an enabled flag. Each with method stores one value and returns this, so calls chain
 * in any order, and the fields stay public so the filled object is read directly rather than
 * turned into something else.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.googlemap.model.Merchandises;

import java.util.Calendar;

public class PoaBuilder {
    public AbsTimeLinePoaUnit poaUnit;
    public Calendar date;
    public Merchandises.Extra_info extraInfo;
    public String title;
    public String subtitle;
    /**
     * Explicitly false, the same as the boolean default, until withEnabled sets it.
     */
    public boolean enabled = false;

    /**
     * A later call to the same with method overwrites the earlier value; there is no separate
     * build step.
     */
    public PoaBuilder withPoaUnit(AbsTimeLinePoaUnit unit) {
        this.poaUnit = unit;
        return this;
    }

    public PoaBuilder withTitle(String title) {
        this.title = title;
        return this;
    }

    public PoaBuilder withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public PoaBuilder withDate(Calendar date) {
        this.date = date;
        return this;
    }

    public PoaBuilder withExtraInfo(Merchandises.Extra_info extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public PoaBuilder withEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
