/*
 * Adds favourites to the H5 page. It takes a RecommendModel from the intent, asks the server
 * whether that item is favourited, and shows the state on the options-menu item or, for
 * "ShoppingGuide" content, on the in-page favourite view. Toggling goes through FavoriteHelper and
 * requires login first; a logged-out user's id is saved and the login screen opened, and a later
 * UserPositionEvent adds the favourite. A change is broadcast as a RecommendEvent in onDestroy.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.callback.FavoriteCallback;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.recommend.favorite.FavoriteHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

public class HelperH5WithFavActivity extends HelperH5Activity {

    private RecommendModel recommendModel;// 点击跳转过来的可能是收藏之类的
    private MenuItem favMenuItem;

    /**
     * The URL goes in "TAG_URL" and the model under "bean", which onCreate reads back; a null
     * model is replaced there.
     */
    public static void start(Context context, String url, RecommendModel recommendModel) {
        Intent intent = new Intent(context, HelperH5WithFavActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("TAG_URL", url);
        bundle.putParcelable("bean", recommendModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Also puts a title under "TAG_TILE" and sets "useTitle" to true.
     */
    public static void start(Context context, String url, String title, RecommendModel recommendModel) {
        Intent intent = new Intent(context, HelperH5WithFavActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("TAG_URL", url);
        intent.putExtra("TAG_TILE", title);
        intent.putExtra("useTitle", true);
        bundle.putParcelable("bean", recommendModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // recommendModel is set only when the intent has extras. The menu and favourite code read
        // its fields later, so the screen must be started with extras, as both start methods do.
        if (bundle != null) {
            recommendModel = bundle.getParcelable("bean");
            if (recommendModel == null) {
                recommendModel = new RecommendModel();
            }
            // The inherited type and id override what the model carried. The favourite query is
            // sent only when type is present, and only "ShoppingGuide" gets the in-page favourite
            // button.
            if (!TextUtils.isEmpty(type)) {
                recommendModel.type = type;
                recommendModel.id = id;
                buildH5Intent(recommendModel.id, recommendModel.type);
                if( type.equals("ShoppingGuide")){
                    favLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateFavourite(favIcon);
                        }
                    });
                }
            }
            // Applies id even when type is empty, so the model still gets it without a favourite
            // query.
            if (!TextUtils.isEmpty(id)) {
                recommendModel.id = id;
            }
        }
    }

    /**
     * 显示菜单图标并加载收藏菜单
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        setMenuIconsVisible(menu, true);
        getMenuInflater().inflate(R.menu.menu_h5_fav, menu);
        // favMenuItem must be assigned before updateFavIcon, which writes its icon and title.
        favMenuItem = menu.findItem(R.id.action_fav);
        updateFavIcon(recommendModel);
        MenuItem shareItem = menu.findItem(R.id.share) ;
        // For "ShoppingGuide" the favourite lives in the page view, so the menu item is hidden and
        // sharing is shown.
        if ("ShoppingGuide".equals(type)) {
            favMenuItem.setVisible(false) ;
            shareItem.setVisible(true);
        }
        return true;
    }

    /**
     * 靠这玩意儿也能让icon显示出来
     */
    private void setMenuIconsVisible(Menu menu, boolean flag) {
        // setOptionalIconsVisible is a hidden method of the platform MenuBuilder, reached by
        // reflection. Any failure, such as a different menu class, is only printed and the menu
        // keeps its default look.
        try {
            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Method method = clazz.getDeclaredMethod("setOptionalIconsVisible",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(menu, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录成功后添加收藏
     */
    public void onEvent(EventTypes.UserPositionEvent event) {
        // After a login, this adds the current model as a favourite and never removes it; it runs
        // only while the user is logged in.
        Logger2.debug("onEvent Login success");
        if (UserHelper.isLoggedIn(getSelf())) {
            FavoriteHelper.addFavorite(this, recommendModel);
        }
    }

    /**
     * 收藏状态变化后更新图标
     */
    public void onEvent(RecommendEvent recommendEvent) {
        // Repaints the favourite state from recommendModel.isFavourited without a new server
        // query.
        loadPage();
    }

    private boolean favChanged = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // favChanged is set by the menu toggle, so other screens hear of the change once, when
        // this one closes.
        if (favChanged) {
            EventBus.getDefault().post(new RecommendEvent(recommendModel));
        }
    }

    /**
     * Returns whether the user is logged in. If not, it remembers the model id for FavoriteHelper
     * and opens login, and the caller skips the toggle.
     */
    private boolean resetShareData() {
        boolean isLogined = UserHelper.isLoggedIn(getSelf());
        if (!isLogined) {
            FavoriteHelper.setSelectedId(recommendModel.id);
            LoginActivity.startLogin(this);
        }
        return isLogined;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_fav:
                setupWebView();
                return true;
            case R.id.copyUrl:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the inherited url field as plain text through the legacy
                // ClipboardManager.setText.
                clipboardManager.setText(url);
                ToastUtils.showShortToast("复制成功");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateFavourite(ImageView favImage) {
        // resetShareData runs first, so a logged-out user is sent to login even when the id is
        // empty; the toggle itself needs both login and an id.
        if (resetShareData() && !TextUtils.isEmpty(recommendModel.id)) {
            if (FavoriteHelper.isFavourite(recommendModel.isFavourited)) {
                //取消收藏
                FavoriteHelper.removeFavoriteWithViews(this, recommendModel, null, favImage);
            } else {
                // 添加收藏
                FavoriteHelper.addFavoriteWithViews(this, recommendModel, null, favImage);
            }
            // RESULT_OK tells the caller that a favourite request was made.
            setResult(RESULT_OK);
        }

    }

    /**
     * 收藏相关操作
     */
    private void setupWebView() {
        if (resetShareData()) {
            // favChanged is set before the request, so onDestroy broadcasts a RecommendEvent
            // whatever the request's outcome.
            favChanged = true;
            if (FavoriteHelper.isFavourite(recommendModel.isFavourited)) {
                //取消收藏
                FavoriteHelper.removeFavorite(this, recommendModel);
            } else {
                // 添加收藏
                FavoriteHelper.addFavorite(this, recommendModel);
            }
            setResult(RESULT_OK);
        }
    }

    /**
     * 更新收藏的icon
     */
    private void updateFavIcon(RecommendModel recommendModel) {
        // FavoriteHelper.isFavourite turns the int state into yes or no. A favourited item gets
        // the selected icon and the cancel title; any other gets the normal icon and the favourite
        // title.
        if (FavoriteHelper.isFavourite(recommendModel.isFavourited)) {
            favMenuItem.setIcon(R.drawable.h5_top_fav_selected);
            favMenuItem.setTitle(getResources().getString(R.string.fav_cancel));
        } else {
            favMenuItem.setIcon(R.drawable.h5_top_fav_normal);
            favMenuItem.setTitle(getResources().getString(R.string.fav));
        }
    }

    /**
     * 查询收藏状态
     */
    private void buildH5Intent(final String id, String type) {
        // The callback stores the int state on the shared model and refreshes the view; nothing
        // changes unless the request reports a state.
        ApiClient.getInstance().getTmallConfigBC(getSelf(), id, type, new FavoriteCallback() {
            @Override
            public void onFavoriteLoaded(int isFavourite) {
                super.onFavoriteLoaded(isFavourite);
                recommendModel.isFavourited = isFavourite;
                loadPage();
            }
        });
    }

    private void loadPage() {
        // Picks the target by model type: the in-page icon and text for "ShoppingGuide", the menu
        // item for every other type.
        if ("ShoppingGuide".equals(recommendModel.type)) {
            if (FavoriteHelper.isFavourite(recommendModel.isFavourited)) {
                favIcon.setImageResource(R.drawable.fav_pressed);
                favText.setText("已收藏");
            } else {
                favIcon.setImageResource(R.drawable.fav_orange);
                favText.setText("收藏");
            }
        } else {
            updateFavIcon(recommendModel);
        }
    }

    public boolean isRecommendEnabled() {
        return true;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
