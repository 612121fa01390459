/*
 * Binds a list of traffic models to an expandable list that shows a route between points. Each
 * model becomes one group row, and the row's layout is chosen by the model's group type: a point
 * row, a transit description row, a nearby-facility tab row, an arrival-time row or an expandable
 * traffic detail row. getGroupView sends each row to one bind method, which fills a holder for
 * that layout and styles the dashed connector lines. A group has at most one child, and that child
 * hosts a nested expandable list run by a new TripPoaDetailAdapter over the model's item list.
 * Taps post events through TripUtils and record analytics codes.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.libshijiebang.widgets.ExpandableListViewInScrollView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel.TripPoaDetailType;
import com.dorletix.android.dorletix.trip.model.TripPoaTrafficModel;
import com.dorletix.android.dorletix.trip.model.TripSupportedTypes;
import com.dorletix.android.dorletix.trip.view.tripdetail.CustomDashline;
import com.dorletix.android.dorletix.utils.CopyUtils;
import com.dorletix.android.dorletixBase.base.ViewHolder;

import java.util.List;

/**
 * Rows depend on per-model flags (top, bottom, gray, show icon, show map nav). Every bind method
 * sets each visibility and text in both branches, so a recycled row never keeps state from the
 * model it showed before.
 */
public class TripPoaTrafficGroupAdapter extends BaseExpandableListAdapter {
    /** Context of the calling activity. */
    private final Context context;
    /** User call intention model. */
    private final PoaDetailIntentModel intentModel;
    /** List of data used for building traffic info. */
    private final List<TripPoaTrafficModel> trafficModels;

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int groupPosition) {
        // Returns the model itself, so callers get a TripPoaTrafficModel even though the declared
        // type is Object.
        return getTrafficModel(groupPosition);
    }

    /**
     * Constructor.
     * @param context of the calling activity
     * @param trafficModels list of data used for building traffic info
     * @param intentModel use call intention model
     */
    public TripPoaTrafficGroupAdapter(Context context, List<TripPoaTrafficModel> trafficModels, PoaDetailIntentModel
        intentModel) {
        this.context = context;
        // Keeps the caller's list reference, so changes to that list show up after the list view
        // refreshes. The list may be null: the count methods return 0 for it, but position-based
        // lookups assume it is not null.
        this.trafficModels = trafficModels;
        this.intentModel = intentModel;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so none of the other position-based methods are reached.
        return trafficModels != null ? trafficModels.size() : 0;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives one child whenever itemList is non-null, even if it is empty, because the single
        // child row shows the whole list in a nested view. bindDetailGroupView hides the expand
        // arrow for an empty list, but the child count is still 1.
        return (trafficModels == null || null == trafficModels.get(groupPosition).itemList) ? 0 : 1;
    }

    public TripPoaTrafficModel getTrafficModel(int index) {
        return trafficModels.get(index);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole item list as the single child, so childPosition is never used.
        return trafficModels.get(groupPosition).itemList;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids only need to be unique within a group, and a group never has more than child
        // 0.
        return childPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change when the list changes and cannot be stable.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupTypeCount()
     */
    @Override
    public int getGroupTypeCount() {
        // The type count must cover every value getGroupType can return. Tying it to the enum size
        // keeps the two in step when a constant is added.
        return GroupType.values().length;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupType(int)
     */
    @Override
    public int getGroupType(int groupPosition) {
        // The ordinal lets the list view give a recycled row only to a group of the same type, so
        // each bind method gets a convertView built from its own layout.
        return trafficModels.get(groupPosition).type.ordinal();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows hold a nested list that handles its own taps, so the outer child row is never
        // selectable.
        return false; // group only
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final TripPoaTrafficModel model = trafficModels.get(groupPosition);
        // There is no default branch. A type with no case returns convertView unchanged, possibly
        // null, so a new GroupType constant needs its own case here.
        switch (model.type) {
            case GROUP_POI:
                convertView = bindPoiView(convertView, parent, model);
                break;
            case GROUP_DETAIL:
                convertView = bindDetailGroupView(groupPosition, convertView, parent, model, isExpanded);
                break;
            case GROUP_POI_DESC:
                convertView = bindPoiDescView(convertView, parent, model, isExpanded);
                break;
            case NEAR_TRAFFIC_TAB_START:
                convertView = bindNearTrafficView(convertView, parent, model, true);
                break;
            case NEAR_TRAFFIC_TAB_END:
                convertView = bindNearTrafficView(convertView, parent, model, false);
                break;
            case GROUP_TIME_DESC:
                // Passes false for isExpanded because time rows never expand.
                convertView = bindTimeGroupView(convertView, parent, model, false);
                break;
        }

        return convertView;
    }

    private View bindTimeGroupView(View convertView, ViewGroup parent, TripPoaTrafficModel model, boolean isExpanded) {
        ViewHolder _holder = ViewHolder.get(convertView, parent, R.layout.group_item_poa_traffic_time);
        TextView _time = (TextView)_holder.findView(R.id.tvPoaArrivelTime);
        CustomDashline _line = (CustomDashline)_holder.findView(R.id.poiBottomLine);
        _time.setText(model.poiDescDesc);
        // INVISIBLE rather than GONE keeps the line's space, so the last row lines up with the
        // rows above it.
        if (model.isPoiBottom) {
            _line.setVisibility(View.INVISIBLE);
        } else {
            _line.setVisibility(View.VISIBLE);
        }
        // Called after the visibility is set, so the walk style is applied to the line whether or
        // not it is shown.
        setDashlinesWalk(model, _line);
        return _holder.getRootView();
    }

    private View bindNearTrafficView(View convertView, ViewGroup parent, final TripPoaTrafficModel model,
        boolean isExpanded) {
        ViewHolder _holder = ViewHolder.get(convertView, parent, R.layout.group_item_poa_traffic_near);
        List<TripPoaDetailType> trafficSubTypes = model.trafficSubTypes;
        CustomDashline _line = (CustomDashline)_holder.findView(R.id.poiBottomLine);
        LinearLayout _content = (LinearLayout)_holder.findView(R.id.ll_content);

        // Clears the rows added on an earlier bind, because the container may come from a recycled
        // view and would otherwise pile up duplicate tabs.
        _content.removeAllViews();
        if (trafficSubTypes != null) {
            for (final TripPoaDetailType _t : trafficSubTypes) {
                // Inflating with a null root means the layout params declared on the inflated root
                // are not applied; the row gets default params when it is added to the container.
                View _v1 = LayoutInflater.from(context).inflate(R.layout.item_poa_traffic_near_sub, null);
                LinearLayout _l1 = (LinearLayout)_v1.findViewById(R.id.llNearSub);
                TextView _tv = (TextView)_v1.findViewById(R.id.title);
                // Sets default colours before the type checks, and only the parking branch
                // overrides them with an orange background and white text.
                _tv.setTextColor(context.getResources().getColor(R.color.black_333));
                ImageView _iv = (ImageView)_v1.findViewById(R.id.ivMapIcon);
                _l1.setBackgroundResource(R.drawable.shape_rect_light_gray);
                if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION.equals(_t)) {
                    _iv.setImageResource(R.drawable.cplan_detail_palce_gas);
                } else if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION_2.equals(_t)) {
                    _iv.setImageResource(R.drawable.cplan_detail_palce_gas);
                } else if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_PARKING.equals(_t)) {
                    _iv.setImageResource(R.drawable.cplan_detail_palce_parking);
                    _l1.setBackgroundResource(R.drawable.shape_rect_orange);
                    _tv.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    _iv.setImageResource(R.drawable.cplan_detail_palce_location);
                }
                // The label is a fixed prefix followed by the place name looked up for the
                // subtype.
                String descString = "附近" + TripSupportedTypes.getPlaceName4TripPoaDetailType(_t);
                _tv.setText(descString);
                // The listener captures the final model and subtype, so each tab reports its own
                // analytics code and then posts its own event, even after the row is rebound.
                _v1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION.equals(_t)) {
                            AnalysisReporter.report(60);
                        } else if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION_2.equals(_t)) {
                            AnalysisReporter.report(62);
                        } else if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_PARKING.equals(_t)) {
                            AnalysisReporter.report(56);
                        }
                        // Posts the event for every subtype, including ones with no analytics
                        // code.
                        TripUtils.postPoaTrafficEvent(model, _t);
                    }
                });
                // If adding a row throws, the exception is logged and that row is skipped, and the
                // rest of the tabs are still built.
                try {
                    _content.addView(_v1);
                } catch (Exception e) {
                    Logger2.e(e.getMessage());
                }

            }

        }
        View retView = _holder.getRootView();
        if (model.isPoiBottom) {
            _line.setVisibility(View.INVISIBLE);
        } else {
            _line.setVisibility(View.VISIBLE);
        }
        setDashlinesWalk(model, _line);
        return retView;
    }

    private View bindPoiDescView(View convertView, ViewGroup parent, TripPoaTrafficModel model, boolean isExpanded) {
        ViewHolder _holder = ViewHolder.get(convertView, parent, R.layout.group_addr_item_poa_traffic_adapter);
        TextView _title = (TextView)_holder.findView(R.id.tvTitle);
        ImageView _icon = (ImageView)_holder.findView(R.id.lvTransitIcon);
        CustomDashline _line = (CustomDashline)_holder.findView(R.id.poiBottomLine);
        TextView _desc = (TextView)_holder.findView(R.id.tvDesc);
        View _transit = _holder.findView(R.id.llTransitName);
        LinearLayout _bodyRl = (LinearLayout)_holder.findView(R.id.llTransitDesc);
        TextView _transitName = (TextView)_holder.findView(R.id.tvTransitName);
        _title.setVisibility(View.VISIBLE);
        _desc.setVisibility(View.VISIBLE);
        // Long-pressing the description copies its current text, which is the text bound most
        // recently, because the lambda reads the TextView at press time.
        _desc.setOnLongClickListener(view -> copyPoiText(_desc, view));
        if (TextUtils.isEmpty(model.poiDescTitle)) {
            _title.setVisibility(View.GONE);
            _title.setText("");
        } else {
            _title.setVisibility(View.VISIBLE);
            _title.setText(model.poiDescTitle);
        }

        if (TextUtils.isEmpty(model.poiDescDesc)) {
            _desc.setVisibility(View.GONE);
            _desc.setText("");
        } else {
            _desc.setVisibility(View.VISIBLE);
            _desc.setText(model.poiDescDesc);
        }

        // With no icon text the transit badge is hidden and the title and body sit side by side
        // with no padding.
        if (TextUtils.isEmpty(model.poiDescIconText)) {
            _transit.setVisibility(View.GONE);
            _transitName.setText("");
            _title.setPadding(0, 0, 0, 0);
            _bodyRl.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            _transit.setVisibility(View.VISIBLE);
            _transitName.setText(model.poiDescIconText);
            // Long badge text moves the title below the badge. For example, a 15-character name
            // gives a vertical layout with 10dp of top padding, while an 8-character name stays
            // horizontal with no padding.
            if (model.poiDescIconText.length() > 12) {
                _title.setPadding(0, DensityUtils.dpToPx(context, 10.0f), 0, 0);
                _bodyRl.setOrientation(LinearLayout.VERTICAL);
            } else {
                _title.setPadding(0, 0, 0, 0);
                _bodyRl.setOrientation(LinearLayout.HORIZONTAL);
            }
        }

        // The layout's badge background must be a GradientDrawable or this cast throws. Its fill
        // colour is set on every bind below.
        GradientDrawable _myGrad = (GradientDrawable)_transit.getBackground();

        // With no background colour the badge uses a light gray fill, dark text and the icon from
        // getPoaDetailTrafficIconRes. With a colour it uses that fill, white text and the icon
        // from getTrafficIconRes. A given text colour overrides the default in both cases, and
        // Color.parseColor throws IllegalArgumentException on a malformed colour string.
        if (TextUtils.isEmpty(model.poiDescIconBgColor)) {
            _myGrad.setColor(Color.parseColor("#EBEBEB"));
            if (TextUtils.isEmpty(model.poiDescIconTextColor)) {
                _transitName.setTextColor(Color.parseColor("#333333"));
            } else {
                _transitName.setTextColor(Color.parseColor(model.poiDescIconTextColor));
            }
            _icon.setImageResource(TripUtils.getPoaDetailTrafficIconRes(model.trafficType));
        } else {
            _myGrad.setColor(Color.parseColor(model.poiDescIconBgColor));
            if (TextUtils.isEmpty(model.poiDescIconTextColor)) {
                _transitName.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                _transitName.setTextColor(Color.parseColor(model.poiDescIconTextColor));
            }
            _icon.setImageResource(TripUtils.getTrafficIconRes(model.trafficType));
        }

        if (model.isPoiBottom) {
            _line.setVisibility(View.INVISIBLE);
        } else {
            _line.setVisibility(View.VISIBLE);
        }
        setDashlinesWalk(model, _line);
        return _holder.getRootView();
    }

    /**
     * Returning false leaves the long click unconsumed, so other long-click handling on the view
     * still runs after the copy.
     */
    private boolean copyPoiText(TextView _desc, View view) {
        CopyUtils.copyToClipboard(context, _desc.getText().toString());
        return false;
    }

    private View bindDetailGroupView(int groupPosition, View convertView, ViewGroup parent, TripPoaTrafficModel model,
        boolean isExpanded) {
        ViewHolder _holder = ViewHolder.get(convertView, parent, R.layout.group_detail_item_poa_traffic_adapter);
        TextView _desc = (TextView)_holder.findView(R.id.tvDes);
        ImageView _trafficTy = (ImageView)_holder.findView(R.id.ivTrafficType);
        TextView _trafficView = (TextView)_holder.findView(R.id.tvTrafficType);
        TextView _whichTi = (TextView)_holder.findView(R.id.tvWhichTraffic);
        CustomDashline dashline = (CustomDashline)_holder.findView(R.id.tarfficLine);
        // Type 15 is the value that makes setDashlinesWalk switch lines to the walk style, and
        // here it is applied before the other fields are set.
        setDashlinesWalk(model, dashline);
        ImageView _tip = (ImageView)_holder.findView(R.id.ivExpand);
        _trafficView.setText(model.trafficName);
        // Type 7 shows no description. Every other type renders trafficDes as HTML.
        if (7 == model.trafficType) {
            _desc.setText("");
        } else {
            _desc.setText(Html.fromHtml(model.trafficDes));
        }

        if (trafficModels.get(groupPosition).itemList == null || trafficModels.get(groupPosition).itemList.size() == 0) {
            _tip.setVisibility(View.GONE);
        } else {
            _tip.setVisibility(View.VISIBLE);
        }
        // The arrow image follows the expanded state, even when the arrow is hidden.
        _tip.setImageResource(isExpanded ? R.drawable.arrow_open_poa_traffic_detail : R
            .drawable.arrow_close_poa_traffic_detail);
        // Fires every time an expanded group is bound, including on scroll rebinds, not only when
        // the user expands it.
        if (isExpanded) {
            AnalysisHelper.trackEvent(1017);
        }
        // The icon resource is set in both branches and only the visibility differs, so the icon
        // is ready when the flag changes.
        if (model.isShowTypeIcon) {
            _trafficTy.setImageResource(TripUtils.getPoaDetailTrafficIconRes(model.trafficType));
            _trafficTy.setVisibility(View.VISIBLE);
        } else {
            _trafficTy.setImageResource(TripUtils.getPoaDetailTrafficIconRes(model.trafficType));
            _trafficTy.setVisibility(View.GONE);
        }

        if (model.isShowMapNav) {
            _whichTi.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the link's space, so the row's layout does not shift when map
            // navigation is off.
            _whichTi.setVisibility(View.INVISIBLE);
        }

        View retView = _holder.getRootView();
        // Replaced on every bind, so the tap always posts the whichMap of the model currently
        // shown.
        _whichTi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TripUtils.postTimelineCode(model.whichMap);
                AnalysisHelper.trackEvent(1016);
            }
        });
        return retView;
    }

    private View bindPoiView(View convertView, ViewGroup parent, TripPoaTrafficModel model) {
        ViewHolder _holder = ViewHolder.get(convertView, parent, R.layout.group_poi_item_poa_traffic_adapter);
        TextView _title = (TextView)_holder.findView(R.id.tvDes);
        ImageView _icon = (ImageView)_holder.findView(R.id.ivPoi);
        CustomDashline _top = (CustomDashline)_holder.findView(R.id.poiTopLine);
        CustomDashline _bottom = (CustomDashline)_holder.findView(R.id.poiBottomLine);

        // Point rows take the walk style from the gray flags instead of from the traffic type, so
        // the two lines of one point can differ.
        _top.setIsWalk(model.isPoiTopGray);
        _bottom.setIsWalk(model.isPoiBottomGray);
        // isPoiTop is checked first. A model flagged as both top and bottom is drawn as a start
        // point, with the top line hidden and the bottom line shown.
        if (model.isPoiTop) {
            // Type 15 uses the plain start icon, and any other type uses the motor variant. The
            // end-point branch below follows the same rule.
            if (model.trafficType == 15) {
                _icon.setImageResource(R.drawable.icon_poa_detail_start_poi);
            } else {
                _icon.setImageResource(R.drawable.icon_poa_motor_detail_start_poi);

            }
            _top.setVisibility(View.INVISIBLE);
            _bottom.setVisibility(View.VISIBLE);
        } else if (model.isPoiBottom) {
            if (model.trafficType == 15) {
                _icon.setImageResource(R.drawable.icon_poa_detail_end_poi);
            } else {
                _icon.setImageResource(R.drawable.icon_poa_motor_detail_end_poi);
            }
            _top.setVisibility(View.VISIBLE);
            _bottom.setVisibility(View.INVISIBLE);
        } else {
            // For a middle point where exactly one side is gray, a gray top picks the motor start
            // icon and a gray bottom picks the motor end icon. Both sides gray gives the plain
            // normal icon, and neither gray gives the motor normal icon.
            if (model.isPoiTopGray != model.isPoiBottomGray) {
                if (model.isPoiTopGray) {
                    _icon.setImageResource(R.drawable.icon_poa_motor_detail_start_poi);
                }
                if (model.isPoiBottomGray) {
                    _icon.setImageResource(R.drawable.icon_poa_motor_detail_end_poi);
                }
            } else if (model.isPoiTopGray) {
                _icon.setImageResource(R.drawable.icon_poa_detail_nomal_poi);
            } else {
                _icon.setImageResource(R.drawable.icon_poa_motor_detail_nomal_poi);
            }
            _top.setVisibility(View.VISIBLE);
            _bottom.setVisibility(View.VISIBLE);
        }
        _title.setText(model.poiName);
        return _holder.getRootView();
    }

    /**
     * Varargs lets callers style any number of lines with the same rule: walk style only when
     * trafficType is 15.
     */
    private void setDashlinesWalk(TripPoaTrafficModel model, CustomDashline... dashlines) {
        for (CustomDashline line : dashlines) {
            line.setIsWalk(model.trafficType == 15);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
        ViewGroup parent) {
        // Builds a new nested adapter on every bind and hands it the group's item list,
        // trafficType, whichMap and intentModel. The nested list therefore always shows the
        // current group, even in a recycled child row.
        ViewHolder _holder = ViewHolder.get(convertView, parent, R.layout.child_item_poa_traffic_adapter);
        ExpandableListViewInScrollView _lv = (ExpandableListViewInScrollView)_holder.findView(R.id.subElvPoaDetail);
        TripPoaDetailAdapter _adapter = new TripPoaDetailAdapter(context, trafficModels.get(groupPosition).itemList,
            _lv, trafficModels.get(groupPosition).trafficType, trafficModels.get(groupPosition).whichMap, intentModel);
        _lv.setAdapter(_adapter);
        return _holder.getRootView();
    }

    /** Enumerations of group type. */
    public enum GroupType {
        /**
         * Constant order sets the ordinals returned by getGroupType, and the count sets
         * getGroupTypeCount, so reordering or adding constants changes how recycled rows are
         * matched to groups.
         */
        GROUP_DETAIL, GROUP_TIME_DESC, GROUP_POI, GROUP_POI_DESC, NEAR_TRAFFIC_TAB_START, NEAR_TRAFFIC_TAB_END
    }
}
