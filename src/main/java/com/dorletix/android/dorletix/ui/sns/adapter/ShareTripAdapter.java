/*
 * Lists a user's shared trips as cards showing a cover, a zero-padded day count, a location, the
 * share status and an optional upload progress overlay. getView binds with progress -1, so the
 * overlay stays hidden. updateView rebinds a single visible row with a live progress value without
 * refreshing the whole list. Share state is read from a PrefsManager store keyed by each trip's
 * shareUrl. A tap on the share icon posts a ShareTripEvent on the EventBus; the other click cases
 * do nothing.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.libshijiebang.ui.GradientProgressBar;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ShareTripEvent;

import de.greenrobot.event.EventBus;

public class ShareTripAdapter extends BaseListAdapter<ShareTripDOAMode> implements View.OnClickListener {

    private static class TripViewHolder {
        public ImageView coverPic;
        public TextView dayText;
        public TextView locationText;
        public TextView statusText;
        public ImageView editIcon;
        public ImageView divider;
        public ImageView shareIcon;
        public RelativeLayout uploadingLayout;
        public TextView uploadProgressText;
        public GradientProgressBar uploadProgressBar;

        ViewGroup contentLayout;

    }

    public ShareTripAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TripViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sns_doashare, null);
            holder = new TripViewHolder();
            this.initHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (TripViewHolder) convertView.getTag();
        }
        bindHolder(holder, position, -1);
        return convertView;
    }

    /**
     * A progress of -1 means no upload. Listeners and tags are reset on every bind, so a recycled
     * row's clicks resolve to the trip now shown.
     */
    private void bindHolder(TripViewHolder holder, int position, int progress) {
        ShareTripDOAMode shareTrip = getItem(position);
        holder.editIcon.setTag(shareTrip);
        holder.shareIcon.setTag(shareTrip);
        holder.contentLayout.setTag(shareTrip);
        holder.editIcon.setOnClickListener(this);
        holder.shareIcon.setOnClickListener(this);
        // uploadingLayout carries no tag and its id matches no case, so its clicks end in the
        // default branch.
        holder.uploadingLayout.setOnClickListener(this);
        holder.contentLayout.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(context, shareTrip.coverPic, holder.coverPic);
        // Days below 10 get a leading zero: 7 becomes "07", while 12 stays "12".
        String days = shareTrip.day < 10 ? "0" + shareTrip.day : String.valueOf(shareTrip.day);
        holder.dayText.setText(days);
        holder.locationText.setText(shareTrip.doaLocation);
        // A trip with no shareUrl hides the status, the share icon and the divider together.
        if (TextUtils.isEmpty(shareTrip.shareUrl)) {
            holder.statusText.setVisibility(View.GONE);
            holder.shareIcon.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.shareIcon.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            // Looked up with the shareUrl as key and false as default, so a trip never recorded in
            // this store shows the second status text and background.
            boolean isPublished = PrefsManager.getInstance(context, "ShareDOAListFragment shareUrl").getBoolean(shareTrip.shareUrl, false);
            if (isPublished) {
                holder.statusText.setBackgroundResource(R.drawable.doa_share_status_b);
                holder.statusText.setText("已分享");
            } else {
                holder.statusText.setBackgroundResource(R.drawable.doa_share_status_a);
                holder.statusText.setText("待分享");
            }
        }
        // the upload overlay is shown only while progress is in [0, 100)
        if (progress < 0 || progress >= 100) {
            holder.uploadingLayout.setVisibility(View.GONE);
        } else {
            holder.uploadingLayout.setVisibility(View.VISIBLE);
            // Example: progress 42 shows the overlay with "42%", while 100 or -1 hides it.
            holder.uploadProgressBar.setCurrentCount(progress);
            holder.uploadProgressText.setText(progress + "%");
        }
    }

    @Override
    public void onClick(View v) {
        // Each view that carries a trip as its tag is cast here; only the share icon case uses it.
        ShareTripDOAMode shareTrip = (ShareTripDOAMode) v.getTag();
        switch (v.getId()) {
            case R.id.rl_content:
                break;
            case R.id.img_share_icon:
                EventBus.getDefault().post(new ShareTripEvent(shareTrip));
                break;
            case R.id.img_share_edit:
                break;
            default:
                break;
        }
    }

    /**
     * A null view is ignored. initHolder runs again before binding so the holder's references
     * match this view; position must be this row's adapter position.
     */
    public void updateView(View listItemView, int position, int progress) {
        if (listItemView == null) return;
        TripViewHolder holder = (TripViewHolder) listItemView.getTag();
        this.initHolder(listItemView, holder);
        this.bindHolder(holder, position, progress);
    }

    /**
     * Looks up every child view by id; called when a row is created and again on each updateView.
     */
    private void initHolder(View itemView, TripViewHolder holder) {
        holder.coverPic = (ImageView) ViewUtils.findView(itemView, R.id.iv_share_item_doa_coverpic);
        holder.contentLayout = (ViewGroup) ViewUtils.findView(itemView, R.id.rl_content);
        holder.dayText = (TextView) ViewUtils.findView(itemView, R.id.tv_share_day);
        holder.locationText = (TextView) ViewUtils.findView(itemView, R.id.tv_share_doa_location);
        holder.statusText = (TextView) ViewUtils.findView(itemView, R.id.tv_share_status);
        holder.editIcon = (ImageView) ViewUtils.findView(itemView, R.id.img_share_edit);
        holder.divider = (ImageView) ViewUtils.findView(itemView, R.id.img_share_divider);
        holder.shareIcon = (ImageView) ViewUtils.findView(itemView, R.id.img_share_icon);
        holder.uploadingLayout = (RelativeLayout) ViewUtils.findView(itemView, R.id.item_sns_doashare_uploading);
        holder.uploadProgressBar = (GradientProgressBar) ViewUtils.findView(itemView, R.id.pb_share_upload_progress);
        holder.uploadProgressText = (TextView) ViewUtils.findView(itemView, R.id.tv_share_upload_progress);

    }
}
