package com.dorletix.android.libshijiebang.events;

/**
 * A contact was saved; contact lists reload.
 */
public class ContactSavedEvent {
}
