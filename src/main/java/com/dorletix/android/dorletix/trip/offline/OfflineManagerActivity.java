/*
 * Screen for managing one trip's offline data. It lists the trip-data and voice-guide download
 * items, lets the user pause, resume or restart them, switches the trip's offline mode and shows
 * device storage. onCreate either refreshes records through OfflineSync first (fromtype 1) or
 * builds the list from the local database, refreshing only when nothing is stored. bindTaskList
 * creates the item views and their click handlers, and installDownloadHandler registers a
 * main-thread Handler with OfflineDownloadManager that turns progress and clear messages into item
 * updates and toasts. onDestroy hands the manager an empty Handler.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.FileSizeFormatter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripDataChangedEvent;
import com.dorletix.android.dorletix.trip.controller.b.BoolHolder;
import com.dorletix.android.dorletix.trip.controller.database.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.model.OfflineTripProgress;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.dorletixBase.widget.SwitchView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 行程离线管理页面
 */
public class OfflineManagerActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryListener,
        SwitchView.OnStateChangedListener {

    /**
     * Combined progress of the trip-data records for this trip. It is filled by bindTaskList and
     * then updated by download messages.
     */
    OfflineTripProgress tripData;

    /**
     * Null until bindTaskList runs.
     */
    DownLoadItemTrip tripItem;

    /**
     * Set only when a record with data_type 4 is bound, and null otherwise.
     */
    DownLoadItemVoice voiceItem;

    private LinearLayout taskListLayout;

    private TimeLineIntentModel intentModel;

    private SwitchView offlineSwitch;

    private RelativeLayout storageContainer;

    private TextView availStorageText;

    private TextView totalStorageText;

    private ProgressBar storageProgress;

    private TextView tipsText;

    private LinearLayout openedLayout;

    private TextView goTimelineText;

    /**
     * 1 only when the fromtype extra is 1. It controls how onCreate loads and whether finish opens
     * the home screen.
     */
    private int fromType;

    /**
     * Assigned by showLoadStateView from initViews and used to hide the loading view or show a
     * failure.
     */
    LoadStateView loadStateHelper = null;
    /**
     * The voice record's task from startOrResume. It can be null and is fetched again on click.
     */
    private OfflineDownloadTask voiceTask;

    /**
     * Sets no fromtype extra, so a screen opened this way reads the local database first.
     */
    public static void start(Context context, TimeLineIntentModel intentModel) {
        Intent intent = new Intent();
        intent.setClass(context, OfflineManagerActivity.class);
        intent.putExtra("timeline", intentModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        intentModel = intent.getParcelableExtra("timeline");
        fromType = intent.getIntExtra("fromtype", 0);
        tripData = new OfflineTripProgress(intentModel.tripId);
        // With fromtype 1, nothing is shown until the refresh returns. Otherwise stored records
        // are shown at once and openMenu refreshes only when none exist.
        if (fromType == 1) {
            fetchOfflineData();
        } else {
            List<OfflineInfo> infoList = OfflineInfoDao.getInstance().findByTid(intentModel.tripId);
            if (infoList != null && infoList.size() > 0) {
                bindTaskList(infoList);
                // Registers a handler again now that the item views it updates exist.
                installDownloadHandler();
                loadStateHelper.dismissView(taskListLayout, getContext());
            } else {
                openMenu();
            }
        }
        // Runs at once, before any asynchronous refresh returns, and fetchOfflineData runs it
        // again on success.
        refreshStatus();
    }

    @Override
    protected void initContentView() {
        prepareWindow();
        setContentView(R.layout.activity_offline_manager);
        setTitleText(R.string.trip_offline_manager);
    }

    @Override
    protected void initViews() {
        taskListLayout = (LinearLayout) findViewById(R.id.ll_task_list);
        storageContainer = (RelativeLayout) findViewById(R.id.layout_storage_container);
        offlineSwitch = (SwitchView) findViewById(R.id.sv_offline_switch);
        offlineSwitch.setOnColor(0xfffb6a00);
        offlineSwitch.setOnStateChangedListener(this);
        // Eats touches that would turn offline mode on while the manager has no offline info for
        // the trip, and shows a download prompt instead. dialogShowing stops a second dialog from
        // stacking on an open one. Returning false lets the switch handle the touch as usual.
        offlineSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (offlineSwitch.getState() != SwitchView.STATE_SWITCH_ON && !OfflineManager.getInstance().hasOfflineInfo(intentModel.tripId)) {
                    if (!dialogShowing) {
                        dialogShowing = true;
                        DialogUtils.showDownloadTripDataDialog(OfflineManagerActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                dialogShowing = false;
                            }
                        });
                    }
                    return true;
                }
                return false;
            }
        });
        availStorageText = (TextView) storageContainer.findViewById(R.id.tv_availStorage);
        totalStorageText = (TextView) storageContainer.findViewById(R.id.tv_totalStorage);
        storageProgress = (ProgressBar) storageContainer.findViewById(R.id.pb_storage);

        tipsText = (TextView) findViewById(R.id.tv_tips);
        openedLayout = (LinearLayout) findViewById(R.id.ll_offline_opened);
        goTimelineText = (TextView) findViewById(R.id.tv_go_timeline);
        findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineActivity.launch(OfflineManagerActivity.this, intentModel);
                finish();
            }
        });
        // Creates loadStateHelper here, before onCreate's loading code uses it.
        showLoadStateView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // 构造时创建并注册的下载进度Handler
    private Handler downloadHandler = installDownloadHandler();

    /**
     * Cleared only by the prompt's button, which also dismisses the dialog.
     */
    boolean dialogShowing = false;

    /**
     * Never set to false in this class, so the guarded item creation and status updates always
     * run.
     */
    private boolean enabled = true;

    /**
     * Each call builds a new Handler and passes it to the download manager through setHandler.
     * downloadHandler keeps only the one built at construction.
     */
    private Handler installDownloadHandler() {
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // The two flag values report that trip data or voice data was cleared. Any other
                // what carries an OfflineInfo in obj.
                if (msg.what == OfflineInfo.BASE_DATA_TYPE_FLAG) {
                    // 清除行程后刷新行程状态
                    ToastUtils.showShortToast(getContext(),"\u6e05\u9664\u884c\u7a0b\u6570\u636e\u6210\u529f");
                    // Clearing trip data also turns offline mode off through the same path the
                    // switch uses, then redraws the trip item from the reloaded records.
                    tripData.reloadInfos();
                    onSwitchedOff();
                    tripItem.updateStatus(tripData);
                } else if (msg.what == OfflineInfo.EXTRA_TYPE_FLAG) {
                    // 清除语音导览成功后执行的相关操作
                    ToastUtils.showShortToast(getContext(),"\u6e05\u9664\u8bed\u97f3\u5bfc\u89c8\u6210\u529f");
                    // The voice record of type 4 is read again after clearing so the item shows
                    // its new task info and status.
                    OfflineInfo info = OfflineInfoDao.getInstance().findByTidAndType(intentModel.tripId, 4);
                    voiceItem.updateTaskInfo(info);
                    voiceItem.updateStatus(info);
                } else {
                    OfflineInfo offlineInfo = (OfflineInfo) msg.obj;
                    // Messages for other trips are ignored, and a null tripId lets every message
                    // through.
                    if (intentModel.tripId != null && !intentModel.tripId.equals(offlineInfo.tid)) {
                        return;
                    }

                    if (enabled) {
                        // Voice records of type 4 update only the voice item and return here, so
                        // the completion checks below see trip-data records only.
                        if (offlineInfo.data_type == 4) {
                            voiceItem.updateStatus(offlineInfo);
                            if (offlineInfo.current_state == 5) {
                                ToastUtils.showShortToast(getContext(), "\u8bed\u97f3\u6570\u636e\u4e0b\u8f7d\u6210\u529f");
                            }
                            return;
                        } else {
                            tripData.storeIfSameTrip(offlineInfo);
                            tripItem.updateStatus(tripData);
                        }
                    }

                    // current_state 5 marks a finished record. A finished record with dUType 0 and
                    // data_type 3 also shows a dialog with its message, unless the activity is
                    // already destroyed.
                    if (offlineInfo.current_state == 5) {
                        if (offlineInfo.dUType == 0 && offlineInfo.data_type == 3) {
                            if (isDestroyed()) {
                                return;
                            }
                            DialogUtils.showMessageDialog(getContext(), "\u4ea7\u54c1\u786e\u8ba4\u5355\u66f4\u65b0", offlineInfo.message);
                        }
                        Logger2.debug("hwr_activity data_type: " + offlineInfo.data_type);
                        // The event is posted only when every trip-data record is complete, not on
                        // each finished file.
                        if (tripData.isAllCompleted()) {
                            ToastUtils.showShortToast(getContext(),"\u884c\u7a0b\u6570\u636e\u4e0b\u8f7d\u6210\u529f");
                            // 下载成功通知页面更新
                            EventBus.getDefault().post(new TripDataChangedEvent(tripData.tripId));
                        }
                    }
                }
            }
        };
        OfflineDownloadManager.getInstance(getContext()).setHandler(handler);
        return handler;
    }

    /**
     * Adds the trip item first, one voice item per data_type 4 record, and the control item last.
     * Each call adds these views again.
     */
    private void bindTaskList(List<OfflineInfo> data) {


        if (enabled) {
            // 先加总进度
            tripData.storeAll(data);
            tripItem = new DownLoadItemTrip(getContext(), tripData);
            // Does nothing without a network. If there is a current task, the click acts on its
            // state: downloading pauses it and posts the record as state 4 so the item shows
            // paused, paused starts it again, and failed restarts it from its URL. With no current
            // task, each non-null trip record is queued.
            tripItem.controlImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!NetworkUtils.isNetworkAvailable(getContext()))return;
                    OfflineDownloadTask task = OfflineDownloadManager.getInstance(getContext()).getCurrentTask();
                    if (task != null) {
                        if (task.state == OfflineDownloadTask.DownloadState.downloading) {
                            task.pause();
                            Message message = Message.obtain();
                            // Changes the task's own info object, which is the same object sent in
                            // the message.
                            task.info.current_state = 4;
                            message.obj = task.info;
                            downloadHandler.sendMessage(message);
                        } else if (task.state == OfflineDownloadTask.DownloadState.paused) {
                            task.start();
                        } else if (task.state == OfflineDownloadTask.DownloadState.failed) {
                            task.restart(task.getUrl());
                        }
                    } else {
                        for (int i = 0; i < tripData.offlineInfos.length; i++) {
                            OfflineInfo offlineInfo = tripData.offlineInfos[i];
                            if (offlineInfo != null)
                                OfflineDownloadManager.getInstance(getContext()).addDownload(offlineInfo);
                        }
                    }
                }
            });
            taskListLayout.addView(tripItem);


            // Created before the voice loop but added after it, so it sits below the voice items.
            DownLoadItemControl controlItem = new DownLoadItemControl(getContext(), tripData);
            for (OfflineInfo offlineInfo : data) {
                if (offlineInfo != null && offlineInfo.data_type == 4) {
                    voiceItem = new DownLoadItemVoice(getContext(), offlineInfo);
                    taskListLayout.addView(voiceItem);
                }
            }
            taskListLayout.addView(controlItem);
            // If several records have data_type 4, each gets a view, but only the last one keeps
            // voiceItem and gets the task and click handler.
            if (voiceItem != null) {
                // The voice download is started or resumed as soon as the list is bound.
                voiceTask = OfflineDownloadManager.getInstance(getContext()).startOrResume(voiceItem.offlineInfo);
                voiceItem.controlImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (voiceItem.offlineInfo.data_type == 4) {
                            if(!NetworkUtils.isNetworkAvailable(getContext()))return;
                            // Tries again when the earlier startOrResume gave null. If it is still
                            // null, there is nothing to control.
                            if (voiceTask == null) {
                                voiceTask = OfflineDownloadManager.getInstance(getContext()).startOrResume(voiceItem.offlineInfo);
                            }
                            if (voiceTask == null)
                                return;
                            if (voiceTask.state == OfflineDownloadTask.DownloadState.downloading) {
                                voiceTask.pause();
                            } else if (voiceTask.state == OfflineDownloadTask.DownloadState.paused) {
                                voiceTask.resume();
                            } else if (voiceTask.state == OfflineDownloadTask.DownloadState.failed) {
                                // When the download failed, progress resets to 0 and state 1 is
                                // posted so the item shows downloading before the restart begins.
                                Message msg = Message.obtain();
                                voiceTask.info.downLoad_progress = 0;
                                voiceTask.info.current_state = 1;
                                msg.obj = voiceTask.info;
                                downloadHandler.sendMessage(msg);
                                voiceTask.restart(voiceTask.getUrl());
                            } else if (voiceTask.state == OfflineDownloadTask.DownloadState.idle && voiceTask.info.current_state != 2) {
                                Message msg = Message.obtain();
                                if (voiceTask.info.downLoad_progress < 0) {
                                    voiceTask.info.downLoad_progress = 0;
                                }
                                voiceTask.info.current_state = 1;
                                msg.obj = voiceTask.info;
                                downloadHandler.sendMessage(msg);
                                voiceTask.start();
                            }
                        }
                    }
                });
            }

        }

    }

    /**
     * The switch and tips follow the stored offline mode for this trip. The storage texts and bar
     * come from the available and total sizes.
     */
    private void refreshStatus() {
        boolean offlineOn = OfflineManager.getInstance().isTripOfflineMode(intentModel.tripId);
        offlineSwitch.setState(offlineOn);
        updateTipVisibility(offlineOn);

        availStorageText.setText(FileSizeFormatter.formatSize(FileSizeFormatter.getAvailableSize()));
        totalStorageText.setText(FileSizeFormatter.formatSize(FileSizeFormatter.getTotalSize()));
        storageProgress.setProgress(FileSizeFormatter.getPercent(FileSizeFormatter.getAvailableSize(), FileSizeFormatter.getTotalSize()));
    }

    /**
     * The tips text is visible in both cases. Only openedLayout, which opens the timeline, depends
     * on the mode.
     */
    private void updateTipVisibility(boolean offlineOn) {
        if (offlineOn) {
            openedLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            openedLayout.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also runs on retry from the failure view. A status of 0 means success. Both -1 and 1 show the
     * load error, and any other value leaves the screen as it is.
     */
    public void openMenu() {

        // The refresh below runs whatever checkNetwork finds.
        NetworkUtils.checkNetwork(getContext());
        OfflineSync.updateTrip(intentModel.tripId, new OfflineCallback() {
            @Override
            public void onResult(int status) {
                super.onResult(status);
                if (status == OfflineCallback.SUCCESS) {
                    // A successful refresh binds the records and registers a handler again once
                    // the item views exist.
                    List<OfflineInfo> infoList = OfflineInfoDao.getInstance().findByTid(intentModel.tripId);
                    bindTaskList(infoList);
                    installDownloadHandler();
                    loadStateHelper.dismissView(taskListLayout, getContext());
                } else if (status == OfflineCallback.FAILURE || status == OfflineCallback.DELETED) {
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error) {
                showLoadError();
            }

        });


    }

    /**
     * Used when fromtype is 1. On success it refreshes the switch and storage, then binds the list
     * only when records exist and otherwise leaves the loading view up. FAILURE and DELETED both
     * show the load error.
     */
    private void fetchOfflineData() {
        OfflineSync.updateTrip(intentModel.tripId, new OfflineCallback() {
            @Override
            public void onResult(int status) {
                if (status == OfflineCallback.SUCCESS) {
                    List<OfflineInfo> infoList = OfflineInfoDao.getInstance().findByTid(intentModel.tripId);
                    refreshStatus();
                    if (infoList != null && infoList.size() > 0) {
                        bindTaskList(infoList);
                        installDownloadHandler();
                        loadStateHelper.dismissView(taskListLayout, getContext());
                    }
                } else if (status == OfflineCallback.FAILURE) {
                    showLoadError();
                } else if (status == OfflineCallback.DELETED) {
                    showLoadError();
                }
            }
        });
    }

    /**
     * If records are already stored, a toast is enough because the list can still come from them.
     * With none, the load view shows a failure state.
     */
    private void showLoadError() {
        List<OfflineInfo> infoList = OfflineInfoDao.getInstance().findByTid(intentModel.tripId);

        if (infoList != null && infoList.size() != 0) {
            ToastUtil.showCenteredToast("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
        } else {
            loadStateHelper.showFailure(taskListLayout, "\u52a0\u8f7d\u5931\u8d25", 0);
        }
    }

    @Override
    public boolean handleBackPressed() {
        return true;
    }

    @Override
    public void onRetry() {
        openMenu();
    }

    /**
     * Called by the switch. It stores the mode for this trip, broadcasts it, updates the tips and
     * shows a toast.
     */
    @Override
    public void onSwitchedOn() {
        offlineSwitch.setState(true);
        OfflineManager.getInstance().setTripOfflineMode(intentModel.tripId, true);
        postOfflineEvent(true);
        updateTipVisibility(true);
        ToastUtils.showShortToast(this,"\u79bb\u7ebf\u6a21\u5f0f\u5df2\u5f00\u542f");
    }

    /**
     * Also called from the download handler after trip data is cleared, so clearing turns offline
     * mode off.
     */
    @Override
    public void onSwitchedOff() {
        offlineSwitch.setState(false);
        OfflineManager.getInstance().setTripOfflineMode(intentModel.tripId, false);
        postOfflineEvent(false);
        updateTipVisibility(false);
        ToastUtils.showShortToast(this,"\u79bb\u7ebf\u6a21\u5f0f\u5df2\u5173\u95ed");
    }

    /**
     * The posted BoolHolder carries only the new value, not which trip changed.
     */
    private void postOfflineEvent(boolean enabled) {
        BoolHolder holder = new BoolHolder();
        holder.enabled = enabled;
        EventBus.getDefault().post(holder);
    }

    @Override
    protected void onDestroy() {
        // The downloads go on after the screen closes and the manager keeps posting their
        // progress, so it gets a plain handler in place of this screen's one.
        OfflineDownloadManager.getInstance(getContext()).setHandler(new Handler());
        // Drops messages already queued for this screen's handler so none run after destroy.
        downloadHandler.removeCallbacksAndMessages(null);
        downloadHandler = null;

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Screens opened with fromtype 1 open the home screen on every finish, including the close
        // button and after launching the timeline.
        if (fromType == 1) {
            HomeActivity.start40(getContext());
        }
        super.finish();
    }

    /**
     * LoadStateFragment.show returns the helper that is kept here, cast to LoadStateView, for
     * later dismiss and failure calls.
     */
    protected void showLoadStateView() {
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.offline_loadContainer);
    }
}
