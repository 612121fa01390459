package com.avos.avoscloud;

/**
 * Stand-in for the AVOS (LeanCloud) push SDK's SaveCallback (the SDK is not served): told when a
 * save ends, with null on success or the error.
 */
public abstract class SaveCallback {
    public abstract void done(AVException e);
}
