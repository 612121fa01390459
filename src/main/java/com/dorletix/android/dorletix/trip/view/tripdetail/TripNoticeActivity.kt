/*
 * Shows a vertical list of notice items and an optional tips string, both passed in through the
 * launching Intent. The static launch method puts the string and the Parcelable list into extras.
 * When the activity is recreated, onCreate takes the list from the saved Bundle but still reads
 * the string from the Intent. It then builds the adapter before attaching it to the RecyclerView.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity
import com.dorletix.android.dorletix.R
import com.dorletix.googlemap.model.Merchandises

/**
 * 展示订单须知列表
 */
class TripNoticeActivity : ScreenShortBaseActivity() {


    /**
     * Starts empty, so a missing SECOND_TIPS extra leaves an empty list instead of null.
     */
    private var notices = mutableListOf<Merchandises.Merchandise>()

    private var lateTips: String? = null

    private var recyclerView: RecyclerView? = null
    private var toolbarLeft: ImageView? = null

    private lateinit var tripNoticeAdapter: TripNoticeAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The key "notices" matches the one written in onSaveInstanceState; lateTips is never
            // saved, so it is read from the Intent again.
            notices = savedInstanceState.getParcelableArrayList("notices")
            lateTips = intent.getStringExtra(LATE_TIPS)
        } else {
            notices.clear()
            val secondTips = intent.getParcelableArrayListExtra<Merchandises.Merchandise>(SECOND_TIPS)
            lateTips = intent.getStringExtra(LATE_TIPS)
            if (secondTips != null) {
                notices.addAll(secondTips)
            }
        }
        setupContentView()
        tripNoticeAdapter = TripNoticeAdapter(thisActivity, notices, lateTips)
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView?
        toolbarLeft = findViewById(R.id.toolbarLeft) as ImageView?
        toolbarLeft?.setOnClickListener { finish() }

        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)


        recyclerView?.adapter = tripNoticeAdapter


    }

    override fun setContentView() {
        setContentView(R.layout.activity_trip_notice)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Wrapped in ArrayList because putParcelableArrayList needs an ArrayList, while notices is
        // typed as MutableList.
        outState.putParcelableArrayList("notices", ArrayList(notices))
        super.onSaveInstanceState(outState)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {

        @JvmField
        var SECOND_TIPS: String = "second_tips"
        @JvmField
        var LATE_TIPS: String = "late_tips"


        @JvmStatic
        fun launch(context: Context, tips: String?, secondTips: ArrayList<Merchandises.Merchandise>?) {
            // A null tips or secondTips is stored as a null extra; onCreate then leaves notices
            // empty.
            context.startActivity(Intent().apply {
                putExtra(LATE_TIPS, tips)
                putParcelableArrayListExtra(SECOND_TIPS, secondTips)
                setClass(context,TripNoticeActivity::class.java)
            })
        }
    }

}
