/*
 * Renders the home feed by dispatching each row on its numeric view type: header rows come from
 * HomeListAdapter2, type 5 builds a grid for picking liked countries, types 3, 2 and 1 build theme
 * cards with a trip list, a plain image or a POA pager, and other types build recommend cards. The
 * three theme cards share bindThemeHolder and choose one of two layouts by layoutType, inflating
 * afresh when a recycled view was built for the other one. Picked countries live in likedCountries
 * for the life of the adapter and are sent as one comma-joined string in a ThemeFilterEvent.
 * Recommend cards toggle a favourite through FavoriteHelper, sending the user to login first when
 * needed.
 */
package com.dorletix.android.dorletix.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ThemeFilterEvent;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.trip.view.adapter.RecommendTripAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.ThemePoaAdapter;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.recommend.favorite.FavoriteHelper;
import com.dorletix.android.dorletix.ui.recommend.favorite.RecommendUtils;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends HomeListAdapter2 {

    public static final int TYPE_DEFAULT = 0;

    /**
     * Countries the user has picked in the country grid, shared by every country row this adapter
     * builds. Grid cells add and remove entries, the commit button shows only while it is
     * non-empty, and no code here clears it.
     */
    private List<ContinentAndThemeModel.LikeCountryEntity> likedCountries = new ArrayList<>();

    public HomeListAdapter(Context context) {
        super(context);
        restoreSelection("2");
    }

    /**
     * Adds one row for the no-more-data footer only when showLoading is set and there is data: 8
     * items give 9 rows, while an empty list stays at 0 so the footer never shows alone.
     */
    @Override
    public int getCount() {
        int size = super.getCount();
        if (this.showLoading && size != 0) {
            size++;
        }
        return size;
    }

    @Override
    public int getViewTypeCount() {
        return RecommendUtils.SUPPORTED_TYPES.length;
    }

    /**
     * Positions past the end of items, such as the footer row added by getCount, report type 4; in
     * getView that type falls to the last branch, where the footer check picks it up.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return Integer.valueOf(items.get(position).viewType);
        } else {
            return 4;
        }
    }

    /**
     * Types -2, -3 and -1 return the header views from HomeListAdapter2 and ignore convertView;
     * types 5, 3, 2 and 1 go to their builders; every other type, including the footer's 4, ends
     * in the last branch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (-2 == viewType) {
            return getFixedView();
        } else if (-3 == viewType) {
            return getSearchView();
        } else if (-1 == viewType) {
            return getThemeListView();
        } else if (5 == viewType) {
            return buildCountriesView(position, convertView);
        } else if (3 == viewType) {
            return buildTripView(position, convertView);
        } else if (2 == viewType) {
            return buildImageView(position, convertView);
        } else if (1 == viewType) {
            return buildPoaView(position, convertView);
        } else {
            // With 8 items and showLoading set, position 8 is the last of 9 rows and gets the
            // footer, inflated fresh on every call with no parent; any other row reaching here is
            // a recommend card.
            if (showLoading && position == getCount() - 1) {
                View v = LayoutInflater.from(context).inflate(R.layout.adapter_item_more_one_new, null);
                TextView noMoreDatas = (TextView) v.findViewById(R.id.no_more_data);
                noMoreDatas.setVisibility(View.VISIBLE);
                return v;
            }
            return buildRecommendView(position, convertView);
        }
    }


    /**
     * Builds a theme card whose POAs are paged in a ViewPager below the fields shared by all theme
     * cards.
     */
    @NonNull
    private View buildPoaView(int position, View convertView) {
        PoaHolder holder;
        // The tag is cast to ThemeHolder, which PoaHolder extends, just to read the layoutType the
        // recycled view was inflated for.
        if (convertView == null || ((ThemeHolder) convertView.getTag()).layoutType != items.get(position).layoutType) {
            // The layout is picked from layoutType; a recycled view built for the other
            // layoutType is inflated afresh.
            if (1 == items.get(position).layoutType) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_poa, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_poa_lr, null);
            }
            holder = new PoaHolder(convertView);
            holder.layoutType = items.get(position).layoutType;
            convertView.setTag(holder);
        } else {
            holder = (PoaHolder) convertView.getTag();
        }

        final PoaHolder finalHolder = holder;

        bindThemeHolder(holder, getItem(position));
        holder.divider.setVisibility(View.GONE);
        // A new ThemePoaAdapter is made on every bind, so the pager shows this item's POAs even on
        // a recycled view.
        ThemePoaAdapter themePoaAdapter = new ThemePoaAdapter(context, getItem(position).getPoas());
        holder.poaPager.setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.common_mid_gap));
        holder.poaPager.setAdapter(themePoaAdapter);
        // The whole pager container is hidden when the item has no POAs.
        if (themePoaAdapter.getCount() > 0) {
            holder.poaContainer.setVisibility(View.VISIBLE);
        } else {
            holder.poaContainer.setVisibility(View.GONE);
        }
        // forward touches on the container to the pager
        holder.poaContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for each touch event the container receives, so one swipe can report 318
                // several times.
                AnalysisReporter.report(318);
                return finalHolder.poaPager.dispatchTouchEvent(event);
            }
        });

        return convertView;
    }

    /**
     * Builds a theme card with only the shared fields, using the same layoutType rule for reuse as
     * the other theme cards.
     */
    @NonNull
    private View buildImageView(int position, View convertView) {
        ThemeHolder holder;
        if (convertView == null || ((ThemeHolder) convertView.getTag()).layoutType != items.get(position).layoutType) {
            if (1 == items.get(position).layoutType) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_image, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_image_lr, null);
            }
            holder = new ThemeHolder(convertView);
            holder.layoutType = items.get(position).layoutType;
            convertView.setTag(holder);
        } else {
            holder = (ThemeHolder) convertView.getTag();
        }

        bindThemeHolder(holder, getItem(position));
        return convertView;
    }

    /**
     * Builds a theme card with a list of recommended trips, copying the item's tags onto every
     * trip before handing them to a fresh RecommendTripAdapter.
     */
    @NonNull
    private View buildTripView(int position, View convertView) {
        TripListHolder holder;
        if (convertView == null || ((ThemeHolder) convertView.getTag()).layoutType != items.get(position).layoutType) {
            if (1 == items.get(position).layoutType) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_with_trip, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_theme_with_trip_lr, null);
            }
            holder = new TripListHolder(convertView);
            holder.layoutType = items.get(position).layoutType;
            convertView.setTag(holder);
        } else {
            holder = (TripListHolder) convertView.getTag();
        }
        final HomeListItemModel item = getItem(position);
        bindThemeHolder(holder, item);
        holder.divider.setVisibility(View.GONE);
        RecommendTripAdapter recommendTripAdapter = new RecommendTripAdapter(context);
        // The cast requires getRecommendTrips to return an ArrayList; when tags are present the
        // loop below also needs that list to be non-null.
        ArrayList<HomeListItemModel.RecommendTripsEntity> lists = (ArrayList<HomeListItemModel.RecommendTripsEntity>) item.getRecommendTrips();
        ArrayList<String> tags = item.getTags();
        if (null != tags) {
            // The tags are written into the trip entries themselves, not into the trip adapter.
            for (HomeListItemModel.RecommendTripsEntity recommendTripsEntity : lists) {
                recommendTripsEntity.setTags(tags);
            }
        }
        recommendTripAdapter.setItems(lists);
        holder.tripList.setAdapter(recommendTripAdapter);
        return convertView;
    }

    /**
     * Fills the fields shared by the image, trip and POA cards and replaces the image container's
     * click listener on each bind.
     */
    private void bindThemeHolder(ThemeHolder holder, final HomeListItemModel item) {
        // Empty image, title or subtitle are cleared, so a recycled view shows none of another item.
        if (!TextUtils.isEmpty(item.getImgUrl()))
            ImageLoader.getInstance().loadCover(context, item.getImgUrl(),
                    holder.cover);
        else
            holder.cover.setImageDrawable(null);


        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.title.setText(item.getTitle());
        } else {
            holder.title.setText("");
        }

        if (!TextUtils.isEmpty(item.getSubTitle())) {
            holder.titleTwo.setText(item.getSubTitle());
        } else {
            holder.titleTwo.setText("");
        }

        // The favourite count shows only when positive: 12 shows "12" with the icon, while 0 or
        // less hides both.
        if (item.getFavouriteNumber() > 0) {
            holder.favNum.setVisibility(View.VISIBLE);
            holder.favNum.setText(item.getFavouriteNumber() + "");
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favNum.setVisibility(View.GONE);
            holder.favIcon.setVisibility(View.GONE);
        }
        holder.favNum.setTextColor(Color.WHITE);
        holder.favIcon.setImageResource(R.drawable.fav_orange);

        if (TextUtils.isEmpty(item.getLabel()) && item.getFavouriteNumber() <= 0) {
            holder.topContainer.setVisibility(View.GONE);
        } else {
            holder.topContainer.setVisibility(View.VISIBLE);
        }
        holder.topContainer.setVisibility(View.GONE);

        // The description collapses entirely when there is no text, while title and subtitle stay
        // in place with empty text.
        if (!TextUtils.isEmpty(item.getDesc())) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(item.getDesc());
        } else {
            holder.desc.setVisibility(View.GONE);
        }
        // Every tap reports 318; a status of 0 only shows the offline toast, any other status
        // opens the item's schema URL through DeepLinkRouter.
        holder.imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisReporter.report(318);
                if (item.getStatus() == 0) {
                    ToastUtils.showShortToast("专题已下线");
                } else {
                    DeepLinkRouter.getInstance().route(context, item.getSchemaUrl());
                }
            }
        });

    }

    /**
     * Builds the liked-country picker: a grid of country names that toggle on tap and a commit
     * button that sends the picks. Unlike the theme cards, a recycled tag is taken as a
     * CountriesHolder with no layoutType check.
     */
    @NonNull
    private View buildCountriesView(final int position, View convertView) {
        final CountriesHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_adapter_like_country, null);
            holder = new CountriesHolder();
            holder.countryGrid = (GridViewInScrollView) convertView.findViewById(R.id.gvCountries);
            holder.commitButton = (TextView) convertView.findViewById(R.id.tvCommit);
            convertView.setTag(holder);
        } else {
            holder = (CountriesHolder) convertView.getTag();
        }

        final HomeListItemModel homeItem = (HomeListItemModel) getItem(position);


        // The commit button is visible only while at least one country is picked.
        holder.commitButton.setVisibility(likedCountries.size() > 0 ? View.VISIBLE : View.GONE);
        holder.commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeFilterEvent event = new ThemeFilterEvent();
                event.refreshType = 1;
                // Joins the picked names and drops the final comma: Japan and Italy give
                // "Japan,Italy". On an empty list deleteCharAt(-1) would throw, so this relies on
                // the button being hidden while nothing is picked.
                StringBuilder builder = new StringBuilder();
                for (ContinentAndThemeModel.LikeCountryEntity e : likedCountries) {
                    builder.append(e.name + ",");
                }
                builder.deleteCharAt(builder.length() - 1);
                event.countryNames = builder.toString();
                de.greenrobot.event.EventBus.getDefault().post(event);
                AnalysisReporter.report(317);
            }
        });
        holder.countryGrid.setHaveScrollbar(false);
        // A new grid adapter is made on every bind; inside it, getItem is the grid adapter's own
        // method and reads homeItem.countries, not the outer list.
        holder.countryGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null country list shows an empty grid instead of failing.
                return homeItem.countries != null ? homeItem.countries.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return homeItem.countries.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cell views are reused, but text, color and click listener are set again on every
                // call, so none carries over from another country.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.subitem_main_like_countries, null);
                }
                final TextView nameView = (TextView) convertView.findViewById(R.id.tvCountryName);
                final ContinentAndThemeModel.LikeCountryEntity country = (ContinentAndThemeModel.LikeCountryEntity) getItem(position);
                // Selection is read from likedCountries with contains, which uses equals, not from
                // country.isSelected; the color is first reset to black_333 and turned orange only
                // when selected.
                boolean selected = likedCountries.contains(country);
                nameView.setSelected(selected);
                nameView.setTextColor(context.getResources().getColor(R.color.black_333));

                if (selected) {
                    nameView.setTextColor(context.getResources().getColor(R.color.orange));
                }

                nameView.setText(country.getName());

                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the cell, then mirrors the new state into country.isSelected and
                        // likedCountries; the contains checks keep a country from being added
                        // twice or removed when absent.
                        nameView.setSelected(!nameView.isSelected());
                        if (nameView.isSelected()) {
                            nameView.setTextColor(context.getResources().getColor(R.color.orange));
                        } else {
                            nameView.setTextColor(context.getResources().getColor(R.color.black_333));
                        }
                        country.isSelected = nameView.isSelected();
                        if (nameView.isSelected() && !likedCountries.contains(country)) {
                            likedCountries.add(country);
                        }
                        if (!nameView.isSelected() && likedCountries.contains(country)) {
                            likedCountries.remove(country);
                        }

                        // Updates this row's commit button, so it appears with the first pick and
                        // hides after the last one is removed.
                        holder.commitButton.setVisibility(likedCountries.size() > 0 ? View.VISIBLE : View.GONE);
                        AnalysisReporter.report(316);
                    }
                });
                return convertView;
            }
        });

        return convertView;
    }


    /**
     * Builds a recommend card; the binding is split into bindRecommendHolder and
     * bindRecommendClick, both protected.
     */
    @NonNull
    private View buildRecommendView(final int position, View convertView) {

        // Binding row 10 calls confirm on the host, which requires the context to be a
        // HomeActivity; it runs again each time row 10 is bound, such as after scrolling back.
        if (position == 10 && context != null) {
            ((HomeActivity) context).confirm();
        }

        RecommendHolder holder;
        // A recycled view with no tag is inflated afresh as a recommend card.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_recommend_adapter, null);
            holder = this.createRecommendHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendHolder) convertView.getTag();
        }

        final RecommendModel model = this.getItem(position);
        // The title icon marks the first row of a run of one type: if row 4 is a theme card and
        // row 5 a recommend card, row 5 shows the icon, while a row 6 of the same type as row 5
        // hides it.
        if (getItemViewType(position) != getItemViewType(position - 1)) {
            holder.titleIcon.setVisibility(View.VISIBLE);
        } else {
            holder.titleIcon.setVisibility(View.GONE);
        }

        bindRecommendHolder(holder, model);

        bindRecommendClick(convertView, model, position);

        return convertView;
    }

    public void initContinentBlocks() {
    }

    /**
     * The whole row is clickable; status 0 shows the disabled toast, other values open the detail
     * through RecommendUtils, and 319 is reported in both cases.
     */
    protected void bindRecommendClick(View convertView, final RecommendModel model, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("click " + model);
                if (model.status == 0) {
                    ToastUtil.showToast(R.string.aplan_disable);
                } else {
                    RecommendUtils.openRecommendDetail(HomeListAdapter.this, HomeListAdapter.this.context, model);
                }
                AnalysisReporter.report(319);
            }
        });
    }

    /**
     * A blank image URL leaves the cover view as it was; the sale picture is instead hidden when
     * blank and loaded when present.
     */
    protected void bindRecommendHolder(final HomeListAdapter.RecommendHolder holder, final RecommendModel model) {
        if (!StringUtils.isBlank(model.image)) {
            ImageLoader.getInstance().loadCover(context, model.image, holder.image);
        }

        if (StringUtils.isBlank(model.sales_pic)) {
            holder.salePic.setVisibility(View.GONE);
        } else {
            holder.salePic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(this.context, model.sales_pic, holder.salePic);
        }

        holder.title.setText(model.title_adj);
        holder.days.setText(model.title_days);
        holder.theme.setText(model.title_topic);

        if (!TextUtils.isEmpty(model.title_location)) {
            // Both separators become " / ", so "A、B+C" shows as "A / B / C". An empty location
            // leaves the previous text in place.
            holder.location.setText(model.title_location.replace("、", " / ").replace("+", " / "));
        }


        // When EmailUtils.isValid accepts the real base price, the text is the basic price plus
        // "起", with only the price part orange, bold and 1.33 times larger; for "3999" the spans
        // cover characters 0 to 4 of "3999起". Otherwise the price hides and the prefix reads
        // "咨询客服".
        if (EmailUtils.isValid(model.getRealBasePrice())) {
            holder.startPrice.setVisibility(View.VISIBLE);
            holder.startPricePre.setText("");

            SpannableString spanStr = new SpannableString(model.getBasic_price() + "起");
            spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 0, model.getBasic_price().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, model.getBasic_price().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new RelativeSizeSpan(1.3333334f), 0, model.getBasic_price().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.startPrice.setText(spanStr);
        } else {
            holder.startPrice.setVisibility(View.GONE);
            holder.startPricePre.setText("咨询客服");
        }

        // The favourite icon is refreshed from the model on each bind; the click toggles by
        // isFavourited, 0 meaning add, only after requireLogin passes, and tracks the click either
        // way.
        FavoriteHelper.updateFavoriteViews(model, null, holder.favIcon);
        holder.favContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requireLogin(model)) {
                    if (model.isFavourited == 0) {
                        addFavourite(model, null, holder.favIcon);
                    } else {
                        removeFavourite(model, null, holder.favIcon);
                    }
                }
                EventTracker.trackRecommendFavorClick(context);
            }
        });
    }

    protected HomeListAdapter.RecommendHolder createRecommendHolder(View convertView) {
        HomeListAdapter.RecommendHolder holder = new HomeListAdapter.RecommendHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.ivRecommendImage);
        holder.titleIcon = (ImageView) convertView.findViewById(R.id.tv_recom_title);
        holder.title = (TextView) convertView.findViewById(R.id.tvRecommendTitle);
        holder.days = (TextView) convertView.findViewById(R.id.tv_day_title);
        holder.theme = (TextView) convertView.findViewById(R.id.tv_theme_title);
        holder.location = (TextView) convertView.findViewById(R.id.tvRecommendDesc);
        holder.startPrice = (TextView) convertView.findViewById(R.id.tv_start_price);
        holder.dataContainer = (RelativeLayout) convertView.findViewById(R.id.rlRecommendData);
        holder.divider = convertView.findViewById(R.id.view_divider);
        holder.moreDate = (LinearLayout) convertView.findViewById(R.id.ll_more_date);
        holder.salePic = (ImageView) convertView.findViewById(R.id.iv_sale_pic);
        holder.favIcon = (ImageView) convertView.findViewById(R.id.ivFav);
        holder.favContainer = (LinearLayout) convertView.findViewById(R.id.llRecommendFav);
        holder.startPricePre = (TextView) convertView.findViewById(R.id.tv_start_price_pre);
        return holder;
    }

    /**
     * Returns whether the user is logged in; if not, model.id is stored through
     * FavoriteHelper.setSelectedId and the login screen opens, so the tap toggles nothing.
     */
    private boolean requireLogin(RecommendModel model) {
        boolean isLogin = AuthChecker.getInstance().isLoggedIn(context);
        if (!isLogin) {
            FavoriteHelper.setSelectedId(model.id);
            LoginActivity.startLogin(context);
        }
        return isLogin;
    }

    private void addFavourite(RecommendModel model, TextView textView, ImageView imageView) {
        FavoriteHelper.addFavoriteWithViews(context, model, textView, imageView);
    }

    private void removeFavourite(RecommendModel model, TextView textView, ImageView imageView) {
        FavoriteHelper.removeFavoriteWithViews(context, model, textView, imageView);
    }

    /**
     * Caches the views of a recommend card in the row's tag; createRecommendHolder fills its
     * fields.
     */
    public static class RecommendHolder {
        ImageView image;
        ImageView titleIcon;
        TextView title;
        TextView days;
        TextView theme;
        TextView location;
        TextView startPrice;
        RelativeLayout dataContainer;
        View divider;
        LinearLayout moreDate;
        ImageView salePic;
        ImageView favIcon;
        LinearLayout favContainer;
        View bottomDivider;
        TextView startPricePre;


    }

    /**
     * 专题列表
     */
    class ThemeHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView titleTwo;
        TextView desc;
        View divider;
        RelativeLayout imageContainer;
        TextView favNum;
        ImageView favIcon;
        RelativeLayout topContainer;
        /**
         * Which layout the view was inflated with: 1 means the plain layout, any other value the
         * _lr one. The builders compare it with the item's layoutType to decide whether a recycled
         * view can be reused.
         */
        int layoutType;

        public ThemeHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_theme_cover);
            title = (TextView) itemView.findViewById(R.id.tv_theme_title);
            titleTwo = (TextView) itemView.findViewById(R.id.tv_theme_title_two);
            desc = (TextView) itemView.findViewById(R.id.tv_theme_desc);
            divider = itemView.findViewById(R.id.view_divider);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_theme_image);
            favNum = (TextView) itemView.findViewById(R.id.tv_fav_num);
            favIcon = (ImageView) itemView.findViewById(R.id.iv_isfavorited);
            topContainer = (RelativeLayout) itemView.findViewById(R.id.rl_theme_top);
        }
    }


    /**
     * 国家列表
     */
    public static class CountriesHolder {
        GridViewInScrollView countryGrid;
        TextView commitButton;
    }

    /**
     * POA列表
     */
    class PoaHolder extends ThemeHolder {
        ViewPager poaPager;
        LinearLayout poaContainer;

        public PoaHolder(View itemView) {
            super(itemView);
            poaPager = (ViewPager) itemView.findViewById(R.id.vp_poa);
            poaContainer = (LinearLayout) itemView.findViewById(R.id.ll_vp_poa);
        }
    }

    /**
     * 专题行程列表
     */
    class TripListHolder extends ThemeHolder {
        ListView tripList;

        public TripListHolder(View itemView) {
            super(itemView);
            tripList = (ListView) itemView.findViewById(R.id.lv_business_trip);
        }
    }

}
