/*
 * Serializable value object carrying a privacy agreement string and its version, exposed through
 * plain getters and setters with no checks.
 */
package com.dorletix.android.corerest.pojo;

import java.io.Serializable;

public class Agreement implements Serializable{
    private String app_privacy_agreement;
    private String version;

    public String getApp_privacy_agreement() {
        return app_privacy_agreement;
    }

    public void setApp_privacy_agreement(String app_privacy_agreement) {
        this.app_privacy_agreement = app_privacy_agreement;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
