/*
 * Intent action strings that MediaPlayerService's receiver handles to pause or resume playback.
 */
package com.dorletix.android.dorletixBase.service;

public abstract class AudioActionModule {
    public static String PLAY_ACTION = "com.superlib.audioservice.play";
    public static String PAUSE_ACTION = "com.superlib.audioservice.pause";
}
