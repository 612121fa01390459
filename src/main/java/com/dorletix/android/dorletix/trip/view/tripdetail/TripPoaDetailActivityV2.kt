/*
 * Hosts the detail screen for one trip place and picks which detail fragment to show from flags on
 * the PoaDetailIntentModel. onCreate reads the model from the launch intent or from saved state,
 * creates the view model and subscribes to its results. onStart then asks the view model to load
 * the detail, but only when none is held yet. The observer turns each result into a load-state
 * error or into a cached CPlanDetail that fitFragment shows. The view model must be created and
 * observed in onCreate before onStart issues the first request.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import com.dorletix.android.common.utils.AppPrefs
import com.dorletix.android.common.utils.Logger
import com.dorletix.android.common.utils.viewmodel.obtainViewModel
import com.dorletix.android.libshijiebang.analytics.EventTracker
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity
import com.dorletix.android.libshijiebang.helper.UserHelper
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.event.StatusColorEvent
import com.dorletix.android.dorletix.trip.controller.api.TripResult
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel
import com.dorletix.android.dorletix.utils.DialogUtils
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment
import com.dorletix.android.dorletix.trip.model.CPlanDetail

/**
 * @描述: "行程-详情页容器页,根据不同type配置不同fragment实现UI，直接请求接口"
 */

class TripPoaDetailActivityV2 : ScreenShortBaseActivity(), CPlanDetailTopPicFragment.CPlanDetailTopPicChildFragment.OnCplanTopClick, LoadStateFragment.OnReloadClickListener {
    /**
     * Created only on a fresh start, or later by createFragment, so after a restore it can stay
     * null and the `?.` calls on it do nothing.
     */
    private var loadState: LoadStateFragment? = null

    /**
     * The detail fragment chosen by fitFragment; onImageClick checks its type before acting.
     */
    private var fragment: Fragment? = null
    /**
     * Read from the "poaDetail" extra or the saved bundle; stays null when neither holds one.
     */
    var model: PoaDetailIntentModel? = null
    /**
     * Once set, onStart skips the network request.
     */
    var poaDetail: CPlanDetail? = null
    /**
     * Assigned in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var poaDetailsViewModel: TripPoaDetailViewModel
    private fun observePoaDetails() {
        // Uses the activity as lifecycle owner, so results are delivered only while it is active.
        poaDetailsViewModel.getPoaDetails().observe(this, object : Observer<TripResult<CPlanDetail?>> {
            override fun onChanged(tripResult: TripResult<CPlanDetail?>?) {
                onResult(tripResult)
            }

            // Codes 8, 7 and 0 count as success: with data the detail is cached and shown, and
            // without data the network error is shown. Code 1 logs the message and shows the
            // network error. Code 3 shows the no-network state. A null result or any other code
            // changes nothing, so code 7 with null data ends at showNetworkError.
            private fun onResult(tripResult: TripResult<CPlanDetail?>?) {
                val code = tripResult?.code
                val cPlanDetail = tripResult?.data
                if (code != null && code == 8
                        || code != null && code == 7
                        || code != null && code == 0) {
                    if (cPlanDetail != null) {
                        loadState?.dismiss(this@TripPoaDetailActivityV2)
                        poaDetail = cPlanDetail
                        // Only the model goes into the saved bundle, so the detail is kept in
                        // AppPrefs for onCreate to read back after recreation.
                        AppPrefs.getInstance().putObject(SAVE_BUNDLE_POADATA, poaDetail)
                        dealData(cPlanDetail)
                    } else {
                        loadState?.showNetworkError()
                    }
                    // Returning here keeps a success code from reaching the later code checks.
                    return
                }
                if (code != null && code == 1) {

                    tripResult?.message?.let { Logger.log(this@TripPoaDetailActivityV2.javaClass, it) }
                    loadState?.showNetworkError()
                    return
                }
                if (code != null && code == 3)
                    loadState?.showNoNetwork()
            }
        })

    }

    /**
     * Reached through the EventBus, as useEventBus returns true. Applied only on API 19 and newer.
     */
    fun onEvent(event: StatusColorEvent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarAlpha((event.alpha / 255).toFloat())
        }
    }

    /**
     * 接口请求 poa详情
     */
    private fun requestDetail() {
        // The model may be null here; the answer comes back through the observer in
        // observePoaDetails.
        poaDetailsViewModel.getData(model)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen returns to the foreground, so this check keeps a
        // loaded or restored detail from being fetched again.
        if (poaDetail == null) {
            requestDetail()
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_trip_poa_detail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved bundle counts as a restore only if it holds the "poaDetail" parcel; otherwise
        // this is handled as a fresh start.
        if (savedInstanceState == null || savedInstanceState.getParcelable<Parcelable?>("poaDetail") == null) {
            loadState = LoadStateFragment.show(this@TripPoaDetailActivityV2, supportFragmentManager, R.id.loadStateContainer) as LoadStateFragment
            val bundle = intent
            // Without the extra, model stays null and the request is made with null.
            if (bundle.hasExtra("poaDetail") && bundle.getParcelableExtra<Parcelable>("poaDetail") != null) {
                model = bundle.getParcelableExtra("poaDetail")
            }
        } else {
            model = savedInstanceState.getParcelable("poaDetail")
            // The detail comes back from AppPrefs under SAVE_BUNDLE_POADATA, not from the bundle.
            poaDetail = AppPrefs.getInstance().getObjectOfClass(SAVE_BUNDLE_POADATA, CPlanDetail::class.java)
        }
        initTitleBar()
        initViews()
        setStatusBarColor(R.color.status_bar)
        // The status bar starts fully transparent; StatusColorEvent changes it later.
        setStatusBarAlpha(0.toFloat())

        // Must come before observePoaDetails, which reads this property.
        poaDetailsViewModel = obtainViewModel()

        observePoaDetails()
    }

    // ---------------------------------------------------------
    // OnReloadClickListener
    override fun onReloadClick() {
        // 重新请求页面数据
        requestDetail()
    }

    override fun isReloadClick(): Boolean {
        return true
    }
    // OnReloadClickListener
    // ---------------------------------------------------------

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the intent model is saved here; the detail itself was stored in AppPrefs when it
        // loaded.
        if (model != null) {
            outState.putParcelable("poaDetail", model)
        }
        super.onSaveInstanceState(outState)
    }

    fun obtainViewModel(): TripPoaDetailViewModel = obtainViewModel(TripPoaDetailViewModel::class.java)

    private fun dealData(poa: CPlanDetail?) {
        loadState?.dismiss(this)
        // 展示不同fragment
        fitFragment(poa)
    }

    /**
     * Chooses a tag from the model flags. Traffic entries split into taxi and other traffic, and
     * the AppPrefs flag "trip_domestic" plus tripId picks the ISCHINA or NOTCHINA tag. Non-traffic
     * entries are drive place, then assist, and otherwise scenery. For example, isTraffic true,
     * isTaxi false and a false flag give TripPoaTrafficFragmentV2.TAG_NOTCHINA.
     */
    private fun fitFragment(poaDetail: CPlanDetail?) {
        fragment = null
        val fm: FragmentManager = supportFragmentManager
        val transaction = fm.beginTransaction()
        var TAG: String
        if (model?.isTraffic == true) { // 交通
            if (model?.isTaxi == true) { // 接送机
                if (AppPrefs.getInstance().getBoolean("trip_domestic${model?.tripId}")) {
                    TAG = TripTaxiPoaFragmentV2.TAG_ISCHINA
                } else {
                    TAG = TripTaxiPoaFragmentV2.TAG_NOTCHINA
                }
            } else {
                if (AppPrefs.getInstance().getBoolean("trip_domestic${model?.tripId}")) {
                    TAG = TripPoaTrafficFragmentV2.TAG_ISCHINA
                } else {
                    TAG = TripPoaTrafficFragmentV2.TAG_NOTCHINA
                }
            }
        } else {
            if (model?.isDrivePlace == true) {
                TAG = TripTaxiPoaFragmentV2.TAG
            } else {
                if (model?.isAssist == true) {
                    TAG = AssistPoaFragment.TAG
                } else {
                    TAG = "TripSceneryPoaFragment"
                }
            }
        }
        // A fragment already added under this tag is only shown again, so repeated results do not
        // stack fragments, and it is not given the new detail.
        fragment = fm.findFragmentByTag(TAG)
        if (fragment != null) {
            transaction.show(fragment!!).commitAllowingStateLoss()
        } else {
            fragment = createFragment(poaDetail, TAG, AppPrefs.getInstance().getBoolean("trip_domestic${model!!.tripId}"))
            if (fragment != null) {
                // When createFragment returns null, as for scenery without content, the container
                // keeps what it had. commitAllowingStateLoss lets this commit happen even after
                // the state has been saved.
                transaction.replace(R.id.poaContainer, fragment!!, TAG).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Only the scenery and assist fragments get the detail's first content item; the other
     * fragments receive just their tag.
     */
    private fun createFragment(poaDetail: CPlanDetail?, tag: String, trip_domestic: Boolean): Fragment? {
        var poaDetailData: CPlanDetail.DetailContent? = null
        var fragment: Fragment? = null
        when (tag) {
            "TripSceneryPoaFragment" -> {
                // A detail without content shows the load error, as a failed load does.
                poaDetailData = poaDetail?.dataList?.getOrNull(0)
                if (poaDetailData == null) {
                    loadState = LoadStateFragment.show(this, supportFragmentManager, R.id.loadStateContainer) as LoadStateFragment
                    loadState?.showNetworkError()
                } else {
                    fragment = TripSceneryPoaFragment.newInstance(model, poaDetailData, trip_domestic)
                }
            }
            TripPoaTrafficFragmentV2.TAG_ISCHINA -> {
                fragment = TripPoaTrafficFragmentV2.newInstance(TripPoaTrafficFragmentV2.TAG_ISCHINA)
            }
            TripPoaTrafficFragmentV2.TAG_NOTCHINA -> {
                fragment = TripPoaTrafficFragmentV2.newInstance(TripPoaTrafficFragmentV2.TAG_NOTCHINA)
            }
            TripTaxiPoaFragmentV2.TAG_ISCHINA -> {
                fragment = TripTaxiPoaFragmentV2.newInstance(TripTaxiPoaFragmentV2.TAG_ISCHINA)
            }
            TripTaxiPoaFragmentV2.TAG_NOTCHINA -> {
                fragment = TripTaxiPoaFragmentV2.newInstance(TripTaxiPoaFragmentV2.TAG_NOTCHINA)
            }
            TripTaxiPoaFragmentV2.TAG -> {
                fragment = TripTaxiPoaFragmentV2.newInstance(TripTaxiPoaFragmentV2.TAG)
            }
            AssistPoaFragment.TAG -> {
                // An empty or missing list gives null, which is passed on to
                // AssistPoaFragment.create unchanged.
                poaDetailData = poaDetail?.dataList?.getOrNull(0)
                fragment = AssistPoaFragment.create(model, poaDetailData, trip_domestic)
            }
        }
        return fragment
    }

    /**
     * Acts only while the scenery fragment is shown, and stops its audio before the photo browser
     * opens.
     */
    override fun onImageClick(url: String) {
        if (fragment is TripSceneryPoaFragment) {
            val poaDetailData = poaDetail?.dataList?.getOrNull(0)
            (fragment as TripSceneryPoaFragment).stopAudio()
            if (poaDetailData != null && poaDetailData.images != null && poaDetailData.images.size > 0) {
                PoaDetailIntentModel.insertImg(model?.localImgUri, poaDetailData.images)
                var index = poaDetailData.images.indexOf(url)
                // indexOf returns -1 for a URL not in the list, so that case opens the first image
                // instead; for example, -1 becomes 0.
                index = if (index > 0) index else 0
                // The index is found in images but applied to bigImages when that list exists, so
                // it relies on the two lists having the same positions.
                val middlePic = if (poaDetailData.bigImages != null)
                    poaDetailData.bigImages
                else
                    poaDetailData.images
                PhotoBrowserActivity.startWithTitle(this@TripPoaDetailActivityV2, model?.title, middlePic, index)


                // Demo trips and the user's own trips are tracked under separate events; only the
                // latter include the user name.
                if (model?.isDemo == true) {
                    EventTracker.trackWinModelPoaDetailPic(this, model?.title)
                } else {
                    EventTracker.trackWinMinePoaDetailPic(this, model?.title, UserHelper.getUserName2(this))
                }

            }
        }
    }

    /**
     * Null or empty info shows no dialog.
     */
    fun showPrivilegeInfo(info: String?) {
        if (!TextUtils.isEmpty(info)) {
            DialogUtils.showContentDialog(supportFragmentManager, info, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both references are dropped when the activity is destroyed.
        if (model != null) {
            model = null
        }
        if (fragment != null) {
            fragment = null
        }
        System.gc()
    }

    companion object {
        /**
         * The AppPrefs key under which the loaded detail is cached and restored.
         */
        val SAVE_BUNDLE_POADATA = "SAVE_BUNDLE_poaData"

        /**
         * Stores the model under "poaDetail", the same key onCreate and onSaveInstanceState use.
         */
        @JvmStatic fun launch(context: Context, model: PoaDetailIntentModel) {
            val intent = Intent()
            intent.setClass(context, TripPoaDetailActivityV2::class.java)
            intent.putExtra("poaDetail", model)
            context.startActivity(intent)
        }
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    override fun useEventBus(): Boolean {
        return true
    }
}
