/*
 * Application base that tracks live activities and registered service class names, so exit() can
 * finish and stop all of them. It also records the process start time and build metadata and
 * chooses a logging backend. BaseActivity adds itself in onCreate and removes itself in onDestroy,
 * and subclasses fill in initConfig, which onCreate calls once. In release mode initLog sends
 * errors to the system log, the Logger file and the crash reporter, and every other level only to
 * BuglyLog at verbose level.
 */
package com.dorletix.android.ui.template.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.Logger3;
import com.dorletix.android.common.utils.ToastUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashSet;
import java.util.Set;

public class BaseApplication extends MultiDexApplication {
    private final static String PROCESS_NAME = "com.dorletix.android.dorletix";
    /**
     * Holds activities between their onCreate and onDestroy; as a HashSet, adding the same
     * activity again keeps a single entry.
     */
    protected final Set<BaseActivity> activityPool = new HashSet<>();
    protected final Set<String> serviceNamePool = new HashSet<>();

    private String flavor="baidu";//渠道号
    private String commitnumber="";//提交号
    public static boolean Debug;
    public long startAppTime=0;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Taken before MultiDex installs, the earliest point this class can record.
        startAppTime=System.currentTimeMillis();
        Log.e("appstarttime","start--->"+startAppTime);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initConfig();
    }

    /**
     * Defaults to true: a failed lookup or an empty process name counts as the main process, and
     * only a found name that differs from PROCESS_NAME, ignoring case, gives false.
     */
    public boolean isAppMainProcess(){
        boolean flag = true;
        try {
            int pid = android.os.Process.myPid();
            String processName = getAppNameByPID(this, pid);
            if (!TextUtils.isEmpty(processName)) {
                flag = PROCESS_NAME.equalsIgnoreCase(processName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * Linear scan of the running processes for the matching pid; returns an empty string when none
     * matches.
     */
    public String getAppNameByPID( Context context,int pid) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void addActivity(BaseActivity activity) {
        activityPool.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        activityPool.remove(activity);
    }

    public void addService(String serviceClassFullName) {
        serviceNamePool.add(serviceClassFullName);
    }

    /**
     * finish only requests destruction, so the removeActivity call from each onDestroy runs after
     * this loop and not during it.
     */
    public void exit() {
        for (BaseActivity activity : activityPool) {
            activity.finish();
        }
        for (String serviceClassFullName : serviceNamePool) {
            try {
                // A name whose class cannot be loaded is logged and skipped, and the remaining
                // services are still stopped.
                stopService(new Intent(this, Class.forName(serviceClassFullName)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Calls the lifecycle method directly; here it does nothing beyond the super call.
        onTerminate();
    }

    public Set<BaseActivity> getAllActivity() {

        // Returns the live set, not a copy, so callers see later additions and removals.
        return activityPool;
    }

    public static boolean isDebug(){
        return Debug;
    }

    public static void setDebug(boolean debug){
        // Static, so the flag is shared by the whole process and read through isDebug.
        Debug=debug;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getCommitnumber() {
        return commitnumber;
    }

    public void setCommitnumber(String commitnumber) {
        this.commitnumber = commitnumber;
    }

    public void initToast(){
        ToastUtils.appContext = getApplicationContext();
    }

    protected void initConfig(){}

    /**
     * Picks the logger used through Logger2: debug logs to the system log, release uses
     * BuglyLogAdapter.
     */
    protected void initLog(boolean debug) {
        if (debug) {
            Logger2.setLogger(new Logger3.AndroidLogger());
        } else {
            Logger2.setLogger(new BuglyLogAdapter());
        }
    }

    private static class BuglyLogAdapter extends Logger3.SilentLogger {

        @Override
        public void error(String format, Object... args) {
            // Formats only when arguments are given, so a message containing a percent sign with
            // no arguments passes through unchanged instead of failing in String.format.
            if (args.length != 0) {
                format = String.format(format, args);
            }
            Log.e(Logger3.callerTag(), format);
            Logger.log(format);
            // Each error becomes a reported handled exception whose message is the formatted text
            // and whose stack is this call site.
            CrashReport.postCatchedException(new Exception(format));
            BuglyLog.e(Logger3.callerTag(), format);
        }

        @Override
        public void errorWithThrowable(Throwable e, String format, Object... args) {
            if (args.length != 0) {
                format = String.format(format, args);
            }
            Log.e(Logger3.callerTag(), format, e);
            // The stored message appends the throwable's toString and full stack trace to the
            // text, while the crash reporter gets the original throwable.
            String message = format + "\n" + e.toString() + "\n" + Log.getStackTraceString(e);
            Logger.log(message);
            CrashReport.postCatchedException(e);
            BuglyLog.e(Logger3.callerTag(), message);
        }

        @Override
        public void verbose(String format, Object... args) {
            String message;
            if (args.length != 0) {
                message = String.format(format, args);
            } else {
                message = format;
            }
            // verbose, debug, info and warn all end up in BuglyLog at verbose level, and in this
            // mode none of them reach the system log.
            BuglyLog.v(Logger3.callerTag(), message);
        }

        @Override
        public void debug(String format, Object... args) {
            String message;
            if (args.length != 0) {
                message = String.format(format, args);
            } else {
                message = format;
            }
            BuglyLog.v(Logger3.callerTag(), message);
        }

        @Override
        public void info(String format, Object... args) {
            String message;
            if (args.length != 0) {
                message = String.format(format, args);
            } else {
                message = format;
            }
            BuglyLog.v(Logger3.callerTag(), message);
        }

        @Override
        public void warn(String format, Object... args) {
            String message;
            if (args.length != 0) {
                message = String.format(format, args);
            } else {
                message = format;
            }
            BuglyLog.v(Logger3.callerTag(), message);
        }

        @Override
        public void fileLog(String aMessage, Object... aArgs) {
            super.fileLog(aMessage, aArgs);
        }
    }
}
