/*
 * Lets the user narrow a recommendation query. It receives a RecommendSelectedParamsModel under
 * the key "bean", requests the available condition options from "/super/conditionmetrixbyids/",
 * and stacks selector fragments for destinations, price range, days and theme into llContainer.
 * Earlier choices, stored as positions and price bounds, are restored 300 ms after the fragments
 * are committed. Confirm writes the chosen ids, values and positions back into the same params
 * model and returns it with RESULT_OK; before the response arrives, it just finishes. The reset
 * menu item resets each selector that was created.
 */
package com.dorletix.android.dorletix.ui.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.libshijiebang.Handler.CommonRequestHandler;
import com.dorletix.android.libshijiebang.pojo.recommend.JsonRecommendSelectedModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;
import com.dorletix.android.libshijiebang.rest.SJBRequestParams;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.rest.requestconfig.RequestConfig;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.fragment.DaysSelectedFragment;
import com.dorletix.android.dorletix.ui.recommend.fragment.DividerFragment;
import com.dorletix.android.dorletix.ui.recommend.fragment.GridItemSelectedFragment;
import com.dorletix.android.dorletix.ui.recommend.fragment.SeekBarFragment;
import com.dorletix.android.dorletix.utils.MaterialUtil;
import com.dorletix.android.dorletixBase.ui.loadstate.ILoadSate;
import com.dorletix.android.dorletixBase.util.ActivityLauncher;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.dorletixBase.utils.SJBToastUtil;
import com.dorletix.android.ui.template.base.BaseActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recommend_selected)
public class RecommendSelectedActivity
        extends BaseActivity {
    @ViewById
    Button btnConfirm;

    ILoadSate loadSateCallback = null;

    /**
     * Resolved once, at field initialisation, and used as the action bar title.
     */
    private String mTitle = ResourceUtil.getString(R.string.alpan_selected);
    private final int mPadding = ResourceUtil.getDimen(R.dimen.common_margin_edge);

    private boolean isCanClick;
    /**
     * Serves as both input and output: initData reads it from the extras, and btnConfirm fills it
     * and returns it.
     */
    private RecommendSelectedParamsModel mParamsModel;
    private RecommendSelectedModel mRecommendSelectedModel;

    public static void launch(Activity _context, int result,
                              RecommendSelectedParamsModel _model) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("bean", _model);
        ActivityLauncher.startActivityForResult(_context, RecommendSelectedActivity_.class, bundle,
                result);
    }


    /**
     * Runs after AndroidAnnotations binds the views, so btnConfirm is non-null here.
     */
    @AfterViews
    protected void initData() {
        MaterialUtil.ripple(btnConfirm);
        final Bundle bundle = getIntent().getExtras();
        // When the extras or the bean are missing, the activity shows a toast and closes without
        // making a request.
        if (bundle == null) {
            SJBToastUtil.show(R.string.error_no_params);
            finish();
        } else {
            mParamsModel = bundle.getParcelable("bean");
            if (mParamsModel == null) {
                SJBToastUtil.show(R.string.error_no_params);
                finish();
            } else {
                setupActionbarWithUp(mTitle);
                requestData();
            }
        }
    }

    private void requestData() {
        // The loading state is shown in the R.id.fl_nonetwork container.
        RequestConfig config =
                new RequestConfig.Builder(this)
                        .loadingEnable(R.id.fl_nonetwork, getSupportFragmentManager(), null)
                        .build();
        DorletixApiService.getInstance().commonRequest(this,
                JsonRecommendSelectedModel.class,
                "/super/conditionmetrixbyids/",
                SJBRequestParams.selectedAplanCondition(mParamsModel),
                config,
                new CommonRequestHandler<JsonRecommendSelectedModel>() {
                    @Override
                    public void onSuccess(JsonRecommendSelectedModel jsonData) {
                        mRecommendSelectedModel = jsonData.data;
                        // Sets branchEnabled from whether the response has any branch; loadData,
                        // loadDataCache, btnConfirm and reset all consult this flag.
                        if (mRecommendSelectedModel.branch == null
                                || mRecommendSelectedModel.branch.size() == 0) {
                            setBranchEnabled(false);
                        } else {
                            setBranchEnabled(true);
                        }
                        Logger2.d("%s", "is finish " + isFinishing());
                        // No fragment transaction is built for an activity that is already
                        // closing.
                        if (!isFinishing()) {
                            loadData();
                            // Must follow loadData, because it uses the fragments that loadData
                            // creates.
                            loadDataCache();
                        }
                    }

                    @Override
                    public void onFail(ResultModel resultModel) {
                        // Only logs. mRecommendSelectedModel stays null, so no selectors appear
                        // and confirm simply finishes.
                        Logger2.e("%s", resultModel.toString());
                    }
                });
    }

    /**
     * 如果来之选择好了的条件，我们需要对之前选择的条件进行初始化选择
     */
    private void loadDataCache() {
        // The delay is needed because commitAllowingStateLoss only schedules the transaction, so
        // the fragments' views may not exist yet. A stored price of 0 counts as no earlier choice
        // and leaves the slider at its default.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟执行，因为视图还没初始化，所以不能立即设置选中
                if (isBranchEnabled()) {
                    // When branches are enabled, loadData has created this fragment, so no null
                    // check is made here.
                    relatedDetinationsFragment.setSelectedPos(mParamsModel.branchSelectedPos);
                }
                if (priceFragment != null) {

                    if (mParamsModel.priceSelectedLeft != 0) {
                        priceFragment.setLeft(mParamsModel.priceSelectedLeft);
                    }

                    if (mParamsModel.priceSelectedRight != 0) {
                        priceFragment.setRight(mParamsModel.priceSelectedRight);

                    }
                }
                if (travelDaysFragment != null) {
                    travelDaysFragment.setSelectedPos(mParamsModel.daySelectedPos);
                }

                if (themeFragment != null) {
                    themeFragment.setSelectedPos(mParamsModel.topicSelectedPos);
                }
            }
        }, 300);
    }

    /**
     * Labels and selector fragments built by loadData; each stays null when its condition is
     * absent from the response.
     */
    ArrayList<String> destionations;
    SeekBarFragment priceFragment;
    ArrayList<String> daysList;
    ArrayList<String> themes;

    DaysSelectedFragment travelDaysFragment;
    GridItemSelectedFragment relatedDetinationsFragment;
    GridItemSelectedFragment themeFragment;

    /**
     * 加载数据
     */
    private void loadData() {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transcaction = manager.beginTransaction();
        // Each section is added only when its data is present, followed by a divider, except the
        // theme section. A transparent divider always closes the stack.
        if (isBranchEnabled()) {
            //添加目的地
            destionations = new ArrayList<String>();
            for (int i = 0; i < mRecommendSelectedModel.branch.size(); i++) {
                final String name = mRecommendSelectedModel.branch.get(i).title;
                destionations.add(name);

            }
            relatedDetinationsFragment =
                    GridItemSelectedFragment.getInstance(
                            ResourceUtil.getString(R.string.related_destinations), destionations,
                            1);
            transcaction.add(R.id.llContainer, relatedDetinationsFragment);
            //添加分隔线
            addDivider(transcaction);
        }
        // The first two entries are parsed as the slider's min and max; for example,
        // ["100","5000"] gives 100 to 5000. If parsing fails, the bounds that were not yet parsed
        // stay 0.
        if (CollectionUtil.isListMoreOne(mRecommendSelectedModel.price)) {
            int min = 0;
            int max = 0;
            try {
                min = Integer.parseInt(mRecommendSelectedModel.price.get(0));
                max = Integer.parseInt(mRecommendSelectedModel.price.get(1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            priceFragment =
                    SeekBarFragment.getInstance(ResourceUtil.getString(R.string.price), min,
                            max);
            transcaction.add(R.id.llContainer, priceFragment);
            //添加分隔线
            addDivider(transcaction);
        }

        if (CollectionUtil.isListMoreOne(mRecommendSelectedModel.days)) {
            daysList = new ArrayList<String>();
            for (int i = 0; i < mRecommendSelectedModel.days.size(); i++) {
                String day = mRecommendSelectedModel.days.get(i);
                // Only the displayed label changes; mRecommendSelectedModel.days keeps "-1", and
                // btnConfirm returns that raw value as day.
                if ("-1".equals(day)) {
                    day = "\u5168\u90e8";
                }
                daysList.add(day);
            }
            travelDaysFragment =
                    DaysSelectedFragment.getInstance(ResourceUtil.getString(R.string.travle_days),
                            daysList);
            transcaction.add(R.id.llContainer, travelDaysFragment);
            //添加分隔线
            addDivider(transcaction);
        }

        if (CollectionUtil.isListMoreOne(mRecommendSelectedModel.topic)) {
            themes = new ArrayList<String>();

            for (int i = 0; i < mRecommendSelectedModel.topic.size(); i++) {
                final String theme = mRecommendSelectedModel.topic.get(i).title;
                themes.add(theme);
            }
            themeFragment =
                    GridItemSelectedFragment.getInstance(ResourceUtil.getString(R.string.theme),
                            themes,
                            1);
            transcaction.add(R.id.llContainer, themeFragment);
        }
        /*最后加一个透明色分隔线*/
        DividerFragment dividerFragment = DividerFragment.getInstance(mPadding, mPadding,
                ResourceUtil.getColor(R.color.trans));
        transcaction.add(R.id.llContainer, dividerFragment);

        // Allows the commit even if the activity's state was saved while the request was in
        // flight, where a plain commit would throw.
        transcaction.commitAllowingStateLoss();
    }

    /**
     * Divider using the common edge margin, placed between selector sections.
     */
    private void addDivider(FragmentTransaction transcaction) {
        final DividerFragment dividerFragment =
                DividerFragment.getInstance(mPadding);
        transcaction.add(R.id.llContainer, dividerFragment);
    }

    @Click
    void btnConfirm() {
        // Null when the request has not answered yet or has failed.
        if (mRecommendSelectedModel == null) {
            finish();
        } else {//立即返回条件值
            //设置条件
            if (relatedDetinationsFragment != null && isBranchEnabled()) {
                // The selected position indexes back into the response lists to get the id, so
                // positions rely on the labels keeping the order built in loadData.
                mParamsModel.branch =
                        mRecommendSelectedModel.branch.get(relatedDetinationsFragment
                                .getSelectedPos()).id;
                mParamsModel.branchSelectedPos = relatedDetinationsFragment.getSelectedPos();
            }
            if (travelDaysFragment != null) {
                mParamsModel.day = mRecommendSelectedModel.days.get(travelDaysFragment
                        .getSelectedPos());
                mParamsModel.daySelectedPos = travelDaysFragment.getSelectedPos();
            }
            if (priceFragment != null) {
                // Price is sent as "left,right", and both bounds are also stored as ints so that
                // loadDataCache can restore the slider next time.
                mParamsModel.price = priceFragment.getLeft() + "," + priceFragment.getRight();

                mParamsModel.priceSelectedLeft = Integer.parseInt(priceFragment.getLeft());
                mParamsModel.priceSelectedRight = Integer.parseInt(priceFragment.getRight());
            }
            if (themeFragment != null) {
                mParamsModel.topic = mRecommendSelectedModel.topic.get(themeFragment
                        .getSelectedPos()).id;

                mParamsModel.topicSelectedPos = themeFragment.getSelectedPos();
            }
            final Intent intent = new Intent();
            final Bundle bundle = new Bundle();
            bundle.putParcelable("bean", mParamsModel);
            intent.putExtras(bundle);
            // Delivers the updated model to the caller's startActivityForResult.
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * 重置条件，直接把所有选择的条件恢复到原来的
     */
    private void reset() {
        // Resets only the selectors on screen; mParamsModel is untouched until confirm writes it.
        if (relatedDetinationsFragment != null && isBranchEnabled()) {

            relatedDetinationsFragment.reset();
        }
        if (priceFragment != null) {

            priceFragment.reset();
        }
        if (travelDaysFragment != null) {

            travelDaysFragment.reset();
        }
        if (themeFragment != null) {

            themeFragment.reset();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recommend_selected, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        int id = item.getItemId();

        // The reset item is consumed here; every other item goes to the superclass, such as the up
        // button set in initData.
        if (id == R.id.reset) {
            reset();
            handle = true;
        } else {
            handle = super.onOptionsItemSelected(item);
        }

        return handle;
    }

    /**
     * 是否需要加载分支
     */
    private boolean branchEnabled = false;

    public boolean isBranchEnabled() {
        return branchEnabled;
    }

    public void setBranchEnabled(boolean _branchEnabled) {
        branchEnabled = _branchEnabled;
    }
}
