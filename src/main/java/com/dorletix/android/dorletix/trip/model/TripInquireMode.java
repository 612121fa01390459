/*
 * Holds one trip inquiry record in plain fields and moves it between Android components through
 * Parcel. The protected Parcel constructor and writeToParcel handle the same twenty-one fields in
 * the same order. Any field added, removed or reordered must change in both places together, or
 * each later value is read into the wrong field. CREATOR rebuilds an instance through that
 * constructor. Values such as days, adult and children are kept as strings, the four time fields
 * are longs, and getInquireFrature derives a feature list from packUrl alone.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorletix.android.dorletix.trip.model.progress.AbsBaseTripProgressFuncAccess;
import com.dorletix.android.dorletix.trip.model.progress.TripProgressInquireAccess;

import java.util.ArrayList;

/**
 * Implements Parcelable so a whole instance can be put in an Intent or Bundle and restored with
 * the same field values.
 */
public class TripInquireMode implements Parcelable {

    private int id;
    private String tid;
    private String sponsor;
    private long action_time;
    private String route_title;
    private String days;
    private String adult;
    private String children;
    private String person_num;
    private String room;
    private String car;
    private String grade;
    private String start_pid;
    private String start_city;
    private String start_date;
    private String routeStatus;
    /**
     * The submit, expire and finished times default to zero when never set, and a zero is parceled
     * and restored unchanged.
     */
    private long inquire_submit_at;
    private long inquire_expire_at;
    private long inquire_finished_at;
    private String routeStatusName;
    private String packUrl;

    /**
     * Leaves every string null and every number zero, so instances built here are filled through
     * the setters.
     */
    public TripInquireMode(){}

    /**
     * Reads in exactly the order writeToParcel writes: the int id, then strings and longs at fixed
     * positions. A string written as null reads back as null.
     */
    protected TripInquireMode(Parcel in) {
        id = in.readInt();
        tid = in.readString();
        sponsor = in.readString();
        action_time = in.readLong();
        route_title = in.readString();
        days = in.readString();
        adult = in.readString();
        children = in.readString();
        person_num = in.readString();
        room = in.readString();
        car = in.readString();
        grade = in.readString();
        start_pid = in.readString();
        start_city = in.readString();
        start_date = in.readString();
        routeStatus = in.readString();
        inquire_submit_at = in.readLong();
        inquire_expire_at = in.readLong();
        inquire_finished_at = in.readLong();
        routeStatusName = in.readString();
        packUrl = in.readString();
    }

    /**
     * The framework looks this object up by the exact name CREATOR to rebuild instances. The two
     * named helpers only delegate to the constructor and to array creation.
     */
    public static final Creator<TripInquireMode> CREATOR = new Creator<TripInquireMode>() {
        public TripInquireMode parseInquireMode(Parcel parcel) {
            return new TripInquireMode(parcel);
        }

        // Returns an array of nulls of the given length, used when the framework unpacks arrays of
        // this type.
        public TripInquireMode[] newInquireModeArray(int size) {
            return new TripInquireMode[size];
        }

        @Override
        public TripInquireMode createFromParcel(Parcel in) {
            return parseInquireMode(in);
        }

        @Override
        public TripInquireMode[] newArray(int size) {
            return newInquireModeArray(size);
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public long getAction_time() {
        return action_time;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }

    public String getRoute_title() {
        return route_title;
    }

    public void setRoute_title(String route_title) {
        this.route_title = route_title;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getAdult() {
        return adult;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getPerson_num() {
        return person_num;
    }

    public void setPerson_num(String person_num) {
        this.person_num = person_num;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getStart_pid() {
        return start_pid;
    }

    public void setStart_pid(String start_pid) {
        this.start_pid = start_pid;
    }

    public String getStart_city() {
        return start_city;
    }

    public void setStart_city(String start_city) {
        this.start_city = start_city;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getRouteStatus() {
        return routeStatus;
    }

    public void setRouteStatus(String routeStatus) {
        this.routeStatus = routeStatus;
    }

    public long getInquire_submit_at() {
        return inquire_submit_at;
    }

    public void setInquire_submit_at(long inquire_submit_at) {
        this.inquire_submit_at = inquire_submit_at;
    }

    public long getInquire_expire_at() {
        return inquire_expire_at;
    }

    public void setInquire_expire_at(long inquire_expire_at) {
        this.inquire_expire_at = inquire_expire_at;
    }

    public long getInquire_finished_at() {
        return inquire_finished_at;
    }

    public void setInquire_finished_at(long inquire_finished_at) {
        this.inquire_finished_at = inquire_finished_at;
    }

    public String getRouteStatusName() {
        return routeStatusName;
    }

    public void setRouteStatusName(String routeStatusName) {
        this.routeStatusName = routeStatusName;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. action_time and the three
     * inquire times go as longs, so an unset time arrives as zero, never null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(tid);
        dest.writeString(sponsor);
        dest.writeLong(action_time);
        dest.writeString(route_title);
        dest.writeString(days);
        dest.writeString(adult);
        dest.writeString(children);
        dest.writeString(person_num);
        dest.writeString(room);
        dest.writeString(car);
        dest.writeString(grade);
        dest.writeString(start_pid);
        dest.writeString(start_city);
        dest.writeString(start_date);
        dest.writeString(routeStatus);
        dest.writeLong(inquire_submit_at);
        dest.writeLong(inquire_expire_at);
        dest.writeLong(inquire_finished_at);
        dest.writeString(routeStatusName);
        dest.writeString(packUrl);
    }

    /**
     * Builds a new list on each call and never returns null. If packUrl holds any text, the list
     * has one TripProgressInquireAccess built from that URL; otherwise it is empty.
     */
    public ArrayList<AbsBaseTripProgressFuncAccess> getInquireFrature(){

        ArrayList<AbsBaseTripProgressFuncAccess> featureList = new ArrayList<>();
        // TextUtils.isEmpty treats null and a zero-length string alike, so neither adds an entry.
        if(!TextUtils.isEmpty(getPackUrl())) {
            featureList.add(new TripProgressInquireAccess(getPackUrl()));
        }
        return featureList;

    }
}
