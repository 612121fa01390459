/*
 * Search response carrying a list of matched locations, each with ids, names and a latitude and
 * longitude array, serializable but not parcelable. SearchLocation is a non-static inner class, so
 * each instance holds a reference to an enclosing APlanSearchResult.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class APlanSearchResult implements Serializable {
    public ArrayList<SearchLocation> locations;

    public class SearchLocation implements Serializable {
        public String lid;
        public String name;
        public String cname;
        public String ename;
        public String pid;
        public double[] lat_lng;
    }
}
