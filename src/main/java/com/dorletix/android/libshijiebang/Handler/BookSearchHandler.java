/*
 * Parses an object reply into APlanSearchResult with the shared Gson instance and passes on only
 * its locations list, through onSuccess, which subclasses override.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.APlanSearchResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of /place/locations/search/: the places whose name matches.
 */
public class BookSearchHandler extends BaseApiHandler {

    @Override
    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
        super.onJsonSuccess(jsonObject);
        APlanSearchResult result = GsonProvider.getInstance().getGson().fromJson(jsonObject.toString(),
                APlanSearchResult.class);
        // Only the locations field reaches the callback; any other fields of the result are
        // dropped.
        onSuccess(result.locations);
    }

    /**
     * Empty by default, so subclasses must override it to use the matches.
     */
    public void onSuccess(ArrayList<APlanSearchResult.SearchLocation> locations) {
    }
}
