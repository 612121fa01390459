/*
 * Binds recommended trips to list rows, each showing an image, an optional sale badge, the title,
 * days, theme, location, a styled start price and a favourite counter. After the real items, the
 * count adds one footer row whose layout depends on hasMore. Tapping a row opens the detail unless
 * the trip's status is 0. Tapping the favourite area first checks login, then adds or removes the
 * favourite through FavoriteHelper, which also refreshes the counter views.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.recommend.favorite.FavoriteHelper;
import com.dorletix.android.dorletix.ui.recommend.favorite.RecommendUtils;
import com.dorletix.android.dorletixBase.util.ToastUtil;

/**
 * 推荐列表适配器类
 */
public class RecommendAdapter extends BaseListAdapter<RecommendModel> {

    public static final int VIEW_TYPE_NORMAL = 0;

    /**
     * Caches one row's views in the convertView tag, so a recycled row is rebound without looking
     * them up again.
     */
    public static class RecommendHolder {
        /** 背景图片 */
        ImageView image;
        /** 标题 */
        TextView title;
        /** 游玩天数 */
        TextView dayTitle;
        /** 主题 */
        TextView themeTitle;
        /** 地点 */
        TextView desc;
        /** 起价 */
        TextView startPrice;
        RelativeLayout dataLayout;
        LinearLayout moreDateLayout;
        ImageView saleImage;
        /** 心形数量 */
        TextView favNum;
        /** 心形图标 */
        ImageView favIcon;
        /** 心形布局 */
        LinearLayout favLayout;
        /** 起价前无价格 */
        TextView startPricePre;
    }

    /**
     * Chooses the footer layout: the load-more layout when true, otherwise an empty item.
     */
    public boolean hasMore;

    public RecommendAdapter(Context context) {
        super(context);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** 列表非空时在末尾多出一个底部item */
    @Override
    public int getCount() {
        // One is added only when there are items. Five items give 6, with position 5 as the
        // footer; an empty list gives 0, with no footer.
        int count = super.getCount();
        if ( count != 0 ) {
            count++;
        }
        return count;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (position == getCount() - 1) {
            if (hasMore) {
                // Footers are inflated fresh on each call and never get a tag; getItemView relies
                // on that missing tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_more_one_new, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_null, null);
            }
            return convertView;
        }
        return getItemView(position, convertView);
    }

    @NonNull
    private View getItemView(int position, View convertView) {
        RecommendHolder holder;
        // A recycled footer has no tag, so it is replaced by a new row instead of being cast to a
        // holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_adapter, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendHolder) convertView.getTag();
        }

        final RecommendModel model = getItem(position);

        bindData(holder, model);
        // Runs on every bind so the listener captures this row's model, not the model of the row
        // the view held before.
        setItemClick(convertView, model, position);
        return convertView;
    }

    protected RecommendHolder createHolder(View convertView) {
        RecommendHolder holder = new RecommendHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.ivRecommendImage);
        holder.title = (TextView) convertView.findViewById(R.id.tvRecommendTitle);
        holder.dayTitle = (TextView) convertView.findViewById(R.id.tv_day_title);
        holder.themeTitle = (TextView) convertView.findViewById(R.id.tv_theme_title);
        holder.desc = (TextView) convertView.findViewById(R.id.tvRecommendDesc);
        holder.startPrice = (TextView) convertView.findViewById(R.id.tv_start_price);
        holder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.rlRecommendData);
        holder.moreDateLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_date);
        holder.saleImage = (ImageView) convertView.findViewById(R.id.iv_sale_pic);
        holder.favNum = (TextView) convertView.findViewById(R.id.tv_fav_num);
        holder.favIcon = (ImageView) convertView.findViewById(R.id.ivFav);
        holder.favLayout = (LinearLayout) convertView.findViewById(R.id.llRecommendFav);
        holder.startPricePre = (TextView) convertView.findViewById(R.id.tv_start_price_pre);
        return holder;
    }

    protected void setItemClick(View convertView, final RecommendModel model, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug("click " + String.valueOf(model));
                // A status of 0 only shows a toast; any other status opens the recommendation
                // detail.
                if (model.status == 0) {
                    ToastUtil.showToast(R.string.aplan_disable);
                } else {
                    RecommendUtils.openRecommendDetail(RecommendAdapter.this, context, model);
                }
            }
        });
    }

    protected void bindData(final RecommendHolder holder, final RecommendModel model) {
        // 加载背景图
        if (!StringUtils.isBlank(model.image)) {
            ImageLoader.getInstance().displayImage(context, model.image, holder.image);
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous trip's image
            // when this one has none.
            holder.image.setImageDrawable(null);
        }
        if (StringUtils.isBlank(model.sales_pic)) {
            holder.saleImage.setVisibility(View.GONE);
        } else {
            holder.saleImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(context, model.sales_pic, holder.saleImage);
        }
        // 设置标题
        holder.title.setText(model.title_adj);
        // 设置游玩天数
        holder.dayTitle.setText(model.title_days);
        // 设置主题
        holder.themeTitle.setText(model.title_topic);
        // 设置地点
        if (!TextUtils.isEmpty(model.title_location)) {
            // Each "、" and "+" becomes " / ", so "A、B+C" shows as "A / B / C". An empty or null
            // location clears the text.
            holder.desc.setText(model.title_location.replace("、", " / ").replace("+", " / "));
        } else {
            holder.desc.setText("");
        }
        // 设置起价
        String startPrice;
        // Validity is checked on the real base price, but the text is built from getBasic_price.
        if (EmailUtils.isValidNumber(model.getRealBasePrice())) {
            holder.startPrice.setVisibility(View.VISIBLE);
            holder.startPricePre.setText("");
            startPrice = model.getBasic_price()+"起";
            SpannableString spanString = new SpannableString(startPrice);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));
            // With a basic price of "1200", the text is "1200起". The orange colour, bold and
            // 1.3333334x size spans cover characters 0 to 4, leaving the suffix plain.
            spanString.setSpan(span, 0,  model.getBasic_price().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spanString.setSpan(boldSpan, 0, model.getBasic_price().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3333334f);
            spanString.setSpan(sizeSpan, 0, model.getBasic_price().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.startPrice.setText(spanString);
        } else {
            // With no valid price, the price view is hidden and the prefix view shows the
            // consult-service text instead; the other branch empties that prefix.
            holder.startPrice.setVisibility(View.GONE);
            holder.startPricePre.setText("咨询客服");
        }
        // 设置心形数量
        FavoriteHelper.updateFavoriteViews(model, holder.favNum, holder.favIcon);
        // The tracking event fires on every tap, including when login is missing and nothing is
        // toggled.
        holder.favLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin(model)) {
                    // An isFavourited of 0 means not yet favourited, so the tap adds; any other
                    // value removes.
                    if (model.isFavourited == 0) {
                        addFavourite(model, holder.favNum, holder.favIcon);
                    } else {
                        removeFavourite(model, holder.favNum, holder.favIcon);
                    }
                }
                EventTracker.trackRecommendFavorClick(context);
            }
        });
    }

    private boolean checkLogin(RecommendModel model) {
        boolean isLogin = AuthChecker.getInstance().isLoggedIn(context);
        // When logged out, the trip id is stored through FavoriteHelper before the login screen
        // opens, and false is returned so the tap changes nothing.
        if (!isLogin) {
            FavoriteHelper.setSelectedId(model.id);
            LoginActivity.startLogin(context);
        }
        return isLogin;
    }

    private void addFavourite(RecommendModel model, TextView favoriteNumView, ImageView favoriteIconView) {
        FavoriteHelper.addFavoriteWithViews(context, model, favoriteNumView, favoriteIconView);
    }

    private void removeFavourite(RecommendModel model, TextView favoriteNumView, ImageView favoriteIconView) {
        FavoriteHelper.removeFavoriteWithViews(context, model, favoriteNumView, favoriteIconView);
    }

}
