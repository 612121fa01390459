package com.dorletix.android.dorletix.ui.sns.poa.mode;

import android.graphics.Bitmap;

import java.util.Calendar;

/**
 * What the POA share card being made shows, kept while the user moves between the POA page, the
 * share screen and the photo picker: the trip and POA, the place's name, the author, the day,
 * the cover picture (its url, its decoded bitmap once loaded) and whether the cover is bright
 * (dark texts are drawn on a bright cover, white ones otherwise).
 */
public class PoaShareData {
    public static int tid;
    public static int poaId;
    public static String poi_name;
    public static String author;
    public static Calendar date_calendar;
    public static String imgCover;
    public static Bitmap imgCoverBitMap;
    public static boolean isCoverBright;
}
