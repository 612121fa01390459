/*
 * Shows the visa details of one order as three pages (progress, materials and visa list), chosen
 * by a radio group over a ViewPager. onCreate reads a VisaIntentModel from the launching intent or
 * from saved state, shows a LoadStateFragment and calls loadVisaDetails. loadVisaDetails asks
 * IntentModelLoader for requests of type 0, 1 and 2, and posts the last two after delays. Results
 * come back through the onEvent overloads. Each overload maps a status code to loading, error or a
 * render method, which builds per-person lists and hands them to one VisaFragmentV2 page.
 * onDestroy drops any delayed request that has not run yet.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.visa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.TripVisaListResult;
import com.dorletix.android.dorletix.trip.controller.b.VisaMaterialResult;
import com.dorletix.android.dorletix.trip.controller.b.VisaProgressResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialPersonInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressPersonInfo;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the radio listener to switch pages, and RetryListener so the load-state view can
 * start the requests again.
 */
public class VisaDetailActivityV2 extends ScreenShortBaseActivity implements RadioGroup.OnCheckedChangeListener, LoadStateFragment.RetryListener {

    private RadioGroup radioGroup;
    private RadioButton progressRadio;
    private RadioButton billRadio;
    private RadioButton infoRadio;
    private ViewPager viewPager;
    private VisaIntentModel intentModel;
    private VisaDetailAdapterV2 pagerAdapter;
    private LoadStateFragment loadStateFragment;
    /**
     * Created while the activity is constructed on the main thread, so the delayed requests also
     * run on the main thread. onDestroy clears it.
     */
    private final Handler delayHandler = new Handler();

    /**
     * Stores the model under "visaDetail". onCreate and onSaveInstanceState use the same key, so
     * all three places must change together.
     */
    public static void start(Context context, VisaIntentModel model) {
        Intent intent = new Intent();
        intent.setClass(context, VisaDetailActivityV2.class);
        intent.putExtra("visaDetail", model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the model comes from the intent. After recreation it comes from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            intentModel = getIntent().getParcelableExtra("visaDetail");
        } else {
            intentModel = savedInstanceState.getParcelable("visaDetail");
        }
        // Must be assigned before loadVisaDetails starts the loads, because every result handler calls
        // showLoading, showError or dismissView on it.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.loadContainer);
        // When the model is null, this returns at once and no request is sent.
        loadVisaDetails();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_visa_detail);
    }

    @Override
    protected void setupViews() {
        beforeSetupViews();
        findView(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioGroup = (RadioGroup) findView(R.id.rgVisa);
        progressRadio = (RadioButton) findView(R.id.rdProgress);
        billRadio = (RadioButton) findView(R.id.rdBill);
        infoRadio = (RadioButton) findView(R.id.rdInfo);
        radioGroup.setOnCheckedChangeListener(this);
        // Creates all three VisaFragmentV2 pages up front. The render methods reach them by index:
        // 0 for progress, 1 for materials and 2 for the visa list.
        pagerAdapter = new VisaDetailAdapterV2(getSupportFragmentManager());
        viewPager = (ViewPager) findView(R.id.vpVisaDetail);
        viewPager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every page fragment and its view alive while
        // the user switches tabs. Content set on a page that is off screen therefore stays in
        // place.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Sends three requests that share routeId, orderId, visaOrderId and countryIds and differ only
     * in visaDetailType.
     */
    private void loadVisaDetails() {
        if (intentModel == null) {
            return;
        }
        // Sets the type on the launch model itself. That model is also the one saved in
        // onSaveInstanceState, so the saved copy carries type 0 as well.
        intentModel.visaDetailType = 0;
        IntentModelLoader.loadModel(this, intentModel);
        // the material (type 1) and visa list (type 2) requests follow with a delay
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Builds a new model instead of changing intentModel, which must keep type 0. Only
                // the four id fields are copied; no other field of the launch model reaches this
                // request.
                VisaIntentModel model = new VisaIntentModel();
                model.routeId = intentModel.routeId;
                model.orderId = intentModel.orderId;
                model.visaOrderId = intentModel.visaOrderId;
                model.countryIds = intentModel.countryIds;
                model.visaDetailType = 1;
                IntentModelLoader.loadModel(VisaDetailActivityV2.this, model);
            }
        }, 1000);
        // Posted 500 ms after the type 1 request. The three requests therefore start about 0, 1000
        // and 1500 ms after loadVisaDetails runs.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VisaIntentModel model = new VisaIntentModel();
                model.routeId = intentModel.routeId;
                model.orderId = intentModel.orderId;
                model.visaOrderId = intentModel.visaOrderId;
                model.countryIds = intentModel.countryIds;
                model.visaDetailType = 2;
                IntentModelLoader.loadModel(VisaDetailActivityV2.this, model);
            }
        }, 1500);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the key that onCreate reads whenever savedInstanceState is non-null.
        outState.putParcelable("visaDetail", intentModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback. Type 1 and 2 requests that have not run yet
        // are dropped, and their runnables stop referring to this activity.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Restarts all three requests with the same 1000 and 1500 ms delays, whichever of them failed.
     */
    @Override
    public void onRetry() {
        loadVisaDetails();
    }

    /**
     * Statuses 0 and 7 render the data, 1 shows loading and 3 shows the error view; any other
     * status is ignored. In this class, only the material and list handlers call dismissView.
     */
    public void onEvent(VisaProgressResult progressResult) {
        switch (progressResult.resultStatus) {
            case 0:
            case 7:
                showProgress(progressResult);
                break;
            case 1:
                loadStateFragment.showLoading();
                break;
            case 3:
                loadStateFragment.showError();
                break;
        }
    }

    /**
     * Flattens countries into one tab per visa task. Each task becomes one entry that carries its
     * country's name, shop, phone and id, plus the task's latest status and steps, and its tab
     * title is the task's nick. For example, two countries with 2 and 3 tasks give 5 tabs, ordered
     * country by country. A null or empty list returns without touching the page.
     */
    private void showProgress(VisaProgressResult result) {
        ArrayList<String> titles = new ArrayList<>();
        final List<TripVisaProgressPersonInfo> progressPersonInfos = new ArrayList<>();
        if (result != null && result.progressList != null && result.progressList.size() != 0) {
            for (int i = 0, size = result.progressList.size(); i < size; i++) {
                TripVisaProgressInfo value = result.progressList.get(i);
                List<TripVisaProgressInfo.VisaTasksEntity> tasksEntities = value.getVisaTasks();
                int tasksSize = tasksEntities.size();
                TripVisaProgressInfo.VisaTasksEntity taskInfo;
                TripVisaProgressPersonInfo personInfo;
                for (int j = 0; j < tasksSize; j++) {
                    taskInfo = tasksEntities.get(j);
                    personInfo = new TripVisaProgressPersonInfo();
                    personInfo.countryName = value.getCountryName();
                    personInfo.shopName = value.getShopName();
                    personInfo.shopTel = value.getShopTel();
                    personInfo.countryId = value.getCountryId();
                    personInfo.lastestStatus = taskInfo.getLatestStatus();
                    personInfo.visaOps = taskInfo.getVisaOps();
                    titles.add(taskInfo.getNick());
                    progressPersonInfos.add(personInfo);
                }
            }
            // Index 0 is the progress page, the same index that the rdProgress radio selects.
            VisaFragmentV2 progressFragment = (VisaFragmentV2) pagerAdapter.getItem(0);
            progressFragment.showProgress(titles, progressPersonInfos);
        } else {
            return;
        }
    }

    /**
     * Builds one entry per task of the single material record. Sales name, phone, shop and country
     * come from the shared sales and task info, so every entry repeats them. Each tab is named by
     * the task's custom name. When result or its material is null, the page is left unchanged.
     */
    private void showMaterial(VisaMaterialResult result) {
        if (result != null && result.material != null) {
            List<TripVisaMaterialPersonInfo> personInfos = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            TripVisaMaterialInfo.SalesInfoEntity salesInfo = result.material.getSalesInfo();
            TripVisaMaterialInfo.TasksInfoEntity taskInfo = result.material.getTasksInfo();
            List<TripVisaMaterialInfo.TasksInfoEntity.TasksEntity> taskEntities = taskInfo.getTasks();
            TripVisaMaterialPersonInfo personInfo;
            TripVisaMaterialInfo.TasksInfoEntity.TasksEntity tasksEntity;
            for (int i = 0, size = taskEntities.size(); i < size; i++) {
                tasksEntity = taskEntities.get(i);
                personInfo = new TripVisaMaterialPersonInfo();
                personInfo.saleName = salesInfo.getName();
                personInfo.salePhone = salesInfo.getPhone();
                personInfo.shopName = salesInfo.getShopName();
                personInfo.countryName = taskInfo.getCountryName();
                personInfo.touristRole = tasksEntity.getIdentityName();
                personInfo.dealAddress = tasksEntity.getDistrictName();
                personInfo.handDeadline = tasksEntity.getMaterialTime();
                personInfo.receiverName = tasksEntity.getRecPerson();
                personInfo.receiverPostCode = tasksEntity.getFox();
                personInfo.receiverPhone = tasksEntity.getRecPhone();
                // Only a value of 1 shows the material list; any other value makes
                // VisaMaterialFragment show its placeholder.
                personInfo.showMaterail = result.material.getShowMaterial() == 1;
                // An address id of 0 selects the email label, and the merchant email becomes the
                // receiver address. Any other id uses the postal address with the
                // mail-or-in-person label.
                if (tasksEntity.getAddressId() == 0) {//邮件
                    personInfo.commitType = "电子邮件";
                    personInfo.receiverAddress = tasksEntity.getMerchantEmail();
                } else {
                    personInfo.receiverAddress = tasksEntity.getAddress();
                    personInfo.commitType = "寄送或者上门递交";
                }
                personInfo.meterials = tasksEntity.getMaterials();
                personInfos.add(personInfo);
                names.add(tasksEntity.getCoustomName());
            }
            // Index 1 is the materials page, the one that rdBill selects.
            VisaFragmentV2 meterialFragment = (VisaFragmentV2) pagerAdapter.getItem(1);
            meterialFragment.showMaterial(names, personInfos);
        } else {
            return;
        }
    }

    /**
     * Uses the same status mapping as the other handlers. On 0 or 7 it first dismisses the
     * load-state view to reveal the pager, then fills the list page.
     */
    public void onEvent(TripVisaListResult listResult) {
        switch (listResult.resultStatus) {
            case 0:
            case 7:
                loadStateFragment.dismissView(viewPager, this);
                showInfo(listResult);
                break;
            case 1:
                loadStateFragment.showLoading();
                break;
            case 3:
                loadStateFragment.showError();
                break;
        }
    }

    /**
     * Passes the visa list on unchanged, with one tab per visa named by its custom name. When the
     * result or its list is null, page 2 is left as it was.
     */
    private void showInfo(TripVisaListResult listResult) {
        if (listResult != null && listResult.visas != null) {
            List<TripVisaInfo> visas = listResult.visas;
            ArrayList<String> names = new ArrayList<>();
            for (TripVisaInfo info : visas) {
                names.add(info.getCustomName());
            }
            VisaFragmentV2 listFragment = (VisaFragmentV2) pagerAdapter.getItem(2);
            listFragment.showInfo(names, visas);
        } else {
            return;
        }
    }


    /**
     * A material result with status 0 or 7 also dismisses the load state. A later status 1 or 3
     * from any of the requests can bring back the loading or error view.
     */
    public void onEvent(VisaMaterialResult result) {
        switch (result.resultStatus) {
            case 0:
            case 7:
                loadStateFragment.dismissView(viewPager, this);
                showMaterial(result);
                break;
            case 1:
                loadStateFragment.showLoading();
                break;
            case 3:
                loadStateFragment.showError();
                break;
        }
    }

    /**
     * Each radio selects its page by index 0, 1 or 2, turns its own text white and turns the other
     * two dark. Any other id changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rdProgress:
                viewPager.setCurrentItem(0);
                billRadio.setTextColor(getResources().getColor(R.color.black_333));
                progressRadio.setTextColor(getResources().getColor(R.color.white));
                infoRadio.setTextColor(getResources().getColor(R.color.black_333));
                break;
            case R.id.rdBill:
                viewPager.setCurrentItem(1);
                progressRadio.setTextColor(getResources().getColor(R.color.black_333));
                billRadio.setTextColor(getResources().getColor(R.color.white));
                infoRadio.setTextColor(getResources().getColor(R.color.black_333));
                break;
            case R.id.rdInfo:
                viewPager.setCurrentItem(2);
                progressRadio.setTextColor(getResources().getColor(R.color.black_333));
                billRadio.setTextColor(getResources().getColor(R.color.black_333));
                infoRadio.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public boolean isRetryable() {
        // Always true, so this screen reports itself as retryable; onRetry reruns all three
        // requests.
        return true;
    }

    public boolean shouldShowLoadState() {
        return true;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        // Always true, so this screen reports that it uses the event bus.
        return true;
    }
}
