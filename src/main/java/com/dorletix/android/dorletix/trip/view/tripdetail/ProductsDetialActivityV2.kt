/*
 * Shows the products of one trip, fetched through ProductViewModel by the id passed to launch, as
 * one ListView indexed by a scrollable row of day tabs. Each successful result is grouped by
 * doa_no into mutableMap, and that grouping rebuilds the tabs, fills the adapter and jumps to the
 * requested product. A tab selection turns its day into a list offset and posts it on EventBus.
 * onEventMainThread scrolls only when the event is flagged as a tab click. When a scroll settles,
 * the tab for the first visible item's day is selected with tabClicked cleared first, so that
 * selection does not move the list.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.dorletix.android.common.utils.Logger
import com.dorletix.android.common.utils.viewmodel.obtainViewModel
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.event.TabLayoutClickEvent
import com.dorletix.android.dorletix.trip.controller.api.TripResult
import com.dorletix.android.dorletix.trip.controller.intentmodel.ProductModel
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment
import de.greenrobot.event.EventBus

class ProductsDetialActivityV2 : ScreenShortBaseActivity(), LoadStateFragment.RetryListener {


    private var tabLayoutDay: TabLayout? = null
    private var listView: ListView? = null
    private lateinit var adapter: ProductsDetailAdapterV2
    private var loadState: LoadStateFragment? = null
    private lateinit var tid: String
    private var pid: Int = 0  // 商品id
    private lateinit var productViewModel: ProductViewModel
    private var tabClicked: Boolean = false
    /**
     * Day key to that day's products, in first-seen key order; empty until the first result, so
     * tab lookups and offsets find nothing before then.
     */
    var mutableMap: Map<String, List<ProductModel>> = LinkedHashMap()

    private val tabDaySelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // 切换后加载相应位置的内容
            highlightTab(tab)
            val tag = tab.tag as Int
            // 滚动到指定下标
            scrollToPosition(tag)
            tabClicked = true
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            tab.customView!!.findViewById<TextView>(R.id.tvTitle).setTextColor(resources.getColor(R.color.trans_gray_bg))
            val view: View
            view = tab.customView!!.findViewById(R.id.vBottom)
            view.visibility = View.INVISIBLE
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            // 加载到当前的指定下标的内容
            highlightTab(tab)
            val tag = tab.tag as Int
            scrollToPosition(tag)
            tabClicked = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivity()
        // 网络状态提示
        loadState = LoadStateFragment.show(this, supportFragmentManager, R.id.loadStateContainer) as LoadStateFragment
        tid = getIntent().getStringExtra(productsTag)
        // A missing pid falls back to 0, which toPidItem treats as nothing to jump to.
        pid = getIntent().getIntExtra(productsPid, 0)
        listView = findViewById<ListView>(R.id.lvProducts)

        findViewById<View>(R.id.toolbarLeft)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        finish()
                    }
                })
        adapter = ProductsDetailAdapterV2(thisActivity)
        // Empty footer row at position adapter.count; the idle check below excludes it.
        val footer = TextView(thisActivity)
        footer.text = ""
        listView?.addFooterView(footer)
        listView?.adapter = adapter

        listView?.setOnScrollListener(object : AbsListView.OnScrollListener {

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // 滚动停止时才计算
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    val totalItemCount = adapter.count
                    var index = 0
                    val visibleItemCount = listView!!.firstVisiblePosition
                    // A firstVisiblePosition equal to adapter.count means only the footer is at
                    // the top, so no tab is synced.
                    if (totalItemCount > visibleItemCount) {
                        val model = adapter.getItem(listView!!.firstVisiblePosition) as ProductModel
                        // Tabs were added in key order, so index becomes the tab position of the
                        // item's day; keys 1, 2, 3 with doa_no 2 give 1. With no matching key,
                        // index equals the key count, getTabAt returns null and nothing is
                        // selected.
                        for (key in mutableMap.keys) {
                            if (key == model.doa_no) {
                                break
                            }
                            index++
                        }
                        // Cleared before select so the resulting event does not smooth-scroll away
                        // from where the user stopped.
                        tabClicked = false
                        tabLayoutDay?.getTabAt(index)?.select()
                    }
                }
            }


            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

            }
        })

        //setupViewModel
        productViewModel = obtainViewModel(ProductViewModel::class.java)
        productViewModel.fetchProducts(tid)

        // Looked up before subscribeUi, because results delivered to the observer build tabs on
        // it.
        tabLayoutDay = findViewById<TabLayout>(R.id.tb_all_map_tab)
        tabLayoutDay?.tabMode = TabLayout.MODE_SCROLLABLE
        subscribeUi()
    }


    /**
     * Observing ViewModel's LiveData
     */
    private fun subscribeUi() {
        productViewModel.detailsLiveData.observe(this,
                object : android.arch.lifecycle.Observer<TripResult<ArrayList<ProductModel>>> {
                    override fun onChanged(result: TripResult<ArrayList<ProductModel>>?) {
                        val code = result?.code
                        val data: ArrayList<ProductModel>? = result?.data
                        // Codes 8, 7 and 0 are handled alike; any other code, or a null result,
                        // leaves the screen unchanged.
                        when (code) {
                            8, 7, 0
                            -> {
                                if (data != null) {
                                    loadState?.dismiss(this@ProductsDetialActivityV2)
                                    // Grouping runs before the adapter gets the list, so tabs and
                                    // mutableMap match the new data; the adapter keeps the
                                    // received order.
                                    groupByDay(data)
                                    adapter.setData(data)
                                    adapter.notifyDataSetChanged()
                                    toPidItem(data)
                                } else {
                                    loadState?.showNetworkError()
                                }
                            }
                            1 -> {
                                result?.message?.let { Logger.log(javaClass, it) }
                                loadState?.showNetworkError()
                            }
                            3 -> {
                                loadState?.showNoNetwork()
                            }

                        }
                    }
                })
    }


    /**
     * 获取server返回数据，跳转到对应产品

     * @param listCities
     */
    private fun toPidItem(listCities: ArrayList<ProductModel>?) {
        if (pid > 0 && listCities != null) {
            for (i in listCities.indices) {
                // pid is compared as text against the model's string field; only the first match
                // is used.
                if (listCities[i].pid == pid.toString()) {
                    val finalI = i
                    // Posted so setSelection runs after the list has handled notifyDataSetChanged.
                    listView?.post(object : Runnable {
                        override fun run() {
                            listView?.setSelection(finalI)
                        }
                    })
                    break
                }
            }
        }
    }


    fun groupByDay(list: List<ProductModel>) {
        val result = LinkedHashMap<String, MutableList<ProductModel>>()
        for (st in list) {
            // getOrPut creates each day's list on first sight: items a(1), b(2), c(1) give {1: [a,
            // c], 2: [b]}.
            result.getOrPut(st.doa_no) { ArrayList() } += st
        }
        mutableMap = result
        initTabLayout(mutableMap)
        tabLayoutDay?.addOnTabSelectedListener(tabDaySelectedListener)
        // The listener is attached after the tabs are built, so this call is what makes it
        // highlight the first tab.
        tabLayoutDay?.getTabAt(0)?.select()

    }

    override fun setContentView2() {
        setContentView(R.layout.activity_product_detial)
    }

    override fun isRetryable(): Boolean {
        return true
    }

    override fun onRetry() {
        productViewModel.fetchProducts(tid)
    }

    /**
     * 点击原点后滚动到对应的位置
     * @param day
     */
    private fun scrollToPosition(day: Int) {
        var count = 0
        // Sums the groups before the first key not less than day; groups 1 (3 items) and 2 (2
        // items) give 5 for day 3 and 0 for day 1. The sum is the first item's position only when
        // the received list keeps each day's items together in key order.
        for (key in mutableMap.keys) {
            if (key.toInt() >= day) {
                break
            }
            count += mutableMap[key]!!.size
        }
        EventBus.getDefault().post(TabLayoutClickEvent(count, tabClicked))
    }

    override fun isScreenShotEnabled(): Boolean {
        return true
    }

    // EventBus callback: scrolls the list when the event came from a tab click
    fun onEventMainThread(event: TabLayoutClickEvent) {
        // Events from a scroll-driven selection carry false and are ignored.
        if (event.isTabClick()) {
            listView?.smoothScrollToPositionFromTop(event.position, 0)
        }
    }


    /**
     * 初始化TabLayout

     * @param mDetailList
     */
    private fun initTabLayout(mDetailList: Map<String, List<ProductModel>>) {
        // Old tabs are removed so a retry or repeated result does not append duplicates.
        tabLayoutDay?.removeAllTabs()
        for (key in mDetailList.keys) {
            // Each key becomes a tab labelled and tagged with its Int value, so doa_no must parse
            // as an Int; the tab listener reads this tag.
            val tab = tabLayoutDay?.newTab()?.setCustomView(createTabView(key.toInt()))!!
            tab.tag = key.toInt()
            tabLayoutDay?.addTab(tab)
        }
    }

    private fun highlightTab(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.tvTitle).setTextColor(resources.getColor(R.color.orange))
        val view: View
        view = tab.customView!!.findViewById(R.id.vBottom)
        view.visibility = View.VISIBLE
    }


    private fun createTabView(i: Int): View {
        val dayStr = "D$i"
        val tabView = LayoutInflater.from(this).inflate(R.layout.tab_item_dish, null)
        val tv = tabView.findViewById<TextView>(R.id.tvTitle)
        // 自定义字体
        val mHeve = Typeface.createFromAsset(assets, "fonts/time_subfont.ttf")
        tv.typeface = mHeve
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        // The cast requires tvTitle's parent in tab_item_dish to be a LinearLayout; the margin is
        // in raw pixels.
        val params = tv.layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = 10
        tv.layoutParams = params
        // Tabs start grey; highlightTab turns the selected one orange.
        tv.setTextColor(resources.getColor(R.color.trans_gray_bg))
        tv.text = dayStr
        val tvPaint = tv.paint
        //加粗
        tvPaint.isFakeBoldText = true
        tv.gravity = Gravity.CENTER
        return tabView
    }


    companion object {

        @JvmField
        var productsTag = "Products_Tag"
        var productsPid = "Products_Pid"
        /**
         * 启动产品详情页

         * @param ctx
         * @param tid
         * @param pid
         */
        @JvmStatic
        fun launch(ctx: Context, tid: String, pid: Int) {
            val intent = Intent()
            intent.setClass(ctx, ProductsDetialActivityV2::class.java)
            // onCreate reads these extras under the same keys.
            intent.putExtra(productsTag, tid)
            intent.putExtra(productsPid, pid)
            ctx.startActivity(intent)
        }
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    override fun useEventBus(): Boolean {
        return true
    }
}
