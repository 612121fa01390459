package com.dorletix.android.dorletix.msgcenter.receiver;

/**
 * 推送消息相关常量
 *
 */
public class PushConstants {
    /**
     * push log 标签
     */
    public static final String LOG_TAG = "dorletix_push";

    /**
     * 标识从通知栏进入
     */
    public static final String FROM_PUSH = "from_push";
    /**
     * push 数据中的scheme字段
     */
    public static final String PUSH_SCHEMA = "push_schema";
    /**
     * alert dialog 点击确定事件
     */
    public static final String DIALOG_CONFIRM = "dialog_confirm";
    /**
     * dialog 标题
     */
    public static final String DIALOG_TITLE = "dialog_title";
    /**
     * dialog 内容
     */
    public static final String DIALOG_CONTENT = "dialog_content";
    /**
     * 弹窗
     */
    public static final String SHOW_DIALOG = "show_dialog";
    /**
     * 标识app不在前台
     */
    public static final String APP_BACKGROUND = "app_background";

}
