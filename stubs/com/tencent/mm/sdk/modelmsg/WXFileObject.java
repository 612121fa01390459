package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's file object (not served): a local file with a size limit.
 */
public class WXFileObject implements WXMediaMessage.IMediaObject {

    public String filePath;
    public int contentLengthLimit;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setContentLengthLimit(int limit) {
        this.contentLengthLimit = limit;
    }
}
