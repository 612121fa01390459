/*
 * Binds one trip or day row and routes its clicks. bind stores the position and expand listener,
 * sets up the header section for trip rows, then bindDetails fills the parts common to both row
 * types. Each clickable view is tagged with its item, so the single onClick recovers the item from
 * the view it was given. Clicks either post a share event on EventBus, toggle expansion through
 * the adapter's listener while rotating the arrow, or open the edit screen for that trip and day.
 * Visible state comes from the item fields: expanded, shareUrl, the saved shared flag and
 * uploadProgress.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.libshijiebang.ui.GradientProgressBar;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ShareDoaEvent;

import de.greenrobot.event.EventBus;

public class TripItemViewHolder extends BaseDoaViewHolder implements View.OnClickListener {


    ViewGroup contentLayout;
    public ViewGroup titleLayout;
    public TextView titleText;
    public TextView expandText;
    public ImageView expandIcon;
    public ImageView coverImage;
    public ImageView placeholderImage;
    public TextView dayText;
    public TextView locationText;
    public TextView statusText;
    public ImageView editIcon;
    public ImageView dividerImage;
    public ImageView shareIcon;


    public RelativeLayout uploadingLayout;
    public GradientProgressBar uploadProgressBar;
    public TextView uploadProgressText;

    public int viewType;
    public static final int TYPE_TRIP = 0;
    public static final int TYPE_CHILD = 1;
    Context context;

    /**
     * Given by the adapter on each bind; onClick uses it for expand and collapse.
     */
    public TripExpandListener listener;

    /**
     * The adapter position captured at bind time and passed to the edit screen.
     */
    private int position;

    public TripItemViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        this.context = context;
        contentLayout = ((ViewGroup) ViewUtils.findView(itemView, R.id.rl_content));
        titleLayout = ((ViewGroup) ViewUtils.findView(itemView, R.id.ll_share_title));
        titleText = ((TextView) ViewUtils.findView(itemView, R.id.tv_share_trip_title));
        expandText = ((TextView) ViewUtils.findView(itemView, R.id.tv_expan));
        expandIcon = ((ImageView) ViewUtils.findView(itemView, R.id.iv_expland));
        coverImage = ((ImageView) ViewUtils.findView(itemView, R.id.iv_share_item_doa_coverpic));
        dayText = ((TextView) ViewUtils.findView(itemView, R.id.tv_share_day));
        locationText = ((TextView) ViewUtils.findView(itemView, R.id.tv_share_doa_location));
        statusText = ((TextView) ViewUtils.findView(itemView, R.id.tv_share_status));
        editIcon = ((ImageView) ViewUtils.findView(itemView, R.id.img_share_edit));
        dividerImage = ((ImageView) ViewUtils.findView(itemView, R.id.img_share_divider));
        shareIcon = ((ImageView) ViewUtils.findView(itemView, R.id.img_share_icon));
        uploadingLayout = ((RelativeLayout) ViewUtils.findView(itemView, R.id.item_sns_doashare_uploading));
        uploadProgressBar = ((GradientProgressBar) ViewUtils.findView(itemView, R.id.pb_share_upload_progress));
        uploadProgressText = ((TextView) ViewUtils.findView(itemView, R.id.tv_share_upload_progress));

    }

    /**
     * Holders are recycled, so every visibility set here has a counterpart for the other case, and
     * the header is fully reset on each bind.
     */
    public void bind(TripDoaItem item, int position, TripExpandListener expandListener) {
        this.position = position;
        this.listener = expandListener;
        if (item.type == TYPE_TRIP) {
            titleText.setText(item.tripTitle);
            // The expand controls show only when the trip built at least one child.
            if (item.children != null && item.children.size() > 0) {
                expandText.setVisibility(View.VISIBLE);
                expandIcon.setVisibility(View.VISIBLE);
            } else {
                expandText.setVisibility(View.GONE);
                expandIcon.setVisibility(View.GONE);
            }
            if (item.isExpanded()) {
                expandText.setText("收起");
            } else {
                expandText.setText("展开");
            }
            // setRotation exists only from Honeycomb on, so older devices keep the arrow
            // unrotated. An expanded trip shows the arrow turned by -180 degrees.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                expandIcon.setRotation(item.isExpanded() ? -180f : 0f);
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        bindDetails(item);

    }

    /**
     * Rotates the arrow over 150 ms, slowing toward the end, and writes each frame's value
     * straight to setRotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateExpand(float start, float end) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator rotate = ValueAnimator.ofFloat(start, end);
            rotate.setDuration(150);
            rotate.setInterpolator(new DecelerateInterpolator());
            rotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            expandIcon.setRotation((float) valueAnimator.getAnimatedValue());
                        }
                    }

            );
            rotate.start();
        }
    }

    private void bindDetails(TripDoaItem item) {

        // Both row types render from their first DOA; a header shows its trip's first day.
        final ShareTripDOAMode doa = item.firstDoa;

        // Tags let the shared onClick find which item a recycled view currently shows.
        editIcon.setTag(item);
        shareIcon.setTag(item);
        expandText.setTag(item);
        expandIcon.setTag(item);
        contentLayout.setTag(item);

        editIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        expandText.setOnClickListener(this);
        expandIcon.setOnClickListener(this);
        contentLayout.setOnClickListener(this);


        ImageLoader.getInstance().displayImage(context, doa.coverPic, coverImage);
        // Days below 10 get a leading zero, so 7 becomes "07" and 12 stays "12".
        String day = doa.day < 10 ? "0" + doa.day : String.valueOf(doa.day);
        dayText.setText(day);

        locationText.setText(doa.doaLocation);

        // Without a share URL, the status, share button and divider are all hidden.
        if (TextUtils.isEmpty(doa.shareUrl)) {
            statusText.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            dividerImage.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
            dividerImage.setVisibility(View.VISIBLE);
            // Whether the DOA was already shared is a boolean saved in a named preferences store,
            // keyed by its share URL; it defaults to false.
            if ((PrefsManager.getInstance(AppContext.getContext(), "ShareDOAListFragment shareUrl")
                    .getBoolean(doa.shareUrl, false))) {
                statusText.setBackgroundResource(R.drawable.doa_share_status_b);
                statusText.setText("已分享");
            } else {
                statusText.setVisibility(View.GONE);
            }
        }
        // 0 and 100 both hide the upload overlay, so it shows only while an upload is partway
        // done.
        if (item.uploadProgress > 0 && item.uploadProgress < 100) {
            uploadingLayout.setVisibility(View.VISIBLE);
            uploadProgressBar.setCurrentCount(item.uploadProgress);
            uploadProgressText.setText(item.uploadProgress + "%");
        } else {
            uploadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each view's tag is set in bindDetails, so item is whatever row the view was last bound
        // to.
        TripDoaItem item = (TripDoaItem) view.getTag();
        switch (view.getId()) {
            case R.id.img_share_icon:
                // The DOA is handed to whatever EventBus subscriber handles sharing.
                EventBus.getDefault().post(new ShareDoaEvent(item.firstDoa));
                break;
            case R.id.tv_expan:
            case R.id.iv_expland:
                if (item != null) {
                    if (item.isExpanded()) {
                        // The listener runs while the item still reports its old state, and the
                        // flag is flipped after it.
                        listener.onCollapse(item);
                        animateExpand(-180f, 0f);
                        expandText.setText("展开");
                        item.expanded = false;
                    } else {
                        listener.onExpand(item);
                        animateExpand(0f, -180f);
                        expandText.setText("收起");
                        item.expanded = true;
                    }
                }
                break;
            case R.id.img_share_edit:
            case R.id.rl_content:
                // Opens the edit screen for this DOA's trip and day, passing the stored row
                // position and false.
                ShareDOAPOAListActivity.start(context, item.firstDoa.tripId, item.firstDoa.day, position, false);
                break;
        }
    }


    /**
     * Returns at once when convertview is null.
     */
    public void checkView(View convertview, int mTripIndex, int position) {
        if (convertview == null)
            return;
    }
}
