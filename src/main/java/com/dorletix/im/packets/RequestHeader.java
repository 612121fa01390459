/*
 * Holds the caller's token, openId and uid, and turns them into an Authentication carrying OAuth
 * data for a request. A lazily created shared instance is available through getInstance. The
 * setters must be called before getAuthentication so that the current values are sent.
 */
package com.dorletix.im.packets;

import com.dorletix.messaging.protocol.channel.Authentication;
import com.dorletix.messaging.protocol.channel.AuthenticationOAuth;
import com.dorletix.messaging.protocol.channel.Type;

/**
 * com.dorletix.im.packets
 * <p/>
 * 1. 封装OAuth请求数据.
 */
public class RequestHeader {
    /*服务端认证的token*/
    public String token;
    /*登陆时使用的openId*/
    public String openId;
    /*非登陆请求时使用的uid*/
    public long uid=2;

    /**
     * 单例模式,全局唯一的RequestHeader变量.
     */
    private static RequestHeader mInstance=null;
    public RequestHeader() {

    }
    public static RequestHeader getInstance(){
        // Checks for null outside the class lock and again inside it, so only the first caller
        // that finds no instance creates one.
        if (mInstance == null) {
            synchronized (RequestHeader.class){
                if (mInstance == null) {
                    mInstance=new RequestHeader();
                }
            }
        }
        return mInstance;
    }

    public String getOpenId() {
        return openId;
    }


    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Authentication getAuthentication(Type type){
        Authentication mAuthentication=new Authentication();
        AuthenticationOAuth mOAuth;
        // Login requests carry openId as the OAuth id; any other type sends uid as decimal text,
        // so the default 2 becomes "2".
        if (type == Type.LOGIN) {
            mOAuth = new AuthenticationOAuth(getOpenId(), getToken());
        } else {
            mOAuth = new AuthenticationOAuth(String.valueOf(uid), getToken());
        }
        mAuthentication.oauth=mOAuth;

        return mAuthentication;
    }

}
