/*
 * Holds shared constants: directory names, a key string, URL scheme prefixes and user-facing
 * Chinese messages. There is no logic; callers only read the values.
 */
package com.dorletix.android.common.utils;

public class StringConstants {

    /**
     * Plain relative names with no separators, meant to be joined onto a parent directory.
     */
    public static final String timelineDir = "timeline";
    public static final String imagesDir = "images";
    public static final String voucherDir = "voucher";
    public static final String audiosDir="audios";//语音文件夹
    public static final String tripTagDir = "trip_tag";
    public static final String unreadCountKey = "UNREAD_NUM";

    public static final String httpScheme = "http://";
    public static final String fileScheme = "file://";

    /**
     * The uiText names are numbered by position, not by meaning. uiTextSix, uiTextFourteen and
     * uiTextEighteen hold the same text, so editing one leaves the others unchanged.
     */
    public static final String uiTextOne = "无法连接网络，请稍后重试";
    public static final String uiTextTwo = "服务器异常，请稍后重试";
    public static final String uiTextThree = "请求超时，请稍后重试";
    public static final String uiTextFour = "该昵称已存在";
    public static final String uiTextFive = "正在加载数据，请稍等……";
    public static final String uiTextSix = "我的消息";
    public static final String uiTextSeven = "我的行程";
    public static final String uiTextEight = "我的收藏";
    public static final String uiTextNine = "私密行程";
    public static final String uiTextTen = "常用旅客信息";
    public static final String uiTextEleven = "常用旅客信息管理";
    public static final String uiTextTwelve = "编辑旅客信息";
    public static final String uiTextThirteen = "我的交易";
    public static final String uiTextFourteen = "我的消息";
    public static final String uiTextFifteen = "意见与反馈";
    public static final String uiTextSixteen = "我的旅行故事";
    public static final String uiTextSeventeen = "我的问答";
    public static final String uiTextEighteen = "我的消息";
    public static final String uiTextNineteen = "达人广场";
    public static final String uiTextTwenty = "达人收益";
    public static final String uiTextTwentyOne = "保存文件失败";
    public static final String uiTextTwentyTwo = "创建文件失败";
    /**
     * Text shown when the SD card is unavailable.
     */
    public static final String uiTextTwentyThree = "SD卡不可用";
    public static final String uiTextTwentyFour = "退出失败，请检查网络环境";
    public static final String uiTextTwentyFive = "该uid不存在";
}
