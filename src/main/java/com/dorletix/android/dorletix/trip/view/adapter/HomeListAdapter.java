/*
 * Builds the rows of a mixed home list. Each HomeListItemModel picks one of three card layouts by
 * its type, and a footer row can follow to say there is no more data. getView switches on
 * getItemViewType, then inflates or reuses a view according to both the view type and the item's
 * layoutType. It hands the view's holder to bindItem, which fills the cover, titles and favourites
 * and sets the click routing that all cards share. POA cards also get a fresh pager adapter over
 * the item's POAs, and trip cards a fresh RecommendTripAdapter over the item's recommended trips.
 * The footer row exists only while loadMore is set, which getCount and getItemViewType both read.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;

import java.util.ArrayList;

/**
 * 首页专题，线路，精选专题的Adapter
 * 专题图文,专题poa,精选专题
 */
public class HomeListAdapter extends BaseListAdapter<HomeListItemModel> {

    /**
     * View type values. getViewTypeCount reports 4, so every value getItemViewType returns must
     * lie in 0..3.
     */
    private static final int TYPE_MORE = 0;
    private static final int TYPE_POA = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_TRIP = 3;
    /**
     * When true and the list has items, getCount adds one footer row after them.
     */
    protected boolean loadMore = false;

    public HomeListAdapter(Context context) {
        super(context);
    }

    public HomeListAdapter(Context context, ArrayList<HomeListItemModel> items) {
        this(context);
        setItems(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        switch (getItemViewType(position)) {
            // The footer is inflated afresh on every call and never uses convertView, and it is
            // given no tag.
            case TYPE_MORE:
            /* No more one 上拖刷新指示器 */
                contentView = LayoutInflater.from(context).inflate(R.layout.adapter_item_more_one_new, null);
                TextView tvNoMore = (TextView) contentView.findViewById(R.id.no_more_data);
                tvNoMore.setVisibility(View.VISIBLE);
                break;
            case TYPE_POA:
            /* poa图集专题 */
                final PoaViewHolder holder;
                // Reuse needs a tag whose layoutType matches the item. ListView hands back only
                // views of the same view type, so the tag here is a PoaViewHolder and the cast to
                // its ThemeViewHolder parent holds.
                if (contentView == null || ((ThemeViewHolder) contentView.getTag()).layoutType != this.items.get(position).layoutType) {
                    // layoutType 1 picks layout_theme_poa and any other value picks the _lr
                    // variant. A recycled view built for the other layoutType is inflated afresh.
                    if (1 == this.items.get(position).layoutType) {
                        contentView = LayoutInflater.from(context).inflate(R.layout.layout_theme_poa, null);
                    } else {
                        contentView = LayoutInflater.from(context).inflate(R.layout.layout_theme_poa_lr, null);
                    }
                    holder = new PoaViewHolder(contentView);
                    holder.layoutType = this.items.get(position).layoutType;
                    contentView.setTag(holder);
                } else {
                    holder = (PoaViewHolder) contentView.getTag();
                }

                // bindItem fills the shared card fields first; the pager and indicator are then
                // set up again on every bind.
                bindItem(holder, getItem(position));
                //隐藏分割线
                holder.divider.setVisibility(View.GONE);
                // A new pager adapter is created on each bind, so no page state carries over when
                // a recycled view shows another item.
                final ThemePoaAdapter poaAdapter = new ThemePoaAdapter(context, getItem(position).getPoas());
                // Pages are spaced apart by the common_mid_gap dimension.
                holder.poaPager.setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.common_mid_gap));
                holder.poaPager.setAdapter(poaAdapter);
                // Touches on the indicator strip are forwarded to the pager, so swiping the
                // indicator also turns pages. The pager's result decides whether the touch counts
                // as consumed.
                holder.poaIndicator.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return holder.poaPager.dispatchTouchEvent(event);
                    }
                });
                break;
            case TYPE_IMAGE:
            /*专题图文*/
                final ThemeViewHolder themeHolder;
                // The image card uses the same reuse test with its own pair of layouts,
                // layout_theme_image for layoutType 1 and the _lr one otherwise.
                if (contentView == null || ((ThemeViewHolder) contentView.getTag()).layoutType != this.items.get(position).layoutType) {
                    if (1 == this.items.get(position).layoutType) {
                        contentView = LayoutInflater.from(context).inflate(R.layout.layout_theme_image, null);
                    } else {
                        contentView = LayoutInflater.from(context).inflate(R.layout.layout_theme_image_lr, null);
                    }
                    themeHolder = new ThemeViewHolder(contentView);
                    themeHolder.layoutType = this.items.get(position).layoutType;
                    contentView.setTag(themeHolder);
                } else {
                    themeHolder = (ThemeViewHolder) contentView.getTag();
                }
                bindItem(themeHolder, getItem(position));
                break;
            case TYPE_TRIP:
                //精选专题
                final BusinessTripViewHolder businessHolder;
                // Trip cards use the same test with the layout_theme_with_trip layouts. The tag
                // can be read as ThemeViewHolder because all three holders extend it.
                if (contentView == null || ((ThemeViewHolder) contentView.getTag()).layoutType != this.items.get(position).layoutType) {
                    if (1 == this.items.get(position).layoutType) {
                        contentView = LayoutInflater.from(context).inflate(R.layout.layout_theme_with_trip, null);
                    } else {
                        contentView = LayoutInflater.from(context).inflate(R.layout.layout_theme_with_trip_lr, null);
                    }
                    businessHolder = new BusinessTripViewHolder(contentView);
                    businessHolder.layoutType = this.items.get(position).layoutType;
                    contentView.setTag(businessHolder);
                } else {
                    businessHolder = (BusinessTripViewHolder) contentView.getTag();
                }

                final HomeListItemModel item = getItem(position);
                bindItem(businessHolder, item);
                //隐藏分割线
                businessHolder.divider.setVisibility(View.GONE);
                RecommendTripAdapter adapter = new RecommendTripAdapter(context);
                // The cast needs getRecommendTrips to return an ArrayList instance at runtime.
                ArrayList<HomeListItemModel.RecommendTripsEntity> trips = (ArrayList<HomeListItemModel.RecommendTripsEntity>) item.getRecommendTrips();
                ArrayList<String> tag = item.getTags();
                // When the card has tags they overwrite every trip's own tags, so every trip row
                // shows the card's labels. For example, card tags [a, b] make each row show a and
                // b. With null card tags, each trip keeps its own.
                if (tag != null) {
                    for (HomeListItemModel.RecommendTripsEntity trip : trips) {
                        trip.setTags(tag);
                    }
                }
                // The trip list gets a new adapter on each bind, holding the same trip objects the
                // model returned.
                adapter.setItems(trips);
                businessHolder.businessTripList.setAdapter(adapter);
                break;
        }
        return contentView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the item list take the item's own type, converted by Integer.valueOf.
        // The extra position that getCount adds falls through to the footer type.
        if (position < items.size())
            return Integer.valueOf(getItem(position).getType());
        else {/* No more one 上拖刷新指示器 */
            return TYPE_MORE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        // With loadMore set and 5 items the count is 6, and position 5 is the footer. An empty
        // list stays at 0, so the footer never shows on its own.
        int count = super.getCount();
        if (loadMore && count != 0) {
            count++;
        }
        return count;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Fills the fields that all three card holders share and sets the click on the image
     * container. Each field is set, cleared or hidden on both branches, so a recycled view does
     * not show the previous item's text there.
     */
    private void bindItem(final ThemeViewHolder holder, final HomeListItemModel item) {

        if (!TextUtils.isEmpty(item.getImgUrl())) {
            ImageLoader.getInstance().display(context, item.getImgUrl(), holder.coverImage);
        } else {
            holder.coverImage.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.title.setText(item.getTitle());
        } else {
            holder.title.setText("");
        }
        if (!TextUtils.isEmpty(item.getSubTitle())) {
            holder.subtitle.setText(item.getSubTitle());
        } else {
            holder.subtitle.setText("");
        }
        // The count and heart icon show only for a positive count; a count of 0 hides both.
        if (item.getFavouriteNumber() > 0) {
            holder.favoriteCount.setVisibility(View.VISIBLE);
            holder.favoriteCount.setText("" + item.getFavouriteNumber());
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favoriteCount.setVisibility(View.GONE);
            holder.favoriteIcon.setVisibility(View.GONE);
        }
        // Only isFavourited == 1 paints the count red with the pressed icon. Any other value gives
        // white text and the normal icon, even while both are hidden.
        if (item.isFavourited == 1) {
            holder.favoriteCount.setTextColor(Color.RED);
            holder.favoriteIcon.setImageResource(R.drawable.fav_pressed);
        } else {
            holder.favoriteCount.setTextColor(Color.WHITE);
            holder.favoriteIcon.setImageResource(R.drawable.fav_normal);
        }

        // The top strip hides only when there is no label and no positive favourite count. For
        // example, label "" with count 0 hides it, while count 3 keeps it visible with an empty
        // label.
        if (TextUtils.isEmpty(item.getLabel()) && item.getFavouriteNumber() <= 0) {
            holder.topContainer.setVisibility(View.GONE);
        } else {
            holder.topContainer.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(item.getDesc())) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(item.getDesc());
        } else {
            holder.description.setVisibility(View.GONE);
        }

        // The listener captures this item and is replaced on every bind, so a recycled view routes
        // to its current item.
        holder.imageContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Status 0 marks an offline topic: a short toast says so and nothing is routed.
                // Any other status opens the item's schema URL through DeepLinkRouter.
                if(item.getStatus()==0){
                    ToastUtils.showShortToast("专题已下线");
                    return;
                }
                DeepLinkRouter.getInstance().route(context, item.getSchemaUrl());
            }
        });
    }

    /**
     * Viewholder of 专题单图文
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView title;
        TextView subtitle;
        TextView description;
        View divider;
        RelativeLayout imageContainer;
        TextView favoriteCount;
        ImageView favoriteIcon;
        RelativeLayout topContainer;
        /**
         * The layout variant this view was inflated with. getView compares it with the item's
         * layoutType to decide whether the view can be reused.
         */
        int layoutType;

        /**
         * Looks up the shared card children once. Both the plain and _lr layouts of every card
         * type must contain these ids, since each holder may be built from either.
         */
        public ThemeViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_theme_cover);
            title = (TextView) itemView.findViewById(R.id.tv_theme_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_theme_title_two);
            description = (TextView) itemView.findViewById(R.id.tv_theme_desc);
            divider = itemView.findViewById(R.id.view_divider);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_theme_image);
            favoriteCount = (TextView) itemView.findViewById(R.id.tv_fav_num);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.iv_isfavorited);
            topContainer = (RelativeLayout) itemView.findViewById(R.id.rl_theme_top);
        }
    }

    /**
     * Viewholder of 专题POA
     */
    class PoaViewHolder extends ThemeViewHolder {
        ViewPager poaPager;
        LinearLayout poaIndicator;

        /**
         * Adds the POA pager and its indicator strip to the shared card fields.
         */
        public PoaViewHolder(View itemView) {
            super(itemView);
            poaPager = (ViewPager) itemView.findViewById(R.id.vp_poa);
            poaIndicator = (LinearLayout) itemView.findViewById(R.id.ll_vp_poa);
        }
    }

    /**
     * Holder for trip cards; it adds the ListView that shows the card's recommended trips.
     */
    class BusinessTripViewHolder extends ThemeViewHolder {
        ListView businessTripList;

        public BusinessTripViewHolder(View itemView) {
            super(itemView);
            businessTripList = (ListView) itemView.findViewById(R.id.lv_business_trip);
        }
    }
}
