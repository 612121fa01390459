/*
 * Builds the personal tab's menu from a JSON config: header shortcuts, a member card with a row of
 * rights, and grouped rows. applyMenuConfig checks the JSON, keeps it per mobile number in
 * preferences and in MineMenuConfig.defaultMenuJson, then rebuilds every container; initView
 * replays the stored copy at startup. Each row goes through bindItem, which wires its click to
 * openItemSchema, shows a "new" mark until this user clicks it, and lets bindBadge keep the badge
 * views for known deep-link paths in fields. refreshBadges fills those fields from UserInfo after
 * each rebuild and on every SyncEvent. The message-center badge follows the IM connection state
 * through a listener that onDestroyView removes.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.mine.mode.MineMenuConfig;
import com.dorletix.android.dorletix.ui.mine.mode.PersonalMode;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import java.util.List;

public class PersonalFragment_ extends BaseFragment {

    private LinearLayout headerContainer;
    private LinearLayout groupContainer;
    /**
     * Row tags: bindBadge picks out header rows by TAG_HEADER, and refreshBadges reads that tag
     * back from the trip badge.
     */
    public static final String TAG_HEADER = "header";
    public static final String TAG_GROUP = "group";
    private LinearLayout vipRightContainer;
    /**
     * Built in initView before vipRightContainer is read from it; applyMenuConfig binds it on each
     * rebuild.
     */
    private VipCardHolder activeMenu;

    public static PersonalFragment_ newInstance(){
        return new PersonalFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine_personal_;
    }

    @Override
    protected void initView(View self) {
        headerContainer = findViewCompat(self, R.id.ll_header);
        groupContainer = findViewCompat(self, R.id.ll_active_menu);
        // The card holder must exist before its rights container is taken, and both must exist
        // before applyMenuConfig runs.
        activeMenu = new VipCardHolder(self);
        vipRightContainer = (LinearLayout)activeMenu.getRightsContainer();

        try {

            // Replays the config stored under "mine_config_menu_json" plus the mobile number, e.g.
            // key "mine_config_menu_json123" for mobile "123" (ending in "null" if getMobile
            // returns null). An empty value falls back to the default JSON. Any exception from
            // reading, parsing or building is caught and ignored, leaving the layout as inflated.
            applyMenuConfig(PrefsManager.getInstance(getBaseActivity(), "mine_config_menu").getString("mine_config_menu_json" + UserInfo.getMobile(),""));
        } catch (Exception e) {

        }
    }

    public void applyMenuConfig(String configJson) {
        // An empty input uses the current default and writes nothing to preferences.
        if (TextUtils.isEmpty(configJson)) {
            configJson = MineMenuConfig.defaultMenuJson;
        } else {
            PersonalMode personalMode = GsonProvider.getInstance().getGson().fromJson(configJson, PersonalMode.class);
            // A config is accepted only with at least one header and one group. An accepted config
            // also replaces the process-wide default, so later empty or rejected inputs reuse it.
            // A rejected one is swapped for the default. The stored value is overwritten either
            // way, and malformed JSON makes fromJson throw out of this method.
            if (personalMode != null && personalMode.getHeaders() != null && personalMode.getHeaders().size() > 0
                    && personalMode.getGroups() != null && personalMode.getGroups().size() > 0) {
                MineMenuConfig.defaultMenuJson = configJson;
            } else {
                configJson = MineMenuConfig.defaultMenuJson;
            }
            PrefsManager.getInstance(getBaseActivity(), "mine_config_menu").putString("mine_config_menu_json" + UserInfo.getMobile(), configJson);
        }

        // A reply that comes before this view is built is stored above; initView applies it.
        if (headerContainer == null) return;
        // Parsed again because configJson may now be the default. addHeaderItems and addGroupItems
        // iterate their lists without a null check, so the JSON used here needs both lists.
        PersonalMode personalMode = GsonProvider.getInstance().getGson().fromJson(configJson, PersonalMode.class);

        // Items are added before refreshBadges because bindItem assigns the badge views it fills.
        // favoriteBadge stays null when the config holds no dorletix link whose path is favorite.
        addHeaderItems(getBaseActivity(), personalMode.getHeaders());
        activeMenu.bind(getBaseActivity(), UserInfo.getUserInfo(),personalMode.getMoreRights());
        addVipRightItems(getBaseActivity(), personalMode.getRights());
        addGroupItems(getBaseActivity(), personalMode.getGroups());

        refreshBadges();
    }
    private void addHeaderItems(Context context, List<PersonalMode.ItemBean> headerList) {
        headerContainer.removeAllViews();
        // Zero width with weight 1 splits the header row equally; for example, four items each get
        // a quarter.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        for (int i = 0; i < headerList.size(); i++) {
            final PersonalMode.ItemBean itemBean = headerList.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_mine_personal_header, null);
            ImageView iv = ViewUtils.findView(view, R.id.iv_menu_icon);
            TextView tv = ViewUtils.findView(view, R.id.tvShowTitle);
            tv.setText(itemBean.getTitle());
            // An imageUrl starting with "http" is loaded remotely. Any other value is looked up as
            // a drawable name in the app package, where an unknown name gives id 0.
            if (!TextUtils.isEmpty(itemBean.getImageUrl())) {
                if (itemBean.getImageUrl().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(getContext(), itemBean.getImageUrl(), iv);
                } else {
                    iv.setImageResource(getResources().getIdentifier(itemBean.getImageUrl(), "drawable", context.getPackageName()));
                }
            }
            // Tagged before bindItem so bindBadge can see that this is a header row.
            view.setTag(TAG_HEADER);
            bindItem(view, itemBean);
            headerContainer.addView(view,layoutParams);
        }
    }

    private void addVipRightItems(Context context, List<PersonalMode.ItemBean> headerList) {
        vipRightContainer.removeAllViews();
        // Cleared first, so a null or empty rights list leaves the row empty.
        if(headerList == null||headerList.size() == 0){
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        for (int i = 0; i < headerList.size(); i++) {
            PersonalMode.ItemBean itemBean = headerList.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_mine_vip_right, null);
            ImageView iv = (ImageView)ViewUtils.findView(view, R.id.iv_menu_icon);
            TextView tv = (TextView) ViewUtils.findView(view, R.id.tvShowTitle);
            ImageView ivTvShowTitleIcon = (ImageView)ViewUtils.findView(view, R.id.tvShowTitleIcon);
            tv.setText(itemBean.getTitle());
            UserInfo.getUserInfo();
            // highLight picks one text colour and arrow icon, otherwise the other pair.
            if (itemBean.getHighLight()) {
                tv.setTextColor(Color.parseColor("#788295"));
                ivTvShowTitleIcon.setImageResource(R.drawable.icon_vip_item_right_black);
            } else {
                tv.setTextColor(Color.parseColor("#C8CCD4"));
                ivTvShowTitleIcon.setImageResource(R.drawable.icon_vip_item_right);
            }
            if (!TextUtils.isEmpty(itemBean.getImageUrl())) {
                if (itemBean.getImageUrl().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(getContext(), itemBean.getImageUrl(), iv);
                } else {
                    iv.setImageResource(getResources().getIdentifier(itemBean.getImageUrl(), "drawable", context.getPackageName()));
                }
            }
            // Rights share TAG_HEADER, so a "route" right takes the header branch of bindBadge.
            view.setTag(TAG_HEADER);
            bindItem(view, itemBean);
            vipRightContainer.addView(view,layoutParams);
        }
    }

    private void addGroupItems(Context context, List<List<PersonalMode.ItemBean>> groupList) {

        groupContainer.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each group adds two children: a white divider line padded 19dp from the left, then a
        // white vertical container holding its rows. For groups of 3 and 2 items, groupContainer
        // ends up with four children.
        for (int j = 0; j < groupList.size(); j++) {
            LinearLayout llContainer = new LinearLayout(context);
            llContainer.setBackgroundColor(Color.WHITE);
            llContainer.setOrientation(LinearLayout.VERTICAL);
            List<PersonalMode.ItemBean> itemBeanList = groupList.get(j);
            for (int i = 0; i < itemBeanList.size(); i++) {
                final PersonalMode.ItemBean itemBean = itemBeanList.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_person_info, null);
                ImageView iv = ViewUtils.findView(view, R.id.iv_menu_icon);
                TextView tv = ViewUtils.findView(view, R.id.tvShowTitle);
                tv.setText(itemBean.getTitle());
                if (!TextUtils.isEmpty(itemBean.getImageUrl())) {
                    if (itemBean.getImageUrl().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(getContext(), itemBean.getImageUrl(), iv);
                    } else {
                        iv.setImageResource(getResources().getIdentifier(itemBean.getImageUrl(), "drawable", getBaseActivity().getPackageName()));
                    }
                }
                bindItem(view, itemBean);
                // Tagged after bindItem, but bindBadge only checks for TAG_HEADER, so group rows
                // take its tvShowNum branch either way.
                view.setTag(TAG_GROUP);
                llContainer.addView(view);
            }


            View viewInclude = LayoutInflater.from(context).inflate(R.layout.inc_line, null);
            LinearLayout llIncLine = (LinearLayout) viewInclude.findViewById(R.id.llIncLine);
            llIncLine.setBackgroundColor(Color.WHITE);
            llIncLine.setPadding(DensityUtils.dip2px(context, 19), 0, 0, 0);
            groupContainer.addView(viewInclude);
            groupContainer.addView(llContainer, layoutParams);
        }
    }

    /**
     * Per-user clicked flags live in the same preferences file under the mobile number plus the
     * schema; for mobile "123" and schema "S", the key is "123S".
     */
    private void bindItem(final View itemView, final PersonalMode.ItemBean item) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the schema is checked, so the new mark stays gone for
                // this user even when an empty schema makes the click open nothing.
                PrefsManager.getInstance(getBaseActivity(), "mine_config_menu").putBoolean(UserInfo.getMobile() + item.getSchema(), true);
                View newTipView = ViewUtils.findView(itemView, R.id.tv_new);
                if(newTipView!=null){
                    newTipView.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(item.getSchema())) {
                } else {
                    openItemSchema(item);
                }
            }
        });
        boolean isSchemaClicked = PrefsManager.getInstance(getBaseActivity(), "mine_config_menu").getBoolean(UserInfo.getMobile() + item.getSchema(), false);
        // The mark shows only for items with isNew == 1 that this user has not clicked.
        if (item.getIsNew() == 1 && !isSchemaClicked) {
            ViewUtils.findView(itemView, R.id.tv_new).setVisibility(View.VISIBLE);
        } else {
            ViewUtils.findView(itemView, R.id.tv_new).setVisibility(View.GONE);
        }
        bindBadge(itemView, item);
    }

    /**
     * http links require login and open in the H5 page. dorletix links go to the deep-link
     * router. Any other scheme is ignored.
     */
    private void openItemSchema(PersonalMode.ItemBean item) {
        if (item == null || TextUtils.isEmpty(item.getSchema())) {
            return;
        }
        if (item.getSchema().startsWith("http")) {
            if (!UserHelper.isLoggedIn(getContext())) {
                LoginActivity.startLogin(getContext());
                return;
            }
            HelperH5Activity.openUrl(getBaseActivity(), item.getSchema());
        } else if (item.getSchema().startsWith("dorletix")) {
            DeepLinkRouter.getInstance().route(getBaseActivity(), item.getSchema());
        }
    }

    /**
     * Set by bindBadge on each rebuild and read by refreshBadges. These fields are never cleared,
     * so a field keeps an earlier rebuild's view when the new config has no item for its path.
     */
    TextView msgCenterBadge, favoriteBadge, tripBadge,specialTripBadge;
    /**
     * At most one listener is kept, because bindImBadge removes the old one before adding a new
     * one.
     */
    private ConnectionListener imBadgeListener;

    /**
     * The schema must not be null here. Only dorletix links get a badge, chosen by deep-link
     * path. When several items share a path, the last one bound keeps the field.
     */
    private void bindBadge(View view, PersonalMode.ItemBean item) {
        if (item.getSchema().startsWith("dorletix")) {
            // A null path ends here, and a path not listed below binds no badge.
            String deeplinksPath = new DeepLink(item.getSchema()).getPath();
            if (null == deeplinksPath) {
                return;
            }
            switch (deeplinksPath) {
                case "privateTrip": //行程
                    specialTripBadge = findViewCompat(view, R.id.tvShowNum);
                    break;
                case "route": //线路
                    // Header route items use the tv_imNum view and mark it with TAG_HEADER, so
                    // refreshBadges can tell it from a group row's tvShowNum view.
                    if(TAG_HEADER.equals(String.valueOf(view.getTag()))){

                        tripBadge = ViewUtils.findView(view, R.id.tv_imNum);
                        tripBadge.setTag(TAG_HEADER);
                    }else {
                        tripBadge = ViewUtils.findView(view, R.id.tvShowNum);
                    }
                    break;
                case "msgcenter": //消息
                    msgCenterBadge = ViewUtils.findView(view, R.id.tv_imNum);
                    bindImBadge(msgCenterBadge);
                    break;
                case "favorite": //收藏
                    favoriteBadge = findViewCompat(view, R.id.tv_imNum);
                    break;
            }
        }
    }

    private void refreshBadges() {
        UserInfo userInfo = UserInfo.getUserInfo();
        // favoriteBadge is cleared when favorite_super_num is "0" and shows the value otherwise.
        if (favoriteBadge != null && "0".equals(userInfo.favorite_super_num)) {
            favoriteBadge.setText("");
        } else if (favoriteBadge != null && !"0".equals(userInfo.favorite_super_num)) {
            favoriteBadge.setText(""+ userInfo.favorite_super_num);
        }

        if(tripBadge!=null){
            // An empty or "0" trip_num hides the badge. Otherwise a header trip badge gets the
            // number but stays hidden, and only a group-row badge is shown; for trip_num "3", a
            // group row shows "3".
            if(TextUtils.isEmpty(userInfo.trip_num) || "0".equals(userInfo.trip_num)){
                tripBadge.setText("");
                tripBadge.setVisibility(View.GONE);
            }else{
                if(TAG_HEADER.equals(tripBadge.getTag())){
                    tripBadge.setText(""+userInfo.trip_num);
                    tripBadge.setVisibility(View.GONE);
                }else{
                    tripBadge.setText(""+ userInfo.trip_num);
                    tripBadge.setVisibility(View.VISIBLE);
                }
            }
        }

        if (specialTripBadge != null) {
            // special_trip_num is numeric: 0 hides the badge, and any other value shows it, e.g. 2
            // shows "2".
            if (userInfo.special_trip_num == 0){
                specialTripBadge.setText("");
                specialTripBadge.setVisibility(View.GONE);
            } else {
                specialTripBadge.setText("" + userInfo.special_trip_num);
                specialTripBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(EventTypes.SyncEvent event) {
        refreshBadges();
    }

    /**
     * Swaps the listener on the shared ConnectionStateManager so repeated rebuilds never stack
     * listeners; the new listener updates imBadge on each state change.
     */
    public void bindImBadge(final TextView imBadge) {
        ConnectionStateManager.getInstance().notifyState(IMManager.getCurrentUid());
        ConnectionStateManager.getInstance().removeListener(imBadgeListener);
        imBadgeListener = new ConnectionListener() {
            @Override
            public void onStateChanged() {
                BadgeUtils.setBadgeCount(imBadge, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
            }
        };
        ConnectionStateManager.getInstance().addListener(imBadgeListener);
    }

    @Override
    public void onDestroyView() {
        // Detaches from the shared ConnectionStateManager singleton so the listener stops updating
        // a destroyed view.
        ConnectionStateManager.getInstance().removeListener(imBadgeListener);
        super.onDestroyView();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * The member card above the menu groups: the user's member level, the row of rights (filled by
     * addVipRightItems) and a link to the page with all rights.
     */
    static class VipCardHolder {
        private final View card;
        private final LinearLayout rightsContainer;
        private final TextView levelView;
        private final View moreView;

        VipCardHolder(View root) {
            card = root.findViewById(R.id.app_vip_card);
            rightsContainer = (LinearLayout) root.findViewById(R.id.app_vip_rights);
            levelView = (TextView) root.findViewById(R.id.app_vip_level);
            moreView = root.findViewById(R.id.app_vip_more);
        }

        View getRightsContainer() {
            return rightsContainer;
        }

        /** Shows the level of a signed-in user; the "all rights" link opens {@code moreRightsUrl}. */
        void bind(final Context context, UserInfo userInfo, final String moreRightsUrl) {
            String level = userInfo == null ? null : userInfo.getLevel();
            // The level is shown upper-cased, e.g. "v2" as "V2". An empty level or a logged-out
            // user leaves it blank.
            levelView.setText(TextUtils.isEmpty(level) || !UserHelper.isLoggedIn(context) ? "" : level.toUpperCase());
            // The link is hidden when there is no URL, and its click handler checks again.
            moreView.setVisibility(TextUtils.isEmpty(moreRightsUrl) ? View.GONE : View.VISIBLE);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(moreRightsUrl)) {
                        HelperH5Activity.openUrl(context, moreRightsUrl);
                    }
                }
            });
            // The card is made visible on every bind, whatever the level or rights.
            card.setVisibility(View.VISIBLE);
        }
    }
}
