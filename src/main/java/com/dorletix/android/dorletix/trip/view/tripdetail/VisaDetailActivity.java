/*
 * Shows a trip's visa details in two switchable modes, progress and materials, each with one
 * tabbed page per person. onCreate takes the VisaIntentModel from the launch intent, or from saved
 * state after recreation. It then sends two requests through PoaDetailNavigator: one with
 * visaDetailType 0 straight away, and one with type 1 a second later. Results come back to the
 * onEvent handlers as VisaProgressEvent or VisaMaterialEvent. Each handler stores its event and
 * redraws the mode that showProgress currently selects, which the radio group changes. Each redraw
 * flattens the data into per-person pages, sets custom tab views, and bolds the selected tab.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.event.VisaMaterialEvent;
import com.dorletix.android.dorletix.trip.controller.event.VisaProgressEvent;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailNavigator;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialPersonInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressPersonInfo;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证详情
 */
public class VisaDetailActivity extends ScreenShortBaseActivity implements RadioGroup
        .OnCheckedChangeListener, LoadStateFragment.LoadStateListener {
    private LinearLayout progressContainer;
    private TabLayout visaTabLayout;
    private ViewPager visaViewPager;
    private LoadStateFragment loadStateFragment;
    private TabLayout.OnTabSelectedListener progressTabListener;
    private VisaIntentModel visaIntentModel;
    private RadioGroup visaRadioGroup;
    /**
     * Chooses which mode showTab draws. It starts true, so the first result draws progress. Only
     * onCheckedChanged changes it, and both onEvent handlers read it.
     */
    private boolean showProgress =true;
    private RadioButton billRadio;
    private RadioButton progressRadio;
    /**
     * Holds the latest successful progress and material events. Each stays null until its event
     * arrives; the build methods skip drawing when given null.
     */
    private VisaProgressEvent progressData;
    private VisaMaterialEvent materialData;
    private LinearLayout billContainer;
    private TabLayout billTabLayout;
    private ViewPager billViewPager;
    private TabLayout.OnTabSelectedListener billTabListener;
    /**
     * Posts the delayed second request. onDestroy clears it so that request never runs after the
     * activity is gone.
     */
    private final Handler delayHandler = new Handler();

    /**
     * The model is stored under "visaDetail", the same key that onCreate reads and
     * onSaveInstanceState writes.
     */
    public static void start(Context context, VisaIntentModel visaIntentModel) {
        Intent intent = new Intent().setClass(context, VisaDetailActivity.class);
        intent.putExtra("visaDetail", visaIntentModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the model comes from the bundle saved in onSaveInstanceState, not from
        // the intent.
        if (savedInstanceState == null) {
            visaIntentModel = getIntent().getParcelableExtra
                    ("visaDetail");
        } else {
            visaIntentModel = savedInstanceState.getParcelable("visaDetail");
        }
        // The load-state fragment lives in R.id.loadContainer; the onEvent handlers switch it
        // between content, network error and load failure.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.attach(this,
                getSupportFragmentManager(), R.id.loadContainer);
        // Runs on every onCreate, including recreation, so both requests are sent again each time.
        loadVisaDetails();
    }
    /**
     * content view
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_visa_detail);
    }

    /**
     * initialize widget
     */
    @Override
    protected void initView() {
        setupBaseView();
        progressContainer = findView(R.id.llProgress);
        visaTabLayout = findView(R.id.tabLayout);
        visaViewPager = findView(R.id.vpVisa);
        // Binding the tabs to the pager builds one tab per adapter page, which setTabTitles and
        // highlightTab then read by index.
        visaTabLayout.setupWithViewPager(visaViewPager);

        // Added in setupProgressPager and removed in showTab before each rebuild. Without the
        // removal, every rebuild would register one more copy of the listener.
        progressTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the chosen tab and restyles every tab, so only the chosen one
                // is bold and underlined.
                visaViewPager.setCurrentItem(tab.getPosition());
                highlightTab(visaTabLayout, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        billContainer = findView(R.id.llBill);
        billTabLayout = findView(R.id.tabLayoutBill);
        billViewPager = findView(R.id.vpVisaBill);
        billTabLayout.setupWithViewPager(billViewPager);
        // Mirrors the progress listener for the materials tabs, with the same add-then-remove
        // pairing.
        billTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                billViewPager.setCurrentItem(tab.getPosition());
                highlightTab(billTabLayout, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        findView(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        visaRadioGroup = findView(R.id.rgVisa);
        billRadio = findView(R.id.rdBill);
        progressRadio = findView(R.id.rdProgress);
        // The activity handles the mode switch itself; see onCheckedChanged.
        visaRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 获取签证详情
     */
    private void loadVisaDetails() {
        // With a null model nothing is requested, and the load state stays as it was.
        if (visaIntentModel != null) {
            // Both requests share one model object. The runnable later sets visaDetailType to 1 on
            // that same object, which is why each call sets the type again before requesting,
            // retries included.
            visaIntentModel.visaDetailType = 0;
            PoaDetailNavigator.requestVisaDetail(this, visaIntentModel);
            // The Handler is created on the main thread with the activity, so the second request is
            // also issued on the main thread.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visaIntentModel.visaDetailType = 1;
                    PoaDetailNavigator.requestVisaDetail(VisaDetailActivity.this, visaIntentModel);
                }
            }, 1000);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the model with its current visaDetailType, so recreation starts from the stored
        // object.
        outState.putParcelable("visaDetail", visaIntentModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending runnable, including the second request if its one-second delay has
        // not yet passed.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean enableEventBus() {
        // Returning true switches on the base activity's event-bus support; the onEvent methods
        // below are the handlers.
        return true;
    }

    @Override
    public void onRetry() {
        // Retry from the load-state view sends both requests again, type 0 then type 1 after the
        // delay.
        loadVisaDetails();
    }

    /**
     * 显示签证进度
     */
    private void showProgress(VisaProgressEvent visaProgressEvent) {
        billContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        buildProgressData(visaProgressEvent);
    }

    /**
     * 显示tab
     */
    private void showTab(boolean isProgress) {
        // Rebuilds only the selected mode from its stored event and leaves the other pager as it
        // was. The listener is removed first because the setup method adds it again. For example,
        // switching from progress to materials and back rebuilds the progress adapter twice.
        if(isProgress) {
            visaTabLayout.removeOnTabSelectedListener(progressTabListener);
            showProgress(progressData);
        } else {
            billTabLayout.removeOnTabSelectedListener(billTabListener);
            showMaterial(materialData);
        }
    }
    /**
     * 构造进度数据
     */
    private void buildProgressData(VisaProgressEvent visaProgressEvent) {
        final ArrayList<String> titles = new ArrayList<>();
        final ArrayList<TripVisaProgressPersonInfo> personInfos = new ArrayList<>();
        // Null, missing or empty data builds nothing, so any earlier progress adapter stays on
        // screen.
        if(visaProgressEvent != null && visaProgressEvent.data != null && visaProgressEvent.data.size()!=0) {
            int infoCount = visaProgressEvent.data.size();
            // Flattens countries into one page per visa task, in order. For example, countries
            // with 2 and 1 tasks give 3 pages. Each page's title is its task's nick, and the
            // country and shop fields are copied from the parent country.
            for (int i = 0; i < infoCount; i++) {
                TripVisaProgressInfo tripVisaProgressInfo = visaProgressEvent.data.get(i);
                List<TripVisaProgressInfo.VisaTasksEntity> visaTaskses = tripVisaProgressInfo.getVisaTasks();
                int personCount = visaTaskses.size();
                for (int personIndex = 0; personIndex < personCount; personIndex++) {
                    TripVisaProgressInfo.VisaTasksEntity visaTasksEntity = visaTaskses.get(personIndex);
                    TripVisaProgressPersonInfo tripVisaProgressPersonInfo = new TripVisaProgressPersonInfo();
                    tripVisaProgressPersonInfo.countryName = tripVisaProgressInfo.getCountryName();
                    tripVisaProgressPersonInfo.shopName = tripVisaProgressInfo.getShopName();
                    tripVisaProgressPersonInfo.shopTel = tripVisaProgressInfo.getShopTel();
                    tripVisaProgressPersonInfo.countryId = tripVisaProgressInfo.getCountryId();
                    tripVisaProgressPersonInfo.lastestStatus = visaTasksEntity.getLatestStatus();
                    tripVisaProgressPersonInfo.visaOps = visaTasksEntity.getVisaOps();
                    titles.add(visaTasksEntity.getNick());
                    personInfos.add(tripVisaProgressPersonInfo);
                }
            }
            setupProgressPager(titles, personInfos);
        }
    }

    /**
     * 初始化pager
     */
    private void setupProgressPager(final ArrayList<String> titles, final ArrayList<TripVisaProgressPersonInfo> visaList) {
        visaViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return VisaProgressFragment.newInstance(visaList.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
            @Override
            public int getCount() {
                return visaList.size();
            }
        });
        // Must come after setAdapter, because the bound tabs exist only once the adapter reports
        // its count, which equals titles.size().
        setTabTitles(visaTabLayout, titles);
        visaTabLayout.addOnTabSelectedListener(progressTabListener);
        // Highlights the first tab. The pager's current item is not reset here.
        highlightTab(visaTabLayout, 0);
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    /**
     * 签证进度
     */
    public void onEvent(VisaProgressEvent visaProgressEvent) {
        // Status 0 or 7 shows content, 1 shows a network error and 3 shows a load failure. Any
        // other value leaves the screen unchanged and does not store the event.
        switch (visaProgressEvent.resultStatus) {
            case 0:
            case 7:
                loadStateFragment.showContent(visaTabLayout, this);
                progressData = visaProgressEvent;
                // Redraws whichever mode is selected, not necessarily progress. If materials is
                // selected, the new progress data is stored and the materials view is rebuilt from
                // materialData.
                showTab(showProgress);
                break;
            case 1:
                loadStateFragment.showNetworkError();
                break;
            case 3:
                loadStateFragment.showLoadFailed();
                break;
        }
    }

    /**
     * 签证材料
     */
    public void onEvent(VisaMaterialEvent visaMaterialEvent) {
        switch (visaMaterialEvent.resultStatus) {
            case 0:
            case 7:
                // Uses the same status mapping as the progress handler, but passes the materials
                // tab layout as the content view.
                loadStateFragment.showContent(billTabLayout, this);
                materialData = visaMaterialEvent;
                showTab(showProgress);
                break;
            case 1:
                loadStateFragment.showNetworkError();
                break;
            case 3:
                loadStateFragment.showLoadFailed();
                break;
        }
    }

    /**
     * 显示签证材料
     */
    private void showMaterial(VisaMaterialEvent visaMaterialEvent) {
        billContainer.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
        buildMaterialData(visaMaterialEvent);
    }

    /**
     * 构造签证材料
     */
    private void buildMaterialData(VisaMaterialEvent visaMaterialEvent) {
        // A null event or null data builds nothing and keeps any earlier materials adapter.
        if(visaMaterialEvent != null && visaMaterialEvent.data != null) {
            TripVisaMaterialInfo.SalesInfoEntity salesInfo = visaMaterialEvent.data.getSalesInfo();
            TripVisaMaterialInfo.TasksInfoEntity tasksInfo = visaMaterialEvent.data.getTasksInfo();
            List<TripVisaMaterialInfo.TasksInfoEntity.TasksEntity> tasks = tasksInfo.getTasks();
            int count = tasks.size();
            List<TripVisaMaterialPersonInfo> materialPersonInfos = new ArrayList<>();
            ArrayList<String> titles = new ArrayList<>();
            // Builds one page per task. Sales and country details are shared by every task, and
            // tab titles come from getCoustomName.
            for(int i=0;i<count;i++) {
                TripVisaMaterialInfo.TasksInfoEntity.TasksEntity t = tasks.get(i);
                TripVisaMaterialPersonInfo info = new TripVisaMaterialPersonInfo();
                info.saleName = salesInfo.getName();
                info.salePhone = salesInfo.getPhone();
                info.shopName = salesInfo.getShopName();
                info.countryName = tasksInfo.getCountryName();
                info.touristRole = t.getIdentityName();
                info.dealAddress = t.getDistrictName();
                info.handDeadline = t.getMaterialTime();
                info.receiverName = t.getRecPerson();
                info.receiverPostCode = t.getFox();
                info.receiverPhone = t.getRecPhone();
                // Materials are shown only when getShowMaterial() equals exactly 1; any other
                // value shows the no-material panel in the fragment.
                info.showMaterail = visaMaterialEvent.data.getShowMaterial() == 1;
                // Address id 0 means submission by email, and the merchant email is used as the
                // address. Any other id uses the postal address with the mail-or-in-person label.
                if(t.getAddressId() == 0) {
                    info.commitType = "电子邮件";
                    info.receiverAddress = t.getMerchantEmail();
                } else {
                    info.receiverAddress = t.getAddress();
                    info.commitType = "寄送或者上门递交";
                }
                info.meterials = t.getMaterials();
                materialPersonInfos.add(info);
                titles.add(t.getCoustomName());
            }
            setupMaterialPager(titles,materialPersonInfos);
        }
    }

    /**
     * 构造签证材料pager
     */
    private void setupMaterialPager(final ArrayList<String> titles, final List<TripVisaMaterialPersonInfo> materialPersonInfos) {
        billViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return VisaMaterialFragment.newInstance(materialPersonInfos.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public int getCount() {
                return materialPersonInfos.size();
            }
        });
        setTabTitles(billTabLayout, titles);
        billTabLayout.addOnTabSelectedListener(billTabListener);
        highlightTab(billTabLayout, 0);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // The selected button's text turns white and the other turns black_333; then the chosen
        // mode is redrawn at once from stored data.
        switch (id) {
            case R.id.rdProgress:
                showProgress = true;
                billRadio.setTextColor(getResources().getColor(R.color.black_333));
                progressRadio.setTextColor(getResources().getColor(R.color.white));
                showTab(showProgress);
                break;
            case R.id.rdBill:
                showProgress = false;
                progressRadio.setTextColor(getResources().getColor(R.color.black_333));
                billRadio.setTextColor(getResources().getColor(R.color.white));
                showTab(showProgress);
                break;
        }
    }

    /**
     * 设置tab title
     */
    private void setTabTitles(TabLayout tabLayout, ArrayList<String> titles) {
        // Each index must already have a tab; that holds because titles has as many items as the
        // adapter just bound to this layout.
        for(int i=0;i<titles.size();i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Gives each tab the custom view that highlightTab later searches for tvTitle and
            // vBottom.
            tabAt.setCustomView(R.layout.tab_item_dish);
            TextView tvTitle = (TextView) tabAt.getCustomView().findViewById(R.id.tvTitle);
            tvTitle.setText(titles.get(i));
        }
    }

    /**
     * 突出显示tab
     */
    private void highlightTab(TabLayout tabLayout, int selectIndex) {
        // Every tab must have the custom view from setTabTitles, or getCustomView returns null
        // here. Selection listeners are added only after the titles are set.
        for(int i=0;i<tabLayout.getTabCount();i++) {
            View customView = tabLayout.getTabAt(i).getCustomView();
            TextView tvTitle = (TextView) customView.findViewById(R.id.tvTitle);
            View vBottom = customView.findViewById(R.id.vBottom);
            // Resets each tab to normal weight first, so a previously bold tab loses its bold.
            // Only selectIndex gets the button_normal colour, bold text and a visible underline.
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if(i == selectIndex) {
                tvTitle.setTextColor(getResources().getColor(R.color.button_normal));
                vBottom.setVisibility(View.VISIBLE);
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tvTitle.setTextColor(getResources().getColor(R.color.black_444));
                vBottom.setVisibility(View.INVISIBLE);
            }
        }
    }
}
