package com.dorletix.im.pojo;

/**
 * Two longs, e.g. a chat id and a local message id (codes 1012, 1015).
 */
public class LongPair {
    private final long first;
    private final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public long getFirst() {
        return first;
    }

    public long getSecond() {
        return second;
    }
}
