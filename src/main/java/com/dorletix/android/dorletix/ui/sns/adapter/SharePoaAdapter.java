/*
 * Lists the POAs chosen for a trip. Each row has a title, a description, an edit link and a
 * horizontal picture pager, and a guide row follows while the trip has POAs not yet listed.
 * setTrip must be called before the list is drawn, because getCount and the picture callbacks read
 * trip. Edit taps and the pager's add tile open SharePoaEditActivity for that trip and POA, while
 * other picture taps open SNSPhotoBrowserActivity. The guide row posts a PoaAddEvent on the
 * EventBus.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.libshijiebang.ui.SNSPhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.PoaAddEvent;
import com.dorletix.android.dorletix.ui.sns.doa.SharePoaEditActivity;

import de.greenrobot.event.EventBus;

public class SharePoaAdapter extends BaseListAdapter<ShareDOAPOAMode> implements View.OnClickListener {

    private static class PoaViewHolder {
        public View dividerView;
        public TextView titleText;
        public TextView editText;
        public TextView descText;
        public ViewPager photoPager;
    }

    /**
     * Null until setTrip. It supplies the full POA list that getCount compares against and is
     * passed to the edit screen.
     */
    ShareTripDOAMode trip;

    public SharePoaAdapter(Context context) {
        super(context);
    }

    public void setTrip(ShareTripDOAMode trip) {
        this.trip = trip;
    }

    /**
     * Example: a trip of 5 POAs with 3 listed gives 4 rows, the last being the guide; with all 5
     * listed there are 5 rows and no guide.
     */
    @Override
    public int getCount() {
        // a trailing guide row is added unless every POA of the trip is listed
        return trip.poaList.size() == super.getCount() ? super.getCount() : super.getCount() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PoaViewHolder holder;
        // Positions below the list size are POA rows; the single position after them is the guide.
        if (position < super.getCount()) {
            // Guide rows carry a null tag, so a recycled guide view fails this check and is
            // inflated again rather than cast to a holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.item_share_doa_poa_selected, null);
                holder = new PoaViewHolder();
                holder.dividerView = ViewUtils.findView(convertView, R.id.view_shape_poa_line);
                holder.titleText = (TextView) ViewUtils.findView(convertView, R.id.tv_share_poa_title);
                holder.editText = (TextView) ViewUtils.findView(convertView, R.id.tv_share_doa_poa_edit);
                holder.descText = (TextView) ViewUtils.findView(convertView, R.id.tv_share_doa_poa_desc);
                holder.photoPager = (ViewPager) ViewUtils.findView(convertView, R.id.share_poa_view_pager);
                convertView.setTag(holder);
            } else {
                holder = (PoaViewHolder) convertView.getTag();
            }
            bindPoa(holder, position);
        } else {
            // Inflated fresh on every call and tagged null, so it is never reused as a POA row.
            convertView = inflater.inflate(R.layout.item_share_doa_poa_selected_guide, null);
            final TextView tvGuide = (TextView) ViewUtils.findView(convertView, R.id.tv_add_poa_guide_item);

            setGuideText(tvGuide);
            convertView.setTag(null);
            tvGuide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new PoaAddEvent());
                }
            });
        }
        return convertView;
    }

    private void bindPoa(PoaViewHolder holder, final int position) {
        final ShareDOAPOAMode poa = getItem(position);
        holder.editText.setTag(poa);
        holder.photoPager.setTag(poa);
        holder.editText.setOnClickListener(this);
        holder.photoPager.setOnClickListener(this);
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(poa.title);
        holder.descText.setText(poa.desc);
        // A new picture adapter is built on every bind from poa.imagesAll, with its extra add tile
        // while there are fewer than six images.
        MyShareDoaPicPagerAdapter photoAdapter = new MyShareDoaPicPagerAdapter(
                context, poa.imagesAll);
        holder.photoPager.setPageMargin(context.getResources().getDimensionPixelOffset(
                R.dimen.share_doa_pic_spac));
        photoAdapter.setListener(new MyShareDoaPicPagerAdapter.OnPicClickListener() {

            @Override
            public void onPicClick(int picIndex) {
                // An index equal to imagesAll.size() is the pager's add tile, so it opens the
                // editor instead of the browser. The browser call casts context, so context must
                // be an Activity.
                if (picIndex == poa.imagesAll.size()) {
                    SharePoaEditActivity.start(context, trip, poa);
                } else {
                    SNSPhotoBrowserActivity.start((Activity) context, poa.imagesAll, picIndex,
                            position);
                }
            }
        });
        holder.photoPager.setAdapter(photoAdapter);
    }

    /**
     * Colours only the span from index 4 to 5, which is the '+' character in the text.
     */
    private void setGuideText(TextView tv) {
        Spannable span = new SpannableString("点击顶部+添加更多景点");
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#3881ff")), 4, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }

    @Override
    public void onClick(View v) {
        ShareDOAPOAMode poa = (ShareDOAPOAMode) v.getTag();
        switch (v.getId()) {
        case R.id.tv_share_doa_poa_edit:
            SharePoaEditActivity.start(context, trip, poa);
            break;
        // Taps on individual pictures are handled by the picture adapter's own listener; this case
        // does nothing.
        case R.id.share_poa_view_pager:
            break;

        default:
            break;
        }
    }
}
