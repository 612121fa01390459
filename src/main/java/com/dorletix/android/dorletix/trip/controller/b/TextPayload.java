/*
 * Carries one String given at construction; the field is public and can be reassigned.
 */
package com.dorletix.android.dorletix.trip.controller.b;

/**
 * 文字信息Bean
 */

public class TextPayload {
    public String text;

    public TextPayload(String text) {
        this.text = text;
    }
}
