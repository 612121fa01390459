/*
 * Keeps the OAuth id and token, a visitor id and the current uid in one shared instance, and
 * builds from them the Authentication that outgoing requests carry. buildAuthentication reads the
 * fields on every call, so a value set through a setter applies to the next request built.
 */
package com.dorletix.im.packets;

import android.text.TextUtils;

import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.messaging.protocol.channel.Authentication;
import com.dorletix.messaging.protocol.channel.AuthenticationOAuth;
import com.dorletix.messaging.protocol.channel.AuthenticationVisitor;
import com.dorletix.messaging.protocol.channel.Type;

/**
 * 用于登录SJBRequest用
 */
public class AuthManager {

    private static AuthManager instance;

    public String oauthId;
    public String oauthToken;
    public String visitorId;
    /**
     * 当前用户的uid
     */
    public long myUid = 0;

    /**
     * The second null check, made under the class lock, stops two threads that both saw null from
     * each constructing an instance.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    public String getOauthId() {
        return oauthId;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public void setOauthId(String oauthId) {
        this.oauthId = oauthId;
    }

    public long getMyUid() {
        return myUid;
    }

    /**
     * Until this is called myUid is 0, so non-login authentication carries the id "0".
     */
    public void setMyUid(long myUid) {
        this.myUid = myUid;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    /**
     * For LOGIN, a non-empty UserInfo uid selects oauthId with oauthToken; otherwise a non-empty
     * visitor id is sent; with neither, oauth stays null and no visitor is set. Other types pair
     * myUid as text with the token, e.g. myUid 10086 gives oauth id "10086".
     */
    public Authentication buildAuthentication(Type type) {
        Authentication authentication = new Authentication();
        if (type == Type.LOGIN) {
            // 发送登录请求时带上当前登录用户的认证
            if (!TextUtils.isEmpty(UserInfo.getUserInfo().uid)) {
                authentication.oauth = new AuthenticationOAuth(getOauthId(), getOauthToken());
            } else {
                if (TextUtils.isEmpty(getVisitorId())) {
                    // TODO：处理游客还没传网站游客标识的情况
                    authentication.oauth = null;
                } else {
                    authentication.visitor = new AuthenticationVisitor(getVisitorId());
                }
            }
        } else {
            // 发送其他请求时根据传递的uid设置当前登录用户的认证
            authentication.oauth = new AuthenticationOAuth(String.valueOf(myUid), getOauthToken());

        }

        return authentication;
    }

}
