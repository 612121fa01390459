/*
 * Shows a trip's visa-submission details as a list with a header and footer. The visa data arrives
 * as a Parcelable argument stored by getInstance, and setupViews reads it back. setupViews builds
 * highlighted text for the header's shop info and note, then fills the shared list with
 * label/value rows. It then tells the adapter to redraw. VisaInfoAdapter reads that same list
 * directly and picks each row's background by its position, so the first and last rows get rounded
 * top and bottom shapes.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.visa

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.dorletix.android.common.utils.ViewUtils
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils
import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo
import com.dorletix.android.ui.template.base.BaseFragment

class VisaInfoFragment : BaseFragment() {

    private var tripVisaInfo: TripVisaInfo? = null
    private var lvMeterials: ListView? = null
    private var noMaterialContainer: View? = null
    /**
     * Rows shared with VisaInfoAdapter. setupViews clears it before adding, so running setup again
     * does not duplicate rows.
     */
    private var list = ArrayList<KeyValue>()

    override fun getRootViewId(): Int {
        return R.layout.fragment_visa_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setupViews(view: View?) {
        // The key must match the one used in getInstance. Without it, tripVisaInfo is null and
        // every ?. read below yields null.
        tripVisaInfo = arguments?.getParcelable("visaInfo")
        lvMeterials = ViewUtils.findView(view, R.id.lvMeterials) as ListView?
        val headerView = LayoutInflater.from(activity).inflate(R.layout.header_visa_info, null)
        val footerView = LayoutInflater.from(activity).inflate(R.layout.footer_visa_info, null)
        val tvShopInfo = headerView.findViewById(R.id.tvShopInfo) as TextView
        val tvNoteInfo = headerView.findViewById(R.id.tvNoteInfo) as TextView

        // 设置门店信息
        val info = getString(R.string.trip_visa_info_shop_info)
        // Values go in the order country, merchant, operation person, phone, so the string
        // resource's placeholders must follow that order.
        val formatedInfo = String.format(info.toString(), tripVisaInfo?.country,
                tripVisaInfo?.merchant, tripVisaInfo?.operationPerson,
                tripVisaInfo?.operationPhone)
        var spanStringInfo = SpannableStringBuilder(formatedInfo)
        // Each call returns a builder that is reassigned, so highlights pile up on the same text.
        // A null country still concatenates, giving "null签证" as the phrase to match.
        spanStringInfo = TripUtils.highlightMatchBuilder(getBaseActivity(), spanStringInfo, tripVisaInfo?.country + "签证")
        spanStringInfo = TripUtils.highlightMatchBuilder(getBaseActivity(), spanStringInfo, tripVisaInfo?.merchant)
        spanStringInfo = TripUtils.highlightMatchBuilder(getBaseActivity(), spanStringInfo, tripVisaInfo?.operationPerson)
        val phone = tripVisaInfo?.operationPhone
        // This call receives tvShopInfo, and nothing else here assigns that view's text. The phone
        // is passed as its own match with an orange colour.
        TripUtils.setClickableHighlightWithColor(getBaseActivity(), tvShopInfo,
                spanStringInfo, phone, getBaseActivity()!!.resources.getColor(R.color.orange))
        // 特别说明

        val spanStringNote = getString(R.string.trip_visa_info_note_info)
        var spanBuilder = SpannableStringBuilder(spanStringNote.toString())
        // Only text that matches this literal phrase in the note resource is highlighted, so
        // editing either one can silently drop the highlight.
        spanBuilder = TripUtils.highlightMatchBuilder(getBaseActivity(), spanBuilder, "提前10分钟到达！")
        tvNoteInfo.text = spanBuilder

        // The header and footer are added before the adapter is set, which older Android versions
        // require.
        lvMeterials?.addHeaderView(headerView)
        lvMeterials?.addFooterView(footerView)
        val adapter = VisaInfoAdapter()
        lvMeterials?.adapter = adapter
        // The adapter is already attached, so the list is refilled in place and then announced
        // with notifyDataSetChanged.
        list.clear()
        list.add(KeyValue("送签日期", tripVisaInfo?.sendDate))
        list.add(KeyValue("送签时间", tripVisaInfo?.sendTime))
        list.add(KeyValue("送签地点", tripVisaInfo?.sendAddress))
        list.add(KeyValue("送签方式", tripVisaInfo?.sendModel))
        // The appended newline leaves an empty line under the contact in its cell. A null
        // todayPerson shows as "null".
        list.add(KeyValue("送签当天联系人", tripVisaInfo?.todayPerson + "\n"))
        list.add(KeyValue("送签注意事项", tripVisaInfo?.sendNotice))
        adapter.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun getInstance(tripVisaInfo: TripVisaInfo): VisaInfoFragment {
            val fragment = VisaInfoFragment()
            val bundle = Bundle()
            bundle.putParcelable("visaInfo", tripVisaInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * One row: key is the left-hand title and value the description. A null value shows as empty
     * text.
     */
    inner class KeyValue(key: String, var value: String?) {
        var key: String? = key
    }

    private inner class VisaInfoAdapter : BaseAdapter() {

        override fun getCount(): Int {
            // Header and footer views are not counted, so positions here cover only the six data
            // rows.
            return list!!.size
        }

        override fun getItem(position: Int): Any {
            return list!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view: View? = null
            var holder: ViewHolder? = null
            // A new row inflates its views once and stores them in a ViewHolder tag. Recycled rows
            // reuse that tag instead of calling findViewById again.
            if (convertView == null) {
                holder = ViewHolder()
                view = View.inflate(getActivity(), R.layout.item_visa_info, null)
                holder.llVisaContent = view!!.findViewById(R.id.llVisaContent) as LinearLayout
                holder.llVisaTitle = view.findViewById(R.id.llVisaTitle) as LinearLayout
                holder.vVisaLine = view.findViewById(R.id.vVisaLine) as View
                holder.vVisaRightLine = view.findViewById(R.id.vVisaRightLine) as View
                holder.tvVisaTitle = view.findViewById(R.id.tvVisaTitle) as TextView
                holder.tvVisaDes = view.findViewById(R.id.tvVisaDescription) as TextView
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            // 设置背景
            if (position == 0) {// 第一个条目
                // Position 0 is tested first, so a single-row list would get the top style. With
                // six rows, position 5 takes the count - 1 branch and loses both divider lines.
                holder!!.llVisaContent?.setBackgroundResource(R.drawable.shape_rect_circle_white_blue_top)
                holder.llVisaTitle?.setBackgroundResource(R.drawable.shape_rect_circle_blue_top_left)
                holder.vVisaLine?.visibility = View.VISIBLE
                holder.vVisaRightLine?.visibility = View.GONE
            } else if (position == count - 1) {// 最后一个条目
                holder!!.llVisaContent?.setBackgroundResource(R.drawable.shape_rect_circle_white_blue_bottom)
                holder.llVisaTitle?.setBackgroundResource(R.drawable.shape_rect_circle_blue_buttom_left)
                holder.vVisaLine?.visibility = View.GONE
                holder.vVisaRightLine?.visibility = View.GONE
            } else {
                // Every branch resets both backgrounds and both line visibilities, so a recycled
                // row never keeps the styling of its previous position.
                holder!!.llVisaContent?.setBackgroundResource(R.drawable.shape_rect_circle_white_blue)
                holder.llVisaTitle?.setBackgroundResource(R.drawable.shape_rect_circle_blue)
                holder.vVisaLine?.visibility = View.VISIBLE
                holder.vVisaRightLine?.visibility = View.VISIBLE
            }
            holder!!.tvVisaTitle?.text = list!![position].key
            holder.tvVisaDes?.text = list!![position].value
            return view
        }
    }

    /**
     * Caches one row's child views. It is filled only when a row is inflated.
     */
    internal class ViewHolder {
        var vVisaLine: View? = null
        var vVisaRightLine: View? = null
        var tvVisaTitle: TextView? = null
        var tvVisaDes: TextView? = null
        var llVisaContent: LinearLayout? = null
        var llVisaTitle: LinearLayout? = null
    }
}
