/*
 * Shows one offline package row for an OfflineInfo and drives its download. The three-argument
 * constructor inflates the row, fills in the title and size, registers on EventBus and gets a task
 * from OfflineDownloadManager.startOrResume. A downloading task gets the live renderer, and
 * anything else gets the static one. Task listener callbacks, taps and a background unzip thread
 * all write current_state and downLoad_progress on the shared offlineInfo, then call refreshView,
 * which saves the item through OfflineInfoDao before redrawing. NetworkChangedEvent pauses a
 * running download on disconnect and resumes it on reconnect.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.FileSizeFormatter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.event.NetworkChangedEvent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.OfflinePathChangedEvent;
import com.dorletix.android.dorletix.trip.controller.database.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

import de.greenrobot.event.EventBus;
import net.lingala.zip4j.exception.ZipException;

/**
 * initViews sets the public widget fields. They stay null for rows built with the one- or
 * two-argument constructors.
 */
public class DownLoadItemVoice extends RelativeLayout {
    public TextView              titleView;
    public TextView              fileSizeView;
    public TextView              failHintView;
    public TextView              progressTextView;
    public ImageView             controlImage;
    public ProgressBar           progressBar;
    Context                      context;
    /**
     * This state is shared. updateStatus replaces it with the object it is given, and listener
     * callbacks, the tap handler and the unzip thread change its fields in place.
     */
    OfflineInfo                  offlineInfo;
    /**
     * The task for offlineInfo, taken from OfflineDownloadManager. When the manager returns null,
     * taps and both event handlers return without doing anything.
     */
    OfflineDownloadTask          downloadTask;
    /**
     * It is built with the no-argument Handler, so it runs on the looper of the thread that
     * creates the view, and startUnzip posts here to redraw there. A message with what 5 also
     * shows a toast with the title and a success text, while 3 only redraws.
     */
    Handler                      messageHandler = new Handler() {
                                                    @Override
                                                    public void handleMessage(Message msg) {
                                                        super.handleMessage(msg);
                                                        refreshView();
                                                        if (msg.what == 5) {
                                                            ToastUtils.showShortToast(context,
                                                                    titleView.getText()
                                                                            + "下载成功");
                                                        }
                                                    }
                                                };
    /**
     * Set when a network loss pauses a running download and cleared after the reconnect resume.
     * While it is false, a reconnect resumes nothing.
     */
    boolean                      pausedByNetwork = false;

    public DownLoadItemVoice(Context context) {
        super(context);
        this.context = context;
    }

    public DownLoadItemVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //show offline info class
    public DownLoadItemVoice(Context context, OfflineInfo offlineInfo) {
        super(context);
        this.context = context;
        // Only this constructor sets offlineInfo, which both renderers read before anything else.
        this.offlineInfo = offlineInfo;
        initViews();
        // The registration is guarded because onAttachedToWindow registers too, and EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The condition below reduces to the task being in downloading state, since its second
        // alternative repeats that test.
        downloadTask = OfflineDownloadManager.getInstance(this.context).startOrResume(offlineInfo);
        if (downloadTask != null
                && (downloadTask.state == OfflineDownloadTask.DownloadState.downloading
                || (downloadTask.state == OfflineDownloadTask.DownloadState.downloading && downloadTask.info.current_state == 2))) {
            updateStatus(this.offlineInfo);
        } else {
            updateStatusWithoutProgress(this.offlineInfo);
        }
    }

    private void initViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_offline_download_item,
                null);

        titleView = (TextView) ViewUtils.findView(view, R.id.tv_download_title);
        fileSizeView = (TextView) ViewUtils.findView(view, R.id.tv_file_size);
        failHintView = (TextView) ViewUtils.findView(view, R.id.tv_fail_hint);
        progressTextView = (TextView) ViewUtils.findView(view, R.id.tv_download_progress);
        controlImage = (ImageView) ViewUtils.findView(view, R.id.iv_download_control);
        progressBar = (ProgressBar) ViewUtils.findView(view, R.id.pb_download_progress);

        addView(view);
        bindData();

    }

    /**
     * A null info keeps the current item. Any existing task is reset to idle and pointed at the
     * item, so the next tap takes the start branch of the toggle.
     */
    public void updateTaskInfo(OfflineInfo info) {
        if (null != info)
            this.offlineInfo = info;
        if (downloadTask != null) {
            downloadTask.state = OfflineDownloadTask.DownloadState.idle;
            downloadTask.info = offlineInfo;
        }
    }

    //update progress
    public void updateStatus(OfflineInfo info) {
        // match decides whether info belongs to this row. On a match the row adopts info as its
        // offlineInfo, so later callbacks and taps change that object.
        if (!this.offlineInfo.match(info)) {
            return;
        }
        this.offlineInfo = info;

        // The gray reset covers a hint left blue or red by an earlier call on this view.
        failHintView.setTextColor(getResources().getColor(R.color.offline_download_gray_v2));
        // Update-type items (dUType 2) at 100 percent show the update badge whatever their
        // current_state.
        if (2 == info.dUType && 100 == info.downLoad_progress) {
            controlImage.setImageResource(R.drawable.offline_dl_update);
            failHintView.setText("有更新");
            failHintView.setTextColor(getResources().getColor(R.color.offline_download_blue));
            failHintView.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            switch (info.current_state) {
                case -1://idle
                    controlImage.setImageResource(R.drawable.offline_dl_download);
                    failHintView.setText("未下载");
                    failHintView.setVisibility(View.VISIBLE);
                    progressTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 1://downloading
                    controlImage.setImageResource(R.drawable.offline_dl_pause);
                    // Shows the raw percentage, for example 37%. Unzipping is drawn by the state 2
                    // branch, not by a check for 100 here.
                    progressTextView.setText(info.downLoad_progress + "%");
                    progressTextView.setTextColor(getResources().getColor(R.color.offline_download_blue));
                    // Restores the blue bar that the paused branch may have swapped out.
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.pb_download_progress));
                    progressBar.setProgress(info.downLoad_progress);
                    failHintView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 0://waiting download
                    controlImage.setImageResource(R.drawable.offline_dl_pause);
                    progressTextView.setText("等待下载");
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
                    progressBar.setProgress(info.downLoad_progress);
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
                    if (info.dUType == 0) {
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
     * Static renderer: states 0, 1, 2 and 4 all show as paused with the stored progress, and
     * dUType 2 shows the update badge at any progress.
     */
    private void updateStatusWithoutProgress(OfflineInfo info) {
        if (!this.offlineInfo.match(info)) {
            return;
        }
        this.offlineInfo = info;

        if (2 == info.dUType) {
            controlImage.setImageResource(R.drawable.offline_dl_update);
            failHintView.setText("有更新");
            failHintView.setTextColor(getResources().getColor(R.color.offline_download_blue));
            failHintView.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            failHintView.setTextColor(getResources().getColor(R.color.tab_text_color));
            switch (info.current_state) {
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
                    progressBar.setProgress(info.downLoad_progress);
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
                    if (info.dUType == 0) {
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

    private void bindData() {
        String title = "";

        // data_type values 1 to 4 each pick a title; any other value leaves the title empty.
        switch (offlineInfo.data_type) {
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
            default:
        }
        titleView.setText(title);
        // Sizes under 1024*1024 bytes use formatKb and larger ones use formatMb, so 800000 gets a
        // KB label and 5242880 an MB label. Zero is passed to formatKb rather than left blank.
        long fileSize = Long.valueOf(offlineInfo.filesize);
        String fileSizeText=fileSize < 1024 * 1024 ? FileSizeFormatter.formatKb(fileSize)
                : FileSizeFormatter.formatMb(fileSize);
        fileSizeView.setText(fileSizeText);
    }

    /**
     * Installs the download listener first, which also replaces downloadTask, and then handles
     * taps on the control icon.
     */
    private void setupClickListener() {
        registerDownloadListener();
        controlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only rows with data_type 4 react to taps. A tap is also ignored when there is no
                // task or no network connection.
                if (offlineInfo.data_type != 4) {
                    return;
                }

                if (downloadTask == null) return;

                if (!NetworkUtils.isNetworkConnected(context)) {
                    return;
                }
                // finished or unzipping items only react when an update is available
                if (offlineInfo.current_state == 5 ||
                        offlineInfo.current_state == 2)
                    if (offlineInfo.dUType != 2) {
                        return;
                    }

                // For state 2 with an update available the unzip is started, and the task-state
                // toggle below still runs after it.
                if (offlineInfo.current_state == 2) {
                    startUnzip();
                }

                // The task state picks the action: downloading pauses, paused resumes, failed
                // restarts with the task's URL. Any other state marks the item downloading,
                // redraws it and then starts the task.
                if (downloadTask.state == OfflineDownloadTask.DownloadState.downloading) {
                    downloadTask.pause();
                } else if (downloadTask.state == OfflineDownloadTask.DownloadState.paused) {
                    downloadTask.resume();
                } else if (downloadTask.state == OfflineDownloadTask.DownloadState.failed) {
                    downloadTask.restart(downloadTask.getUrl());
                } else {
                    offlineInfo.current_state = 1;
                    refreshView();
                    downloadTask.start();
                }
            }
        });


    }

    /**
     * Replaces downloadTask with the manager's task for offlineInfo and attaches a listener to it;
     * when there is no task, no listener is attached.
     */
    private void registerDownloadListener() {
        downloadTask = OfflineDownloadManager.getInstance(context).startOrResume(offlineInfo);
        if (downloadTask == null)
            return;
        downloadTask.setListener(new OfflineDownloadTask.Listener() {

            @Override
            public void onTotal(int total) {
                // onTotal marks the item downloading before any progress value arrives.
                offlineInfo.current_state = 1;
                refreshView();
            }

            @Override
            public void onProgress(int progress) {
                // Each progress value is saved through the DAO before the redraw, so the stored
                // row follows the bar.
                offlineInfo.downLoad_progress = progress;
                OfflineInfoDao.getInstance().updateInfo(offlineInfo);
                updateStatus(offlineInfo);
            }

            @Override
            public void onError(Message message) {
                // a null message means the download finished and can be unzipped
                if (message == null) {
                    offlineInfo.current_state = 2;
                    startUnzip();
                } else {
                    offlineInfo.current_state = 3;
                }
                refreshView();
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            }

            @Override
            public void onComplete() {
                // onComplete stores current_state 4, which updateStatus draws with the resume icon
                // and the paused label.
                offlineInfo.current_state = 4;
                refreshView();
            }
        });
    }

    /**
     * Saves before drawing so that the stored state matches what the row shows.
     */
    private void refreshView() {
        OfflineInfoDao.getInstance().updateInfo(offlineInfo);
        updateStatus(offlineInfo);
    }

    /**
     * verifyAndUnzip runs on a new thread. The outcome is stored in current_state, 5 on success or
     * 3 on ZipException, and posted to messageHandler, which redraws on the view's thread.
     */
    private void startUnzip() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OfflineDownloadManager.getInstance(context).verifyAndUnzip(offlineInfo);
                    offlineInfo.current_state = 5;
                    messageHandler.sendEmptyMessage(5);
                } catch (ZipException e) {
                    e.printStackTrace();
                    offlineInfo.current_state = 3;
                    messageHandler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    // pauses the download when the network drops and resumes it once it is back
    public void onEvent(NetworkChangedEvent event) {
        if (downloadTask == null) {
            return;
        }
        // A disconnect pauses only a download that is running; other task states are left as they
        // are.
        if (!event.enabled) {
            if (downloadTask.state == OfflineDownloadTask.DownloadState.downloading) {
                downloadTask.pause();
                pausedByNetwork = true;
                Logger2.debug("qal    net disconnect pause download");
            }
        } else {
            // Reconnect resumes only when this row paused the download, the task is still paused
            // and the item is not finished. Connectivity is checked again first, and the flag is
            // cleared only after a resume.
            if (pausedByNetwork && downloadTask.state == OfflineDownloadTask.DownloadState.paused
                    && offlineInfo.current_state != 5) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    downloadTask.resume();
                    pausedByNetwork = false;
                    Logger2.debug("qal    net connect resume download");
                }
            }
        }
    }

    /**
     * Does nothing without a task; otherwise it calls setTargetPath on the task with the task's
     * URL.
     */
    public void onEvent(OfflinePathChangedEvent event) {
        if (downloadTask == null) {
            return;
        }
        downloadTask.setTargetPath(downloadTask.getUrl());
    }

    /**
     * Registers again on reattach because onDetachedFromWindow unregisters. The guard skips this
     * when the constructor has already registered.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the parent call, so a detached row stops receiving network and path
        // events.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

}
