package com.dorletix.android.dorletix.ui.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.main.model.MainPropThemeMode;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.im.IMManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tabs of HomeActivity: gives every tab of the TabLayout a custom view (icon, title and
 * unread badge), reports taps to the listener, shows the unread count on the advisor tab and
 * applies the server's menu theme (background colour and per-tab icons) from the /prop/theme/ reply.
 */
public class HomeTabManager {

    /** Told which tab the user picked. */
    public interface TabSelectListener {
        void onTabPicked(int index);
    }

    private static final int[] TITLES = {R.string.app_tab_main, R.string.app_tab_choice,
            R.string.app_tab_advisor, R.string.app_tab_trip, R.string.app_tab_mine};
    private static final int[] ICONS = {R.drawable.app_tab_icon_main, R.drawable.app_tab_icon_choice,
            R.drawable.app_tab_icon_advisor, R.drawable.app_tab_icon_trip, R.drawable.app_tab_icon_mine};

    private static HomeTabManager instance;

    private HomeActivity activity;
    private TabLayout tabLayout;
    private TabSelectListener listener;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private int themeVersion;
    private MainPropThemeMode.ContentBean.MenuBean menu;
    /** Picasso keeps only weak references to targets, so the pending ones are held here. */
    private final List<Target> pendingTargets = new ArrayList<>();

    public static synchronized HomeTabManager getInstance() {
        if (instance == null) {
            instance = new HomeTabManager();
        }
        return instance;
    }

    public HomeTabManager init(HomeActivity activity, TabLayout tabLayout) {
        this.activity = activity;
        this.tabLayout = tabLayout;
        return this;
    }

    public HomeTabManager setListener(TabSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the custom view of every tab, then applies the current theme and badge. */
    public HomeTabManager refresh() {
        if (tabLayout == null) {
            return this;
        }
        LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab.getCustomView() == null) {
                View view = inflater.inflate(R.layout.app_home_tab_item, null);
                ((TextView) view.findViewById(R.id.app_tab_title)).setText(TITLES[i % TITLES.length]);
                tab.setCustomView(view);
            }
        }
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (listener != null) {
                    listener.onTabPicked(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (listener != null) {
                    listener.onTabPicked(tab.getPosition());
                }
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        applyTheme(themeVersion, menu);
        updateBadge();
        return this;
    }

    /** Shows the unread message count (signed in or guest) on the advisor tab. */
    public void updateBadge() {
        if (tabLayout == null || tabLayout.getTabCount() <= HomeActivity.TAB_ADVISOR) {
            return;
        }
        View view = tabLayout.getTabAt(HomeActivity.TAB_ADVISOR).getCustomView();
        if (view == null) {
            return;
        }
        int unread = IMManager.getUnreadCount() + (UserHelper.isLoggedIn(tabLayout.getContext())
                ? MsgCenterActivity.getLoginUnreadCount() : MsgCenterActivity.getGuestUnreadCount());
        BadgeUtils.setBadgeCount((TextView) view.findViewById(R.id.app_tab_badge), unread);
    }

    /**
     * Version 0 or no menu restores the built-in look; otherwise the menu's background colour and
     * the checked/unchecked icon pair of each tab are used.
     */
    public void applyTheme(int version, MainPropThemeMode.ContentBean.MenuBean menu) {
        this.themeVersion = version;
        this.menu = menu;
        if (tabLayout == null) {
            return;
        }
        pendingTargets.clear();
        boolean themed = version != 0 && menu != null;
        int bg = Color.WHITE;
        if (themed && !TextUtils.isEmpty(menu.getMenuBgColor())) {
            try {
                bg = Color.parseColor(menu.getMenuBgColor());
            } catch (IllegalArgumentException e) {
                bg = Color.WHITE;
            }
        }
        tabLayout.setBackgroundColor(bg);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = tabLayout.getTabAt(i).getCustomView();
            if (view == null) {
                continue;
            }
            ImageView icon = (ImageView) view.findViewById(R.id.app_tab_icon);
            icon.setImageResource(ICONS[i % ICONS.length]);
            if (themed) {
                String[] urls = iconUrls(menu, i);
                if (!TextUtils.isEmpty(urls[0]) && !TextUtils.isEmpty(urls[1])) {
                    loadThemeIcon(icon, urls[0], urls[1]);
                }
            }
        }
    }

    /** {unchecked, checked} icon urls of tab {@code index}. */
    private static String[] iconUrls(MainPropThemeMode.ContentBean.MenuBean menu, int index) {
        switch (index) {
            case HomeActivity.TAB_MAIN_PAGE:
                return new String[]{menu.getIndexBtnUnCheckImg(), menu.getIndexBtnCheckImg()};
            case HomeActivity.TAB_CHOICE:
                return new String[]{menu.getSearchBtnUnCheckImg(), menu.getSearchBtnCheckImg()};
            case HomeActivity.TAB_ADVISOR:
                return new String[]{menu.getCustomBtnUnCheckImg(), menu.getCustomBtnCheckImg()};
            case HomeActivity.TAB_TRIP:
                return new String[]{menu.getTripBtnUnCheckImg(), menu.getTripBtnCheckImg()};
            default:
                return new String[]{menu.getHomeBtnUnCheckImg(), menu.getHomeBtnCheckImg()};
        }
    }

    private void loadThemeIcon(final ImageView icon, String uncheckedUrl, final String checkedUrl) {
        final Drawable[] pair = new Drawable[2];
        loadInto(icon, uncheckedUrl, pair, 0);
        loadInto(icon, checkedUrl, pair, 1);
    }

    private void loadInto(final ImageView icon, String url, final Drawable[] pair, final int slot) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pendingTargets.remove(this);
                pair[slot] = new BitmapDrawable(icon.getResources(), bitmap);
                if (pair[0] != null && pair[1] != null) {
                    StateListDrawable states = new StateListDrawable();
                    states.addState(new int[]{android.R.attr.state_selected}, pair[1]);
                    states.addState(new int[]{}, pair[0]);
                    icon.setImageDrawable(states);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pendingTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        pendingTargets.add(target);
        Picasso.with(icon.getContext()).load(url).into(target);
    }
}
