package com.avos.avoscloud;

import java.util.UUID;

/**
 * Stand-in for the AVOS (LeanCloud) push SDK's AVInstallation (the SDK is not served). The push
 * service is not part of this build: the installation gets a random id for this run of the app,
 * and saving it to the cloud fails, since there is no cloud to save to.
 */
public class AVInstallation {
    /** The code reported when the push cloud cannot be reached. */
    private static final int CONNECTION_FAILED = 100;

    private static AVInstallation current;

    private final String installationId = UUID.randomUUID().toString();

    private AVInstallation() {
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void saveInBackground(SaveCallback callback) {
        callback.done(new AVException(CONNECTION_FAILED, "no push service in this build; the installation was not saved"));
    }
}
