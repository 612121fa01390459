/*
 * Draws one row of the offline download list for trip data, built from an OfflineTripProgress. The
 * three-argument constructor inflates the row layout and fills in the title and sizes. It then
 * asks OfflineDownloadManager for its current task and picks one of two renderers. updateStatus
 * shows live progress, and updateStatusWithoutProgress shows any unfinished state as paused. Both
 * renderers stop early when given an object that is not equal to the one the row was built with,
 * so an update meant for another item leaves this row unchanged.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.FileSizeFormatter;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.OfflineTripProgress;

/**
 * initViews sets the public widget fields. They stay null for rows built with the one- or
 * two-argument constructors, which never inflate the layout.
 */
public class DownLoadItemTrip extends RelativeLayout {
    public TextView titleView;
    public TextView fileSizeView;
    public TextView failHintView;
    public TextView progressTextView;
    public ImageView controlImage;
    public ProgressBar progressBar;


    /**
     * This is the item the row represents, and both renderers compare against it with equals. Only
     * the three-argument constructor sets it, so the renderers need that constructor to have run.
     */
    OfflineTripProgress offlineInfo;
    Context         context;

    public DownLoadItemTrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DownLoadItemTrip(Context context) {
        super(context);
        this.context = context;
    }

    //show offline info class
    public DownLoadItemTrip(Context context, OfflineTripProgress offlineInfo) {
        super(context);
        this.context = context;
        this.offlineInfo = offlineInfo;
        initViews();
        // The live renderer is chosen only when a task exists, is downloading, and its info's
        // current_state is not 2; the bracketed second test reduces to that. Any other case,
        // including no task at all, uses the static renderer.
        OfflineDownloadTask task = OfflineDownloadManager.getInstance(this.context).getCurrentTask();
        if (task != null
                && task.state == OfflineDownloadTask.DownloadState.downloading
                && (task.state != OfflineDownloadTask.DownloadState.downloading || task.info.current_state != 2)) {
            updateStatus(this.offlineInfo);
        } else {
            updateStatusWithoutProgress(this.offlineInfo);
        }
    }

    private void initViews() {
        // The layout is inflated with a null parent, so layout params on the XML root are not
        // applied. It is then added as the only child of this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_offline_download_item, null);

        titleView = (TextView) ViewUtils.findView(view, R.id.tv_download_title);
        fileSizeView = (TextView) ViewUtils.findView(view, R.id.tv_file_size);
        failHintView = (TextView) ViewUtils.findView(view, R.id.tv_fail_hint);
        progressTextView = (TextView) ViewUtils.findView(view, R.id.tv_download_progress);
        controlImage = (ImageView) ViewUtils.findView(view, R.id.iv_download_control);
        progressBar = (ProgressBar) ViewUtils.findView(view, R.id.pb_download_progress);

        addView(view);
        // bindData writes into the views looked up above, so it must run after them.
        bindData();
    }


    /**
     * Callers may pass any OfflineTripProgress, because the equals check below turns away every
     * other item before anything is drawn.
     */
    public void updateStatus(OfflineTripProgress tripProgress) {
        if (!offlineInfo.equals(tripProgress)) {
            return;
        }
        // The hint is reset to gray first because an earlier call may have left it blue or red on
        // this same view. The update and failed branches then override it.
        failHintView.setTextColor(getResources().getColor(R.color.offline_download_gray_v2));
        // An update-type item (downloadType 2) that has reached 100 shows the update badge
        // whatever its state. At progress 40, for example, it falls through to the state switch
        // instead.
        if (2 == tripProgress.downloadType && 100 == tripProgress.progress) {
            controlImage.setImageResource(R.drawable.offline_dl_update);
            failHintView.setText("有更新");
            failHintView.setTextColor(getResources().getColor(R.color.offline_download_blue));
            failHintView.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            switch (tripProgress.state) {
                case -1://idle
                    controlImage.setImageResource(R.drawable.offline_dl_download);
                    failHintView.setText("未下载");
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 1://downloading
                    controlImage.setImageResource(R.drawable.offline_dl_pause);
                    // A downloading item at 100 percent is drawn as unzipping, and the success
                    // icon replaces the pause icon set just above.
                    if (tripProgress.progress == 100) {
                        progressTextView.setText("解压中");
                        controlImage.setImageResource(R.drawable.offline_dl_success);
                    } else {
                        progressTextView.setText(tripProgress.progress + "%");
                    }
                    progressTextView.setTextColor(getResources().getColor(R.color.offline_download_blue));
                    // The blue drawable is set again here because the paused branch swaps in the
                    // pause drawable, and without this the bar would stay gray after resuming.
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pb_download_progress));
                    progressBar.setProgress(tripProgress.progress);
                    failHintView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 0://waiting download
                    controlImage.setImageResource(R.drawable.offline_dl_pause);
                    progressTextView.setText("等待下载");
                    // Waiting items show an empty bar rather than any stored progress.
                    progressBar.setProgress(0);
                    failHintView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 4://paused
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pb_download_progress_pause));
                    controlImage.setImageResource(R.drawable.offline_dl_resume);
                    progressTextView.setText("已暂停");
                    progressTextView.setTextColor(getResources().getColor(R.color.offline_download_gray_v2));
                    progressBar.setProgress(tripProgress.progress);
                    failHintView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 3://failed
                    controlImage.setImageResource(R.drawable.offline_dl_reload);
                    failHintView.setText("下载失败，请尝试重新下载");
                    failHintView.setTextColor(getResources().getColor(R.color.offline_download_red));
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2://unzipping
                    controlImage.setImageResource(R.drawable.offline_dl_success);
                    progressTextView.setText("解压中");
                    progressBar.setProgress(100);
                    failHintView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 5://success
                    controlImage.setImageResource(R.drawable.offline_dl_success);
                    // downloadType 0 shows the updated label, and any other value shows the
                    // finished label.
                    if (tripProgress.downloadType == 0) {
                        failHintView.setText("已更新");
                    } else {
                        failHintView.setText("已完成");
                    }
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Static renderer: states 0, 1, 2 and 4 all share the paused look, with the stored progress on
     * the bar.
     */
    private void updateStatusWithoutProgress(OfflineTripProgress tripProgress) {
        if (!offlineInfo.equals(tripProgress)) {
            return;
        }
        // Unlike updateStatus, downloadType 2 shows the update badge at any progress, so at 40 as
        // well as at 100.
        if (2 == tripProgress.downloadType) {
            controlImage.setImageResource(R.drawable.offline_dl_update);
            failHintView.setText("有更新");
            failHintView.setTextColor(getResources().getColor(R.color.offline_download_blue));
            failHintView.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            // The hint colour starts from tab_text_color here, not from the gray used by
            // updateStatus.
            failHintView.setTextColor(getResources().getColor(R.color.tab_text_color));
            switch (tripProgress.state) {
                case -1://idle
                    controlImage.setImageResource(R.drawable.offline_dl_download);
                    failHintView.setText("未下载");
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 0://waiting download
                case 1://downloading
                case 2://unzipping
                case 4://paused
                    controlImage.setImageResource(R.drawable.offline_dl_resume);
                    progressTextView.setText("已暂停");
                    progressBar.setProgress(tripProgress.progress);
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pb_download_progress_pause));
                    progressTextView.setTextColor(getResources().getColor(R.color.offline_download_gray_v2));
                    failHintView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 3://failed
                    controlImage.setImageResource(R.drawable.offline_dl_reload);
                    failHintView.setText("下载失败，请尝试重新下载");
                    failHintView.setTextColor(getResources().getColor(R.color.offline_download_red));
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 5://success
                    controlImage.setImageResource(R.drawable.offline_dl_success);
                    if (tripProgress.downloadType == 0) {
                        failHintView.setText("已更新");
                    } else {
                        failHintView.setText("已完成");
                    }
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The title is fixed for trip rows. When packageBytes is 0 only the total size is shown;
     * otherwise the total is struck through and followed by the highlighted package size.
     */
    private void bindData() {
        titleView.setText("行程数据");
        long total = Long.valueOf(offlineInfo.totalBytes);
        long current = Long.valueOf(offlineInfo.packageBytes);
        String totalStr = formatSize(total);
        String currentStr;
        if (current == 0) {
            fileSizeView.setText(totalStr);
        } else {
            // strike through the first size and highlight the second one
            currentStr = formatSize(current);
            // For example, with totalStr "3MB" cutIndex is 3. Characters 0 to 2 are struck, index
            // 3 is the space, and the colour span starts at index 4 and runs to the end. If the
            // total is 0, totalStr is empty, the strike span is empty and the text
            // starts with the space.
            int cutIndex = totalStr.length();
            String sizeText = totalStr + " " + currentStr;
            SpannableString msp = new SpannableString(sizeText);
            msp.setSpan(new StrikethroughSpan(), 0, cutIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#37bc9b")), cutIndex + 1, sizeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fileSizeView.setText(msp);
        }

    }

    /**
     * Sizes under 1024*1024 bytes go to formatKb and larger ones to formatMb, so 512000 uses
     * formatKb and 2097152 uses formatMb. Zero returns an empty string instead of a formatted
     * size.
     */
    private String formatSize(long fileSize) {
        if (fileSize==0){
            return "";
        }
        return fileSize < 1024 * 1024 ? FileSizeFormatter.formatKb(fileSize)
                : FileSizeFormatter.formatMb(fileSize);
    }

}
