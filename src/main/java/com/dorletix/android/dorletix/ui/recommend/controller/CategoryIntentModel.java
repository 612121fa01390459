/*
 * Fetches the category list from the API and reports every outcome as a CategoryModelEvent posted
 * on the default EventBus, so callers subscribe for results instead of getting a return value.
 * resultStatus tells subscribers which case happened: 0 with a parsed list, 9 for a null or empty
 * response, 1 for a failed request, and 3 when sendNoNetEvent is called. The Parcelable part
 * carries no fields, so a parceled copy is just a fresh instance.
 */
package com.dorletix.android.dorletix.ui.recommend.controller;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModel;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryIntentModel implements Parcelable, IntentModel {
    @Override
    public void requestData(Context context) {
        ApiClient.getInstance().getTmallConfigBG(context, new BaseApiHandler() {
            @Override
            public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
                CategoryModelEvent event = new CategoryModelEvent();
                List<TripCategoriesModel> tripCategoriesModelList;
                if (response != null && response.length() > 0) {
                    Type collectionType = new TypeToken<List<TripCategoriesModel>>() {
                    }.getType();
                    // The TypeToken supplies the full generic type so Gson builds
                    // TripCategoriesModel elements; a parse error leaves this method as
                    // JsonSyntaxException before any event is posted.
                    tripCategoriesModelList = GsonProvider.getInstance().getGson().fromJson(response.toString(), collectionType);
                    event.resultStatus = 0;
                    event.modelList = tripCategoriesModelList;
                } else {
                    // An empty or null response posts status 9 with modelList left unset.
                    event.resultStatus = 9;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Throwable ex, String errMsg) {
                CategoryModelEvent event = new CategoryModelEvent();
                event.resultStatus = 1;
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public <T> T sendCacheDataEvent(Context context) {
        // No cache is kept here, so this returns null and posts nothing.
        return null;
    }

    @Override
    public void sendNoNetEvent() {
        CategoryModelEvent event = new CategoryModelEvent();
        event.resultStatus = 3;
        EventBus.getDefault().post(event);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing because the class has no state; the Parcel constructor reads nothing to
     * match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public CategoryIntentModel() {
    }

    protected CategoryIntentModel(Parcel in) {
    }

    public static final Creator<CategoryIntentModel> CREATOR = new Creator<CategoryIntentModel>() {
        @Override
        public CategoryIntentModel createFromParcel(Parcel source) {
            return new CategoryIntentModel(source);
        }

        @Override
        public CategoryIntentModel[] newArray(int size) {
            return new CategoryIntentModel[size];
        }
    };
}
