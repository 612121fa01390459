/*
 * Holds one string value, set at construction and publicly mutable.
 */
package com.dorletix.android.dorletix.msgcenter.model;

public class AdvisorRequest{
    public AdvisorRequest(String value){
        this.value = value;
    }

    public String value;
}
