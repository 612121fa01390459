package com.umeng.socialize.bean;

/**
 * Stand-in for the old UMeng social SDK's SocializeEntity (the SDK is not served): the service, by
 * its descriptor, that a post result belongs to.
 */
public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
