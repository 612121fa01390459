package com.dorletix.im.pojo;

import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.packets.SJBResponse;

/**
 * A response with the request it answers (null for a push), handed to the dispatch thread.
 */
public class ResponseEnvelope {
    private final SJBResponse response;
    private final SJBRequest request;

    public ResponseEnvelope(SJBResponse response, SJBRequest request) {
        this.response = response;
        this.request = request;
    }

    public SJBResponse getResponse() {
        return response;
    }

    public SJBRequest getRequest() {
        return request;
    }
}
