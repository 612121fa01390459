/*
 * Login-related event types, grouped as nested classes so that each is a distinct type that
 * receivers can tell apart. LoginSuccess carries the user info and RegistSuccessEvent the entered
 * name and password. The other nested classes are markers with no fields.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.corerest.pojo.UserInfo;

/**
 * 登录与注册
 * <p>
 */
public class LoginEvent {

    public static class LoginSuccess {

        public UserInfo userInfo;

        public LoginSuccess(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    public static class IMNotiNumEvent{
        public IMNotiNumEvent(){

        }
    }

    /**
     * Both fields are set only by the constructor, name first and password second.
     */
    public static class RegistSuccessEvent {
        public String usrName;
        public String usrPwd;

        public RegistSuccessEvent(String _usrName, String _usrPwd) {
            this.usrName = _usrName;
            this.usrPwd = _usrPwd;
        }
    }

    public static class InputManagerEvent {

    }

    public static class UserInfoEvent {

    }

    /**
     * 预定对应的键盘回退事件
     */
    public static class BookKeyBackEvent {

    }

    /**
     * 预定对应的键盘不回退事件
     */
    public static class BookKeyNoBackEvent {

    }

    /**
     * 通知订单相关的未读
     */
    public static class NotiAQNumEvent {

    }

}
