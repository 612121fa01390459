/*
 * Shows one offline download entry as a row: a title taken from the data type, a formatted file
 * size, a status hint or progress text, a progress bar and a control icon. The (Context,
 * OfflineInfo) constructor inflates the row layout and fills in the fixed title and size. It then
 * draws the state once, using updateStateSimple when OfflineDownloadManager.sInitialized is set
 * and updateState otherwise. Later calls to updateState redraw the row only for an OfflineInfo
 * that matches the one given at construction.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.content.Context;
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
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

/**
 * Item条目UI对象
 */
public class DownLoadItem extends RelativeLayout {

    public TextView titleView;
    public TextView sizeView;
    public TextView failHintView;
    public TextView progressTextView;
    public ImageView controlIcon;
    public ProgressBar progressBar;
    /**
     * Set only by the (Context, OfflineInfo) constructor; the other two constructors leave it and
     * every view field null, so the state methods and bindData need that constructor.
     */
    OfflineInfo info;
    Context context;

    public DownLoadItem(Context context) {
        super(context);
        this.context = context;
    }

    public DownLoadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DownLoadItem(Context ctx, OfflineInfo info) {
        super(ctx);
        context = ctx;
        this.info = info;
        initViews();
        // When sInitialized is set, updateStateSimple draws any unfinished state as paused rather
        // than as running.
        if (OfflineDownloadManager.sInitialized) {
            updateStateSimple(this.info);
        } else {
            updateState(info);
        }
    }

    private void initViews() {
        // The layout is inflated without a parent, so its root layout params are dropped and
        // addView applies the RelativeLayout defaults.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_offline_download_item, null);
        titleView = (TextView) ViewUtils.findView(layout, R.id.tv_download_title);
        sizeView = (TextView) ViewUtils.findView(layout, R.id.tv_file_size);
        failHintView = (TextView) ViewUtils.findView(layout, R.id.tv_fail_hint);
        progressTextView = (TextView) ViewUtils.findView(layout, R.id.tv_download_progress);
        controlIcon = (ImageView) ViewUtils.findView(layout, R.id.iv_download_control);
        progressBar = (ProgressBar) ViewUtils.findView(layout, R.id.pb_download_progress);
        addView(layout);

        // bindData writes to titleView and sizeView, so it must run after the lookups above.
        bindData();
    }

    /**
     * Redraws the controls from info.dUType, current_state and downLoad_progress. Each listed
     * branch sets the visibility of the hint, the progress text and the bar, showing either the
     * hint or the progress display.
     */
    public void updateState(OfflineInfo info) {
        // Reports for any other entry are ignored. The fields read below come from the argument,
        // not from this.info.
        if (!this.info.match(info)) return;
        // Resets the hint color first, because the update and error branches turn it blue or red,
        // and the other branches would otherwise keep that color.
        failHintView.setTextColor(getResources().getColor(R.color.offline_download_gray_v2));
        // An update is shown only when dUType is 2 and progress has reached 100; for example,
        // dUType 2 at 60% falls through to the current_state switch.
        if (2 == info.dUType && info.downLoad_progress == 100) { // 更新判断应该在下载完成之后
            controlIcon.setImageResource(R.drawable.offline_dl_update);
            failHintView.setText("有更新");
            failHintView.setTextColor(getResources().getColor(R.color.offline_download_blue));
            failHintView.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            switch (info.current_state) {
                case -1: //未下载
                    controlIcon.setImageResource(R.drawable.offline_dl_download);
                    failHintView.setText("未下载");
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 0: //等待下载
                    //下载中图标
                    controlIcon.setImageResource(R.drawable.offline_dl_pause);
                    // The waiting state sets neither the progress drawable nor the text color, so
                    // it keeps whatever the last drawn state left.
                    progressTextView.setText("等待下载");
                    progressBar.setProgress(0);
                    failHintView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 1: //下载中
                    //下载中图标
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pb_download_progress));
                    controlIcon.setImageResource(R.drawable.offline_dl_pause);
                    // For example, a downLoad_progress of 42 shows "42%" and sets the bar to 42.
                    progressTextView.setText(info.downLoad_progress + "%");
                    progressTextView.setTextColor(getResources().getColor(R.color.offline_download_blue));
                    progressBar.setProgress(info.downLoad_progress);
                    failHintView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2: //下载完成等待解压
                    // 等待解压
                    controlIcon.setImageResource(R.drawable.offline_dl_success);
                    progressTextView.setText("解压中");
                    progressBar.setProgress(100);
                    failHintView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 3: //下载错误
                    // 错误
                    controlIcon.setImageResource(R.drawable.offline_dl_reload);
                    failHintView.setText("下载失败，请尝试重新下载");
                    failHintView.setTextColor(getResources().getColor(R.color.offline_download_red));
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 4: //已暂停
                    // 暂停
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pb_download_progress_pause));
                    controlIcon.setImageResource(R.drawable.offline_dl_resume);
                    progressTextView.setText("已暂停");
                    progressTextView.setTextColor(getResources().getColor(R.color.offline_download_gray_v2));
                    progressBar.setProgress(info.downLoad_progress);
                    failHintView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                case 5: //已完成
                    controlIcon.setImageResource(R.drawable.offline_dl_success);
                    failHintView.setText("已完成");
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                // Any other current_state value leaves the row as it was.
                default:
                    break;
            }
        }
    }

    /**
     * Used for the first draw when OfflineDownloadManager is already initialized. Unlike
     * updateState, it shows "有更新" for any dUType of 2 whatever the progress, and it draws states
     * 0, 1, 2 and 4 as paused.
     */
    private void updateStateSimple(OfflineInfo info) {
        if (!this.info.match(info)) return;
        if (2 == info.dUType) {
            controlIcon.setImageResource(R.drawable.offline_dl_update);
            failHintView.setText("有更新");
            failHintView.setTextColor(getResources().getColor(R.color.offline_download_blue));
            failHintView.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            // This path resets the hint to tab_text_color instead of the gray used by updateState.
            failHintView.setTextColor(getResources().getColor(R.color.tab_text_color));
            switch (info.current_state) {
                case -1: //未下载
                    controlIcon.setImageResource(R.drawable.offline_dl_download);
                    failHintView.setText("未下载");
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 0: //等待下载
                case 1: //下载中
                case 2: //下载完成等待解压
                case 4: //已暂停
                    //暂停图标
                    controlIcon.setImageResource(R.drawable.offline_dl_resume);
                    progressTextView.setText("已暂停");
                    progressBar.setProgress(info.downLoad_progress);
                    // For example, state 1 at 37% draws the bar at 37 with the pause drawable and
                    // the "已暂停" text.
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pb_download_progress_pause));
                    progressTextView.setTextColor(getResources().getColor(R.color.offline_download_gray_v2));
                    failHintView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 3: //下载错误
                    // 错误
                    controlIcon.setImageResource(R.drawable.offline_dl_reload);
                    failHintView.setText("下载失败，请尝试重新下载");
                    failHintView.setTextColor(getResources().getColor(R.color.offline_download_red));
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 5: //已完成
                    controlIcon.setImageResource(R.drawable.offline_dl_success);
                    failHintView.setText("已完成");
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the parts of the row that do not change with state: a title chosen by data_type 1 to
     * 4, left empty for any other value, and the file size.
     */
    private void bindData() {
        String title = "";
        switch (info.data_type) {
            case 1:
                title = "行程数据";
                break;
            case 2:
                title = "景点图片";
                break;
            case 3:
                title = "产品预定单";
                break;
            case 4:
                title = "语音导览";
                break;
        }
        titleView.setText(title);
        long size = Long.valueOf(info.filesize);
        // Sizes under 1024 * 1024 = 1048576 are formatted in KB and the rest in MB; for example,
        // 524288 goes to formatKb and 2097152 to formatMb.
        String sizeDes = size < 1024 * 1024 ? FileSizeFormatter.formatKb(size) : FileSizeFormatter.formatMb(size);
        sizeView.setText(sizeDes);
    }
}
