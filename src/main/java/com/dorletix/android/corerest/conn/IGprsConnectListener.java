/*
 * Callback the network receiver fires when a mobile data connection reaches the connected state.
 */
package com.dorletix.android.corerest.conn;

public interface IGprsConnectListener {
    void onGRPSConnect();
}
