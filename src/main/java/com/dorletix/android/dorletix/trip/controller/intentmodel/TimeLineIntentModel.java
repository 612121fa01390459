/*
 * Describes one trip timeline to open, passed between Android components as a Parcel, and loads
 * the trip detail from the network, from the DataCache entry keyed "trip_detail_" plus tripId, or
 * from an offline timeline file. Three static getModel factories fill it from a trip list item, a
 * sample trip for users who are not logged in, or an experienced trip, each setting a different
 * subset of fields. The cache, offline and no-network methods post a TripDetailResult through
 * EventBus and also return it, or return null when nothing was found; requestData leaves the
 * response to a TripDetailHandler built with the same tripId.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.api.TripJsonParser;
import com.dorletix.android.dorletix.trip.controller.remote.TripDetailHandler;
import com.dorletix.android.dorletix.trip.controller.b.TripDetailResult;
import com.dorletix.android.dorletix.trip.model.CommonTripModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;
import com.dorletix.android.dorletix.trip.offline.OfflineFileUtils;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

public class TimeLineIntentModel implements Parcelable, TripIntentModel {

    public static final String CACHE_PREFIX = "trip_detail_";

    public String tripId;
    public String tripTitle;
    public String title;
    public String tripImage;
    public String orderUrl;

    public TimeLineIntentModel() {
    }

    /**
     * Copies the list item's fields and clears demoInfo; status and commendUrl stay 0 and null
     * when the item has no travelRating.
     */
    public static TimeLineIntentModel getModel(TripFlowListItemInfo model) {
        TimeLineIntentModel timeLineIntentModel = new TimeLineIntentModel();
        timeLineIntentModel.tripId = model.tripId;
        timeLineIntentModel.tripTitle = model.title;
        timeLineIntentModel.doyenNick = model.doyenNick;
        timeLineIntentModel.tripImage = model.image;
        timeLineIntentModel.hasStart = model.hasStartTrip();
        timeLineIntentModel.demoInfo = null;
        timeLineIntentModel.orderUrl = model.orderUrl;
        timeLineIntentModel.startDate = model.startDate;
        timeLineIntentModel.hasDrive = model.hasDrive;
        if (model.travelRating != null) {
            timeLineIntentModel.status = model.travelRating.getStatus();
            timeLineIntentModel.commendUrl = model.travelRating.getTravel_rating_url();
        }
        return timeLineIntentModel;
    }

    /**
     * Kept as the raw string taken from the list item.
     */
    public String startDate;


    /**
     * 游记点评状态
     */
    public int status;

    /**
     * 游记点评url
     */
    public String commendUrl;
    /**
     * doyen nick
     */
    public String doyenNick;
    /**
     * Integer value copied from the list item; it goes into the parcel with writeInt and comes
     * back with readInt.
     */
    public int hasDrive;

    /**
     * 从未登录示例行程生成model
     */
    public static TimeLineIntentModel getModel(TripUnloginInfo.SampleTripEntity info) {
        // Marks the model as a demo by setting demoInfo and forces hasStart to false; info.author
        // must be non-null because its nick is read.
        TimeLineIntentModel timeLineIntentModel = new TimeLineIntentModel();
        timeLineIntentModel.tripId = String.valueOf(info.tid);
        timeLineIntentModel.tripTitle = info.title;
        timeLineIntentModel.orderUrl = null;
        timeLineIntentModel.doyenNick = info.author.nick;
        timeLineIntentModel.demoInfo = info;
        timeLineIntentModel.hasStart = false;
        return timeLineIntentModel;
    }

    /**
     * 从我经历的行程生成model
     */
    public static TimeLineIntentModel getModel(com.dorletix.android.dorletix.trip.model.CommonTripModel info) {
        // Only tripId, tripTitle, orderUrl and experiencedTripModel are set; every other field
        // keeps its default.
        TimeLineIntentModel timeLineIntentModel = new TimeLineIntentModel();
        timeLineIntentModel.tripId = info.tripID;
        timeLineIntentModel.tripTitle = info.tripTitle;
        timeLineIntentModel.orderUrl = null;
        timeLineIntentModel.experiencedTripModel = info;
        return timeLineIntentModel;
    }

    /**
     * for unlogin user demo data;
     */
    public TripUnloginInfo.SampleTripEntity demoInfo;

    /**
     * trip has been started or not
     */
    public boolean hasStart;

    /**
     * for experienced trips
     */
    public CommonTripModel experiencedTripModel;


    @Override
    public String getTripId() {
        return tripId;
    }


    @Override
    public void requestData(Context context) {
        // The handler is built with the same context and tripId as the request.
        TripApi.getInstance().fetchTripDetail(context, this, new TripDetailHandler(context, tripId));
    }

    @Override
    public TripDetailResult sendCacheDataEvent(Context context) {
        TripDetailResult event = null;
        // Example: tripId "123" reads key "trip_detail_123"; a missing entry returns null and
        // posts nothing.
        String jsonString = DataCache.getInstance(context).get(CACHE_PREFIX + tripId);
        if (jsonString != null) {
            final TripDetail.DataClass dataClass = TripJsonParser.parseDataClass(jsonString);
            event = new TripDetailResult();
            event.tripData = dataClass;
            event.resultStatus = 7;
            // The same event is both passed to EventBus.getDefault().post and returned. The cache
            // path uses status 7, offline 8 and no-network 3.
            EventBus.getDefault().post(event);
        }
        return event;
    }

    @Override
    public TripDetailResult sendOfflineDataEvent() {
        // Without an offline timeline file the method returns null and posts no event.
        final TripDetail.DataClass dataClass = getOfflineJsonData(tripId);
        TripDetailResult event = null;
        if (dataClass != null) {
            event = new TripDetailResult();
            event.tripData = dataClass;
            event.resultStatus = 8;
            EventBus.getDefault().post(event);
        }
        return event;

    }

    @Override
    public void sendNoNetEvent() {
        // tripData stays null, so listeners must check resultStatus before reading it.
        TripDetailResult event = new TripDetailResult();
        event.resultStatus = 3;
        EventBus.getDefault().post(event);

    }

    /**
     * Reads the timeline file saved for offline use and parses it with the same parser as the
     * cache path; returns null when the file is absent.
     */
    public TripDetail.DataClass getOfflineJsonData(String tripId) {
        String jsonData = OfflineFileUtils.timelineFile(tripId);
        TripDetail.DataClass result = null;
        if (jsonData != null) {
            result = TripJsonParser.parseDataClass(jsonData);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor exactly; demoInfo and
        // experiencedTripModel are nested Parcelables and may be null.
        dest.writeString(this.tripId);
        dest.writeString(this.tripTitle);
        dest.writeString(this.title);
        dest.writeString(this.tripImage);
        dest.writeString(this.orderUrl);
        dest.writeString(this.startDate);
        dest.writeString(this.doyenNick);
        dest.writeInt(this.hasDrive);
        dest.writeString(this.commendUrl);
        dest.writeInt(this.status);
        dest.writeParcelable(this.demoInfo, flags);
        dest.writeByte(hasStart ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.experiencedTripModel, flags);
    }

    protected TimeLineIntentModel(Parcel in) {
        this.tripId = in.readString();
        this.tripTitle = in.readString();
        this.title = in.readString();
        this.tripImage = in.readString();
        this.orderUrl = in.readString();
        this.startDate = in.readString();
        this.doyenNick = in.readString();
        this.hasDrive = in.readInt();
        this.commendUrl = in.readString();
        this.status = in.readInt();
        // Each nested Parcelable is read with its own class loader so its CREATOR can be found.
        this.demoInfo = in.readParcelable(TripUnloginInfo.SampleTripEntity.class.getClassLoader());
        this.hasStart = in.readByte() != 0;
        this.experiencedTripModel = in.readParcelable(CommonTripModel.class.getClassLoader());
    }

    public static final Creator<TimeLineIntentModel> CREATOR = new Creator<TimeLineIntentModel>() {
        @Override
        public TimeLineIntentModel createFromParcel(Parcel source) {
            return new TimeLineIntentModel(source);
        }

        @Override
        public TimeLineIntentModel[] newArray(int size) {
            return new TimeLineIntentModel[size];
        }
    };
}
