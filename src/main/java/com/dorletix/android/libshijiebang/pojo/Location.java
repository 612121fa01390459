package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;

/**
 * A place of a trip's main route (MineTripInfo.main_trip).
 */
public class Location implements Serializable {
    public String lid;
    public String name;
}
