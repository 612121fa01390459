/*
 * Shows the items of a Merchandises parcel in a list grouped by category. launch packs the parcel
 * and an optional title into an intent. When the activity is recreated, onCreate reads both values
 * from saved state; otherwise it reads them from that intent. It then builds the screen title,
 * groups the items into merchandisesMap and hands that map to MerchandiseDetailAdapterV2.
 * onSaveInstanceState writes the same two values back under the keys onCreate reads.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.dorletix.android.common.utils.Logger2
import com.dorletix.android.common.utils.StringUtils
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity
import com.dorletix.android.dorletix.R
import com.dorletix.googlemap.model.Merchandises

class MerchandiseDetialActivityV2 : ScreenShortBaseActivity() {
    private var listView: ListView? = null
    private lateinit var adapter: MerchandiseDetailAdapterV2
    private var merchandises: Merchandises? = null
    private var title: String? = null

    /**
     * Maps each category code to its items, with categories in first-seen order because
     * mutableMapOf keeps insertion order. It is filled once in onCreate and passed to the adapter.
     */
    var merchandisesMap = mutableMapOf<Int, MutableList<Merchandises.Merchandise>>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity is being recreated, so the intent is not read again
        // and both values come only from what onSaveInstanceState stored.
        if (null != savedInstanceState) {
            merchandises = savedInstanceState.getParcelable("mMerchandises")
            title = savedInstanceState.getString("title")
        } else {
            merchandises = intent.getParcelableExtra<Merchandises>(merchandiseTag)
            Logger2.log("mMerchandises %s", merchandises)
            val poiTitle = intent.getStringExtra(poiTitleTag)
            // A blank title gives just the product label; otherwise the title is shortened by
            // StringUtils.truncate with limit 6 and an ellipsis, and then the label is appended.
            if (StringUtils.isBlank(poiTitle)) {
                title = getString(R.string.timeline_product)
            } else {
                title = StringUtils.truncate(poiTitle, 6, "…") + getString(R.string.timeline_product)
            }
        }
        setTitleWithHomeUp(title)
        listView = findViewById(R.id.lvMerchandise)
        val mToolbarLeft = findViewById<View>(R.id.toolbarLeft)
        mToolbarLeft.setOnClickListener { finish() }
        // Group the merchandise by category
        merchandises?.merchandises?.forEach {
            // Items with cat 2, 1, 2 yield {2=[first, third], 1=[second]}. The list is stored back
            // so that a new category's fresh list is kept; with no merchandises the map stays
            // empty.
            var list = merchandisesMap[it.cat] ?: mutableListOf()
            list.add(it)
            merchandisesMap[it.cat] = list

        }


        adapter = MerchandiseDetailAdapterV2(getThisActivity(), merchandisesMap)
        // The footer is added before the adapter is set, the order older ListView versions require
        // for footers.
        val footerView = TextView(getThisActivity())
        footerView.text = ""
        listView?.addFooterView(footerView)

        listView?.adapter = adapter
    }

    override fun initContentView() {
        setContentView(R.layout.activity_merchandise_detial)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Values are written only when non-null, so a missing one reads back as null on
        // recreation.
        merchandises?.let {
            outState.putParcelable("mMerchandises", merchandises)
        }
        title?.let {
            outState.putString("title", title)
        }
        super.onSaveInstanceState(outState)

    }

    companion object {


        @JvmField
        var merchandiseTag = "Merchandise_Tag"
        @JvmField
        var poiTitleTag = "POI_TITLE_TAG"

        /**
         * A blank title is left out of the intent, so onCreate then reads a null title extra.
         */
        @JvmStatic
        fun launch(
                ctx: Context, merchandise: Merchandises,
                poiTitle: String) {
            val intent = Intent()
            intent.setClass(ctx, MerchandiseDetialActivityV2::class.java)
            intent.putExtra(merchandiseTag, merchandise)
            if (!StringUtils.isBlank(poiTitle)) {
                intent.putExtra(poiTitleTag, poiTitle)
            }
            ctx.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
