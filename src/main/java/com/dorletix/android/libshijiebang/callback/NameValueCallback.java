/*
 * Converts a JSON array response into a List of NameValueBean with the shared Gson and passes it
 * to onNameValuesLoaded for subclasses to use.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Des: name-value 列表数据
 */
public class NameValueCallback extends BaseApiHandler {
    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);
        Gson gson = GsonProvider.getInstance().getGson();
        // The anonymous subclass captures the element type NameValueBean so Gson does not fall
        // back to generic maps.
        Type listType = new TypeToken<List<NameValueBean>>() {
        }.getType();
        // Each array element becomes one bean in order; a malformed element makes Gson throw
        // JsonSyntaxException out of this method.
        List<NameValueBean> nameValues = gson.fromJson(response.toString(), listType);

        onNameValuesLoaded(nameValues);
    }

    /**
     * 列表结果
     *
     * @param nameValues -- 数据定义于 {@link NameValueBean}
     */
    public void onNameValuesLoaded(List<NameValueBean> nameValues) {
    }
}
