/*
 * Acts as the static entry point between the reporter and AnalysisDatabase. It saves events,
 * builds the upload payload from one loaded batch, deletes that batch and reports whether any rows
 * remain. Every call other than save needs appContext already set, through setContext or an
 * earlier save, because the database singleton is built from it on first use.
 */
package com.dorletix.android.corerest.analysis;

import android.content.Context;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisFacade {

    private static Context appContext;

    /**
     * 设置统计使用的 context
     * @param appContext 应用的context
     */
    public static void setContext(Context appContext) {
        AnalysisFacade.appContext = appContext;
    }

    /**
     * 保存数据
     * <br>
     * 封装了{@link AnalysisDatabase#save(SJBAnalysisMode)}
     */
    public static void save(SJBAnalysisMode sjbAnalysisMode) {
        if (appContext == null) {
            appContext = AppContext.getContext();
            if (appContext == null) {
                return;
            }
        }
        AnalysisDatabase.getInstance(appContext).save(sjbAnalysisMode);
    }

    /**
     * 构建数据包，从 {@link AnalysisDatabase} 读取一批数据
     * @return 没有数据时返回 null
     */
    public static JSONObject buildPayload() {
        // Returns an object of the form {ip: ..., actions: [up to ten event objects]}, or null
        // when the batch is empty or a JSONException occurs.
        JSONObject json = null;
        JSONArray datalist = null;

        try {
            datalist = AnalysisDatabase.getInstance(appContext).loadBatch();
            Logger2.debug("zyx  query_size_" + datalist.length());
            if (datalist != null && datalist.length() > 0) {
                json = new JSONObject();

                String ip = NetworkUtils.ipAddress;
                json.put("ip", ip);

                json.put(AnalysisCodes.ACTIONS_KEY, datalist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     *
     * @return 是否删除了之前已经加载出来的数据
     */
    public static boolean deleteCache() {
        // Returns true when pendingCount from the last load is above zero, because deleteCached
        // skips a count of zero.
        return AnalysisDatabase.getInstance(appContext).deleteCached();
    }

    public static boolean hasCache() {
        return AnalysisDatabase.getInstance(appContext).count() > 0;
    }
}
