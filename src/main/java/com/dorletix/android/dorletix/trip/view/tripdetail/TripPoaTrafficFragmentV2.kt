/*
 * Shows the route between two trip points as a sliding list over a map, with a turn-by-turn bar
 * for a selected route step. On view creation it takes the plan detail from the host activity or,
 * after recreation, from the saved bundle and AppPrefs. The step hooks collect steps, Japan route
 * maps and taxi suggestions, and buildTrafficList turns each step into typed rows in groupList for
 * TripPoaTrafficGroupAdapter. setupSlidingPanel binds that list and the header totals, and
 * setupMapFragment attaches the map fragment whose step and route callbacks feed showTrafficStep.
 * Event-bus onEvent handlers react to posted holder events; opening a step range swaps the list
 * panel for the nav bar and keeps the panel state in the bar's tag so the close button can restore
 * it.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorletix.android.dorletix.R
import com.dorletix.android.common.utils.DensityUtils
import com.dorletix.android.common.utils.HtmlUtils
import com.dorletix.android.common.utils.NetworkUtils
import com.dorletix.android.common.utils.AppPrefs
import com.dorletix.android.common.utils.TimeUtils
import com.dorletix.android.common.utils.ToastUtils
import com.dorletix.android.dorletix.trip.controller.b.MapHolder
import com.dorletix.android.dorletix.trip.controller.b.PoaTrafficHolder
import com.dorletix.android.dorletix.trip.controller.b.TaxiSuggestHolder
import com.dorletix.android.dorletix.trip.controller.b.RangeHolder
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel
import com.dorletix.android.dorletix.trip.model.MapAppModel
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel
import com.dorletix.android.dorletix.trip.model.TripPoaTrafficModel
import com.dorletix.android.dorletix.trip.factory.MapFragmentFactory
import com.dorletix.android.dorletix.trip.controller.typeicon.GuideDialogHelper
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils
import com.dorletix.android.dorletix.trip.view.PoaDetailModelBuilder
import com.dorletix.android.dorletix.trip.view.adapter.PoaTrafficDetailBottomAdapter
import com.dorletix.android.dorletix.trip.view.adapter.TripPoaTrafficGroupAdapter
import com.dorletix.android.dorletix.trip.view.bus.BusQueryActivity
import com.dorletix.android.dorletix.trip.view.mapnear.TripPoaNearActivity
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit
import com.dorletix.android.dorletix.trip.view.timeline.TaxiPoaUnit
import com.dorletix.android.dorletix.trip.view.timeline.TimeLineTrafficUnit
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity
import com.dorletix.android.dorletix.trip.offline.OfflineManager
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity
import com.dorletix.android.dorletix.widget.dialog.TaxiSuggestDialog
import com.dorletix.android.dorletix.widget.dialog.TrafficActualMapDialog
import com.dorletix.android.dorletix.widget.dialog.TrafficNavigationIssueDialog
import com.dorletix.android.dorletix.utils.DialogUtils
import com.dorletix.android.libshijiebang.AnalysisHelper
import com.dorletix.android.corerest.analysis.AnalysisReporter
import com.dorletix.android.dorletixBase.util.ResourceUtil
import com.dorletix.android.dorletixBase.util.ToastUtil
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.dorletix.android.ui.template.base.BaseActivity
import com.dorletix.googlemap.holder.Holder
import com.dorletix.googlemap.base.TimeLineMapBaseFragment
import com.dorletix.android.dorletix.trip.model.CPlanDetail
import com.dorletix.googlemap.model.MapModel
import com.dorletix.googlemap.model.TripDetail

/**
 * Implements the adapter's click listener only to forward the selected position; view clicks reach
 * onClick, which handles ivBack and ivAskCard.
 */
class TripPoaTrafficFragmentV2 : PoaTrafficBaseFragment(), View.OnClickListener, PoaTrafficDetailBottomAdapter.OnPoaTrafficClickListener {

    private var flBack: FrameLayout? = null
    private var elvTraffic: ExpandableListView? = null
    private var llTrafficNav: RelativeLayout? = null
    private var llTrafficNavTop: LinearLayout? = null
    private var llNavParentLeftRight: LinearLayout? = null
    private var llTrafficStartEnd: LinearLayout? = null

    private var ivTrafficNavClose: ImageView? = null
    private var ivTrafficNavPrev: ImageView? = null
    private var ivTrafficNavNext: ImageView? = null
    private var tvTrafficNavStart: TextView? = null
    private var tvTrafficNavEnd: TextView? = null
    private var llTrafficNavStartEnd: LinearLayout? = null
    private var llTrafficNavDistance: TextView? = null
    private var ivTrafficNavImg: ImageView? = null
    private var tvTrafficNavTitle: TextView? = null
    private var tvTrafficStart: TextView? = null
    private var tvTrafficEnd: TextView? = null

    private var featureGo: LinearLayout? = null
    private var featureCard: LinearLayout? = null
    private var featureToher: LinearLayout? = null
    private var featureActual: LinearLayout? = null
    private var featureTaxi: LinearLayout? = null

    private var tvTrafficDetail: TextView? = null
    private var tvTrafficDetailWalk: TextView? = null
    private var tvTrafficDetailImg: ImageView? = null
    private var tvGpsTips: TextView? = null
    private var llGpsTips: LinearLayout? = null
    private var llTurnpike: LinearLayout? = null
    private var tvSpNotice: TextView? = null
    private var navigationIssues: TextView? = null
    /**
     * Total minutes over all steps, added to in buildTrafficList and shown in the header as the
     * estimated time.
     */
    private var allDuration: Int = 0
    /**
     * Total metres of walking steps only (TripUtils.isWalkType); other step types add to
     * allDuration but not to this.
     */
    private var allDistance: Double = 0.toDouble()

    private var upArrow: Drawable? = null
    private var downArrow: Drawable? = null
    private var ivBack: View? = null
    private var ivAskCard: View? = null

    /**
     * Plan detail passed to formatSteps; taken from the host activity on first creation and from
     * AppPrefs after recreation.
     */
    private var poadate: CPlanDetail? = null

    /**
     * Null until the first Holder event that arrives while the nav bar is visible; tells that
     * handler whether the follow toast is currently shown. A null value counts as not tracking.
     */
    private var isTracking: Boolean? = null

    /**
     * Helpful hints gathered from each step's first route. Being a set, a hint repeated on several
     * steps is shown once. Cleared at the start of each buildTrafficList pass.
     */
    private var oldSpNoticeMap = HashSet<String>()
    /**
     * Either TAG_ISCHINA or TAG_NOTCHINA; setupMapFragment compares it with TAG_ISCHINA to pick
     * the map implementation.
     */
    private var tagIsChina: String? = null

    private var parentActivity: TripPoaDetailActivityV2? = null

    /**
     * Plan steps in the order splitStepBefore received them. buildTrafficList reads all of them;
     * the other-map button and the ask-card button take the last step's last POI.
     */
    private var dataList = ArrayList<CPlanDetail.DetailContent>()

    /**
     * Carries the timeline unit (poaUnit) and the poa data; kept across recreation through
     * onSaveInstanceState.
     */
    private var model: PoaDetailIntentModel? = null


    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // The fragment must be hosted by TripPoaDetailActivityV2; a host of any other type makes
        // this cast throw.
        parentActivity = activity as TripPoaDetailActivityV2?
    }

    /**
     * Timeline unit taken from model.poaUnit; supplies the start and end names for the header and
     * the name of the final POI row.
     */
    private var unit: AbsTimeLinePoaUnit? = null
    /**
     * Flat list of rows for TripPoaTrafficGroupAdapter, appended in display order by
     * buildTrafficList and its add* helpers. The adapter receives this same list instance.
     */
    private var groupList = ArrayList<TripPoaTrafficModel>()

    // Map
    private var slidingLayout: SlidingUpPanelLayout? = null
    private var mMapFragment: TimeLineMapBaseFragment? = null
    /**
     * Route maps built by addJapanMap. A non-empty list makes the actual feature button visible,
     * and the list is handed to TrafficActualMapDialog.
     */
    private val mJapanLists = ArrayList<MapModel>()
    /**
     * Taxi suggestions with a non-empty id, from addTaxiSuggest; a non-empty list shows the taxi
     * feature button.
     */
    private val mTaxiLists = ArrayList<CPlanDetail.DetailContent.TaxiSuggest>()

    /**
     * Binds the fixed views of the fragment layout, then fliphidden binds the list header and the
     * remaining handlers. setupSlidingPanel and the guide tips in onViewCreated read the views
     * bound here.
     */
    override fun initViews(view: View) {
        super.initViews(view)

        flBack = view.findViewById<View>(R.id.flBack) as FrameLayout
        llTrafficNav = view.findViewById<View>(R.id.llTrafficNav) as RelativeLayout
        llTrafficNavTop = view.findViewById<View>(R.id.llTrafficNavTop) as LinearLayout
        llNavParentLeftRight = view.findViewById<View>(R.id.llNavParentLeftRight) as LinearLayout
        llTrafficStartEnd = view.findViewById<View>(R.id.llTrafficStartEnd) as LinearLayout

        ivTrafficNavClose = view.findViewById<View>(R.id.ivTrafficNavClose) as ImageView
        ivTrafficNavPrev = view.findViewById<View>(R.id.ivTrafficNavPrev) as ImageView
        ivTrafficNavNext = view.findViewById<View>(R.id.ivTrafficNavNext) as ImageView
        elvTraffic = view.findViewById<View>(R.id.list) as ExpandableListView
        tvTrafficEnd = view.findViewById<View>(R.id.tvTrafficEnd) as TextView
        tvTrafficStart = view.findViewById<View>(R.id.tvTrafficStart) as TextView
        navigationIssues = view.findViewById<View>(R.id.navigationIssues) as TextView



        tvTrafficNavTitle = view.findViewById<View>(R.id.llTrafficNavTitle) as TextView
        tvTrafficNavStart = view.findViewById<View>(R.id.tvTrafficNavStart) as TextView
        tvTrafficNavEnd = view.findViewById<View>(R.id.tvTrafficNavEnd) as TextView
        llTrafficNavStartEnd = view.findViewById<View>(R.id.llTrafficNavStartEnd) as LinearLayout

        llTrafficNavDistance = view.findViewById<View>(R.id.llTrafficNavDistance) as TextView


        ivTrafficNavImg = view.findViewById<View>(R.id.llTrafficNavImg) as ImageView

        slidingLayout = view.findViewById<View>(R.id.sliding_layout) as SlidingUpPanelLayout

        ivBack = view.findViewById(R.id.ivBack)
        ivAskCard = view.findViewById(R.id.ivAskCard)
        // These are the only ids that onClick handles.
        ivBack!!.setOnClickListener(this)
        ivAskCard!!.setOnClickListener(this)
        // Retry replays the route guide chain: description tip, then the switch arrows, then the
        // locate button if it is visible. It also sets the show_poa_traffic_go_map flag that the
        // RangeHolder handler checks, so the automatic route tip is not shown after a manual
        // replay.
        navigationIssues?.setOnClickListener {
            if (activity != null) {
                AnalysisReporter.report(1062)
                TrafficNavigationIssueDialog.showNavigationIssueDialog(context, object : TrafficNavigationIssueDialog.NavigationRetryListener {
                    override fun onRetry() {
                        AnalysisReporter.report(1063)
                        // The description tip anchors on the turn-by-turn bar, so the chain starts
                        // only while that bar is showing, i.e. when showTrafficStep found steps in
                        // the current route.
                        if (llTrafficNavTop?.visibility == View.VISIBLE) {
                            GuideDialogHelper.showRouteDescTip(activity, llTrafficNavTop, R.drawable.tips_poa_route_desc, object : GuideDialogHelper.GuideCallback {
                                override fun onDismiss() {
                                    GuideDialogHelper.showHighlightTip(activity, llNavParentLeftRight,
                                            R.drawable.tips_poa_route_switch, object : GuideDialogHelper.GuideCallback {
                                        override fun onDismiss() {
                                            // Each tip is opened from the previous tip's
                                            // onDismiss, so only one guide overlay is up at a
                                            // time.
                                            if (mMapFragment?.locateButton != null && mMapFragment?.locateButton?.visibility == View.VISIBLE) {
                                                GuideDialogHelper.showHighlightTip(activity, mMapFragment?.locateButton,
                                                        R.drawable.tips_poa_route_location, object : GuideDialogHelper.GuideCallback {
                                                    override fun onDismiss() {
                                                    }
                                                })
                                            }
                                        }
                                    })
                                }
                            })
                        }
                        // 保存用户下次不再提示
                        AppPrefs.getInstance().putBoolean("show_poa_traffic_go_map", true)
                    }
                })
            }
        }
        // Must follow the lookups above, since it ends with adjustLayoutMargins, which reads the
        // layout params of flBack and both nav bars.
        fliphidden()

    }

    /**
     * Wires the nav bar's close, previous and next buttons and builds the list header with its
     * feature buttons and GPS notice. It then shifts the top bars below the status bar.
     */
    private fun fliphidden() {
        //关闭按钮
        ivTrafficNavClose?.setOnClickListener {
            AnalysisHelper.trackEvent(1022)
            // Closing the nav bar puts the locate button back at the 200 dp offset used while the
            // list panel shows; the RangeHolder handler lowers it to 100 dp.
            mMapFragment?.setLocateButtonLayout(DensityUtils.dip2px(activity, 200f), true)
            llTrafficNav?.visibility = View.GONE
            llTrafficNav?.apply {
                // The tag holds the panel state that onEvent(RangeHolder) saved before hiding the
                // panel. Restoring it brings the list back to where it was; with no saved state
                // the panel is left as it is.
                val savedState = tag
                if (savedState != null) {
                    slidingLayout?.panelState = savedState as SlidingUpPanelLayout.PanelState
                    mMapFragment?.resetLocateState()
                }
            }
        }
        // 前一步
        ivTrafficNavPrev?.setOnClickListener {
            mMapFragment?.let {
                it.resetLocateState()
                // Stepping back means a next step exists again, so Next is re-enabled first;
                // showTrafficStep then recomputes both buttons from isFirstStep and isLastStep.
                ivTrafficNavNext?.isEnabled = true
                it.previousStep()
                // The map fragment owns the current route and step indexes; the bar is redrawn
                // from them after every move.
                showTrafficStep(it.getGroupIndex(), it.getSubIndex())
            }
        }
        ivTrafficNavNext?.setOnClickListener {
            mMapFragment?.let {
                it.resetLocateState()
                ivTrafficNavPrev?.isEnabled = true
                it.nextStep()
                showTrafficStep(it.getGroupIndex(), it.getSubIndex())
            }
        }

        // Inflated without a parent and added as the list header, so the list's flat positions
        // count this header before the adapter's groups.
        val headerView = LayoutInflater.from(activity).inflate(R.layout.header_poa_traffic_fragment, null)
        tvTrafficDetail = headerView.findViewById<View>(R.id.tvTrafficDetail) as TextView
        tvTrafficDetailWalk = headerView.findViewById<View>(R.id.tvTrafficDetailWalk) as TextView
        tvTrafficDetailImg = headerView.findViewById<View>(R.id.tvTrafficDetailImg) as ImageView

        featureGo = headerView.findViewById<View>(R.id.feature_go) as LinearLayout
        featureCard = headerView.findViewById<View>(R.id.feature_card) as LinearLayout
        featureToher = headerView.findViewById<View>(R.id.feature_toher) as LinearLayout
        featureActual = headerView.findViewById<View>(R.id.feature_actual) as LinearLayout
        featureTaxi = headerView.findViewById<View>(R.id.feature_taxi) as LinearLayout
        tvSpNotice = headerView.findViewById<View>(R.id.tvSpNotice) as TextView
        llTurnpike = headerView.findViewById<View>(R.id.llTurnpike) as LinearLayout
        (headerView.findViewById<View>(R.id.ivGpsShow) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                tvGpsTips?.visibility = View.GONE
            } else {
                tvGpsTips?.visibility = View.VISIBLE
            }
        }
        // The checkbox listener above reads tvGpsTips only when the box is toggled, so binding the
        // field here is early enough. Checked hides the notice; unchecked shows it.
        tvGpsTips = headerView.findViewById<View>(R.id.tvGPSTips) as TextView
        llGpsTips = headerView.findViewById<View>(R.id.llGPSTips) as LinearLayout
        // Fixed driving notice rendered as HTML, with the key sentence in bold orange. llGpsTips
        // is shown or hidden later in setupSlidingPanel.
        tvGpsTips?.text = Html.fromHtml("为了您的驾驶安全，自驾途中特别是高速、长途行驶时，<b><font color=\"#fb6a00\">强烈建议驾驶员务必使用GPS导航仪进行导航</font></b>，并由同行人使用本APP的点到点交通功能予以辅助(低速、近途行驶时)，旅途助手APP已为您提供全程目的地的精确经纬度坐标，用于输入GPS导航仪。\n" +
                "推荐提前购买以下型号的中文导航仪：佳明(GARMIN)C265,境外租车门店不能保证提供中文导航仪的租赁。")
        // Added before setupSlidingPanel sets the adapter, the order ListView requires on older
        // platform versions.
        elvTraffic!!.addHeaderView(headerView)
        featureGo?.setOnClickListener { }
        featureToher?.setOnClickListener {
            AnalysisHelper.trackEvent(1014)
            // Navigates with an installed external map app to the last POI of the last plan step,
            // so dataList and that step's POIs must be non-empty. When no map app is found, a
            // short toast says none is installed.
            dataList[dataList.size - 1].POIs.let {
                val installedMapApps = MapAppModel.getInstalledMapApps(sjbActvity, it[it.size - 1].latLng, it[it.size - 1].poi_cname)
                if (!installedMapApps.isEmpty()) {
                    DialogUtils.showMapNavigationDialog(sjbActvity, installedMapApps)
                } else {
                    ToastUtils.showShortToast(sjbActvity, "暂未安装地图应用")
                }
            }
        }
        featureCard?.setOnClickListener {
            if (context != null) {
                val intent = Intent(context, TranlateActivity::class.java)
                // Opens the translation screen with the fixed flag value 51 and, when poa data
                // exists, its pid.
                intent.putExtra("translate_flag", 51)
                if (null != model?.poaData) {
                    intent.putExtra("poa_id_flag", model?.poaData!!.pid)
                }
                context?.startActivity(intent)
            }
        }
        featureActual?.setOnClickListener {
            if (context != null) {
                // Passes the live mJapanLists; the button is visible only when setupSlidingPanel
                // found that list non-empty.
                TrafficActualMapDialog.showTrafficActualDialog(context, mJapanLists)
            }
        }
        featureTaxi?.setOnClickListener {
            context?.let {
                AnalysisHelper.trackEvent(1091)
                // Shows every collected taxi suggestion; the button is visible only when
                // mTaxiLists is non-empty.
                TaxiSuggestDialog.showTaxiSuggestDialog(it, mTaxiLists)
            }
        }

        // Runs last because it reads the layout params of views bound in initViews.
        adjustLayoutMargins()
    }


    /**
     * Fills the nav bar for step stepIndex of route groupIndex from getMapRouteLists(). A route
     * with steps shows the maneuver icon, the distance and the step instruction with HTML
     * stripped; a route without steps shows its start and end names instead. Example: route 2 with
     * 5 steps and stepIndex 4 shows the fifth instruction, and Next is disabled if that is the map
     * fragment's last step.
     */
    private fun showTrafficStep(groupIndex: Int, stepIndex: Int) {
        var navTitle: String? = null
        var mapModel: MapModel? = null
        val routeLists = getMapRouteLists()
        if (routeLists != null) {
            // groupIndex must be within routeLists; it is the route index the map fragment or the
            // RangeHolder event reports.
            mapModel = routeLists[groupIndex]

        }


        // Default title is start and end on two lines; when the route has steps, the step
        // instruction replaces it.
        navTitle = mapModel?.startPoiName + '\n' + mapModel?.endPoiName
        // Only a route with at least one step shows the turn-by-turn bar; otherwise the start/end
        // bar is shown. stepIndex must be a valid index into steps.
        if (mapModel?.steps?.size != null && mapModel?.steps?.size ?: 0 > 0) {
            val trafficStep = mapModel?.steps?.get(stepIndex)
            navTitle = trafficStep?.html_instructions
            ivTrafficNavImg?.setImageResource(TripUtils.getManeuverNavIconRes(context, trafficStep?.maneuver))
            llTrafficNavDistance?.text = trafficStep?.distance
            llTrafficNavStartEnd?.visibility = View.GONE
            llTrafficNavTop?.visibility = View.VISIBLE
        } else {
            llTrafficNavStartEnd?.visibility = View.VISIBLE
            llTrafficNavTop?.visibility = View.GONE
        }
        // navTitle is null only when the chosen step has no instruction text; the start, end and
        // title labels then keep their previous values.
        if (navTitle != null) {
            tvTrafficNavStart?.text = mapModel?.startPoiName.toString()
            tvTrafficNavEnd?.text = mapModel?.endPoiName.toString()
            tvTrafficNavTitle?.text = HtmlUtils.stripHtml(navTitle)
        }
        // The != true test treats a missing map fragment as neither first nor last, which leaves
        // both buttons enabled.
        ivTrafficNavPrev?.isEnabled = mMapFragment?.isFirstStep != true
        ivTrafficNavNext?.isEnabled = mMapFragment?.isLastStep != true

    }

    /**
     * Pushes the back button and both nav bars down by the status bar height. The host must be a
     * BaseActivity, flBack must sit in a RelativeLayout and the two bars in LinearLayouts, or
     * these casts fail.
     */
    private fun adjustLayoutMargins() {
        val rlParams = flBack?.layoutParams as RelativeLayout.LayoutParams
        rlParams.topMargin = (activity as BaseActivity).statusBarHeight
        flBack?.layoutParams = rlParams
        val rlNavTopParams = llTrafficNavTop?.layoutParams as LinearLayout.LayoutParams
        rlNavTopParams.topMargin = (activity as BaseActivity).statusBarHeight
        llTrafficNavTop?.layoutParams = rlNavTopParams

        val rlStTopParams = llTrafficNavStartEnd?.layoutParams as LinearLayout.LayoutParams
        rlStTopParams.topMargin = (activity as BaseActivity).statusBarHeight
        llTrafficNavStartEnd?.layoutParams = rlStTopParams

    }

    /**
     * Reads the model, then builds in a fixed order. formatSteps runs first, before anything reads
     * dataList, mJapanLists or mTaxiLists, which only the splitStep hooks fill. Then loadDrawables
     * builds groupList, setupSlidingPanel binds it, and setupMapFragment attaches the map. Last,
     * the first-run guide tips are scheduled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentActivity = activity as TripPoaDetailActivityV2?
        if (savedInstanceState != null) {
            model = savedInstanceState.getParcelable(DETAIL_MODEL)
            tagIsChina = savedInstanceState.getString(TYPE_CHINA, TAG_NOTCHINA)
            // After recreation, poadate is read from AppPrefs under SAVE_BUNDLE_POADATA, not from the
            // bundle. onSaveInstanceState stores only model and tagIsChina.
            poadate = AppPrefs.getInstance().getObjectOfClass(TripPoaDetailActivityV2.SAVE_BUNDLE_POADATA, CPlanDetail::class.java)
        } else {
            // First creation: plan detail and model come straight from the host activity. The map
            // choice comes from the newInstance arguments and defaults to TAG_NOTCHINA.
            poadate = parentActivity!!.poaDetail
            this.model = parentActivity!!.model
            tagIsChina = arguments?.getString(TYPE_CHINA, TAG_NOTCHINA)
        }
        formatSteps(poadate)
        // model must be non-null and its poaUnit an AbsTimeLinePoaUnit; the null assertion or the
        // cast throws otherwise.
        unit = this.model!!.poaUnit as AbsTimeLinePoaUnit
        loadDrawables()
        setupSlidingPanel()
        setupMapFragment()

        // newbie guide
        val showGoTip = AppPrefs.getInstance().getBooleanOrDefault("show_poa_traffic_actual", false)
        // The go/other/actual tip chain is shown up to 3 times in tour mode and once otherwise,
        // with a separate counter key for each mode. Example: tour mode with a stored count of 2
        // shows it once more and stores 3.
        var goTipsNum = 0
        var maxShowTime = 1
        if (AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
            maxShowTime = 3
            goTipsNum = AppPrefs.getInstance().getIntOrDefault("show_poa_traffic_tips_tour_num_5", 0)
        } else {
            goTipsNum = AppPrefs.getInstance().getIntOrDefault("show_poa_traffic_tips_num_5", 0)
        }
        if (goTipsNum < maxShowTime) {
            // Delayed 500 ms, and the activity is re-checked because the user may have left
            // meanwhile. Each following tip is posted from the previous tip's onDismiss.
            featureGo?.postDelayed(Runnable {
                if (activity == null || activity!!.isFinishing || activity!!.isDestroyed)
                    return@Runnable
                GuideDialogHelper.showGoTip(activity, featureGo?.getChildAt(0), 30f, R.drawable.tips_poa_go, object : GuideDialogHelper.GuideCallback {
                    override fun onDismiss() {
                        if (featureToher == null)
                            return
                        featureToher?.post(Runnable {
                            GuideDialogHelper.showOtherTip(activity, featureToher?.getChildAt(0), R.drawable.tips_poa_other,
                                    object : GuideDialogHelper.GuideCallback {
                                        override fun onDismiss() {

                                            if (featureActual == null)
                                                return
                                            // The actual tip is chained only when
                                            // setupSlidingPanel made its button visible, i.e. when
                                            // Japan route maps exist.
                                            if (featureActual?.visibility == View.VISIBLE) {
                                                featureActual?.post(Runnable {
                                                    GuideDialogHelper.showActualTip(activity, featureActual?.getChildAt(0),
                                                            R.drawable.tips_poa_actual, object : GuideDialogHelper.GuideCallback {
                                                        override fun onDismiss() {
                                                        }
                                                    })
                                                })
                                            }
                                        }
                                    })
                        })
                    }
                })

            }, 500)
            // The counter goes up as soon as the tips are scheduled, not when they are dismissed.
            if (AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
                AppPrefs.getInstance().putInteger("show_poa_traffic_tips_tour_num_5", goTipsNum + 1)
            } else {
                AppPrefs.getInstance().putInteger("show_poa_traffic_tips_num_5", goTipsNum + 1)
            }
            // Returning here keeps the standalone actual tip below from being scheduled on a run
            // that already shows the chain.
            return
        }

        // Reached only after the chain quota is used up; the actual tip alone is shown while
        // show_poa_traffic_actual is false.
        if (!showGoTip) {
            featureActual?.postDelayed(Runnable {
                if (activity == null || activity!!.isFinishing || activity!!.isDestroyed)
                    return@Runnable
                if (featureActual != null && featureActual?.visibility == View.VISIBLE)
                    featureActual?.post(Runnable {
                        GuideDialogHelper.showActualTip(activity, featureActual?.getChildAt(0),
                                R.drawable.tips_poa_actual, object : GuideDialogHelper.GuideCallback {
                            override fun onDismiss() {
                            }
                        })
                    })
            }, 500)
        }
    }

    /**
     * Shows a disconnect toast when the current trip is in offline mode and the device has no
     * connection. Any exception from this check is swallowed, so resume goes on.
     */
    override fun onResume() {
        super.onResume()
        try {// 离线行程且无网络时提示
            if (OfflineManager.getInstance().isTripOfflineMode(TimelineActivity.tripData.tid)
                    && !NetworkUtils.isConnected(activity)) {
                ToastUtil.showToast(ResourceUtil.getString(R.string.disconnect_prompt), 0)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Null or empty values are skipped; on restore, a missing tagIsChina falls back to
     * TAG_NOTCHINA for the map choice.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (model != null)
            outState.putParcelable(DETAIL_MODEL, model)
        if (!TextUtils.isEmpty(tagIsChina))
            outState.putString(TYPE_CHINA, tagIsChina)
    }

    /**
     * Configures the list panel and fills the header: panel listener, 0.6 anchor, footer spacer,
     * feature button visibility, adapter, start and end names, total time and walking distance. It
     * also expands a group for single-poa units and sets the GPS notice.
     */
    private fun setupSlidingPanel() {
        slidingLayout!!.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {

            }

            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState,
                                             newState: SlidingUpPanelLayout.PanelState) {
                if (activity == null)
                    return
                // Every panel state change drops the map's locate state before the route layout is
                // updated.
                mMapFragment?.resetLocateState()
                when (newState) {
                    SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                        if (activity != null) {
                            elvTraffic?.smoothScrollToPosition(0)
                            // Collapsed: updateLineStyle gets the status bar height and the height
                            // of the start/end bar.
                            mMapFragment?.updateLineStyle((activity as BaseActivity).statusBarHeight, llTrafficStartEnd!!.height)
                        }
                    }
                    SlidingUpPanelLayout.PanelState.ANCHORED -> {
                        // 取屏幕高度的 60% 作为底部留白
                        if (activity != null) {
                            // Anchored: after 200 ms the selection is cleared and updateLineStyle
                            // gets 60% of the screen height, matching the 0.6 anchor set below.
                            // Example: a 2000 px screen gives 1200.
                            llTrafficNavTop?.postDelayed({
                                if (activity != null) {
                                    mMapFragment?.resetSelection()
                                    val yPadding = DensityUtils.getScreenHeight(activity)
                                    mMapFragment?.updateLineStyle((activity as BaseActivity).statusBarHeight, (yPadding * 0.6f).toInt())
                                }
                            }, 200)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        slidingLayout?.setAnchorPoint(0.6f)
        // The panel starts at the 0.6 anchor set on the line above.
        slidingLayout?.panelState = SlidingUpPanelLayout.PanelState.ANCHORED

        // 列表底部的占位视图
        val tvBottomSpace = TextView(activity)
        tvBottomSpace.text = " "
        elvTraffic?.addFooterView(tvBottomSpace)

        // Decided once, from the lists as filled before this method runs.
        if (mJapanLists.size > 0) {
            featureActual?.visibility = View.VISIBLE
        } else {
            featureActual?.visibility = View.GONE
        }
        if (mTaxiLists.size > 0) {
            AnalysisHelper.trackEvent(1090)
            featureTaxi?.visibility = View.VISIBLE
        } else {
            featureTaxi?.visibility = View.GONE
        }

        // groupList must already be built by loadDrawables → buildTrafficList, since the adapter
        // takes that very list.
        val adapter = TripPoaTrafficGroupAdapter(sjbActvity, groupList, model)
        elvTraffic?.setAdapter(adapter)
        tvTrafficStart?.text = unit?.startPoi
        tvTrafficEnd?.text = unit?.endPoi
        // allDuration is in minutes; getPeriodFromMin formats it after the estimated-time prefix.
        tvTrafficDetail?.text = "预计 " + TimeLineTrafficUnit.getPeriodFromMin(allDuration)

        // Total walking distance above 1000 m is rounded to 0.1 km: 2345 m → round(23.45) = 23 →
        // 2.3 km. Up to 1000 m it shows whole metres, and 0 hides the distance text and its icon.
        if (allDistance > 0) {
            if (allDistance > 1000) {
                val km = (Math.round(allDistance / 100.0) / 10.0)
                tvTrafficDetailWalk?.text = (String.format("%.1f", km) + "公里")
            } else {
                tvTrafficDetailWalk?.text = (allDistance.toInt().toString() + "米")
            }
            tvTrafficDetailWalk?.visibility = View.VISIBLE
            tvTrafficDetailImg?.visibility = View.VISIBLE
        } else {
            tvTrafficDetailWalk?.visibility = View.GONE
            tvTrafficDetailImg?.visibility = View.GONE
        }



        val poalist = model?.poaUnit?.poalist
        // For a unit with exactly one poa, group 1 is expanded if the adapter reports child items
        // for it, otherwise group 2; these indexes are adapter group positions.
        if (poalist != null && poalist.size == 1) {

            val groupData = adapter.getTrafficModel(1)
            if (groupData?.itemList != null && groupData.itemList.size > 0) {
                elvTraffic?.expandGroup(1)
            } else {
                elvTraffic?.expandGroup(2)
            }
            llGpsTips?.visibility = View.GONE
        }
        llGpsTips?.visibility = View.GONE

        // The GPS notice is shown when any poa in the unit has type 10; poalist must be non-null
        // here.
        if (this.model?.poaUnit?.poalist?.size!! > 0 &&
                this.model?.poaUnit?.poalist!!.any { it -> it != null && it.type == 10 })
            llGpsTips?.visibility = View.VISIBLE
    }

    /**
     * Loads the up and down arrow drawables with bounds set to their minimum size, then builds the
     * row list.
     */
    private fun loadDrawables() {
        downArrow = resources.getDrawable(R.drawable.icon_poa_traffic_detail_down)
        downArrow!!.setBounds(0, 0, downArrow!!.minimumWidth, downArrow!!.minimumHeight)
        upArrow = resources.getDrawable(R.drawable.icon_poa_traffic_detail_up)
        upArrow!!.setBounds(0, 0, upArrow!!.minimumWidth, upArrow!!.minimumHeight)
        buildTrafficList()
    }

    /**
     * Gives " (name)" for a non-blank English name and "" otherwise, so the result can be appended
     * directly.
     */
    private fun formatEname(ename: String?) =
            if (ename.isNullOrBlank()) "" else " ($ename)"

    /**
     * Turns dataList into groupList rows. For each step it adds a POI header and an optional
     * arrive-by row. The first step then gets start address and nearby rows, and later steps get
     * connection rows built with the previous step. Change, walk and transit titles follow, then
     * one detail row with distance, time and items. The last step also adds the end POI header
     * with its address and nearby rows. allDuration and allDistance are added to only here.
     */
    private fun buildTrafficList() {
        val listSize = dataList.size
        oldSpNoticeMap.clear()
        for (i in 0 until listSize) {
            val data = dataList[i]
            // 非跟团时不显示附近信息
            if (!AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
                data.nearby = null
                data.nearby_restaurant = null
            }
            // 直接取第一个Poi名字
            val top = if (data.POIs != null && data.POIs.size > 0) data.POIs[0].poi_cname else "null"
            val topEname = if (data.POIs != null && data.POIs.size > 0) data.POIs[0].poi_ename else ""
            //1. 当前步骤开始处点名
            var trafficPoiName = TripPoaTrafficModel()
            trafficPoiName.poiName = top + formatEname(topEname)
            trafficPoiName.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI
            // sub_type must parse as an integer; toInt throws on any other text.
            trafficPoiName.trafficType = data.sub_type.toInt()
            trafficPoiName.trafficName = getTrafficName(data.type_name, data.sub_type_name, trafficPoiName.trafficType)
            // Sub type 15 grays the section below this header. The same test sets isPoiTopGray on
            // the next header and isDetailWalking on the detail row.
            trafficPoiName.isPoiBottomGray = data.sub_type.toInt() == 15
            // 第一个点 或者 只有1个点
            if (i == 0 || listSize == 1) {
                trafficPoiName.isPoiTop = true
                groupList.add(trafficPoiName)
                addFixedTimeDesc(data)
                addPoiTopInfo(data)
                // 第一段 第一个点的附近
                addNearbyStartItem(data)
            } else {
                // The gray top edge follows the previous step's sub type 15.
                trafficPoiName.isPoiTopGray = dataList[i - 1].sub_type.toInt() == 15
                groupList.add(trafficPoiName)
                addFixedTimeDesc(data)
                // 2. 步骤的连接描述，跨越到下一步骤
                addConnectionDesc(data, dataList[i - 1])
                addNearbyConnection(data, dataList[i - 1])
            }
            // 2.1 换乘标题
            addChangeDesc(data)

            // 2.3. 步行标题
            addWalkDesc(data, data.sub_type.toInt())
            // 2.4 公共交通标题
            addTransitDesc(data)
            // 3. 具体到每个步骤的步骤描述及其子类型
            var trafficPoi = TripPoaTrafficModel()
            trafficPoi.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_DETAIL
            // duration is read as minutes and distance as metres; missing values count as 0.
            val time = if (data.duration != null) data.duration.toInt() else 0
            val distance = if (data.distance != null) data.distance.toDouble() else 0.0
            allDuration += time
            if (TripUtils.isWalkType(data.sub_type.toInt())) {
                allDistance += distance
            }
            trafficPoi.trafficDes = TimeUtils.formatMinutesCn(time)
            // Transit rows show the stop count in bold when num_stops is not 0, then the time in
            // grey parentheses. With no transit_details the description becomes null.
            if ("TRANSIT".equals(data.type_name, ignoreCase = true) || "TRANSIT_MANUAL".equals(data.type_name, ignoreCase = true)) {
                // 方向 + 公交车站
                trafficPoi.trafficDes = data.transit_details?.let {
                    var stopDes = ""
                    if (it.num_stops != 0) {
                        stopDes = HtmlUtils.wrapBold("共" + it.num_stops + "站 ")
                    }
                    var timeDes = ""
                    val formattedTime = TimeUtils.formatMinutesCn(time)
                    if (!formattedTime.isNullOrBlank()) {
                        timeDes = "(" + TimeUtils.formatMinutesCn(time) + ")"
                    }
                    stopDes + HtmlUtils.wrapColor(timeDes, "#aaaaaa")
                }
            } else {
                // Other steps: a distance over 1000 m becomes tenths of a km, e.g. 1234 m →
                // round(12.34) = 12 → 1.2 km. From 1 to 1000 m it shows whole metres, and 0 shows
                // no distance. A blank time becomes a one-minute label, appended in grey.
                if (distance > 1000) {
                    val km = Math.round(distance / 100.0).toDouble() / 10.0
                    trafficPoi.trafficDes = String.format("%.1f", km) + "公里 "
                } else {
                    if (distance > 0) {
                        trafficPoi.trafficDes = distance.toInt().toString() + "米 "
                    } else {
                        trafficPoi.trafficDes = ""
                    }
                }
                var timeStamp = TimeUtils.formatMinutesCn(time)
                if (timeStamp.isNullOrBlank()) {
                    timeStamp = "1分钟"
                }
                // 换乘不显示距离和时间
                if ("CHANGE".equals(data.type_name, ignoreCase = true)) {
                    trafficPoi.trafficDes = ""
                } else {
                    trafficPoi.trafficDes += HtmlUtils.wrapColor("($timeStamp)", "#aaaaaa")
                }
            }

            // Starts empty; PoaDetailModelBuilder fills it below.
            trafficPoi.itemList = ArrayList()

            trafficPoi.trafficType = data.sub_type.toInt()
            trafficPoi.trafficName = getTrafficName(data.type_name, data.sub_type_name, trafficPoi.trafficType)
            trafficPoi.isDetailWalking = data.sub_type.toInt() == 15
            // Walk and car-like steps get the map-navigation entry; CHANGE and TRANSIT_MANUAL
            // steps then turn it off.
            if (TripUtils.isWalkType(trafficPoi.trafficType) || TripUtils.isCarLikeType(trafficPoi.trafficType)) {
                trafficPoi.isShowMapNav = true
            }
            if ("CHANGE".equals(data.type_name, ignoreCase = true)) {
                // 专门处理换乘
                trafficPoi.isShowMapNav = false
            }
            if ("TRANSIT_MANUAL".equals(data.type_name, ignoreCase = true)) {
                trafficPoi.isShowMapNav = false
            }

            trafficPoi.isShowTypeIcon = true
            // Links the row to its route in the map fragment.
            trafficPoi.whichMap = data.mapIndex

            // 非跟团时不显示附近信息
            if (!AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
                // In non-tour mode this clears nearby on the shared DetailContent itself.
                // It was already cleared at the top of this pass, so addNearbyStartItem,
                // addNearbyConnection and addNearbyEndItem all see null and add nothing.
                data.nearby = null
                data.nearby_restaurant = null
            }
            PoaDetailModelBuilder.buildDetailModels(trafficPoi.itemList, data, sjbActvity, model)
            groupList.add(trafficPoi)

            // Runs on every step, so the hint block shows all hints collected so far; after the
            // last step it holds them all.
            showHelpfulHints(data)
            if (i == listSize - 1) {
                trafficPoiName = TripPoaTrafficModel()
                // The end header takes the unit's end name, not a POI of the last step.
                trafficPoiName.poiName = unit!!.endPoi + formatEname(unit!!.endPoiEname)
                trafficPoiName.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI
                trafficPoiName.trafficType = data.sub_type.toInt()
                trafficPoiName.trafficName = getTrafficName(data.type_name, data.sub_type_name, trafficPoiName.trafficType)
                trafficPoiName.isPoiBottom = true
                // Uses the last step's sub type, so a gray last section also grays this header.
                trafficPoiName.isPoiTopGray = data.sub_type.toInt() == 15
                groupList.add(trafficPoiName)

                // 最后一个点
                addPoiBottomInfo(data)
                addNearbyEndItem(data)
            }
        }
    }

    /**
     * Adds the first route's sjb_helpful_hints to oldSpNoticeMap, then rewrites tvSpNotice with
     * all collected hints joined by newlines. Iteration follows HashSet order, not route order. An
     * empty routes list throws inside the try and is ignored; the view update still runs.
     */
    private fun showHelpfulHints(data: CPlanDetail.DetailContent) {
        try { // 收集路线提示
            var hints: ArrayList<String>? = null
            if (data.directions != null && data.directions.routes != null && data.directions.routes?.get(0) != null) {
                hints = data.directions.routes?.get(0)?.sjb_helpful_hints
            }
            if (hints != null && hints.size > 0) {
                // 去重
                for (notice in hints) {
                    oldSpNoticeMap.add(notice)
                }
            }
        } catch (e: Exception) {
        }

        if (oldSpNoticeMap.size > 0) {
            llTurnpike?.visibility = View.VISIBLE
            var oldStrSpNotice = ""
            for (s in oldSpNoticeMap) {
                if (oldStrSpNotice.length > 0) {
                    oldStrSpNotice += "\n"
                }
                oldStrSpNotice += s
            }
            tvSpNotice?.text = oldStrSpNotice
        } else {
            llTurnpike?.visibility = View.GONE
        }
    }

    /**
     * CHANGE steps use their own sub type name, or the word for walking when it is blank. Every
     * other step takes TripUtils' name for the numeric type.
     */
    private fun getTrafficName(typeName: String?, subTypeName: String, type: Int): String {
        if ("CHANGE".equals(typeName, ignoreCase = true)) {
            return if (subTypeName.isNullOrBlank())
                "步行"
            else
                subTypeName
        }

        return TripUtils.getTimelineTypeName(type, resources)
    }

    /**
     * Reuses the map fragment already in llMapContainer, as after recreation, or makes one through
     * the factory, picking the China variant when tagIsChina equals TAG_ISCHINA. Only a new
     * fragment is added, with commitAllowingStateLoss so a commit after state saving does not
     * throw. Listeners are set again on every call.
     */
    fun setupMapFragment() {
        val existingMap = childFragmentManager.findFragmentById(R.id.llMapContainer) as? TimeLineMapBaseFragment
        mMapFragment = existingMap ?: MapFragmentFactory.createTimeLineFragment(TAG_ISCHINA == tagIsChina)
        if (getMapRouteLists() != null) {
            mMapFragment?.setModelList(getMapRouteLists())
        } else {
            mMapFragment?.setModelList(getMapRouteLists())
        }
        // 200 dp offset for the locate button while the list panel shows.
        mMapFragment?.setLocateButtonLayout(DensityUtils.dip2px(activity, 200f), true)
        if (existingMap == null) {
            val ft = childFragmentManager.beginTransaction()
            ft.add(R.id.llMapContainer, mMapFragment!!)
                    .commitAllowingStateLoss()
        }

        mMapFragment?.setStepListener(object : TimeLineMapBaseFragment.StepListener {
            override fun onStepClick() {
                // Tapping a step on the map collapses an expanded or anchored panel so the map can
                // be seen.
                if (slidingLayout?.panelState == SlidingUpPanelLayout.PanelState.EXPANDED || slidingLayout?.panelState ?: null == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    slidingLayout?.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                }
            }
        })

        mMapFragment?.setRouteListener(object : TimeLineMapBaseFragment.RouteListener {
            override fun onRouteChanged(ref: TimeLineMapBaseFragment.StepRef) {
                // Map-driven step changes redraw the nav bar with the route and step indexes the
                // map reports.
                ref.apply { showTrafficStep(ref.groupIndex, ref.stepIndex) }

            }

        })
    }

    /**
     * Opens the bus query screen for the route's start and end names.
     */
    fun onEvent(mapHolder: MapHolder) {
        AnalysisHelper.trackEvent(1026)
        val map = mapHolder.map
        BusQueryActivity.start(sjbActvity,
                map.startPoiName, map.endPoiName)
    }

    /**
     * Builds a one-poa TaxiPoaUnit from the suggestion's POIs and opens another detail activity
     * for it, flagged as taxi and traffic.
     */
    fun onEvent(taxiSuggestHolder: TaxiSuggestHolder) {
        val poaData = TripDetail.PoaData()
        poaData.pois = taxiSuggestHolder.taxiSuggest.pois
        val unit = TaxiPoaUnit(sjbActvity,
                model?.tripId,
                poaData,
                model?.isDemo == true)
        unit.isTaxi = true
        val model = TimelinePoaModel()
        model.poaData = poaData
        unit.poalist.add(model)
        unit.isTraffic = true
        // The suggestion id travels on the unit to the new detail screen.
        unit.taxi_suggest_id = taxiSuggestHolder.taxiSuggest.taxi_suggest_id

        val detailModel = PoaDetailIntentModel()
        detailModel.poaUnit = unit
        TripPoaDetailActivityV2.launch(sjbActvity, detailModel)
    }


    /**
     * Opens the nearby-places screen at the row's position. type is 0 for the gas station tab and
     * 1 for anything else, and the name is trimmed of leading and trailing spaces and control
     * characters.
     */
    fun onEvent(poaTrafficHolder: PoaTrafficHolder) {
        val trafficModel = poaTrafficHolder.traffic
        val trafficName = trafficModel.poiName
        val latlng = trafficModel.latlng
        var type = 0
        if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION == poaTrafficHolder.detailType) {
            type = 0
        } else {
            type = 1
        }
        TripPoaNearActivity.start(sjbActvity, latlng, trafficName.trim { it <= ' ' }, type, poaTrafficHolder.detailType)
    }


    /**
     * Swaps the list for the turn-by-turn bar for a selected range. The current panel state goes
     * into llTrafficNav's tag, except while dragging, so the close button restores a settled
     * state. Then the panel is hidden, the bar shown and the locate button moved to 100 dp.
     */
    fun onEvent(rangeHolder: RangeHolder) {
        if (slidingLayout?.panelState ?: null != SlidingUpPanelLayout.PanelState.DRAGGING) {
            llTrafficNav?.tag = slidingLayout?.panelState
        }

        if (slidingLayout?.panelState ?: null != SlidingUpPanelLayout.PanelState.HIDDEN) {
            slidingLayout?.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        }
        llTrafficNav?.visibility = View.VISIBLE
        mMapFragment?.setLocateButtonLayout(DensityUtils.dip2px(activity, 100f), true)
        llTrafficNavTop?.postDelayed({
            // Top padding is the taller of the two bars plus the status bar height; bars of 180
            // and 120 px with a 60 px status bar give 240. It is measured inside the 200 ms
            // delayed block, after the bar was made visible above.
            val paddingTop = Math.max(llTrafficNavTop!!.measuredHeight, llTrafficNavStartEnd!!.measuredHeight) + (activity as BaseActivity).statusBarHeight
            mMapFragment!!.selectStep(rangeHolder.start, rangeHolder.end, paddingTop, ivTrafficNavNext!!.height)
            // rangeHolder.end is passed as the step index within route rangeHolder.start, matching
            // showTrafficStep(groupIndex, stepIndex).
            showTrafficStep(rangeHolder.start, rangeHolder.end)
            // In tour mode the map follows the user, and the route guide chain runs once, guarded
            // by show_poa_traffic_go_map. The flag is set even when the bar was not visible.
            if (AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
                mMapFragment?.setAutoFollow(true)
                val showGoTip = AppPrefs.getInstance().getBooleanOrDefault("show_poa_traffic_go_map", false)
                if (!showGoTip) {   //判断是否已经提示过查看路线
                    if (llTrafficNav != null && llTrafficNav?.visibility == View.VISIBLE) {
                        GuideDialogHelper.showRouteDescTip(activity, llTrafficNavTop, R.drawable.tips_poa_route_desc,
                                object : GuideDialogHelper.GuideCallback {
                                    override fun onDismiss() {
                                        GuideDialogHelper.showHighlightTip(activity, llNavParentLeftRight,
                                                R.drawable.tips_poa_route_switch, object : GuideDialogHelper.GuideCallback {
                                            override fun onDismiss() {
                                                if (mMapFragment?.locateButton != null && mMapFragment?.locateButton?.visibility == View.VISIBLE) {
                                                    GuideDialogHelper.showHighlightTip(activity, mMapFragment?.locateButton,
                                                            R.drawable.tips_poa_route_location, object : GuideDialogHelper.GuideCallback {
                                                        override fun onDismiss() {
                                                        }
                                                    })
                                                }
                                            }
                                        })
                                    }
                                })
                    }
                    // 保存用户下次不再提示
                    AppPrefs.getInstance().putBoolean("show_poa_traffic_go_map", true)
                }
            }

        }, 200)
    }

    /**
     * Forwards the adapter position minus one to TripUtils.
     */
    override fun onPositionSelected(position: Int) {
        TripUtils.postTimelineCode(position - 1)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack
            -> {
                // Back closes the host activity.
                parentActivity!!.finish()
            }
            R.id.ivAskCard -> {//问答卡跳转
                AnalysisHelper.trackEvent(1015)
                // Uses the last POI of the last plan step, so dataList and its POIs must be
                // non-empty.
                val list = dataList[dataList.size - 1].POIs
                SearchRoadCardActivity.start(sjbActvity, list[list.size - 1], false)
            }
            else -> {
            }
        }
    }

    /**
     * Acts only while the nav bar is visible. A value of -1 or 1 turns tracking on and shows the
     * follow toast; any other value hides the toast if tracking was on.
     */
    fun onEvent(event: Holder) {
        AnalysisHelper.trackEvent(12)
        if (llTrafficNav?.visibility == View.VISIBLE) {
            if (event.value != -1 &&
                    event.value != 1) {
                if (isTracking == true) {
                    mMapFragment?.hideFollowToast()
                    isTracking = false
                }
            } else {
                isTracking = true
                mMapFragment?.showFollowToast()
            }
        }
    }

    /**
     * Hook taking one step after splitting: records its Japan route map and its taxi suggestion,
     * if present.
     */
    override fun splitStepAfter(data: CPlanDetail.DetailContent) {
        addJapanMap(data)
        addTaxiSuggest(data)
    }

    private fun addTaxiSuggest(data: CPlanDetail.DetailContent) {
        // Skips steps with no suggestion or with an empty id.
        if (data.taxi_suggest == null || data.taxi_suggest?.taxi_suggest_id.isNullOrEmpty()) {
            return
        }
        mTaxiLists.add(data.taxi_suggest)

    }

    /**
     * Appends each step passed to this hook to dataList, keeping arrival order.
     */
    override fun splitStepBefore(data: CPlanDetail.DetailContent) {
        dataList.add(data)
    }

    /**
     * 构造日本 map
     */
    private fun addJapanMap(data: CPlanDetail.DetailContent) {
        // Only a step whose country_code is Japan, in any case, and whose ann_flag is the string
        // "1" adds a map. Start and end come from the first and last POI, English names in
        // startPoiName/endPoiName and Chinese names in the C fields; POIs must be non-empty.
        if (!"Japan".equals(data.country_code, ignoreCase = true)) {
            return
        }
        if ("1" == data.ann_flag) {

            val model = MapModel()
            model.startPoiName = data.POIs[0].poi_ename
            model.startCPoiName = data.POIs[0].poi_cname
            model.endPoiName = data.POIs[data.POIs.size - 1].poi_ename
            model.endCPoiName = data.POIs[data.POIs.size - 1].poi_cname
            mJapanLists.add(model)
        }
    }

    /**
     * 2.4. 公共交通标题
     */
    private fun addTransitDesc(data: CPlanDetail.DetailContent) {
        val typeName = data.type_name
        // 换乘不添加
        if ("CHANGE".equals(typeName, ignoreCase = true)) {
            return
        }
        // The title names the direction from headsign, falling back to arrival_stop when headsign
        // is null. The icon text is the line's short name, or its full name when the short name is
        // blank.
        if ("TRANSIT".equals(data.type_name, ignoreCase = true) || "TRANSIT_MANUAL".equals(data.type_name, ignoreCase = true)) {
            data.transit_details?.let {
                val trafficModel = TripPoaTrafficModel()
                trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
                trafficModel.poiDescTitle = "开往${it.headsign
                        ?: it.arrival_stop}方向"
                trafficModel.poiDescIconText = if (it.line?.short_name.isNullOrBlank()) it.line?.name else it.line?.short_name
                trafficModel.trafficType = data.sub_type.toInt()
                // When both headsign and arrival_stop are blank, the row built above is dropped:
                // return@let leaves only the let block, skipping the add.
                if (it.headsign.isNullOrBlank() && it.arrival_stop.isNullOrBlank()) {
                    // 没有方向信息时不添加
                    return@let
                }
                groupList.add(trafficModel)
            }
        }
    }

    /**
     * Adds an arrive-before-start_time row for fixed-time steps; isBottom marks it as a bottom
     * row.
     */
    private fun addFixedTimeDesc(detail: CPlanDetail.DetailContent, isBottom: Boolean = false) {
        if (detail.isFixed) {
            val trafficModel = TripPoaTrafficModel()
            trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_TIME_DESC
            trafficModel.poiDescDesc = "请 ${detail.start_time} 前到达"
            trafficModel.trafficType = detail.sub_type.toInt()
            trafficModel.isPoiBottom = isBottom
            groupList.add(trafficModel)
        }
    }

    /**
     * 2.1 换乘标题
     */
    private fun addChangeDesc(data: CPlanDetail.DetailContent) {
        // CHANGE steps get a title row carrying their raw html_instructions.
        if ("CHANGE".equals(data.type_name, ignoreCase = true)) {
            val trafficModel = TripPoaTrafficModel()
            trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
            trafficModel.poiDescTitle = data.html_instructions
            trafficModel.trafficType = data.sub_type.toInt()
            groupList.add(trafficModel)
        }
    }

    // 2.3. 步行标题
    private fun addWalkDesc(data: CPlanDetail.DetailContent, type: Int) {
        if ("CHANGE".equals(data.type_name, ignoreCase = true)) {
            return
        }
        // Walk steps with at least two POIs get a title: the step's instructions, or a walk-to
        // line naming the second POI when those are blank.
        if (TripUtils.isWalkType(type) && data.POIs != null && data.POIs.size > 1) {
            val trafficModel = TripPoaTrafficModel()
            trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
            val poiInfo = data.POIs[1]
            if (data.html_instructions.isNullOrBlank()) {
                trafficModel.poiDescTitle = "步行前往${poiInfo.poi_cname}"
            } else {
                trafficModel.poiDescTitle = data.html_instructions
            }
            trafficModel.trafficType = type
            groupList.add(trafficModel)
        }
    }

    /**
     * 最后一个点
     */
    private fun addPoiBottomInfo(data: CPlanDetail.DetailContent) {
        // For car-like final steps with at least two POIs, adds the end point's (second POI's)
        // address and coordinates; either text stays unset when blank.
        val typeName = data.type_name
        if ("CHANGE".equals(typeName, ignoreCase = true)) {
            return
        }
        if ("TRANSIT_MANUAL".equals(typeName, ignoreCase = true)) {
            return
        }
        val type = data.sub_type.toInt()
        if (TripUtils.isCarLikeType(type) && data.POIs != null && data.POIs.size > 1) {
            val trafficModel = TripPoaTrafficModel()
            trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
            val poiInfo1 = data.POIs[1]
            val address = poiInfo1.poi_address
            if (!address.isNullOrBlank()) {
                trafficModel.poiDescTitle = "地址: $address"
            }
            val latlng = poiInfo1.coordDes
            if (!latlng.isNullOrBlank()) {
                trafficModel.poiDescDesc = "坐标: $latlng"
            }
            trafficModel.isPoiBottom = true
            trafficModel.trafficType = data.sub_type.toInt()
            groupList.add(trafficModel)
        }
    }

    // 2.2. 第1个点的地址和坐标
    private fun addPoiTopInfo(data: CPlanDetail.DetailContent) {

        // For car-like steps, adds the start point's address and coordinates from the first POI;
        // either text stays unset when blank.
        val typeName = data.type_name
        if ("CHANGE".equals(typeName, ignoreCase = true)) {
            return
        }
        if ("TRANSIT_MANUAL".equals(typeName, ignoreCase = true)) {
            return
        }
        val type = data.sub_type.toInt()
        if (TripUtils.isCarLikeType(type) && data.POIs != null && data.POIs.size > 0) {
            val trafficModel = TripPoaTrafficModel()
            trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
            val poiInfo0 = data.POIs[0]
            val address = poiInfo0.poi_address
            if (!address.isNullOrBlank()) {
                trafficModel.poiDescTitle = "地址: $address"
            }
            val latlng = poiInfo0.coordDes
            if (!latlng.isNullOrBlank()) {
                trafficModel.poiDescDesc = "坐标: $latlng"
            }
            trafficModel.trafficType = data.sub_type.toInt()
            groupList.add(trafficModel)
        }
    }

    /**
     * 2. 步骤的连接描述，跨越到下一步骤
     */
    private fun addConnectionDesc(data: CPlanDetail.DetailContent, lastData: CPlanDetail.DetailContent) {
        val typeName = data.type_name
        if ("CHANGE".equals(typeName, ignoreCase = true)) {
            return
        }
        if ("TRANSIT_MANUAL".equals(typeName, ignoreCase = true)) {
            return
        }
        // Both branches add the same address and coordinate row for this step's first POI, so it
        // appears when either the previous step or this one is car-like.
        val lastStep = TripUtils.isCarLikeType(lastData.sub_type.toInt())
        val nextStep = TripUtils.isCarLikeType(data.sub_type.toInt())
        if (lastStep) {
            if (data.POIs != null && data.POIs.size > 0) {
                val trafficModel = TripPoaTrafficModel()
                trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
                val poiInfo0 = data.POIs[0]
                val address = poiInfo0.poi_address
                if (!address.isNullOrBlank()) {
                    trafficModel.poiDescTitle = "地址: $address"
                }
                val latlng = poiInfo0.coordDes
                if (!latlng.isNullOrBlank()) {
                    trafficModel.poiDescDesc = "坐标: $latlng"
                }
                trafficModel.trafficType = data.sub_type.toInt()
                groupList.add(trafficModel)
            }
        } else if (nextStep && data.POIs != null && data.POIs.size > 0) {
            val trafficModel = TripPoaTrafficModel()
            trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
            val poiInfo0 = data.POIs[0]
            val address = poiInfo0.poi_address
            if (!address.isNullOrBlank()) {
                trafficModel.poiDescTitle = "地址: $address"
            }
            val latlng = poiInfo0.coordDes
            if (!latlng.isNullOrBlank()) {
                trafficModel.poiDescDesc = "坐标: $latlng"
            }
            trafficModel.trafficType = data.sub_type.toInt()
            groupList.add(trafficModel)
        }
    }

    private fun addNearbyEndItem(data: CPlanDetail.DetailContent) {
        // For a car-like last step with at least two POIs, adds end nearby tabs placed at the
        // second POI. Its nearby list decides the tabs: gas (second variant) and/or parking.
        // Nothing is added when nearby names neither.
        val typeName = data.type_name
        if ("CHANGE".equals(typeName, ignoreCase = true)) {
            return
        }
        if ("TRANSIT_MANUAL".equals(typeName, ignoreCase = true)) {
            return
        }
        val type = data.sub_type.toInt()
        if (TripUtils.isCarLikeType(type) && data.POIs != null && data.POIs.size > 1 && data.nearby != null && data.nearby.size > 0) {
            val gaspark = data.nearby
            val trafficModel = TripPoaTrafficModel()
            trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.NEAR_TRAFFIC_TAB_END
            val subTypes = ArrayList<TripPoaDetailModel.TripPoaDetailType>()
            if (gaspark.contains("gas")) {
                subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION_2)
            }
            if (gaspark.contains("parking")) {
                subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_PARKING)
            }
            trafficModel.isPoiBottom = true
            val poiInfo1 = data.POIs[1]
            val poi_cname = poiInfo1.poi_cname
            val latlng = poiInfo1.latLng
            trafficModel.poiName = poi_cname
            trafficModel.latlng = latlng
            if (subTypes.size > 0) {
                trafficModel.trafficSubTypes = subTypes
                trafficModel.trafficType = data.sub_type.toInt()
                groupList.add(trafficModel)
            }
        }
    }


    private fun addNearbyStartItem(data: CPlanDetail.DetailContent) {
        // The start tab offers only gas. It is placed at the first POI and added only when nearby
        // contains "gas".
        val typeName = data.type_name
        if ("CHANGE".equals(typeName, ignoreCase = true)) {
            return
        }
        if ("TRANSIT_MANUAL".equals(typeName, ignoreCase = true)) {
            return
        }
        val type = data.sub_type.toInt()
        if (TripUtils.isCarLikeType(type) && data.nearby != null && data.nearby.size > 0 &&
                data.POIs != null && data.POIs.size > 0) {
            val gaspark = data.nearby
            val subTypes = ArrayList<TripPoaDetailModel.TripPoaDetailType>()
            if (gaspark.contains("gas")) {
                val trafficModel = TripPoaTrafficModel()
                trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.NEAR_TRAFFIC_TAB_START
                subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION)
                trafficModel.trafficSubTypes = subTypes
                trafficModel.trafficType = data.sub_type.toInt()
                val poiInfo0 = data.POIs[0]
                val poi_cname = poiInfo0.poi_cname
                val latlng = poiInfo0.latLng
                trafficModel.poiName = poi_cname
                trafficModel.latlng = latlng
                groupList.add(trafficModel)
            }
        }
    }

    private fun addNearbyConnection(data: CPlanDetail.DetailContent, lastData: CPlanDetail.DetailContent) {
        // After a car-like step, the previous step's nearby list decides the end tabs (gas,
        // parking), placed at this step's first POI. Otherwise, if this step is car-like, its own
        // nearby list can add a start gas tab.
        val typeName = data.type_name
        if ("CHANGE".equals(typeName, ignoreCase = true)) {
            return
        }
        if ("TRANSIT_MANUAL".equals(typeName, ignoreCase = true)) {
            return
        }
        val lastStep = TripUtils.isCarLikeType(lastData.sub_type.toInt())
        val nextStep = TripUtils.isCarLikeType(data.sub_type.toInt())
        if (lastStep) {
            if (data.POIs != null && data.POIs.size > 0 && lastData.nearby != null && lastData.nearby.size > 0) {
                val gaspark = lastData.nearby
                val trafficModel = TripPoaTrafficModel()
                trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.NEAR_TRAFFIC_TAB_END
                val subTypes = ArrayList<TripPoaDetailModel.TripPoaDetailType>()
                if (gaspark.contains("gas")) {
                    subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION_2)
                }
                if (gaspark.contains("parking")) {
                    subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_PARKING)
                }
                if (subTypes.size > 0) {
                    trafficModel.trafficSubTypes = subTypes
                    trafficModel.trafficType = data.sub_type.toInt()
                    val poiInfo0 = data.POIs[0]
                    val poi_cname = poiInfo0.poi_cname
                    val latlng = poiInfo0.latLng
                    trafficModel.poiName = poi_cname
                    trafficModel.latlng = latlng
                    groupList.add(trafficModel)
                }
            }
        } else if (nextStep && data.POIs != null && data.POIs.size > 0 && data.nearby != null && data.nearby.size > 0) {
            val gaspark = data.nearby
            val subTypes = ArrayList<TripPoaDetailModel.TripPoaDetailType>()
            if (gaspark.contains("gas")) {
                val trafficModel = TripPoaTrafficModel()
                trafficModel.type = TripPoaTrafficGroupAdapter.GroupType.NEAR_TRAFFIC_TAB_START
                subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION)
                trafficModel.trafficSubTypes = subTypes
                trafficModel.trafficType = data.sub_type.toInt()
                val poiInfo0 = data.POIs[0]
                val poi_cname = poiInfo0.poi_cname
                val latlng = poiInfo0.latLng
                trafficModel.poiName = poi_cname
                trafficModel.latlng = latlng
                groupList.add(trafficModel)
            }
        }
    }

    /**
     * Returning true opts into the event bus that delivers the holders to the onEvent handlers.
     */
    override fun getIsUseEventBus(): Boolean {
        return true
    }

    /**
     * Layout whose views initViews looks up.
     */
    override fun getRootViewId(): Int {
        return R.layout.fragment_trip_poa_traffic
    }

    companion object {
        /**
         * Map choice values stored under TYPE_CHINA; only TAG_ISCHINA selects the China map
         * fragment.
         */
        @JvmField
        val TAG_ISCHINA = "TRIP_POA_TRAFFIC_IS_CHINA"
        @JvmField
        val TAG_NOTCHINA = "TRIP_POA_TRAFFIC_NOT_CHINA"
        @JvmField
        val TYPE_CHINA = "type_china"
        /**
         * Bundle key for model in onSaveInstanceState and onViewCreated.
         */
        val DETAIL_MODEL = "detailModel"

        /**
         * 创建fragment，参数为 TAG_ISCHINA 或 TAG_NOTCHINA
         */
        @JvmStatic
        fun newInstance(tagIsChina: String): Fragment {
            // Only the map choice goes into the arguments; onViewCreated reads the plan data from
            // the host activity.
            val b = Bundle()
            b.putString(TYPE_CHINA, tagIsChina)
            val f = TripPoaTrafficFragmentV2()
            f.arguments = b
            return f
        }
    }
}
