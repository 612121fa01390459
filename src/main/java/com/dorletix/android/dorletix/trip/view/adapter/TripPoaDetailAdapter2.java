/*
 * Renders a flat list of trip point-of-interest detail rows as the group rows of an expandable
 * list that never has children. getGroupView switches on each row's type and hands it to a bind
 * method. Each bind method gets a ViewHolder for its own layout and fills it from the row's model
 * fields. getGroupType and getGroupTypeCount give every enum type its own view type, so a recycled
 * view always comes from a row of the same type. Taps are either posted on the default EventBus or
 * passed to the row's own clickListener. The near-tab row also writes its selected tab and loading
 * flag back into its model.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.image.loader.CoverImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.AskCardEvent;
import com.dorletix.android.dorletix.event.IntEvent;
import com.dorletix.android.dorletix.event.NavigateEvent;
import com.dorletix.android.dorletix.event.NearRefreshEvent;
import com.dorletix.android.dorletix.event.TripPoaDetailEvent;
import com.dorletix.android.dorletix.event.VoicePlayEvent;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModelWrapper;
import com.dorletix.android.dorletix.trip.model.TripSupportedTypes;
import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlace;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripSceneryPoaFragment;
import com.dorletix.android.dorletix.utils.CopyUtils;
import com.dorletix.android.dorletix.utils.TimeFormatUtils;
import com.dorletix.android.dorletix.widget.ChildListView;
import com.dorletix.android.dorletix.widget.RatingBar;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.googlemap.model.Merchandises;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Adapter whose rows are all groups, one per entry in details; the ExpandableListView is kept so
 * every ViewHolder.get call can be given the list as parent.
 */
public class TripPoaDetailAdapter2 extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list are what
     * getGroupCount and getGroup read on the next layout pass.
     */
    private List<TripPoaDetailModel> details;
    private final ExpandableListView listView;

    public TripPoaDetailAdapter2(Context context, List<TripPoaDetailModel> details, ExpandableListView listView) {
        this.listView = listView;
        this.context = context;
        this.details = details;
    }

    @Override
    public int getGroupCount() {
        return details.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return details.get(groupPosition);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so the list cannot use ids to follow
     * a row after the data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Picks the bind method from item.type. Several types share one bind method, which then styles
     * by type, for example DES_COMMON, DES_COMMON_NEAR, DES_TIPS and DES_HEADER all go to
     * bindCommon. A type with no case here falls to default and gets back the recycled view
     * unchanged.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TripPoaDetailModel item = (TripPoaDetailModel) getGroup(groupPosition);
        View childView = convertView;
        switch (item.type) {
            case DES_WIKI:
                childView = bindWiki(groupPosition, item, childView);
                break;
            case DES_ADDRESS:
                childView = bindAddress(item, childView);
                break;
            case DES_DIVIDER:
                childView = bindDivider(item, childView);
                break;
            case DES_COMMON:
            case DES_COMMON_NEAR:
            case DES_TIPS:
            case DES_HEADER:
                childView = bindCommon(groupPosition, item, childView);
                break;
            case TIP_HEADER:
            case TIP_TITLE:
            case TIP_CONTENT:
                childView = bindTips(groupPosition, item, childView);
                break;
            case TIP_HOTEL_TITLE:
                // TIP_HOTEL_TITLE rows are cast to TripPoaDetailModelWrapper, so a row of that
                // type must be built as a wrapper or this cast throws ClassCastException.
                childView = bindHotelTitle((TripPoaDetailModelWrapper) item, childView);
                break;
            case TIP_HOTEL_TIPS:
                childView = bindHotelTips(item, childView);
                break;
            case TIP_HOTEL_SECOND:
            case TIP_HOTEL_THRID:
                childView = bindHotel(item, childView);
                break;
            case TIP_BANG_TITLE:
            case TIP_BANG_CONTENT:
                childView = bindBangTips(item, childView);
                break;
            case BIBLES:
                childView = bindBibles(groupPosition, item, childView);
                break;
            case NEAR_TAB:
                childView = bindNearTab(groupPosition, item, childView);
                break;
            case NEAR_TAB_ERROR_OR_EMPTY:
                childView = bindEmptyOrError(item, childView);
                break;
            case NEAR_LIST:
                childView = bindGooglePlace(item, childView);
                break;
            case NEAR_RESTAURANT:
                childView = bindRestaurant(item, childView);
                break;
            case DES_ADDRESS_GO_ASK:
                childView = bindAddressGoAsk(item, childView);
                break;
            default:
                break;
        }
        return childView;
    }

    private View bindRestaurant(TripPoaDetailModel item, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_map_near_restaurant);

        ImageView iv_img = (ImageView) holder.findView(R.id.iv_restaurant_img);
        TextView tv_title = (TextView) holder.findView(R.id.tv_restaurant_title);
        TextView tv_tip = (TextView) holder.findView(R.id.tv_restaurant_hot);
        TextView tv_dis = (TextView) holder.findView(R.id.tv_restaurant_distance);

        // Restaurant rows reuse generic model fields: title is the name, description the distance,
        // tip the badge text and bibleUrl the image list.
        tv_title.setText(item.title);

        // Distance handling: description is parsed as an int. Values up to 1000 are shown as they
        // are, and larger ones are divided by 1000, for example 1500 shows "1.5". Text that does
        // not parse drops into the catch and is shown unchanged.
        try {
            int s = Integer.valueOf(item.description);
            if(s<=1000){
                tv_dis.setText(s + "");
            }else {
                double v = (s / 1000.00);
                tv_dis.setText(v + "");
            }
        } catch (Exception e) {
            tv_dis.setText(item.description + "");
        }


        //展示图片
        String bibleUrl = item.bibleUrl;
        // bibleUrl may hold several comma-separated URLs and only the first is shown, for example
        // "a.jpg,b.jpg" becomes "a.jpg". A value without a comma is used whole.
        if (!TextUtils.isEmpty(bibleUrl) && bibleUrl.contains(",")) {
            String[] split = bibleUrl.split(",");
            if (split.length>0){
                bibleUrl = split[0];
            }
        }

        // The tip is hidden when empty and shown again otherwise, so a recycled row does not keep
        // an earlier row's badge.
        if (TextUtils.isEmpty(item.tip)){
            tv_tip.setVisibility(View.GONE);
        }else {
            tv_tip.setText(item.tip);
            tv_tip.setVisibility(View.VISIBLE);
        }

        // Loads with the application context rather than the adapter's context. The whole row then
        // takes the model's click listener.
        CoverImageLoader.getInstance().displayImage(context.getApplicationContext(), bibleUrl, iv_img,20);
        holder.getRootView().setOnClickListener(item.clickListener);
        return holder.getRootView();
    }

    private View bindGooglePlace(TripPoaDetailModel item, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_map_scenery_near_list);
        // Everything on this row is read from item.googlePlace, so a NEAR_LIST row must carry a
        // place.
        GooglePlace place = item.googlePlace;
        //基本样式
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        TextView tvAddr = (TextView) holder.findView(R.id.tv_addr);
        TextView tvRating = (TextView) holder.findView(R.id.tv_rating);
        TextView tvPrice = (TextView) holder.findView(R.id.tv_price);
        TextView tvLatLng = (TextView) holder.findView(R.id.tv_latlng);
        TextView tvDistance = (TextView) holder.findView(R.id.tv_distance);
        ImageView ivNav = (ImageView) holder.findView(R.id.iv_nav);

        //显示到样式上
        tvTitle.setText(place.getName());
        tvTime.setText(Html.fromHtml("" + HtmlUtils.wrapColor("" , "")));
        // Address, coordinates and distance come straight from the place, with the distance number
        // formatted by TimeFormatUtils.formatDistance.
        tvAddr.setText(place.getFormatted_address());
        tvLatLng.setText("" + place.getLocationStr());
        tvDistance.setText(TimeFormatUtils.formatDistance(place.getDistance()));
        //餐厅额外属性
        if ("restaurant".equals(place.getType())) {
            // Only a place whose type equals "restaurant" shows rating and price. The else branch
            // hides both again because a recycled row may have shown them.
            tvRating.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            tvRating.setText("" + ratingLabel(place));
            tvPrice.setText("" + priceLabel(place));
        } else {
            tvRating.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
        }
        //绑定事件
        ivNav.setOnClickListener(item.clickListener);
        // Only the navigation icon gets the model's click listener; the rest of the row is not
        // clickable here.
        return holder.getRootView();
    }

    //评星label
    @NonNull
    private String ratingLabel(GooglePlace place) {
        // Maps the place's rating into five bands using strict greater-than: 4.5 takes the first
        // branch, exactly 4.0 the second, and 0 or any negative value falls to the last.
        String label = "";
        double rating = place.getRating();
        if (rating > 4) {
            label = "";
        } else if (rating > 3) {
            label = "";
        } else if (rating > 2) {
            label = "";
        } else if (rating > 1) {
            label = "";
        } else if (rating > 0) {
            label = "";
        } else {
            label = "";
        }
        return label;
    }

    //消费 label
    private String priceLabel(GooglePlace place) {
        // Maps price_level 0 to 4 to one label each. Any other level keeps the initial value.
        String label = "";
        int price_level = place.getPrice_level();
        if (price_level == 0) {
            label = "";
        } else if (price_level == 1) {
            label = "";
        } else if (price_level == 2) {
            label = "";
        } else if (price_level == 3) {
            label = "";
        } else if (price_level == 4) {
            label = "";
        }
        return label;
    }

    private View bindNearTab(final int groupPosition, final TripPoaDetailModel item, View convertView) {
        // Holder, tab bar, spinner and its AnimationDrawable are final because the tab listener
        // created below uses them after this method returns.
        final ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_near_tab);
        final TabLayout tabLayout = (TabLayout) holder.findView(R.id.tabIndicator);
        final ImageView progressbar = (ImageView) holder.findView(R.id.tab_progressbar);
        final AnimationDrawable animationDrawable = (AnimationDrawable) progressbar.getBackground();
        // The tab bar is first made visible so a recycled row that had hidden it shows it again,
        // and is hidden below only when there is a single type.
        tabLayout.setVisibility(View.VISIBLE);
        //默认初始化
        if (item.isShowLoading) {
            // The spinner follows item.isShowLoading, so the loading state survives rebinding and
            // recycling because it lives in the model, not the view.
            progressbar.setVisibility(View.VISIBLE);
            animationDrawable.start();
        } else {
            progressbar.setVisibility(View.GONE);
            animationDrawable.stop();
        }
        ArrayList<TripSupportedTypes> types = item.getSupportedTypes();
        // With exactly one supported type there is nothing to switch between, so the bar is
        // hidden. An empty list takes the else branch and leaves a bar with no tabs.
        if(types.size()==1){//类型等于1的话,及不显示了
            tabLayout.setVisibility(View.GONE);
        }else {
            // Tabs and listeners are cleared before rebuilding because this runs on every bind of
            // the row. Without it tabs would pile up and each old listener would fire again on a
            // tab change.
            tabLayout.removeAllTabs();
            tabLayout.clearOnTabSelectedListeners();
            for (int i = 0; i < types.size(); i++) {
                TripSupportedTypes supportedType = types.get(i);
                // The tab whose index equals item.select is added already selected. Because the
                // listener is attached only after this loop, restoring the selection does not post
                // an event.
                tabLayout.addTab(tabLayout.newTab().setText(supportedType.getTitle()), item.select == i ? true : false);
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Reports one of two analysis codes picked by comparing the tab text before
                    // the selection is handled.
                    if ("".equals(tab.getText().toString())) {
                        AnalysisReporter.report(58);
                    } else if ("".equals(tab.getText().toString())) {
                        AnalysisReporter.report(54);
                    }
                    // Saves the chosen index and the loading flag into the model so a later rebind
                    // restores both. It then starts the spinner right away and posts an IntEvent
                    // carrying the index for whoever loads that type's results.
                    item.select = tab.getPosition();
                    item.isShowLoading = true;
                    progressbar.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                    EventBus.getDefault().post(new IntEvent(item.select));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        return holder.getRootView();
    }

    private View bindEmptyOrError(TripPoaDetailModel item, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_near_tab_empty_or_error);
        ImageView emptyOrError = (ImageView) holder.findView(R.id.ivEmptyOrError);
        TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);
        LinearLayout llContainer = (LinearLayout) holder.findView(R.id.llContainer);
        //宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llContainer.getLayoutParams();
        params.width = com.dorletix.android.common.utils.DensityUtils.getScreenWidth(context);
        //高度
        params.height = com.dorletix.android.common.utils.DensityUtils.getScreenHeight(context) - TripSceneryPoaFragment.getHeaderOffset();
        llContainer.setLayoutParams(params);

        tvTitle.setText(item.title);
        // A retry handler that posts NearRefreshEvent is attached only when the title equals the
        // literal in this check. Otherwise the listener is cleared so a recycled view does not
        // keep a retry action.
        if("".equals(item.title)){
            emptyOrError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new NearRefreshEvent()); //列表重试
                }
            });
        }else{
            emptyOrError.setOnClickListener(null);
        }
        emptyOrError.setImageResource(item.getIcon());
        return holder.getRootView();
    }

    private View bindAddress(final TripPoaDetailModel item, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_address);
        TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);
        final TextView tvDesc = (TextView) holder.findView(R.id.tvDesc);
        // Title and description are parsed as HTML.
        tvTitle.setText(Html.fromHtml(item.title));
        tvDesc.setText(Html.fromHtml(item.description));
        // Tapping the description copies its displayed text, with the HTML already turned into
        // plain text, to the clipboard.
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CopyUtils.copyToClipboard(context, tvDesc.getText().toString());
            }
        });

        return holder.getRootView();
    }

    /**
     * 去哪,提问
     */
    private View bindAddressGoAsk(final TripPoaDetailModel item, View convertView) {
        // Both buttons post empty events, leaving navigation and the question card to the event
        // receivers.
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_address_go_ask);
        ImageView ivGoThere = (ImageView) holder.findView(R.id.ivGoThere);
        ImageView ivAskCard = (ImageView) holder.findView(R.id.ivAskCard);
        ivGoThere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NavigateEvent());//去这里
            }
        });
        ivAskCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AskCardEvent());//提问
            }
        });
        return holder.getRootView();
    }

    private View bindDivider(TripPoaDetailModel item, View convertView) {
        // Divider rows only need their layout; the model carries nothing to bind.
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_divider);
        return holder.getRootView();
    }

    private View bindBibles(final int groupPosition, final TripPoaDetailModel item, View convertView) {
        // A new BibleAdapter is built from the whole model on every bind, so the inner list always
        // reflects the current item.
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_bibles);
        ListView clvBibles = (ListView) holder.findView(R.id.clvBibles);
        clvBibles.setAdapter(new BibleAdapter(context, item));
        return holder.getRootView();
    }

    private View bindBangTips(final TripPoaDetailModel item, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_bang_tips);
        LinearLayout llContainer = (LinearLayout) holder.findView(R.id.llContainer);
        final TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        ImageView ivTipsRight = (ImageView) holder.findView(R.id.ivTipsRight);
        View divTop = holder.findView(R.id.divTop);
        // A tap anywhere on the row posts a TripPoaDetailEvent with this model and reports code
        // 1087 with the title text cut at the first "(", for example "Tips (3)" gives "Tips ".
        // Text without "(" is sent whole.
        llContainer.setOnClickListener(v -> {
            EventBus.getDefault().post(new TripPoaDetailEvent(item));
            AnalysisReporter.reportWithExtra(1087, "", itemTitle.getText().toString().split("\\(")[0]);
        });
        // Title rows are bold 12sp with the right arrow shown and no top divider. Content rows are
        // normal 11sp with a top divider, and the arrow is set INVISIBLE, not GONE, so the text
        // keeps the same width.
        if (item.type == TripPoaDetailModel.TripPoaDetailType.TIP_BANG_TITLE) {
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            itemTitle.setText(Html.fromHtml(item.description));
            divTop.setVisibility(View.GONE);
            ivTipsRight.setVisibility(View.VISIBLE);
        } else if (item.type == TripPoaDetailModel.TripPoaDetailType.TIP_BANG_CONTENT) {
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            itemTitle.setText(Html.fromHtml(item.description));
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            divTop.setVisibility(View.VISIBLE);
            ivTipsRight.setVisibility(View.INVISIBLE);
            //item每个点
            itemTitle.setOnClickListener(v -> {
                // Content rows also listen on the text itself, reporting item.title instead of the
                // cut display text.
                EventBus.getDefault().post(new TripPoaDetailEvent(item));
                AnalysisReporter.reportWithExtra(1087, "", item.title);
            });
        }
        return holder.getRootView();
    }

    private View bindHotel(TripPoaDetailModel item, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_hotel);
        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        View divTop = holder.findView(R.id.divTop);
        // Both hotel row levels show the description. TIP_HOTEL_SECOND is bold without a top
        // divider, and TIP_HOTEL_THRID is normal weight with a divider.
        itemTitle.setText(item.getDescription());
        if (item.type == TripPoaDetailModel.TripPoaDetailType.TIP_HOTEL_SECOND) {
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            divTop.setVisibility(View.GONE);
        } else if (item.type == TripPoaDetailModel.TripPoaDetailType.TIP_HOTEL_THRID) {
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            divTop.setVisibility(View.VISIBLE);
        }
        return holder.getRootView();
    }

    private View bindHotelTips(TripPoaDetailModel item, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_hotel_tips);
        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        View divTop = holder.findView(R.id.divTop);
        // item.icon is a drawable resource id placed left of the text; with the int overload a 0
        // id draws nothing.
        itemTitle.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        itemTitle.setText(item.getDescription());
        divTop.setVisibility(View.VISIBLE);
        return holder.getRootView();
    }

    private View bindTips(final int groupPosition, final TripPoaDetailModel item, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_tips);
        ImageView itemCover = (ImageView) holder.findView(R.id.itemCover);
        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        // TIP_CONTENT shows the tips icon and normal 14sp text. TIP_TITLE is bold 14sp and
        // TIP_HEADER bold 12sp, each with its own color resource and no icon. All three parse
        // description as HTML.
        if (item.type == TripPoaDetailModel.TripPoaDetailType.TIP_CONTENT) {
            itemCover.setVisibility(View.VISIBLE);
            itemCover.setImageResource(R.drawable.cplan_detail_tips_icon);
            itemTitle.setTextColor(getColorValue(R.color.black_333));
            itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            itemTitle.setText(Html.fromHtml(item.description));
        } else {
            itemCover.setVisibility(View.GONE);
            if (item.type == TripPoaDetailModel.TripPoaDetailType.TIP_TITLE) {
                itemTitle.setTextColor(getColorValue(R.color.black_666));
                itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            }
            if (item.type == TripPoaDetailModel.TripPoaDetailType.TIP_HEADER) {
                itemTitle.setTextColor(getColorValue(R.color.black_aaa));
                itemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            itemTitle.setText(Html.fromHtml(item.description));
        }
        return holder.getRootView();
    }

    /**
     * Resolves a color resource id to its ARGB int through the adapter's context.
     */
    private
    int getColorValue(int colorId) {
        return context.getResources().getColor(colorId);
    }

    private View bindCommon(final int groupPosition, final TripPoaDetailModel item, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_common);
        ImageView itemCover = (ImageView) holder.findView(R.id.itemCover);
        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        TextView itemDescription = (TextView) holder.findView(R.id.itemDescription);
        ChildListView childListView = (ChildListView) holder.findView(R.id.lvMerchandise);
        LinearLayout llVoicePlay = (LinearLayout) holder.findView(R.id.llVoicePlay);
        TextView tvVoiceDuration = (TextView) holder.findView(R.id.tvVoiceDuration);
        // Common rows show icon and HTML title. The plain description is hidden when empty so the
        // layout collapses.
        itemCover.setImageResource(item.icon);
        itemTitle.setText(Html.fromHtml(item.title));
        itemCover.setImageResource(item.icon);
        if (!TextUtils.isEmpty(item.description)) {
            itemDescription.setVisibility(View.VISIBLE);
            itemDescription.setText(item.description);
        } else {
            itemDescription.setVisibility(View.GONE);
        }
        // The merchandise list appears only when the model has a merchandise holder that reports
        // content, and gets a new MerchandiseAdapter on each bind.
        if (item.merchandises != null && item.merchandises.hasMerchandises()) {
            childListView.setVisibility(View.VISIBLE);
            childListView.setAdapter(new MerchandiseAdapter(context, item.merchandises.merchandises));
        } else {
            childListView.setVisibility(View.GONE);
        }
        // voice_duration is parsed with Long.valueOf, so it must hold a whole number or
        // NumberFormatException is thrown. formatDuration then turns it into display text.
        if (item.voice != null && item.voice.hasVoice()) {
            llVoicePlay.setVisibility(View.VISIBLE);
            tvVoiceDuration.setText(TimeFormatUtils.formatDuration(Long.valueOf(item.voice.voice_duration)) + "");
        } else {
            llVoicePlay.setVisibility(View.GONE);
        }
        // The voice click listener is set even when the control is hidden. The event carries no
        // data, so the receiver decides what to play.
        llVoicePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new VoicePlayEvent());//答案语音播放
            }
        });
        return holder.getRootView();
    }


    private View bindWiki(int groupPosition, TripPoaDetailModel item, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_wiki);
        ImageView ivItemTitle = (ImageView) holder.findView(R.id.ivItemTitle);
        TextView itemDescription = (TextView) holder.findView(R.id.itemDescription);
        TextView itemTip = (TextView) holder.findView(R.id.itemTip);
        // Without a bibleUrl a bundled icon is shown. Otherwise the image is loaded from that URL
        // into the same view.
        if (TextUtils.isEmpty(item.bibleUrl)) {
            ivItemTitle.setImageResource(R.drawable.icon_baidu_wiki);
        } else {
            ImageLoader.getInstance().displayImage(context, item.bibleUrl, ivItemTitle);
        }
        if (!TextUtils.isEmpty(item.description)) {
            itemDescription.setVisibility(View.VISIBLE);
            itemDescription.setText(item.description);
        } else {
            itemDescription.setVisibility(View.GONE);
        }
        // The tip text is only written when non-empty.
        if (!TextUtils.isEmpty(item.tip)) {
            itemTip.setText(item.tip);
        }
        // The go-to-wiki area uses the model's own listener, so the action is decided by whoever
        // built the row.
        holder.findView(R.id.llGotoWiki).setOnClickListener(item.clickListener);
        return holder.getRootView();
    }

    private View bindHotelTitle(TripPoaDetailModelWrapper item, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_hotel_title);
        LinearLayout llBookingStar = (LinearLayout) holder.findView(R.id.llBookingStar);
        ImageView itemCover = (ImageView) holder.findView(R.id.itemCover);
        TextView itemTitle = (TextView) holder.findView(R.id.itemTitle);
        TextView non_traffic_title_commend = (TextView) holder.findView(R.id.non_traffic_title_commend);
        TextView tvRatingBarLabel = (TextView) holder.findView(R.id.tvRatingBarLabel);
        RatingBar ratingBar = (RatingBar) holder.findView(R.id.ratingBar);
        TextView tvScoreLabel = (TextView) holder.findView(R.id.tvScoreLabel);
        TextView tvBookScore = (TextView) holder.findView(R.id.tvBookScore);
        // Hotel titles read hotel booking data from the wrapper's extra info instead of the plain
        // model fields.
        itemCover.setImageResource(item.icon);
        itemTitle.setText(Html.fromHtml(item.title));
        //默认都不显示, 下面进行逻辑判断
        llBookingStar.setVisibility(View.GONE);
        // Every score, star and recommendation widget starts hidden so stale values from a
        // recycled row never show. The branches below switch on only what this hotel has.
        tvRatingBarLabel.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        tvScoreLabel.setVisibility(View.GONE);
        tvBookScore.setVisibility(View.GONE);
        non_traffic_title_commend.setVisibility(View.GONE);
        // Without extra info or hotel data nothing beyond icon and title is shown.
        if (item.getExtraInfo() == null || item.getExtraInfo().getHotel()==null) {
            // Merchandises.Extra_info==null,不正常的数据返回,默认都不显示
        } else {
            // 需要进行逻辑判断
            Merchandises.Extra_info extraInfo = item.getExtraInfo();
            // An appointed hotel, appoint_hotel == 1, always shows the recommendation label, plus
            // score and star when present. Any other hotel shows that label only when both score
            // and star are empty, and otherwise shows whichever of them exist.
            if (extraInfo.getHotel().getAppoint_hotel() == 1) {// 认证酒店
                non_traffic_title_commend.setText("");
                non_traffic_title_commend.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(extraInfo.getHotel().getBooking_score())) {
                    // The "#.0" pattern keeps one decimal and drops a zero integer part: "8.56"
                    // shows "8.6" and "0.5" shows ".5". A non-numeric score throws
                    // NumberFormatException.
                    DecimalFormat decimalFormat= new DecimalFormat("#.0");
                    tvBookScore.setText(decimalFormat.format(Double.valueOf(extraInfo.getHotel().getBooking_score())));
                    tvScoreLabel.setVisibility(View.VISIBLE);
                    tvBookScore.setVisibility(View.VISIBLE);
                    llBookingStar.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(extraInfo.getHotel().getBooking_star())) {
                    // The star value is parsed with Float.valueOf and handed to the custom
                    // RatingBar. The booking container is shown whenever score or star is.
                    ratingBar.setCurrentNum(Float.valueOf(extraInfo.getHotel().getBooking_star()));
                    tvRatingBarLabel.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);
                    llBookingStar.setVisibility(View.VISIBLE);
                }
            } else { // 非认证酒店
                if (TextUtils.isEmpty(extraInfo.getHotel().getBooking_star()) && TextUtils.isEmpty(extraInfo.getHotel().getBooking_score())) {
                    non_traffic_title_commend.setText("");
                    non_traffic_title_commend.setVisibility(View.VISIBLE);
                } else {
                    non_traffic_title_commend.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(extraInfo.getHotel().getBooking_score())) {
                        DecimalFormat decimalFormat= new DecimalFormat("#.0");
                        tvBookScore.setText(decimalFormat.format(Double.valueOf(extraInfo.getHotel().getBooking_score())));
                        tvScoreLabel.setVisibility(View.VISIBLE);
                        tvBookScore.setVisibility(View.VISIBLE);
                        llBookingStar.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(extraInfo.getHotel().getBooking_star())) {
                        ratingBar.setCurrentNum(Float.valueOf(extraInfo.getHotel().getBooking_star()));
                        tvRatingBarLabel.setVisibility(View.VISIBLE);
                        ratingBar.setVisibility(View.VISIBLE);
                        llBookingStar.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
        return holder.getRootView();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return super.getChildTypeCount();
    }

    /**
     * One view type per enum constant, matching getGroupType, so getGroupType always stays inside
     * 0 to count minus 1 as the adapter contract requires.
     */
    @Override
    public int getGroupTypeCount() {
        return TripPoaDetailModel.TripPoaDetailType.values().length;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Returns the row type's ordinal so the list only offers a bind method a view built from
        // that type's layout.
        return details.get(groupPosition).type.ordinal();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Every group reports zero children, so the list only ever shows group rows and the child
     * methods return placeholders.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
