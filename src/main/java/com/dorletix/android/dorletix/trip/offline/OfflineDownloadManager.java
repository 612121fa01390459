/*
 * Runs a single queue of offline trip-pack downloads through static state shared by every caller.
 * addDownload and enqueueAll turn each OfflineInfo into an OfflineDownloadTask that either becomes
 * currentTask or waits in waitingQueue, and taskMap keeps tasks per trip id for startOrResume and
 * for type-4 packs. Task callbacks save each state change through updateState to OfflineInfoDao
 * and report it as a Message to the shared handler. A downloaded pack is MD5-checked, decrypted
 * and unzipped on a background thread, after which onTaskFinished starts the next queued task.
 * getInstance must run first, and a handler must exist before any download is added.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ZipUtils;
import com.dorletix.android.corerest.holder.FlagHolder;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.event.VoidEvent;
import com.dorletix.android.dorletix.trip.controller.database.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.model.OfflineTripProgress;
import com.dorletix.android.dorletix.trip.model.TripOfflineGroup;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.lingala.zip4j.exception.ZipException;

/**
 * 游记离线下载管理
 */
public class OfflineDownloadManager {
    /**
     * Stored on the first getInstance call only; later calls with another context do not replace
     * it.
     */
    private static Context appContext;
    private static HashMap<String, OfflineTripProgress> tripModels;//离线包进度保存文件的内存存储
    /**
     * Tasks keyed by trip id, filled by startOrResume and re-stored for type-4 packs in each
     * callback, so one trip holds at most one entry here.
     */
    private static HashMap<String, OfflineDownloadTask> taskMap;
    /**
     * FIFO of tasks waiting for currentTask to end; onTaskFinished takes the head, and the clear
     * methods empty it for every trip, not just the cleared one.
     */
    private static LinkedList<OfflineDownloadTask> waitingQueue;
    private static OfflineDownloadTask currentTask;
    /**
     * Receives every status Message; message.what is 0 for queued or final results, 1 when the
     * size is known, 2 for progress (arg2 holds the percent) and 4 for onComplete.
     */
    private static Handler handler;
    private static OfflineDownloadManager instance;
    private static boolean pendingFlag;
    public static final int REQUEST_CODE = 233;
    public static boolean sInitialized = true;
    /**
     * Instance field computed once at construction; each trip's packs go in a subfolder named by
     * its tid, as getTripDir builds it.
     */
    public String downloadRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.dorletix.android";

    private OfflineDownloadManager() {
    }

    /**
     * Synchronized so concurrent first calls create one instance. Registration is checked on every
     * call because clearTripData unregisters the instance, and calling getInstance again restores
     * network event handling.
     */
    public synchronized static OfflineDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineDownloadManager();
            appContext = context;
            waitingQueue = new LinkedList<>();
            tripModels = new HashMap<>();
            taskMap = new HashMap<>();
            sInitialized = false;
        }
        if (!EventBus.getDefault().isRegistered(instance))
            EventBus.getDefault().register(instance);
        return instance;
    }

    public void enqueueAll(List<OfflineInfo> downloading, List<OfflineInfo> finished) {
        // new Handler() binds to the calling thread's Looper, so enqueueAll must run on a Looper
        // thread unless setHandler was called first; a handler already set is kept.
        if (handler == null) handler = new Handler();
        for (OfflineInfo info : downloading) {
            addDownload(info);
        }
    }


    /*开始或恢复指定的下载任务*/
    public OfflineDownloadTask startOrResume(OfflineInfo info) {
        // A completed pack (state 5) is skipped unless it is marked for re-download (dUType 2).
        if (info.current_state == 5 && !(info.dUType == 2))
            return null;             //Download completed
        String fileName = "";
        if (!TextUtils.isEmpty(info.downfile_path)) {        //get the file name from saved data
            File existingFile = new File(info.downfile_path);
            if (existingFile.exists() && existingFile.isFile()) {
                fileName = existingFile.getName();
            }
        }
        // With no reusable file the name is data_type then tid, e.g. data_type 1 and tid "88" give
        // "188.zip" under downloadRoot/88.
        fileName = (TextUtils.isEmpty(fileName)) ? info.data_type + info.tid + ".zip" : fileName;
        String targetPath = getTripDir(info);
        info.downfile_path = targetPath + File.separator + fileName;
        // Reusing the task already in taskMap keeps one task object per trip across repeated
        // calls.
        OfflineDownloadTask downloader = taskMap.get(info.tid);
        if (downloader == null) {
            downloader = new OfflineDownloadTask(5, targetPath, fileName, info, appContext);
            taskMap.put(info.tid, downloader);
        }
        // State 2 means the bytes are already on disk, so only the background verify-and-unzip
        // runs and no task is handed back.
        if (info.current_state == 2) {                                  //download completed, then verify and unzip the package
            unpackDownload(downloader);
            return null;
        } else {
            bindCallbacks(downloader);
            return downloader;
        }
    }

    /**
     * 添加下载任务
     */
    public void addDownload(OfflineInfo info) {
        OfflineTripProgress currentModel = null;
        // Runs before the null and completed checks so a re-download request is turned back into a
        // waiting task at 0% first.
        resetDownloadState(info);
        if (info == null || info.current_state == 5 /*Download completed*/) return;
        if ((currentModel = tripModels.get(info.tid)) == null) {
            currentModel = new OfflineTripProgress(info.tid);
        }    //查找本次是否是更新操作的进度，否则就是表明是新的下载任务
        // Failed or paused packs always re-enter; otherwise storeIfEmptySlot decides, and a false
        // result drops the request without queuing it.
        if (info.current_state == 3 /*失败*/ || info.current_state == 4 /*暂停*/ || currentModel.storeIfEmptySlot(info)) {
            tripModels.put(info.tid, currentModel);
        } else {
            return;
        } /*如果更新的情况也加入到下载队列，则会在“执行下载”中有修改DB状态的操作*/
        startDownload(info);
        // startDownload has either made this info the currentTask or queued it; if currentTask is
        // already running nothing else is started here.
        if (currentTask.state == 1) {                                //If other DOWNLOAD is in progress
            return;
        } else if (currentTask.info.current_state == 2 /*已下载*/) {               //如果是已下载的就不需要下载了
            // A current task whose pack is already downloaded goes straight to the success path,
            // which advances the queue and unpacks.
            onTaskFinished(currentTask, null);
            return;
        }
        currentTask.start();
    }

    /**
     * 执行下载
     */
    private void startDownload(OfflineInfo info) {
        // Default name is the URL's last path segment, e.g. ".../packs/123.zip" gives "123.zip";
        // an existing saved file's name overrides it.
        String fileName = getFileName(info.url);
        if (!TextUtils.isEmpty(info.downfile_path)) {        //get the file name from saved data
            File existingFile = new File(info.downfile_path);
            if (existingFile.exists() && existingFile.isFile()) {
                fileName = existingFile.getName();
            }
        }     /*If update,then use existing file path*/
        fileName = (TextUtils.isEmpty(fileName)) ? info.data_type + info.tid + ".zip" : fileName;
        String targetPath = getTripDir(info);
        info.downfile_path = targetPath + File.separator + fileName;

        // A fresh task is made every time here, unlike startOrResume, so the queue never reuses
        // taskMap entries.
        OfflineDownloadTask downloader = new OfflineDownloadTask(5, targetPath, fileName, info, appContext);
        if (currentTask == null) {
            currentTask = downloader;
            bindCallbacks(currentTask);
            // Clamps a negative progress to 0 and keeps state 2 so addDownload can still see an
            // already-downloaded pack.
            if (info.downLoad_progress <= 0) info.downLoad_progress = 0;
            if (info.current_state != 2 /*已下载*/) info.current_state = 1 /*运行*/;
        } else {
            if (info.current_state != 4 /*暂停*/ && info.current_state != 1) /*运行*/
                info.downLoad_progress = 0;          //全新下载，更新下载
            info.current_state = 0 /*等待*/;
            updateState(info, 0);
            bindCallbacks(downloader);
            waitingQueue.addLast(downloader);
        } //Add the task to queue, and its final execution depends on the status of currentTask
        Message message = Message.obtain();
        message.obj = info;
        message.what = 0;
        // Sent for both branches, so the handler sees the new running or waiting state
        // immediately.
        handler.sendMessage(message);
    }

    /**
     * 重置下载状态
     */
    private void resetDownloadState(OfflineInfo info) {
        if (info.dUType == 2 /*重新下载*/) {
            info.downLoad_progress = 0;
            info.current_state = 0;   /*等待*/
        }
    }

    private void bindCallbacks(final OfflineDownloadTask task) {
        task.setListener(new OfflineDownloadTask.Listener() {
            @Override
            public void onTotal(int total) {
                // The re-download flag is cleared once the server reports a size, so a later
                // resume is treated as an ordinary download.
                if (task.info.dUType == 2) task.info.dUType = 0;
                task.info.current_state = 1 /*下载中*/;
                updateState(task.info, 1);
                Message message = Message.obtain();
                message.obj = task.info;
                message.what = 1;
                handler.sendMessage(message);
                if (task.info.data_type == 4)
                    taskMap.put(task.info.tid, task);
            }

            @Override
            public void onProgress(int progress) {
                Message message = Message.obtain();
                // Keeps the stored percent from going backwards if a smaller value arrives; the
                // message still carries the raw value in arg2.
                if (progress > task.info.downLoad_progress) {
                    task.info.downLoad_progress = progress;
                }
                // Writes to the database only on multiples of 10, e.g. at 10, 20 or 30 but not 15,
                // so a percent reported several times is saved each time.
                if (progress%10 == 0){
                    updateState(task.info, 1);/*每下载10%更新数据库*/
                }
                message.obj = task.info;
                message.arg2 = progress;
                message.what = 2;
                handler.sendMessage(message);
            }

            @Override
            public void onComplete() {
                Message message = Message.obtain();
                // This callback records the pack as paused (state 4) and sends what 4; it does not
                // advance the queue.
                task.info.current_state = 4 /*暂停*/;
                updateState(task.info, 4);
                message.obj = task.info;
                message.what = 4;
                handler.sendMessage(message);
                if (task.info.data_type == 4)
                    taskMap.put(task.info.tid, task);
            }

            @Override
            public void onError(Message message) {
                // A non-null message routes onTaskFinished to the failure branch; a null would be
                // taken as success.
                onTaskFinished(task, message);
                if (task.info.data_type == 4)
                    taskMap.put(task.info.tid, task);
            }
        });
    }

    /*下载结束后，通过handler发送状态*/
    private void onTaskFinished(OfflineDownloadTask task, Message message) {
        // Type-4 packs run outside the queue, so only other types release currentTask and start
        // the next waiting task.
        if (task.info.data_type != 4) {
            currentTask = null;
            if (waitingQueue.size() > 0) {
                currentTask = waitingQueue.removeFirst();
                currentTask.start();
            }
        }
        // Both result messages use what 0, so the receiver tells success (state 2) from failure
        // (state 3) by info.current_state.
        if (message == null) {
            Message m = Message.obtain();
            task.info.current_state = 2 /*已下载*/;
            task.info.downLoad_progress = 100;
            updateState(task.info, 2);
            m.obj = task.info;
            handler.sendMessage(m);
            // Unpacking runs on its own thread and later sends state 5 or state 3 for the same
            // info.
            unpackDownload(task);
        } else {
            //下载失败
            Message m = Message.obtain();
            task.info.current_state = 3 /*失败*/;
            updateState(task.info, 3);
            m.obj = task.info;
            handler.sendMessage(m);
        }
    }

    /*在后台进行md5校验并解压下载包。如果失败，则认作是下载失败*/
    private void unpackDownload(final OfflineDownloadTask task) {
        // Runs on a new thread because hashing and unzipping are slow; sendMessage delivers the
        // results on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    verifyAndUnzip(task.info);      //校验，解压缩
                    Message message = Message.obtain();
                    task.info.current_state = 5 /*下载完成*/;
                    if (task.info.dUType == 2) task.info.dUType = 0/*普通下载*/;
                    updateState(task.info, 5);
                    message.obj = task.info;
                    handler.sendMessage(message);
                } catch (ZipException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    task.state = OfflineDownloadTask.DownloadState.failed;
                    task.info.current_state = 3;
                    updateState(task.info, 3);         /*修改下载状态为下载失败*/
                    message.obj = task.info;
                    handler.sendMessage(message);
                    task.setTargetPath(task.getUrl());
                    if (task.info.data_type == 4)
                        taskMap.put(task.info.tid, task);
                }
            }
        }).start();
    }

    /**
     * md5校验,解压缩，删除下载包
     */
    public void verifyAndUnzip(OfflineInfo info) throws ZipException {
        File fileFromPath = new File(info.downfile_path);
        // A missing pack is reported as a ZipException so unpackDownload's single catch handles it
        // like a bad archive.
        if (!fileFromPath.exists()) {
            throw new ZipException("file not found !");
        } else {
            // The computed MD5 is lower-cased before comparison, so info.md5 must be lower-case
            // hex to match.
            String fileMd5 = FileNameUtils.getFileMd5(info.downfile_path).toLowerCase();
            if (fileMd5.equals(info.md5) || fileMd5.toLowerCase().equals(info.md5)) {
                String decrypt;
                try {
                    // The archive password is the decrypted secret_key, not the stored value
                    // itself.
                    decrypt = OfflineFileUtils.decrypt(info.secret_key);               /*解密文件密钥*/
                } catch (LinkageError noLocalKey) { // the native key library is not in this build
                    // A missing native key library surfaces as a LinkageError; rethrowing it as a
                    // ZipException turns it into an ordinary failed download instead of killing
                    // the thread.
                    throw new ZipException("no local key: " + noLocalKey);
                }
                // Output folder is built from the user id, trip id and data_type, the same path
                // deleteTripFile later removes.
                String hwr_path = FileUtils.buildCachePath(UserHelper.getUid(appContext), info.tid, info.data_type, "");
                File file = new File(hwr_path);
                Logger2.debug("hwr_path.exists" + file.exists() + hwr_path);
                if (!file.exists()) {
                    Logger2.debug("hwr_mkdir_" + file.mkdirs() + "____" + hwr_path);
                }
                long start = System.currentTimeMillis();
                // Type 1 replaces its folder: old contents are cleared before unzipping; other
                // types add their files to what is there.
                if (info.data_type == 1) FileUtils.clearDirectory(hwr_path);
                File[] fileList = ZipUtils.unzip(info.downfile_path, hwr_path, decrypt);
                Logger2.debug("hwr_unzip_coast_time_" + (System.currentTimeMillis() - start));
                if (info.data_type != 1) {
                    // Each file the unzip call returns is moved into hwr_path and its source
                    // deleted; the first failed move aborts with a ZipException and leaves the
                    // pack file in place.
                    for (File unzippedFile : fileList) {
                        boolean isSuccess = FileUtils.moveFileToDir(unzippedFile, hwr_path);
                        if (isSuccess)
                            unzippedFile.delete();
                        else
                            throw new ZipException("move file to dir Failed");
                    }   //循环移动文件到目标文件夹
                }
                // The downloaded pack is deleted only after every earlier step succeeded.
                if (fileFromPath.exists()) { /*删除下载包*/
                    fileFromPath.delete();
                }
                Logger2.debug("hwr_move_coast_time_" + (System.currentTimeMillis() - start));
            } else {
                throw new ZipException("md5 check fail");
            }
        }
    }

    /*异步清除游记相关数据，包括缓存文件以及SQL数据*/
    public void clearTripData(final TripOfflineGroup group, final int type) {
        // Posted before the worker starts, while the instance is still registered for EventBus
        // events.
        EventBus.getDefault().post(new VoidEvent());
        final String tripId = group.tripId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Database states are reset before any files are deleted, on the worker thread.
                OfflineInfoDao.getInstance().resetStateByTypes(tripId, type);
                Logger2.debug("hwr    clearTripData  reset SQL status");
                switch (type) {
                    case OfflineInfo.EXTRA_TYPE_FLAG://清除游记缓存文件
                        clearCachedTrip(group);
                        break;
                    case OfflineInfo.ALL_DATA_TYPE_FLAG://清除游记全部数据(内存数据、缓存数据)
                        clearTripById(tripId);
                        break;
                    case OfflineInfo.BASE_DATA_TYPE_FLAG://清除游记内存数据
                        clearTripRam(group);
                        break;
                    default:
                        break;
                }
                // The handler gets the clear type as message.what once every deletion has
                // finished.
                handler.sendEmptyMessage(type);
            }
        }).start();
        //保证上面的注册成立后，结束EventBus监听
        if (EventBus.getDefault().isRegistered(instance)) EventBus.getDefault().unregister(instance);
    }

    /*清除游记的缓存数据DownCache */
    private void clearTripById(final String tripId) {
        Logger2.debug("hwr    clearTripData  clear RAM");
        // In-memory queue state is changed on the handler's thread, so it is serialized with other
        // work posted there; the file deletions below run at once on the worker thread and may
        // finish first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentTask != null) {
                    currentTask.setTargetPath(currentTask.getUrl());
                    currentTask = null;
                }
                tripModels.remove(tripId);
                taskMap.remove(tripId);
                // Clearing drops waiting tasks of every trip, not only this trip id.
                waitingQueue.clear();
            }
        });
        Logger2.debug("hwr    clearTripData  clear cache File");
        OfflineTripProgress.clearPreferences(tripId);
        String folderPath = AppContext.getFilesDirPath() + File.separator + UserHelper.getUidFromUserInfo() + File.separator + tripId;
        String dowPath = downloadRoot + File.separator + tripId;
        // Removes both the trip's download folder under downloadRoot and its per-user folder under
        // the app files directory.
        FileUtils.deleteRecursively(new File(dowPath));
        FileUtils.deleteRecursively(new File(folderPath));
        Logger2.debug("hwr    clearTripData  clear OK");
    }

    /*清除游记相关数据 */
    private void clearTripRam(final TripOfflineGroup group) {
        Logger2.debug("hwr    clearTripData  clear RAM");
        // Like clearTripById, but taskMap keeps its entry for this trip.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentTask != null) {
                    currentTask.setTargetPath(currentTask.getUrl());
                    currentTask = null;
                }
                tripModels.remove(group.tripId);
                waitingQueue.clear();
            }
        });
        OfflineTripProgress.clearPreferences(group.tripId);
        Logger2.debug("hwr    clearTripData  clear cache File");
        for (OfflineInfo downloadInfo : group.offlineInfos) {
            // Only non-type-4 packs are deleted here; clearCachedTrip handles type 4.
            if (downloadInfo != null && downloadInfo.data_type != 4) {
                deleteTripFile(group,downloadInfo);
            }
        }
        Logger2.debug("hwr    clearTripData  clear OK");
    }

    /*仅清除缓存解压文件*/
    private void clearCachedTrip(final TripOfflineGroup group) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                taskMap.remove(group.tripId);
            }
        });
        for (OfflineInfo downloadInfo : group.offlineInfos) {
            // The reverse of clearTripRam: only type-4 packs have their files deleted.
            if (downloadInfo != null && downloadInfo.data_type == 4) {
                deleteTripFile(group,downloadInfo);
            }
        }
    }

   /**
    * String.valueOf turns a null downfile_path into "null", so the call does not throw; e.g.
    * ".../88/188.zip" deletes downloadRoot/88/188.zip and the type's unpacked folder.
    */
   private void deleteTripFile(final TripOfflineGroup group, final OfflineInfo downloadInfo){
       // the unpacked data lies where verifyAndUnzip put it: the type's named subfolder
       String cachePath = FileUtils.buildCachePath(UserHelper.getUidFromUserInfo(), group.tripId, downloadInfo.data_type, "");
       // downfile_path is already the full path of the pack in this trip's folder
       String dowPath = downloadRoot + File.separator + group.tripId + File.separator + new File(String.valueOf(downloadInfo.downfile_path)).getName();
       FileUtils.deleteFile(dowPath);
       FileUtils.deleteRecursively(new File(cachePath));
   }

    //网络连接断开时，暂停下载，否则恢复下载
    public static boolean pausedByNetwork;

    /**
     * Called by EventBus with each posted FlagHolder while the instance is registered; only
     * currentTask is paused or resumed, not queued or type-4 tasks.
     */
    public void onEvent(FlagHolder eventMessage) {
        if (this.currentTask == null) return;
        if (!eventMessage.enabled) { //Mobile connection closed, pause the download
            // Only a task that is actively downloading is paused, and pausedByNetwork records that
            // this pause came from the network.
            if (currentTask.state == OfflineDownloadTask.DownloadState.downloading) {
                currentTask.pause();
                pausedByNetwork = true;
                Logger2.debug("hwr    net disconnect pause download");
            }
        } else if (pausedByNetwork && this.currentTask.state == OfflineDownloadTask.DownloadState.paused
                && NetworkUtils.isNetworkAvailable(appContext)) {
            // Resumes only a task this network logic paused, and only once NetworkUtils reports a
            // connection.
            currentTask.resume();
            Logger2.debug("hwr    net connect resume download");
        }
    }

    /*更新下载状态,并往数据库里插入数据*/
    private void updateState(OfflineInfo info, int targetState) {
        // A trip without a progress model in tripModels is still written to the database; only the
        // in-memory copy is skipped.
        OfflineTripProgress model = tripModels.get(info.tid);
        if (model != null) {
            model.storeIfSameTrip(info);
            tripModels.put(model.tripId, model);
        }
        info.current_state = targetState;
        // Every state change, including the 10% progress steps, is saved as a database row update.
        OfflineInfoDao.getInstance().updateInfo(info);
    }

    private String getFileName(String url) {
        // Takes the text after the last '/'; a URL without a slash comes back whole, and one
        // ending in '/' gives "", which callers replace with the fallback name.
        String fileName = !TextUtils.isEmpty(url) ?
                url.substring(url.lastIndexOf('/') + 1, url.length()) : "";
        return fileName;
    }

    /*提供给外部使用*/
    public void setHandler(Handler handler) {
        // Writes the shared static handler, replacing any handler enqueueAll created, so all later
        // messages go to this one.
        this.handler = handler;
    }

    public OfflineDownloadTask getCurrentTask() {
        return this.currentTask;
    }

    public OfflineDownloadTask findTask(OfflineInfo targetInfo) {
        // Searches the current task and then the waiting queue in order, using OfflineInfo.match;
        // tasks only in taskMap are not found.
        if (currentTask != null && targetInfo.match(currentTask.info))
            return currentTask;
        for (OfflineDownloadTask task : waitingQueue) {
            if (targetInfo.match(task.info)) return task;
        }
        return null;
    }

    private String getTripDir(OfflineInfo info) {
        String targetDirPath = downloadRoot + File.separator + info.tid;
        File targetPath = new File(targetDirPath);
        // Creates the trip folder on demand so the task can write into it; mkdirs' result is not
        // checked.
        if (!targetPath.exists()) targetPath.mkdirs();
        return targetDirPath;
    }
}
