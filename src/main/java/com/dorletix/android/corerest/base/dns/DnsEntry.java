package com.dorletix.android.corerest.base.dns;

/**
 * A cached lookup: the ip and the time (ms) it was resolved.
 */
class DnsEntry {
    private final String ip;
    private final long time;

    DnsEntry(String ip, long time) {
        this.ip = ip;
        this.time = time;
    }

    String getIp() {
        return ip;
    }

    long getTime() {
        return time;
    }
}
