/*
 * Builds one non-traffic timeline card for a trip stop: a title, a summary and a sub-type icon,
 * plus a strip of extra feature cells. ensureInit fills two parallel lists once, one with cell
 * infos and one with their click listeners, holding an optional diet-guide cell, one cell per tip
 * label and an optional merchandise cell. fillViewHolder then passes both lists to the feature
 * view. Click handlers check poaData.privileges and then post either a builder that opens content
 * or a privilege message on the default EventBus. shareCalendar and the left/right flag are
 * parceled after the superclass fields, and the cell lists are rebuilt lazily after unparceling.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.libshijiebang.events.StringEvent;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TimelineAITipsEvent;
import com.dorletix.android.dorletix.trip.controller.b.PoaBuilder;
import com.dorletix.android.dorletix.trip.controller.b.PoaSimpleBuilder;
import com.dorletix.android.dorletix.trip.controller.b.TripResultHolders;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TimeLineCellEnu;
import com.dorletix.android.dorletix.trip.model.TimeLineCellInfo;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.widget.TimelineFeatureView;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;

public class TimeLineAssistUnit extends AbsTimeLinePoaUnit {
    /**
     * Read from UserHelper at construction and not written to the parcel.
     */
    private String uid;

    /**
     * Chooses the left or right layout, and is part of getTypeSign so that the two variants are
     * told apart.
     */
    private boolean isLeft;

    /**
     * Guards ensureInit. Field initializers run in both constructors, so a unit rebuilt from a
     * parcel also starts at false and rebuilds its cells on first use.
     */
    private Boolean mIsInitedFromData = false;
    /**
     * Labels and icons of the extra cells, kept index-aligned with mOtherCellClicks: the listener
     * at index i handles the cell at index i.
     */
    private ArrayList<TimeLineCellInfo> mOtherCellInfos;
    private ArrayList<View.OnClickListener> mOtherCellClicks;


    /**
     * Date that goToPOADetail and goToPOAPlay pass to their builders; it is parceled as a
     * Serializable.
     */
    private Calendar shareCalendar;

    public TimeLineAssistUnit(Context context, String tid, Calendar shareCalendar, TripDetail.PoaData poaData, boolean isLeft, boolean hasEndPadding, boolean driveStatus) {
        super(context, tid, poaData, hasEndPadding);
        this.isLeft = isLeft;
        this.isTraffic = false;
        this.shareCalendar = shareCalendar;
        uid = UserHelper.getUid(context);
        drivePlace = driveStatus;
        // Runs after the fields above are set. The merchandise step reads isDemo, so its value at
        // this point decides whether the merchandise cell is added.
        ensureInit();
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        AssistViewHolder vh = null;
        // A layout is inflated and a holder created only for a fresh row. A recycled view already
        // carries its holder in its tag, which assumes the view came from a unit with the same
        // type sign.
        if (convertView == null) {
            int resId = isLeft ? R.layout.cplan_trip_guide_item_non_traffic_assist_left : R.layout.cplan_trip_guide_item_non_traffic_assist_right;
            convertView = inflater.inflate(resId, null);
            vh = makeViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (AssistViewHolder) convertView.getTag();
        }
        fillViewHolder(vh);
        return convertView;
    }

    private AssistViewHolder makeViewHolder(View convertView) {
        if (convertView == null) return null;
        AssistViewHolder vh = new AssistViewHolder();
        vh.container = (LinearLayout) ViewUtils.findView(convertView, R.id.llContainer);
        vh.title = (TextView) ViewUtils.findView(convertView, R.id.tvTitle);
        vh.subTitle = (TextView) ViewUtils.findView(convertView, R.id.tvSubTitle);
        vh.icon = (ImageView) ViewUtils.findView(convertView, R.id.ivTimeIcon);
        vh.featureView = (TimelineFeatureView) ViewUtils.findView(convertView, R.id.timelineFeatureView);
        return vh;
    }

    private void fillViewHolder(AssistViewHolder vh) {

        ensureInit();
        // Both lists grow in step, so this sublist covers every cell. For example, a diet cell
        // plus two tips gives 3 listeners and 3 cells, and no extra cells hides the strip.
        List<TimeLineCellInfo> displayCells = mOtherCellInfos.subList(0, mOtherCellClicks.size());
        if (displayCells.size() > 0) {
            //有附加的卡片才需要显示
            vh.featureView.setVisibility(View.VISIBLE);
            // subList returns views backed by the unit's own lists, not copies.
            vh.featureView.setData(mOtherCellClicks.subList(0, mOtherCellClicks.size()), displayCells);
        } else {
            vh.featureView.setVisibility(View.GONE);
        }

        int resId = TripUtils.getTimelineMapIconRes(poaData.sub_type);

        vh.icon.setImageResource(resId);
        // The listener is set again on each bind, so a recycled row acts on this unit's poaData.
        // Event 1003 is tracked first. Null privileges falls through to the detail page, unlike
        // the tip cells, which do nothing on null.
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisHelper.trackEventWithPoaId(1003, poaData.pid);
                if (poaData.privileges != null && !poaData.privileges.canDetail()) {
                    sendPrivileg(poaData.privileges.info);
                } else {
                    Context context = v.getContext();
                    goToPOADetail(poaData.pid + "", context,  poaData);
                }
            }
        });
        vh.title.setText(poaData.title);
        vh.subTitle.setText(poaData.getSummary());
    }

    /**
     * Marks the row as read under a key built from the pid and the position; pid 42 at position 3
     * gives "sp_timeline_system_has_read_42_3". It then runs the same flow as the container click
     * and finally posts TimelineAITipsEvent.
     */
    public void setClick(int position) {
        AppPrefs.getInstance().putBoolean2("sp_timeline_system_has_read_" + poaData.pid + "_" + position, true);
        AnalysisHelper.trackEventWithPoaId(1003, poaData.pid);
        if (poaData.privileges != null && !poaData.privileges.canDetail()) {
            sendPrivileg(poaData.privileges.info);
        } else {
            goToPOADetail(poaData.pid + "", context,  poaData);
        }

        EventBus.getDefault().post(new TimelineAITipsEvent());
    }
    @Override
    public String getTypeSign() {
        ensureInit();
        // For example, this class name followed by "directiontrue" for a left card, so left and
        // right cards never share a sign.
        return getClass().toString() + "direction" + isLeft;
    }
    /*************************
     * 在创建过程中，对数据进行初始化
     *************************/
    private void ensureInit() {
        synchronized (mIsInitedFromData) {
            if (mIsInitedFromData == false) {
                mOtherCellClicks = new ArrayList<>();
                mOtherCellInfos = new ArrayList<>();
                //1.饮食指南
                if (poaData.sub_type == 1 && !OfflineManager.getInstance().isTripOfflineMode(mTid)) {
                    mOtherCellInfos.add(new TimeLineCellInfo(TimeLineCellEnu.DIET_GUIDE.getTitle(), TimeLineCellEnu.DIET_GUIDE.getDrawableResId()));
                    mOtherCellClicks.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String cnName;
                            String addressEn;
                            // Uses the first POI's poi_cname and poi_location. With no POIs it
                            // falls back to the card title and an empty address.
                            if (poaData.pois != null && poaData.pois.size() > 0) {
                                cnName = poaData.pois.get(0).poi_cname;
                                addressEn = poaData.pois.get(0).poi_location;
                            } else {
                                cnName = poaData.title;
                                addressEn = "";
                            }
                            TripResultHolders.DayInfoHolder dayInfoHolder = new TripResultHolders.DayInfoHolder(cnName, addressEn, poaData.mUrlCover, poaData.pid, poaData.diet_toptypes, poaData.hasDiet());
                            EventBus.getDefault().post(dayInfoHolder);
                        }
                    });
                }

                //2.贴士卡片
                if (poaData.hasBible()) {
                    // Adds one cell per bible_contents entry. Each listener captures its own
                    // label, which it passes to the builder.
                    for (final TripDetail.BibleContent bibleLabel : poaData.bible_contents) {
                        mOtherCellInfos.add(new TimeLineCellInfo(bibleLabel.tag, R.drawable.timeline_bible_type));
                        mOtherCellClicks.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If allowed, posts a PoaDataBuilder that carries the label with
                                // enabled set to false. If denied, posts the privilege info. If
                                // privileges is null, nothing happens.
                                if (poaData.privileges != null && poaData.privileges.canBible()) {
                                    TripResultHolders.PoaDataBuilder builder = new TripResultHolders.PoaDataBuilder().withPoaData(poaData).withEnabled(false).withLabel(bibleLabel.tag);
                                    EventBus.getDefault().post(builder);
                                } else if (poaData.privileges != null) {
                                    sendPrivileg(poaData.privileges.info);
                                }
                            }
                        });
                    }
                }
                //3.商品项
                if (poaData.merchandises != null && poaData.merchandises.hasMerchandises() && !isDemo && !TripUtils.isFellowMode(mTid)) {
                    String titleMerch = "确认单";
                    ArrayList<Merchandises.Merchandise> merchandises = poaData.merchandises.merchandises;
                    if (merchandises != null && merchandises.size() > 0) {
                        // If the count returned by removeDuplicate is above 1, the label adds "
                        // ×" and the list size, so 3 items give "确认单  ×3". Otherwise it uses the
                        // first item's short category title, as in "确认单(X×2)". The size is read
                        // after removeDuplicate has run.
                        int count = TimeLineNOTrafficUnit.removeDuplicate(merchandises);
                        if (count > 1) {
                            titleMerch = "确认单" + "  ×" + merchandises.size();
                        } else //都一样
                        {
                            Merchandises.Merchandise mer = merchandises.get(0);
                            String catName = TripUtils.getShortCategoryTitle(mer.cat);
                            titleMerch = "确认单" + "(" + catName + "×" + merchandises.size() + ")";
                        }
                    }

                    // With more than two cells already present, the merchandise cell is inserted
                    // at index 2 in both lists to keep them aligned. For example, a diet cell plus
                    // three tips becomes diet, tip1, merch, tip2, tip3. With two cells or fewer,
                    // it is appended.
                    if (mOtherCellInfos.size() > 2) {
                        mOtherCellInfos.add(2, new TimeLineCellInfo(titleMerch, TimeLineCellEnu.PRODUCTS_LIST.getDrawableResId()));
                        mOtherCellClicks.add(2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Context context = v.getContext();
                                goToMerchDetail(context, poaData);
                            }
                        });
                    } else {
                        mOtherCellInfos.add(new TimeLineCellInfo(titleMerch, TimeLineCellEnu.PRODUCTS_LIST.getDrawableResId()));
                        mOtherCellClicks.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Context context = v.getContext();
                                goToMerchDetail(context, poaData);
                            }
                        });
                    }

                }
                // Set only after both lists are complete, so later calls return at once without
                // rebuilding them.
                mIsInitedFromData = true;
            }

        }
    }

    private void goToPOADetail(String title, Context context, TripDetail.PoaData poaData) {
        // Posts a PoaBuilder that carries this unit, the title, the cover URL as subtitle and
        // shareCalendar, for EventBus subscribers to handle.
        PoaBuilder builder = new PoaBuilder().withTitle(poaData.title).withDate(shareCalendar).withPoaUnit(this).withEnabled(true).withSubtitle(poaData.mUrlCover);
        EventBus.getDefault().post(builder);
    }

    private void goToPOAPlay(String title, Context context, TripDetail.PoaData poaData) {
        // Same as goToPOADetail but builds a PoaSimpleBuilder, with no enabled flag.
        PoaSimpleBuilder builder = new PoaSimpleBuilder().withTitle(poaData.title).withDate(shareCalendar).withPoaUnit(this).withSubtitle(poaData.mUrlCover);
        EventBus.getDefault().post(builder);
    }

    private void goToMerchDetail(Context context, TripDetail.PoaData poaData) {
        // The title stays null when the stop has no POIs.
        String title = null;
        if (poaData.pois != null && poaData.pois.size() > 0) {
            title = poaData.pois.get(0).poi_cname;
        }
        TripResultHolders.MerchandiseBuilder builder = new TripResultHolders.MerchandiseBuilder().withMerchandises(poaData.merchandises).withTitle(title);
        EventBus.getDefault().post(builder);
    }

    /**
     * Wraps the privilege info text in a StringEvent for subscribers to show.
     */
    private void sendPrivileg(String info) {
        StringEvent event = new StringEvent(info);
        EventBus.getDefault().post(event);
    }


    private static class AssistViewHolder {
        LinearLayout container;
        TextView title;
        TextView subTitle;
        ImageView icon;
        TimelineFeatureView featureView;
    }

    @Override
    public TripDetail.PoaData getPoaData() {
        return poaData;
    }

    @Override
    public void setPoaData(TripDetail.PoaData poaData) {
        this.poaData = poaData;
    }

    /**
     * The write order must match the Parcel constructor: superclass fields, then the calendar,
     * then the side byte. uid and the cell lists are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(shareCalendar);
        dest.writeByte(this.isLeft ? (byte) 1 : (byte) 0);
    }

    protected TimeLineAssistUnit(Parcel in) {
        super(in);
        this.shareCalendar = (Calendar) in.readSerializable();
        this.isLeft = in.readByte() != 0;

    }

    /**
     * Parcelable requires this creator to rebuild units and arrays of units.
     */
    public static final Parcelable.Creator<TimeLineAssistUnit> CREATOR = new Parcelable.Creator<TimeLineAssistUnit>() {
        @Override
        public TimeLineAssistUnit createFromParcel(Parcel source) {
            return new TimeLineAssistUnit(source);
        }

        @Override
        public TimeLineAssistUnit[] newArray(int size) {
            return new TimeLineAssistUnit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static final float RATIO_SUMMARY_IMAGE = 0.6666667f;


}
