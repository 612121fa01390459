/*
 * Turns the quick-message API reply into one flat list of SJBQuickMessage objects. The reply's
 * "sale", "doyen" and "user" string arrays are parsed in that order by the same rule, each tagged
 * with its own type code. The finished list is passed to onQuickMessagesLoaded for subclasses to
 * handle, and failures are only logged.
 */
package com.dorletix.im.net;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.im.pojo.SJBQuickMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickMessagesCallback extends BaseApiHandler {


    @Override
    protected void onJsonSuccess(JSONObject jsonArray) throws JSONException {
        super.onJsonSuccess(jsonArray);

        List<SJBQuickMessage> list = new ArrayList<>();

        // getJSONArray throws if any of the three keys is missing, so one absent group aborts the
        // whole reply before the hook runs.
        JSONArray saleArray = jsonArray.getJSONArray("sale"),
        doyenArray = jsonArray.getJSONArray("doyen"),
        userArray = jsonArray.getJSONArray("user");

        for (int i = 0; i < saleArray.length(); i++) {
            // Each element must be a string, and any other JSON value fails the cast.
            String msg = (String) saleArray.get(i);
            if(msg != null && !msg.equals("")){
                String title = "", style = "";
                // A message with 》 after index 0 is split around its last 》, skipping the first
                // character as the opening mark, so "《Hi》bold" gives title "Hi" and style "bold".
                if(msg.lastIndexOf("》") > 0){
                    title = msg.substring(1, msg.lastIndexOf("》"));
                    style = msg.substring(msg.lastIndexOf("》") + 1);
                }else{
                    // Other messages keep an empty title and style, and they get a leading space
                    // unless they start with 【.
                    if(msg.indexOf("【") != 0){
                        msg = " " + msg;
                    }
                }
                // Sale messages are tagged with type 1.
                SJBQuickMessage quickMessage = new SJBQuickMessage(title, style, msg, 1);
                list.add(quickMessage);
            }
        }

        for (int i = 0; i < doyenArray.length(); i++) {
            String msg = (String) doyenArray.get(i);
            if(msg != null && !msg.equals("")){
                String title = "", style = "";
                if(msg.lastIndexOf("》") > 0){
                    title = msg.substring(1, msg.lastIndexOf("》"));
                    style = msg.substring(msg.lastIndexOf("》") + 1);
                }else{
                    if(msg.indexOf("【") != 0){
                        msg = " " + msg;
                    }
                }
                // Doyen messages are tagged with type 2.
                SJBQuickMessage quickMessage = new SJBQuickMessage(title, style, msg, 2);
                list.add(quickMessage);
            }
        }

        for (int i = 0; i < userArray.length(); i++) {
            String msg = (String) userArray.get(i);
            if(msg != null && !msg.equals("")){
                String title = "", style = "";
                if(msg.lastIndexOf("》") > 0){
                    title = msg.substring(1, msg.lastIndexOf("》"));
                    style = msg.substring(msg.lastIndexOf("》") + 1);
                }else{
                    if(msg.indexOf("【") != 0){
                        msg = " " + msg;
                    }
                }
                // User messages are tagged with type 0.
                SJBQuickMessage quickMessage = new SJBQuickMessage(title, style, msg, 0);
                list.add(quickMessage);
            }
        }

        // This is called even when every array is empty, in which case the list is empty.
        onQuickMessagesLoaded(list);
    }

    public void onQuickMessagesLoaded(List<SJBQuickMessage> quickMessageList) {

    }

    @Override
    public void onFailure(Throwable e, String errorString) {
        super.onFailure(e, errorString);
        Logger2.error("onFailure %s", errorString + "  " + e.toString());
    }

}
