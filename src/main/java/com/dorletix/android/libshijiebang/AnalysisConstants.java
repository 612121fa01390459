/*
 * Holds the analysis version string as a constant.
 */
package com.dorletix.android.libshijiebang;

public class AnalysisConstants {
    public static final String ANALYSIS_VERSION = "3";
}
