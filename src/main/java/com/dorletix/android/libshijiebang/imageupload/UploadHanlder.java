/*
 * Upload callback that turns a JSON success response into an ImageUploadModel and passes it to two
 * overridable hooks, first the whole model and then its url alone. Subclasses override whichever
 * hook they need.
 */
package com.dorletix.android.libshijiebang.imageupload;

import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadHanlder extends BaseApiHandler {
    @Override
    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
        super.onJsonSuccess(jsonObject);
        ImageUploadModel model = GsonProvider.getInstance().getGson().fromJson(jsonObject.toString(), ImageUploadModel.class);
        String url = null;
        // The url comes from the "url" key, else from "f300_200", else it is null, and it replaces
        // whatever the model parsed.
        if (jsonObject.has("url")) {
            url = jsonObject.optString("url");
        } else if (jsonObject.has("f300_200")) {
            url = jsonObject.optString("f300_200");
        }
        model.url = url;
        onUploadSuccess(model);
        onUpLoadSuccess(url);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    public void onUploadSuccess(ImageUploadModel model) {

    }

    public void onUpLoadSuccess(String url) {

    }
}
