/*
 * A list adapter that shows one row per group of merchandises. Each group is a value from the map
 * passed in. For each group, getView reuses or inflates a row and caches its views in a ViewHolder
 * stored in the row's tag. It clears the row's container and adds one inflated sub-view per
 * merchandise, and clicking a sub-view opens that merchandise through MerchandiseNavigator. The
 * row's shared header (type, title, address) is rewritten by every merchandise in the group.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils
import com.dorletix.android.dorletix.utils.MerchandiseNavigator
import com.dorletix.googlemap.model.Merchandises
import java.util.ArrayList

class MerchandiseDetailAdapterV2(cx: Context, mer: MutableMap<Int, MutableList<Merchandises.Merchandise>>) : BaseAdapter() {
    /**
     * The map's values are copied into a list so rows can be indexed by position. The keys are
     * dropped, row order follows the map's own iteration order, and later changes to the passed
     * map do not reach this list.
     */
    var merchandisesMap: MutableList<MutableList<Merchandises.Merchandise>> = ArrayList(mer.values)
    var context = cx

    override fun getCount(): Int = merchandisesMap.size

    override fun getItem(i: Int): Any? {
        return merchandisesMap[i]
    }

    override fun getItemId(i: Int): Long = i.toLong()
    override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            // The row is inflated against the parent with attachToRoot false, so the ListView
            // itself attaches it. The holder is kept in the tag so recycled rows skip the view
            // lookups.
            view = LayoutInflater.from(context).inflate(R.layout.item_merchandise_detial, parent,false)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as ViewHolder
        }
        val merchandises = merchandisesMap.get(i)
        // A recycled row still holds the previous group's sub-views, so they are removed before
        // this group's are added.
        viewHolder.llTicketContent.removeAllViews()
        if (merchandises!=null) {
            merchandises.forEach {
                val ticketView = LayoutInflater.from(context).inflate(R.layout.include_item_merchandise_detial, null)
                val tvTicketTitle =   ticketView.findViewById<TextView>(R.id.tvTicketTitle);
                val tvTicketDate =  ticketView.findViewById<TextView>(R.id.tvTicketDate);

                val tvTicketName =   ticketView.findViewById<TextView>(R.id.tvTicketName);



                tvTicketDate.text = "使用日期:"+" 第" + it.day + "天"
                // These header fields are shared by the whole row and overwritten on every pass,
                // so a group with several items shows the last item's category, shop title and
                // address.
                viewHolder.tvType.text = TripUtils.getShortCategoryTitle(it.cat)+"产品"
                tvTicketTitle.text=it.title
                viewHolder.tvTitle.visibility=View.GONE
                viewHolder.tvTitle.text=it.shopTitle
                tvTicketName.text=TripUtils.getShortCategoryTitle(it.cat)

                // A null or empty location hides the address. The other branch must set it visible
                // again, because a recycled row may have been hidden by an earlier group.
                if (TextUtils.isEmpty(it.location)) {
                    viewHolder.tvAddress.visibility = View.GONE
                } else {
                    viewHolder.tvAddress.visibility = View.VISIBLE
                    viewHolder.tvAddress.text = it.location
                }
                // "it" here is the merchandise of this row, not the clicked view
                (ticketView.setOnClickListener { _ -> MerchandiseNavigator.openMerchandise(context, it) })
                viewHolder.llTicketContent.addView(ticketView)
            }

        }
        return view
    }
    /**
     * Holds the four views of one row, looked up once when the row is inflated.
     */
    open inner class ViewHolder(itemView: View) {
        var llTicketContent: LinearLayout =itemView.findViewById<LinearLayout>(R.id.llTicketContent)
        var tvType: TextView = itemView.findViewById<TextView>(R.id.tvType)
        val tvAddress: TextView = itemView.findViewById<TextView>(R.id.tvAddr)
        val tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)
    }

}
