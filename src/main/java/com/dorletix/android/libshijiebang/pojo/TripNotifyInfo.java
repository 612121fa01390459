package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reminders of a trip's products: each merchandise (proid) of trip tid has a reminder time ts with
 * its tips, and an optional second one. TripDao keeps them in its notify table.
 */
public class TripNotifyInfo implements Serializable {

    public ArrayList<Merchandise> merchandises;

    public static class Merchandise implements Serializable {
        public String tid;
        public String proid;
        public String ts;
        public String tips;
        public String secondaryTS;
        public String secondaryTips;
    }
}
