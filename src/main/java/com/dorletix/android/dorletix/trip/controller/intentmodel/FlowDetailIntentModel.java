/*
 * Requests the detail of one route by flowId and posts a TripFlowDetailResult on the EventBus,
 * taken either from TripApi or from JSON in the DataCache. frowWhich decides which id tags the
 * TripFlowDetailHandler: FROM_INQUIRE uses inquireMode's id and any other value uses
 * detailInfo.id, so the matching field must be set before requestData. The cache path posts status
 * 7, and sendNoNetEvent posts status 3.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.remote.TripFlowDetailHandler;
import com.dorletix.android.dorletix.trip.controller.b.TripFlowDetailResult;
import com.dorletix.android.dorletix.trip.model.TripFlowDetailModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripInquireMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class FlowDetailIntentModel implements Parcelable, IntentModel {

    /**
     * DataCache key prefix; the key is this plus flowId, so flowId "abc" gives "flowdetailabc".
     */
    public static final String CACHE_PREFIX = "flowdetail";

    /** 从其他地方进来查看路线详情*/
    public static final int FROM_INQUIRE = 0;

    /** 在我的行程列表进来查看**/
    public static final int FROM_TRIP = 1;

    public TripFlowListItemInfo detailInfo;
    public TripInquireMode inquireMode;
    /**
     * Holds FROM_INQUIRE or FROM_TRIP and picks the id source in requestData.
     */
    public int frowWhich;
    public String flowId;
    public TripFlowListItemInfo.Bargain bargain;

    public FlowDetailIntentModel() {
    }

    @Override
    public void requestData(Context context) {
        // For example, frowWhich 0 builds the handler from inquireMode.getId() turned into a
        // String, while 1 takes the else branch and uses detailInfo.id.
        if(frowWhich == FROM_INQUIRE) {  //从其他地方点开
            TripApi.getInstance().fetchRouteDetail(context, flowId, new TripFlowDetailHandler(String.valueOf(inquireMode.getId())));
        }else {
            TripApi.getInstance().fetchRouteDetail(context,flowId,new TripFlowDetailHandler(detailInfo.id));
        }
    }

    @Override
    public TripFlowDetailResult sendCacheDataEvent(Context context) {
        TripFlowDetailResult result = null;
        final DataCache dataCache = DataCache.get(context);
        String cacheData = dataCache.getString(CACHE_PREFIX + flowId);
        ArrayList<TripFlowDetailModel> models;
        // A missing entry returns null with nothing posted. A stored string is parsed as a list of
        // TripFlowDetailModel, which Gson builds as an ArrayList.
        if(cacheData != null){
            Type type = new TypeToken<List<TripFlowDetailModel>>(){}.getType();
            GsonProvider gp = GsonProvider.getInstance();
            models = gp.getGson().fromJson(cacheData,type);
        }else {
            return null;
        }

        result = new TripFlowDetailResult();
        result.setDetails(models);
        result.setResultStatus(7);
        EventBus.getDefault().post(result);

        return result;
    }

    @Override
    public void sendNoNetEvent() {
        TripFlowDetailResult result = new TripFlowDetailResult();
        result.resultStatus = 3;
        EventBus.getDefault().post(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them; changing one
        // side alone would shift every later field.
        dest.writeParcelable(this.detailInfo, flags);
        dest.writeParcelable(this.inquireMode, flags);
        dest.writeInt(this.frowWhich);
        dest.writeString(this.flowId);
        dest.writeParcelable(this.bargain, flags);
    }

    protected FlowDetailIntentModel(Parcel in) {
        this.detailInfo = in.readParcelable(TripFlowListItemInfo.class.getClassLoader());
        this.inquireMode = in.readParcelable(TripInquireMode.class.getClassLoader());
        this.frowWhich = in.readInt();
        this.flowId = in.readString();
        this.bargain = in.readParcelable(TripFlowListItemInfo.Bargain.class.getClassLoader());
    }

    public static final Creator<FlowDetailIntentModel> CREATOR = new Creator<FlowDetailIntentModel>() {
        @Override
        public FlowDetailIntentModel createFromParcel(Parcel source) {
            return new FlowDetailIntentModel(source);
        }

        @Override
        public FlowDetailIntentModel[] newArray(int size) {
            return new FlowDetailIntentModel[size];
        }
    };
}
