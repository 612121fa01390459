/*
 * No-op implementation of IAsynListener, so subclasses override only the callbacks they need.
 */
package com.dorletix.android.dorletixBase.task;

public class AsyncImpl implements IAsynListener {

    public void onPreExecute(Object... obj) {
    }

    public void doExecute(Object... obj) {
    }

    public void onPostExecute(Object... obj) {
    }

}
