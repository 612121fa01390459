/*
 * Builds a timeline card for a tip entry: an icon chosen by sub type, a title taken from
 * poaData.normalBible and a fixed "Tips" read label, with the subtitle and the feature strip
 * hidden. Tapping the title, or calling setClick, checks privileges. It then either opens
 * BibleCountriesActivity with the trip id, country id and body, or posts the privilege message on
 * EventBus. The side flag and trip id are parceled after the superclass fields.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.libshijiebang.events.StringEvent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TimelineAITipsEvent;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;
import com.dorletix.android.dorletix.widget.TimelineFeatureView;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

public class TimeLineBibleUnit extends AbsTimeLinePoaUnit {
    private boolean isLeft;
    /**
     * Kept here so that goToBibleTypes can put it in the intent model; it is also parceled.
     */
    private String tid;

    public TimeLineBibleUnit(Context context, String tid, TripDetail.PoaData poaData, boolean isLeft, boolean hasEndPadding) {
        super(context, tid, poaData, hasEndPadding);
        this.isLeft = isLeft;
        this.isTraffic = false;
        this.tid = tid;
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        BibleViewHolder vh = null;
        // A layout is inflated only for a fresh row. Recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            int resId = isLeft ? R.layout.cplan_trip_guide_item_non_traffic_assist_left : R.layout.cplan_trip_guide_item_non_traffic_assist_right;
            convertView = inflater.inflate(resId, null);
            vh = makeViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (BibleViewHolder) convertView.getTag();
        }
        fillViewHolder(vh);
        return convertView;
    }

    private BibleViewHolder makeViewHolder(View convertView) {
        if (convertView == null) return null;
        BibleViewHolder vh = new BibleViewHolder();
        vh.title = (TextView) ViewUtils.findView(convertView, R.id.tvTitle);
        vh.subTitle = (TextView) ViewUtils.findView(convertView, R.id.tvSubTitle);
        // Hidden once, when the holder is created. fillViewHolder never shows these views, so
        // recycled rows keep them hidden.
        vh.subTitle.setVisibility(View.GONE);
        vh.readText = (TextView) ViewUtils.findView(convertView, R.id.tvReadText);
        vh.icon = (ImageView) ViewUtils.findView(convertView, R.id.ivTimeIcon);
        vh.featureView = (TimelineFeatureView) ViewUtils.findView(convertView, R.id.timelineFeatureView);
        vh.featureView.setVisibility(View.GONE);
        return vh;
    }

    private void fillViewHolder(BibleViewHolder vh) {
        int resId = TripUtils.getTimelineMapIconRes(poaData.sub_type);
        vh.icon.setImageResource(resId);
        // poaData.normalBible must be non-null here and in goToBibleTypes.
        vh.title.setText(poaData.normalBible.getTitle());
        vh.readText.setText("Tips");
        // Only the title is clickable. The listener is set again on each bind so it acts on this
        // unit's poaData.
        vh.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null privileges opens nothing.
                if (poaData.privileges != null && poaData.privileges.canDetail()) {
                    goToBibleTypes();
                } else if (poaData.privileges != null) {
                    sendPrivileg(poaData.privileges.info);
                }
            }
        });
    }

    /**
     * Stores the same pid-and-position read key as the assist card, then applies the same
     * privilege rules as the title click. The analytics event comes from goToBibleTypes itself.
     */
    public void setClick(int position) {
        AppPrefs.getInstance().putBoolean2("sp_timeline_system_has_read_" + poaData.pid + "_" + position, true);
        if (poaData.privileges != null && poaData.privileges.canDetail()) {
            goToBibleTypes();
        } else if (poaData.privileges != null) {
            sendPrivileg(poaData.privileges.info);
        }
        EventBus.getDefault().post(new TimelineAITipsEvent());
    }

    @Override
    public String getTypeSign() {
        // The class name plus the side, so left and right cards get different signs.
        return getClass().toString() + "direction" + isLeft;
    }

    private static class BibleViewHolder {
        TextView title;
        TextView subTitle;
        TextView readText;
        ImageView icon;
        TimelineFeatureView featureView;
    }

    /**
     * 进入丛书的二级页面
     */
    private void goToBibleTypes() {
        // Tracks event 1004 before building the intent model, then starts the activity with the
        // unit's stored context rather than a clicked view's context.
        AnalysisHelper.trackEvent(1004);
        BibleCountriesIntentModel bibleCountriesIntentModel = new BibleCountriesIntentModel();
        bibleCountriesIntentModel.tid = tid;
        bibleCountriesIntentModel.countryId = poaData.normalBible.getCountryId();
        bibleCountriesIntentModel.body = poaData.normalBible.getBody();
        BibleCountriesActivity.start(context, bibleCountriesIntentModel);
    }

    private void sendPrivileg(String info) {
        StringEvent event = new StringEvent(info);
        EventBus.getDefault().post(event);
    }

    @Override
    public TripDetail.PoaData getPoaData() {
        return poaData;
    }

    @Override
    public void setPoaData(TripDetail.PoaData poaData) {
        this.poaData = poaData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the side flag and trip id after the fields in super.
        super.writeToParcel(dest, flags);
        // The read order in the Parcel constructor must match: side byte first, then tid.
        dest.writeByte(this.isLeft ? (byte) 1 : (byte) 0);
        dest.writeString(this.tid);
    }

    protected TimeLineBibleUnit(Parcel in) {
        super(in);
        this.isLeft = in.readByte() != 0;
        this.tid = in.readString();
    }

    /**
     * Parcelable requires this creator to rebuild units from a parcel.
     */
    public static final Parcelable.Creator<TimeLineBibleUnit> CREATOR = new Parcelable.Creator<TimeLineBibleUnit>() {
        @Override
        public TimeLineBibleUnit createFromParcel(Parcel source) {
            return new TimeLineBibleUnit(source);
        }

        @Override
        public TimeLineBibleUnit[] newArray(int size) {
            return new TimeLineBibleUnit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


}
