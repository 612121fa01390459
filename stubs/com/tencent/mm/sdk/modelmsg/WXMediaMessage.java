package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's media message (not served): a titled media object.
 */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
}
