/*
 * Shows one taxi leg of a trip plan, with a route map on top and a sliding panel below holding the
 * start and end names, an estimated time and distance, and a list of guide content items. The host
 * must be TripPoaDetailActivityV2. On first creation the plan detail and intent model come from
 * that activity; after recreation the model and map-type tag come from the saved bundle, and the
 * plan detail is read back from AppPrefs. onViewCreated then restores state, draws route steps,
 * attaches or reuses the map child fragment and fills the panel. The panel's state sets how much
 * bottom space the map keeps for the route line.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorletix.android.common.utils.AppPrefs
import com.dorletix.android.common.utils.DensityUtils
import com.dorletix.android.common.utils.ToastUtils
import com.dorletix.android.libshijiebang.AnalysisHelper
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.trip.factory.MapFragmentFactory
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel
import com.dorletix.android.dorletix.trip.model.MapAppModel
import com.dorletix.android.dorletix.trip.offline.OfflineManager
import com.dorletix.android.dorletix.trip.view.adapter.BibleDetailAdapter
import com.dorletix.android.dorletix.utils.DialogUtils
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.dorletix.android.ui.template.base.BaseActivity
import com.dorletix.googlemap.base.TimeLineMapBaseFragment
import com.dorletix.android.dorletix.trip.model.CPlanDetail
import com.dorletix.googlemap.model.ContentEntity
import com.dorletix.googlemap.model.bible.BibleDetailContentType

class TripTaxiPoaFragmentV2 : PoaTrafficBaseFragment() {

    private var parentActivity: TripPoaDetailActivityV2? = null
    /**
     * Plan detail loaded in onCreate; fillData and the open-map button read its first data item.
     */
    private var poadata: CPlanDetail? = null
    private var model: PoaDetailIntentModel? = null
    private var mLayout: SlidingUpPanelLayout? = null
    private var llTrafficStartEnd: LinearLayout? = null
    private var llTitleDesc: LinearLayout? = null
    private var tvTrafficDuration: TextView? = null
    private var tvTrafficDistance: TextView? = null
    private var tvTrafficEnd: TextView? = null
    private var tvTrafficStart: TextView? = null
    private var llTitleBar: RelativeLayout? = null
    private var llMapContainer: FrameLayout? = null
    private var mDrivePalceRecyleview: RecyclerView? = null
    private var mMapFragment: TimeLineMapBaseFragment? = null
    private var mTagIsChina: String? = null
    /**
     * Separate plan detail loaded in restoreState and passed only to formatSteps.
     */
    private var poadate: CPlanDetail? = null
    private var bibleDetailRecyclerAdapter: BibleDetailAdapter? = null
    /**
     * Rows handed to the adapter: guide content items followed by one end marker.
     */
    private val list = ArrayList<Any>()

    override fun getIsUseEventBus(): Boolean = false

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // The cast throws if the host is not TripPoaDetailActivityV2, so only that activity may
        // host this fragment.
        parentActivity = activity as TripPoaDetailActivityV2?
    }

    companion object {
        @JvmField
        var TAG_NOTCHINA = "TRIP_Drive_Place_POA_TRAFFIC_NOT_CHINA"

        @JvmField
        var TAG_ISCHINA = "TRIP_Drive_Place_POA_TRAFFIC_IS_CHINA"

        @JvmField
        var TYPE_CHINA = "type_china"

        /**
         * Bundle key for the saved PoaDetailIntentModel; getDetailModelKey exposes it to other
         * classes.
         */
        private var DETAIL_MODEL = "detailModel"

        fun getDetailModelKey(): String {
            return DETAIL_MODEL
        }

        const val TAG = "DrivePlacePoaFragment"

        @JvmStatic
        fun newInstance(tagIsChina: String): Fragment {
            val fragment = TripTaxiPoaFragmentV2()
            val bundle = Bundle()
            bundle.putString(TYPE_CHINA, tagIsChina)
            fragment.arguments = bundle
            return fragment
        }
    }



    /**
     * Order matters: state must be loaded before formatSteps and fillMap use it, and fillData
     * expects setupViews to have already found the views and created the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreState(savedInstanceState)
        formatSteps(poadate)
        fillMap()
        fillData()
    }


    /**
     * 恢复操作
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        parentActivity = activity as TripPoaDetailActivityV2?
        if (savedInstanceState != null) {
            model = savedInstanceState.getParcelable(DETAIL_MODEL)
            // If no tag was saved, the fallback is TripPoaTrafficFragmentV2.TAG_NOTCHINA, which is
            // not this class's own constant.
            mTagIsChina = savedInstanceState.getString(TYPE_CHINA, TripPoaTrafficFragmentV2.TAG_NOTCHINA)
            // The plan detail is not put in the bundle, so it is read from AppPrefs under the
            // activity's SAVE_BUNDLE_POADATA key.
            poadate = AppPrefs.getInstance().getObjectOfClass(TripPoaDetailActivityV2.SAVE_BUNDLE_POADATA, CPlanDetail::class.java!!)
        } else {
            poadate = parentActivity!!.poaDetail
            model = parentActivity!!.model
            mTagIsChina = arguments?.getString(TYPE_CHINA, TripPoaTrafficFragmentV2.TAG_NOTCHINA)
        }
    }

    /**
     * 处理BibleDetail数据
     */
    private fun fillData() {
        // Only the first data item is shown; an empty dataList throws here.
        val content = poadata!!.dataList.get(0)
        if (content.taxi_bible != null && content.taxi_bible.content != null) {
            var count = 0
            while (count < content.taxi_bible.content.size) {
                // Copies each guide item in order; when taxi_bible or its content is null, only
                // the end marker below is added.
                list.add(content.taxi_bible.content!![count])
                count++
            }
        }
        // The end marker is always the last row, so the list is never empty.
        list.add(ContentEntity("- END -", BibleDetailContentType.BIBLE_DETAIL_TYPE_END_TEXT.getmTypeStr()))
        // The adapter is told whether the trip is in offline mode; a null tripId is passed through
        // unchanged.
        val b1 = (OfflineManager.getInstance().isTripOfflineMode(model?.tripId))
        if (bibleDetailRecyclerAdapter != null) {
            bibleDetailRecyclerAdapter!!.populateItems(model?.tripId, b1, list, true)
        }
        tvTrafficStart?.setText(getStartName(content))
        tvTrafficEnd?.setText(getEndName(content))
        setDuration(content)
        setDistance(content)
        // Posted so the scroll runs after the RecyclerView has laid out the new rows.
        mDrivePalceRecyleview?.post { mDrivePalceRecyleview?.scrollToPosition(0) }
        AnalysisHelper.trackEvent(1092)
    }

    private fun setDuration(content: CPlanDetail.DetailContent) {
        var durationI = 0
        try {
            val duration = content.duration
            // A missing or non-numeric duration throws, and the catch leaves durationI at 0.
            durationI = duration.toInt()
        } catch (e: Exception) {

        }

        // Shows a range of duration to duration plus 15 minutes; for example, "30" gives 30-45,
        // and an unparsable value gives 0-15.
        val endTime = durationI + 15
        tvTrafficDuration?.setText("预计" + durationI + "-" + endTime + "分钟")
    }

    private fun setDistance(content: CPlanDetail.DetailContent) {
        var distanceD = 0.0
        try {
            val distance = content.distance
            distanceD = distance.toDouble()
        } catch (e: Exception) {

        }

        // Above 1000 the value is shown in kilometres rounded to one decimal: 12345 gives
        // round(123.45)=123, then 12.3. Exactly 1000 or less is shown in metres with the fraction
        // dropped, so 850.7 shows as 850. A parse failure shows 0 metres.
        if (distanceD > 1000) {
            val value = Math.round(distanceD / 100).toDouble()
            distanceD = value / (10.0)
            tvTrafficDistance?.text = String.format("%.1f", distanceD) + "公里"
        } else {
            val distanceStr = distanceD.toInt().toString()
            tvTrafficDistance?.setText(distanceStr + "米")
        }
    }

    private fun fillMap() {
        // After recreation the child fragment manager may already hold the map. Reusing it and
        // adding only when none exists (see the check further down) keeps a second map from being
        // stacked in the container.
        val existingMap = childFragmentManager.findFragmentById(R.id.llMapContainer) as? TimeLineMapBaseFragment
        mMapFragment = existingMap ?: MapFragmentFactory.createTimeLineFragment(TAG_ISCHINA == mTagIsChina)
        if (getMapRouteLists() != null) {
            mMapFragment?.setModelList(getMapRouteLists())
        } else {
            mMapFragment?.setModelList(getMapRouteLists())
        }
        mMapFragment?.setBottomPadding(15)

        var buttonHeight = DensityUtils.dp2px(activity, 220f)
        // Places the locate button 220dp above the bottom so it is not hidden by the sliding
        // panel.
        mMapFragment?.setLocateButtonLayout(buttonHeight, true)
        if (existingMap == null) {
            childFragmentManager.beginTransaction().add(R.id.llMapContainer, mMapFragment!!).commitAllowingStateLoss()
        }

        // Tapping a step on the map collapses the panel from expanded or anchored so more of the
        // map shows; other states are left unchanged.
        mMapFragment?.setStepListener(object : TimeLineMapBaseFragment.StepListener {
            override fun onStepClick() {
                if (mLayout?.panelState == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout?.panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    mLayout?.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                }
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            model = savedInstanceState.getParcelable(DETAIL_MODEL)
            mTagIsChina = savedInstanceState.getString(TYPE_CHINA, TripPoaTrafficFragmentV2.TAG_NOTCHINA)
            // Same loading as restoreState, but this fills poadata rather than poadate.
            poadata = AppPrefs.getInstance().getObjectOfClass(TripPoaDetailActivityV2.SAVE_BUNDLE_POADATA, CPlanDetail::class.java!!)
        } else {
            poadata = parentActivity!!.poaDetail
            model = parentActivity!!.model
            // The else branch needs onAttach to have set parentActivity first, or the !! throws.
            mTagIsChina = arguments?.getString(TYPE_CHINA, TripPoaTrafficFragmentV2.TAG_NOTCHINA)
        }
    }

    /**
     * Only the model and tag are saved. Each is skipped when null or empty, so the defaults in
     * onCreate apply on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (model != null) {
            outState.putParcelable(DETAIL_MODEL, model)
        }

        if (!TextUtils.isEmpty(mTagIsChina)) {
            outState.putString(TYPE_CHINA, mTagIsChina)
        }
    }

    override fun getRootViewId(): Int {
        return R.layout.fragment_drive_poa_traffic
    }

    override fun setupViews(view: View) {
        super.setupViews(view)

        val titleBar = view.findViewById<RelativeLayout>(R.id.llTitleBar)
        (activity as BaseActivity).statusBarHeight.also {
            val params: LinearLayout.LayoutParams = titleBar.layoutParams as LinearLayout.LayoutParams
            params.topMargin = it
            titleBar.layoutParams = params
        }


        tvTrafficStart = view.findViewById<View>(R.id.tvTrafficStart) as TextView
        tvTrafficEnd = view.findViewById<View>(R.id.tvTrafficEnd) as TextView
        tvTrafficDuration = view.findViewById<View>(R.id.tvTrafficDuration) as TextView
        tvTrafficDistance = view.findViewById<View>(R.id.tvTrafficDistance) as TextView
        llTrafficStartEnd = view.findViewById<View>(R.id.llTrafficStartEnd) as LinearLayout
        llMapContainer = view.findViewById<View>(R.id.llMapContainer) as FrameLayout
        llTitleDesc = view.findViewById<View>(R.id.llTitleDesc) as LinearLayout
        llTitleBar = view.findViewById<View>(R.id.llTitleBar) as RelativeLayout
        mLayout = view.findViewById<View>(R.id.sliding_layout) as SlidingUpPanelLayout

        view.findViewById<View>(R.id.cplan_guide_top_back).setOnClickListener { parentActivity?.finish() }
        mDrivePalceRecyleview = view.findViewById<View>(R.id.drive_palce_recyleview) as RecyclerView
        (view.findViewById<View>(R.id.tvTrafficOpenMap) as TextView).setOnClickListener {

            // The navigation target is the last POI of the first data item. An empty POI list
            // throws here.
            val list = MapAppModel.getInstalledMapApps(hostContext, poadata!!.dataList.get(0).POIs.get(poadata!!.dataList.get(0).POIs.size - 1).latLng, poadata!!.dataList.get(0).POIs.get(poadata!!.dataList.get(0).POIs.size - 1).poi_cname)
            if (!list.isEmpty()) {
                DialogUtils.showMapNavigationDialog(hostContext, list)
            } else {
                // No map app is installed, so only a toast is shown.
                ToastUtils.showShortToast(hostContext, "暂未安装地图应用")
            }
        }

        var manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        mDrivePalceRecyleview?.layoutManager = manager
        bibleDetailRecyclerAdapter = BibleDetailAdapter(activity)
        mDrivePalceRecyleview?.adapter = bibleDetailRecyclerAdapter
        mLayout!!.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
            }

            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                if (activity == null) {
                    return
                }
                when(newState) {
                    SlidingUpPanelLayout.PanelState.ANCHORED -> {
                        if (activity != null && llTrafficStartEnd != null) {
                            // Waits 200 ms, then re-checks activity, because the fragment may have
                            // detached by the time the callback runs.
                            llTrafficStartEnd?.postDelayed({
                                if (activity != null) {
                                    if (mMapFragment != null) {
                                        mMapFragment?.resetSelection()
                                    }
                                    if (mMapFragment != null) {
                                        // Keeps 60% of the map container's height as bottom space,
                                        // matching the 0.6 anchor point set below, so the route
                                        // line stays above the anchored panel.
                                        mMapFragment?.updateLineStyle(0, (llMapContainer!!.height * 0.6).toInt())
                                    }
                                }
                            },200)
                        }
                    }
                    SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                        if (activity != null) {
                            if (mMapFragment != null) {
                                // When collapsed, only the start/end strip plus 30dp is reserved
                                // at the bottom of the map.
                                mMapFragment?.updateLineStyle(0, llTrafficStartEnd!!.height + DensityUtils.dp2px(activity, 30f))
                            }
                        }
                    }
                    else -> ""
                }
            }
        })
        mLayout?.anchorPoint = 0.6f
        // The panel opens anchored at 60% of the height. The listener above is registered first,
        // so this state change also reaches it.
        mLayout?.panelState = SlidingUpPanelLayout.PanelState.ANCHORED
    }
    private fun getStartName(content: CPlanDetail.DetailContent): String {
        try {
            // The start is the first POI. A missing list or entry falls into the catch and yields
            // an empty name.
            return content.POIs[0].poi_cname
        } catch (e: Exception) {
            return ""
        }
    }

    private fun getEndName(content: CPlanDetail.DetailContent): String {
        try {
            // The end is read from index 1, while the open-map button uses the last POI. With
            // exactly two POIs both point to the same place.
            return content.POIs[1].poi_cname
        } catch (e: Exception) {
            return ""
        }
    }
}
