/*
 * Holds one fixed page address as a mutable static string.
 */
package com.dorletix.android.dorletix.ui.h5;

public class BenefitUrl {
    public static String BENEFIT_URL = "http://m.tripapp.example/on/benefit/?rf=appsjdy";
}
