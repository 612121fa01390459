/*
 * Shows a screen of entries grouped by tag. It reads a model, an optional selected tag, a child
 * position and a tag list from the launching Intent. When the tag list is empty or missing, it
 * loads the tags through IntentModelLoader; when a list was passed in, it posts that list itself
 * as a successful BibleTagsResult. The BibleTagsResult handler replaces the load-state view with a
 * BibleCategoryFragment, sets the title, finds the group index of the selected tag and posts a
 * GoBibleDetailEvent. The GoBibleDetailEvent handler closes the drawer, then creates the
 * BibleDetailFragment in the right container or moves the existing one to the new group and child.
 */
package com.dorletix.android.dorletix.trip.model.bible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.GoBibleDetailEvent;
import com.dorletix.android.dorletix.trip.controller.b.BibleTagsResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCategoryFragment;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleDetailFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * <p/>
 * 概述 锦囊
 */
public class PoaBibleActivity extends ScreenShortBaseActivity implements View.OnClickListener, LoadStateFragment
        .RetryListener {
    /**
     * The three start methods and onCreate share these extra keys; a key changed on only one side
     * makes onCreate read null or the default.
     */
    public static final String INTENT_MODEL_KEY = "POABIBLE_INTENT_KEY";
    public static final String TAG_KEY = "bible_tag";
    public static final String TAG_LIST_KEY = "bible_tag_list";
    public static final String CHILD_POSITION_KEY = "select_child_position";

    private PoaBibleIntentModel intentModel;
    private LoadStateFragment loadStateFragment;
    private ImageView menuButton;
    private DrawerLayout drawerLayout;
    private TextView titleView;
    private LinearLayout leftContainer;
    private BibleDetailFragment detailFragment;

    /**
     * Null when the screen is launched through start, so no list entry matches it and the first
     * group is selected.
     */
    private String tag;
    /**
     * Passed to the detail view unchanged; it is 0 when the extra is missing.
     */
    private int selectChildPosition = 0;
    /**
     * onCreate replaces this with the Intent extra, which is null when none was put, so every
     * reader checks for null or empty first.
     */
    public ArrayList<BibleTagsEntity> tagList = new ArrayList<>();


    public static void start(Context context, PoaBibleIntentModel model) {
        Intent intent = new Intent(context, PoaBibleActivity.class);
        intent.putExtra(INTENT_MODEL_KEY, model);
        context.startActivity(intent);
    }

    public static void startWithTag(Context context, PoaBibleIntentModel model, String tag) {
        Intent intent = new Intent(context, PoaBibleActivity.class);
        intent.putExtra(INTENT_MODEL_KEY, model);
        intent.putExtra(TAG_KEY, tag);
        context.startActivity(intent);
    }

    /**
     * Puts every extra that onCreate reads, so the screen can skip loading and show the given tags
     * at once.
     */
    public static void startWithTagList(Context context, PoaBibleIntentModel model, String tag, int selectChildPosition,
                                        ArrayList<BibleTagsEntity> tags) {
        Intent intent = new Intent(context, PoaBibleActivity.class);
        intent.putExtra(INTENT_MODEL_KEY, model);
        intent.putExtra(CHILD_POSITION_KEY, selectChildPosition);
        intent.putExtra(TAG_KEY, tag);
        intent.putParcelableArrayListExtra(TAG_LIST_KEY, tags);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentModel = getIntent().getParcelableExtra(INTENT_MODEL_KEY);
        tag = getIntent().getStringExtra(TAG_KEY);
        selectChildPosition = getIntent().getIntExtra(CHILD_POSITION_KEY, 0);
        tagList = getIntent().getParcelableArrayListExtra(TAG_LIST_KEY);
        // The load-state view is shown before any result is handled; the success path dismisses it
        // and the error statuses reuse it.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id
                .loadContainer);
        if (tagList == null || tagList.size() == 0) {
            loadBibleTags();
        } else {
            // tags passed in directly: deliver them as a successful result
            BibleTagsResult result = new BibleTagsResult();
            result.resultStatus = 0;
            result.tags = tagList;
            EventBus.getDefault().post(result);
        }
    }

    /**
     * onRetry calls this too, so a retry loads through the same model as the first attempt.
     */
    private void loadBibleTags() {
        IntentModelLoader.loadModel(this, intentModel);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_poa_bibles);
        setTitleText("旅行锦囊");
        initTitleBar();
        menuButton = (ImageView) findView(R.id.ivMenu);
        drawerLayout = (DrawerLayout) findView(R.id.drawer_layout);
        titleView = (TextView) findView(R.id.tvTitle);
        leftContainer = (LinearLayout) findView(R.id.llLeftContainer);
        menuButton.setOnClickListener(this);
    }


    /**
     * Statuses 0, 7 and 8 all take the success path, while 1, 3 and 9 each show a different
     * load-state screen. Any other status leaves the screen as it is.
     */
    public void onEventMainThread(BibleTagsResult result) {
        Fragment fragment;
        switch (result.resultStatus) {
            case 0:
            case 7:
            case 8:
                loadStateFragment.dismissView(menuButton, this);
                menuButton.setVisibility(View.VISIBLE);
                fragment = BibleCategoryFragment.newInstance(result.tags, 1);
                getSupportFragmentManager().beginTransaction().replace(R.id.flContentContainer, fragment)
                        .commitAllowingStateLoss();
                // The tag becomes the title only when the result has exactly one entry; with tag
                // "A" and three entries the title stays "锦囊目录".
                if (!TextUtils.isEmpty(tag) && result.tags.size() == 1) {
                    titleView.setText(tag);
                } else {
                    titleView.setText("锦囊目录");
                }
                // This is stored before the event below is posted, because the GoBibleDetailEvent
                // handler reads the list and returns early when it is empty.
                tagList = result.tags;
                int selectPosition = 0;
                // For tags A, B and C with tag "B", index 1 is selected; a tag that is not in the
                // list, or a null tag, keeps index 0.
                for (int i = 0; i < tagList.size(); i++) {//找到点击是所选的tag对应的的index
                    if (tagList.get(i).getTag().equals(tag)) {
                        selectPosition = i;
                        break;
                    }
                }
                EventBus.getDefault().post(new GoBibleDetailEvent(selectPosition, selectChildPosition));
                break;
            case 1:
                loadStateFragment.showNetworkError();
                break;
            case 3:
                loadStateFragment.showNoNetwork();
                break;
            case 9:
                loadStateFragment.showLoadError("暂无旅行锦囊", R.drawable.trip_no_bible_img);
                break;
        }
    }

    @Override
    public void onRetry() {
        loadBibleTags();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // initViews registers only the menu icon with this listener, so this check matches the
        // single click source.
        if (v.getId() == R.id.ivMenu) {
            drawerLayout.openDrawer(leftContainer);
        }
    }


    /**
     * The detail fragment is built once, on the first event, from the current tag list; later
     * events only move it to the new group and child.
     */
    public void onEventMainThread(GoBibleDetailEvent event) {
        drawerLayout.closeDrawers();
        // With no tags there is nothing to show, so the event only closes the drawer.
        if (tagList == null || tagList.size() == 0) {
            return;
        }
        drawerLayout.closeDrawers();
        if (detailFragment == null) {
            detailFragment = (BibleDetailFragment) BibleDetailFragment.newInstance(tagList, event.getGroupPosition(),
                    event.getChildPosition());
            getSupportFragmentManager().beginTransaction().replace(R.id.flRightContainer, detailFragment)
                    .commitAllowingStateLoss();
        } else {
            detailFragment.showPosition(event.getGroupPosition(), event.getChildPosition());
        }
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
