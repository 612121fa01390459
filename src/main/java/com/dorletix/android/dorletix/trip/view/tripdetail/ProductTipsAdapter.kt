/*
 * Backs a list view of tip strings, numbering each row and turning any occurrence of the website
 * inside a tip into a coloured clickable link. setTips swaps in a new list and triggers a redraw.
 * getView reuses recycled rows through a holder stored in the view tag.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.dorletix.android.common.utils.HtmlUtils
import com.dorletix.android.dorletix.R

class ProductTipsAdapter(var context: Context, var website: String) : BaseAdapter() {
    private var tips: MutableList<String> = ArrayList()

    fun setTips(tips: MutableList<String>) {
        // Keeps the caller's list reference itself, so later outside edits to it show only after
        // another notify.
        this.tips = tips
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return tips.size
    }

    override fun getItem(position: Int): Any? {
        return tips[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        var holder: ViewHolder

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_trip_tips_products, parent, false)
            holder = ViewHolder(view)
            // Storing the holder in the tag lets the recycled branch skip the view lookups on
            // reuse.
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val tip = tips[position]

        // Numbering is 1-based, so position 0 shows "1.".
        holder.tvPosition?.text = (position + 1).toString() + "."

        // Highlight the website inside the tip as a coloured link
        if (website.isNotEmpty() && tip.contains(website)) {
            val wrapWebsite = HtmlUtils.wrapColor(HtmlUtils.toSchemeLink(website), "#fb6a00")
            // Every occurrence of the website is replaced before the HTML is parsed, so each one
            // becomes a link.
            val span = Html.fromHtml(tip.replace(this.website, wrapWebsite))
            holder.tvTip?.text = span
        } else {
            holder.tvTip?.text = tip
        }
        // Set on both branches, so links in the parsed span respond to taps.
        holder.tvTip?.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    open inner class ViewHolder(itemView: View) {

        var tvPosition: TextView? = null
        var tvTip: TextView? = null

        init {
            tvPosition = itemView.findViewById(R.id.tvPosition) as TextView?
            tvTip = itemView.findViewById(R.id.tvTip) as TextView?
        }
    }
}
