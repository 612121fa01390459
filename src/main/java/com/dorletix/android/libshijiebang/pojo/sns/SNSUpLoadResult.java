/*
 * Gson target for an upload reply, holding the sid and the h5_url link.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import com.google.gson.annotations.SerializedName;

public class SNSUpLoadResult {
    public String sid;

    @SerializedName("h5_url")
    public String url;
}
