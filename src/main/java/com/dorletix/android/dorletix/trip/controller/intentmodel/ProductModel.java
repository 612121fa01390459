package com.dorletix.android.dorletix.trip.controller.intentmodel;

import java.io.Serializable;
import java.util.List;

/**
 * One booked product of a trip (an element of "trip_appointments" of getTripAppointments): its
 * product id, the day (doa_no) it belongs to and what the product page shows. Field names are the
 * JSON keys.
 */
public class ProductModel implements Serializable {
    public String pid;
    public String doa_no;
    public String name;
    public String category_id;
    public String cover;
    public String date;
    public String desc;
    public String website;
    public List<String> tips;
    public List<String> vouchers;

    public String getPid() {
        return pid;
    }

    public String getDoa_no() {
        return doa_no;
    }
}
