/*
 * Fetches one list of trip routes, chosen by flowType, and posts a TripFlowPageResult on the
 * EventBus. requestData turns flowType into a status name through TripUtils for TripApi.
 * sendCacheDataEvent reads saved items of that type from TripDao. In every posted result the count
 * field carries flowType, not a number of items.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.remote.TripFlowListHandler;
import com.dorletix.android.dorletix.trip.controller.database.TripDao;
import com.dorletix.android.dorletix.trip.controller.b.TripFlowPageResult;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class FlowListIntentModel implements  Parcelable, IntentModel {

    /**
     * Selects which list is loaded; it is the only field written to the Parcel.
     */
    public int flowType;

    public FlowListIntentModel() {
    }

    @Override
    public void requestData(Context context) {
        TripApi.getInstance().fetchRouteList(context, TripUtils.getTripStatusName(flowType), new TripFlowListHandler(flowType));
    }

    @Override
    public Object sendCacheDataEvent(Context context) {
        TripDao dao = TripDao.getInstance(AppContext.getContext());
        if (dao != null) {
            TripFlowPageResult result = new TripFlowPageResult();
            result.count = flowType;

            // 这里只是判断有没缓存，有的话直接显示。
            ArrayList<TripFlowListItemInfo> infoList = dao.getTripFlowItemsByType(flowType);
            // Cached items are posted with status 7. With none, the status is 6 when the network
            // is available, and 3 (the same status sendNoNetEvent posts) when it is not.
            if (infoList != null && CollectionUtil.isNotEmpty(infoList)) {
                result.resultStatus = 7;
                result.items = infoList;
            } else {
                if (NetworkUtils.isNetworkAvailable(context))
                    result.resultStatus = 6;
                else
                    result.resultStatus = 3;
            }

            EventBus.getDefault().post(result);
            return result;
        } else {
            // If TripDao cannot be obtained, the failure is logged and null is returned without
            // posting anything.
            Logger2.e("DBTripDao open failed.");
            return null;
        }
    }

    @Override
    public void sendNoNetEvent() {
        TripFlowPageResult result = new TripFlowPageResult();
        result.count = flowType;
        result.resultStatus = 3;
        EventBus.getDefault().post(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flowType);
    }

    protected FlowListIntentModel(Parcel in) {
        this.flowType = in.readInt();
    }

    public static final Creator<FlowListIntentModel> CREATOR = new Creator<FlowListIntentModel>() {
        @Override
        public FlowListIntentModel createFromParcel(Parcel source) {
            return new FlowListIntentModel(source);
        }

        @Override
        public FlowListIntentModel[] newArray(int size) {
            return new FlowListIntentModel[size];
        }
    };
}
