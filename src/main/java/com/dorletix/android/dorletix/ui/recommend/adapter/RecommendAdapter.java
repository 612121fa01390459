/*
 * Binds recommended-trip rows to a list and adds one footer row after the data, which shows a
 * "more" layout or an empty layout depending on showMore. getView picks the row layout from each
 * item's type, builds or reuses a RecommendHolder, and passes it to bindItem. bindItem fills the
 * row from the item's main_pack and builds one tappable entry per element of branch_packs. Taps on
 * the row and on each branch entry go through bindClick, which opens the detail screen unless the
 * pack's status is 0. The favourite control asks the user to log in first, then toggles the
 * favourite through FavoriteHelper and updates the heart image in place.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.recommend.favorite.FavoriteHelper;
import com.dorletix.android.dorletix.ui.recommend.favorite.RecommendUtils;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import java.util.ArrayList;

/**
 * 推荐行程列表
 */
public class RecommendAdapter extends BaseListAdapter<NewRecommendModel> {
    /**
     * 普通显示
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * 普通推荐行程
     */
    public static class RecommendHolder {
        ImageView image;
        /**
         * startPricePre holds the text in front of the price: a reference-price label, an empty
         * string, or the customer-service text when no price is shown.
         */
        TextView title, dayTitle, themeTitle, desc, startPrice, startPricePre;
        RelativeLayout dataLayout;
        /**
         * everydayLayout is switched on only for TYPE_POWER packs, and divider is hidden when an
         * ad is shown for the pack.
         */
        View divider, everydayLayout;
        LinearLayout moreDateLayout, favLayout;
        ImageView saleImage, favImage, valuateImage;
    }

    /**
     * Read only when the footer row is bound, so a change shows after that row is drawn again, for
     * example after notifyDataSetChanged.
     */
    private boolean showMore;

    /**
     * 为true时列表最后一项显示“更多”布局，否则显示空布局
     */
    public void setShowMore(boolean show) {
        showMore = show;
    }

    public RecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // With 3 trips the list reports 4 rows: positions 0 to 2 are trips and position 3 is the
        // footer. An empty list reports 0, so it shows no footer.
        int count = super.getCount();
        if (count != 0) {
            return count + 1;//行程的个数+末尾一项
        }
        return count;
    }


    /**
     * 获取ConvertView的时候需要根据模型中的Type来决定返回什么类型的ConvertView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The footer is inflated fresh on every call and never reuses convertView.
        if (position == getCount() - 1) {
            return showMore ? LayoutInflater.from(context).inflate(R.layout.adapter_item_more_one_new, null)
                    : LayoutInflater.from(context).inflate(R.layout.item_null, null);
        } else {
            RecommendHolder holder = null;
            int type = getItem(position).type;
            if (type == TYPE_NORMAL) {
                // A recycled view is reused only if its tag is a RecommendHolder with a divider.
                // Footer views and type-1 views carry no tag, so they fail this check and a new
                // normal row is inflated.
                if (convertView == null || convertView.getTag() == null || ((RecommendHolder)
                        convertView.getTag()).divider == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_adapter
                            , null);
                    holder = createHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (RecommendHolder) convertView.getTag();
                }
            } else if (type == 1) {
                // Type 1 uses the layout with a header. It is inflated anew on every call and is
                // not tagged, so it is never picked up again as a reusable row.
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_adapter_withheader, null);
                holder = createHolder(convertView);
            }
            NewRecommendModel recommendModel = getItem(position);
            bindItem(holder, recommendModel, position);
            // Tapping the data area opens the main pack. Branch entries get their own listeners in
            // addBranchItem.
            bindClick(holder.dataLayout, recommendModel.main_pack);
            return convertView;
        }
    }

    /**
     * The model is read at tap time. Status 0 marks the pack as unavailable, and only a toast is
     * shown. Otherwise title is overwritten as title_adj + title_days + title_topic before the
     * model goes to the detail screen. For example, "A", "7天" and "B" give "A7天B".
     */
    protected void bindClick(View view, final RecommendModel model) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info("click " + model);
                if (model.status == 0) {//不可用，弹出提示
                    ToastUtil.showToast(R.string.aplan_disable);
                } else {
                    model.title = model.title_adj + model.title_days + model
                            .title_topic;
                    RecommendUtils.openRecommendDetail(RecommendAdapter
                            .this, context, model);
                }

            }
        });
    }

    /**
     * main_pack and its title_location must be non-null. Branch entries are removed and rebuilt on
     * every bind, so a recycled row never keeps entries from the item it showed before.
     */
    protected void bindItem(RecommendHolder holder, NewRecommendModel
            recommendModel, int position) {
        if (recommendModel.branch_packs != null && recommendModel.branch_packs.size() > 0) {
            holder.moreDateLayout.setVisibility(View.VISIBLE);
            holder.moreDateLayout.removeAllViews();
            TextView more = new TextView(context);
            more.setText("更多天数选择:");
            more.setTextColor(context.getResources().getColor(R.color.common_gray_txt));
            more.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources
                    ().getDimension(R.dimen.txt_ssmal));
            holder.moreDateLayout.addView(more);
            // The screen width is split across the label plus one slot per branch. For example,
            // 1080 px with 2 branches gives 360.
            int width = CommonUtils.getScreenWidth(context) / (recommendModel.branch_packs.size() + 1);

            int mainDay = 0;
            if (!TextUtils.isEmpty(recommendModel.main_pack.title_days)) {
                // Keeps only the digits, e.g. "7天" becomes 7 and "5-7天" becomes 57. A non-empty
                // title with no digits leaves "", which counts as 0.
                String day = recommendModel.main_pack.title_days.replaceAll("[^0-9]", "");
                mainDay = TextUtils.isEmpty(day) ? 0 : Integer.valueOf(day);
            }
            // Becomes true once any branch has at least as many digit-days as the main pack. With
            // a main pack of 7 and branches of 5 and 10, it turns true at the second branch.
            boolean isUpDate = false;
            for (int i = 0; i < recommendModel.branch_packs.size(); i++) {
                RecommendModel itemDate = recommendModel.branch_packs.get(i);
                // Unlike the main pack, there is no empty check here. Each branch title_days must
                // be non-null; one with no digits counts as 0.
                String day = itemDate.title_days.replaceAll("[^0-9]", "");
                int dayTemp = TextUtils.isEmpty(day) ? 0 : Integer.valueOf(day);
                if (!isUpDate) {
                    if (mainDay <= dayTemp) {
                        isUpDate = true;
                    }
                }
                // Entries are appended after the label, in the order of branch_packs.
                addBranchItem(holder, itemDate, width, false);
            }
        } else {
            // With no branches, the whole strip is hidden.
            holder.moreDateLayout.setVisibility(View.GONE);
        }
        // A blank picture URL skips loading, so the ImageView keeps whatever it showed before.
        if (!StringUtils.isBlank(recommendModel.main_pack.titlepic))
            ImageLoader.getInstance().displayImage(context, recommendModel.main_pack.titlepic, holder.image);
        // The three title parts go to separate views. In the location line below, "、" and "+"
        // separators become " / ", so "A、B+C" shows as "A / B / C".
        holder.title.setText(recommendModel.main_pack.title_adj);
        holder.dayTitle.setText(recommendModel.main_pack.title_days);
        holder.themeTitle.setText(recommendModel.main_pack.title_topic);

        //目的地
        holder.desc.setText(recommendModel.main_pack.title_location.replace("、", " / ").replace("+", " / "));
        // The validity check uses getRealBasePrice, while the text shown comes from
        // getBasic_price.
        if (EmailUtils.isValidNumber(recommendModel.main_pack.getRealBasePrice())) {
            holder.startPrice.setVisibility(View.VISIBLE);
            if (RecommendModel.TYPE_POWER.equals(recommendModel.main_pack.type)) {
                holder.startPricePre.setText("参考价格 ");
            } else {
                holder.startPricePre.setText("");
            }
            // The spans cover only the characters of the basic price and leave the "起" suffix
            // plain. For "1999" the range is 0 to 4, and it is drawn orange, bold and 8/6 (about
            // 1.33 times) the text size.
            SpannableString basicPriceSp = new SpannableString(recommendModel.main_pack
                    .getBasic_price() + "起");
            basicPriceSp.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.orange)), 0, recommendModel
                    .main_pack.getBasic_price().length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            basicPriceSp.setSpan(new StyleSpan(Typeface.BOLD), 0, recommendModel
                    .main_pack.getBasic_price().length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            basicPriceSp.setSpan(new RelativeSizeSpan(8.0f / 6.0f), 0, recommendModel
                    .main_pack.getBasic_price().length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.startPrice.setText(basicPriceSp);
        } else {
            holder.startPrice.setVisibility(View.GONE);
            // Without a valid price, the prefix view alone tells the user to consult customer
            // service.
            holder.startPricePre.setText("咨询客服");
        }

        if (!StringUtils.isBlank(recommendModel.main_pack.sales_pic))
            ImageLoader.getInstance().displayImage(context, recommendModel.main_pack.sales_pic, holder.saleImage);

        //如果展示广告,那么就不展示分割线
        if (RecommendUtils.shouldShowAd(context, recommendModel.main_pack)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Only TYPE_POWER and TYPE_SUPER change these three views. Any other type leaves their
        // visibility as it already was.
        if (RecommendModel.TYPE_POWER.equals(recommendModel.main_pack.type)) {
            holder.valuateImage.setVisibility(View.VISIBLE);
            holder.everydayLayout.setVisibility(View.VISIBLE);
            holder.favLayout.setVisibility(View.GONE);
        } else if (RecommendModel.TYPE_SUPER.equals(recommendModel.main_pack.type)) {
            holder.valuateImage.setVisibility(View.GONE);
            holder.everydayLayout.setVisibility(View.GONE);
            holder.favLayout.setVisibility(View.VISIBLE);
        }

        // Sets the heart image from the pack's current favourite state before any tap.
        FavoriteHelper.updateFavoriteViews(recommendModel.main_pack, null,
                holder.favImage);
        // The listener captures this row's model and holder, which is why it is set again on every
        // bind.
        holder.favLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user is not logged in, checkLogin opens the login screen and nothing is
                // toggled. The click is still tracked below.
                if (checkLogin(recommendModel.main_pack)) {
                    // An isFavourited value of 0 means the pack is not yet a favourite, so the tap
                    // adds it, and any other value removes it. The title is assembled first, in
                    // the same way bindClick does it.
                    if (recommendModel.main_pack.isFavourited == 0) {
                        recommendModel.main_pack.title = recommendModel.main_pack.title_adj + recommendModel.main_pack.title_days + recommendModel.main_pack.title_topic;
                        FavoriteHelper.addFavoriteWithViews(context,
                                recommendModel.main_pack, null, holder.favImage);
                    } else {
                        FavoriteHelper.removeFavoriteWithViews(context,
                                recommendModel.main_pack, null, holder.favImage);
                    }
                }
                EventTracker.trackRecommendFavorClick(context);
            }
        });
    }

    /**
     * Builds one branch entry. The first text keeps only the digits of title_days, so "10天" shows
     * as "10", and the second text is "日" followed by the topic. Tapping the entry opens that
     * branch pack through bindClick.
     */
    private void addBranchItem(RecommendHolder holder, RecommendModel itemDate, int width, boolean isUpDate) {
        final RelativeLayout addLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_branch, null);
        TextView day = (TextView) addLayout.findViewById(R.id.tv_branch_day);
        TextView days = (TextView) addLayout.findViewById(R.id.tv_branch_topic);

        day.setText(itemDate.title_days.replaceAll("[^0-9]", ""));
        days.setText("日" + itemDate.title_topic);

        bindClick(addLayout, itemDate);
        holder.moreDateLayout.addView(addLayout);
    }

    /**
     * If the user is not logged in, stores the pack id with FavoriteHelper before starting login,
     * then returns false.
     */
    private boolean checkLogin(RecommendModel model) {
        boolean isLogin = AuthChecker.getInstance().isLoggedIn(context);
        if (!isLogin) {
            FavoriteHelper.setSelectedId(model.id);
            LoginActivity.startLogin(context);
        }
        return isLogin;
    }

    /**
     * 创建holder
     */
    protected RecommendHolder createHolder(View convertView) {
        // Both row layouts must contain all of these ids, because bindItem uses every field. The
        // lookups read from the view passed in, so one holder type serves either layout.
        RecommendHolder holder = new RecommendHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.ivRecommendImage);
        holder.title = (TextView) convertView.findViewById(R.id.tvRecommendTitle);
        holder.dayTitle = (TextView) convertView.findViewById(R.id.tv_day_title);
        holder.themeTitle = (TextView) convertView.findViewById(R.id.tv_theme_title);


        holder.desc = (TextView) convertView.findViewById(R.id.tvRecommendDesc);
        holder.startPrice = (TextView) convertView.findViewById(R.id.tv_start_price);
        holder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.rlRecommendData);
        holder.divider = convertView.findViewById(R.id.view_divider);
        holder.moreDateLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_date);
        holder.saleImage = (ImageView) convertView.findViewById(R
                .id.iv_sale_pic);
        holder.favImage = (ImageView) convertView.findViewById(R.id.ivFav);

        holder.favLayout = (LinearLayout) convertView.findViewById(R.id.llRecommendFav);
        holder.startPricePre = (TextView) convertView.findViewById(R.id.tv_start_price_pre);

        holder.valuateImage = (ImageView) convertView.findViewById(R.id.iv_valuate_note);
        holder.everydayLayout = convertView.findViewById(R.id.ll_everyday_go);
        return holder;
    }
}
