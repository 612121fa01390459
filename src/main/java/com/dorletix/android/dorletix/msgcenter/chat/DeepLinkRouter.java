/*
 * Process-wide router that turns a link string into a started screen. Each entry method stores the
 * context and parses the URL into a DeepLink. dispatch then asks Dispatcher for a handler, builds
 * its Intent and starts it. fromPush and appBackground are shared state read at dispatch time:
 * route and resolveParams reset both to false, while routeDecoded and handlePushSchema keep
 * whatever the setters set. Callers therefore set the flags first and then call one of those two.
 * ready changes only through its accessors; the push bridge reads it to choose between the logo
 * link and direct routing.
 */
package com.dorletix.android.dorletix.msgcenter.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.util.HashMap;

/**
 * 此类作为deeplink的路由
 */

public class DeepLinkRouter {

  private DeepLink link;
  private Context context;
  private boolean appBackground = false;
  private boolean ready = false;
  private boolean fromPush;
  private String sourcePage;

  private DeepLinkRouter() {
  }

  public boolean isReady() {
    return ready;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  private static DeepLinkRouter instance;

  public static DeepLinkRouter getInstance() {
    if (null == instance) {
      synchronized (DeepLinkRouter.class) {
        if (null == instance) {
          instance = new DeepLinkRouter();
        }
      }
    }
    return instance;
  }

  public void route(Context context, String url) {
    if (TextUtils.isEmpty(url)) return;

    // Web links open in the H5 screen; the DeepLink built next then has a null url, so Dispatcher
    // returns no handler and dispatch starts nothing more.
    if (url.startsWith("http")) {
      HelperH5Activity.openUrl(context, url);
    } else if (url.startsWith("www.")) {
      HelperH5Activity.openUrl(context, "http://" + url);
    }
    this.context = context;
    link = new DeepLink(url);
    fromPush = false;
    appBackground = false;
    dispatch();
  }

  /**
   * 解析链接，返回所匹配处理器的URL参数
   */
  public HashMap<String, String> resolveParams(Context context, String paramsUrl) {
    if (TextUtils.isEmpty(paramsUrl)) return null;

    if (paramsUrl.startsWith("http")) {
      HelperH5Activity.openUrl(context, paramsUrl);
    } else if (paramsUrl.startsWith("www.")) {
      HelperH5Activity.openUrl(context, "http://" + paramsUrl);
    }
    this.context = context;
    link = new DeepLink(paramsUrl);
    fromPush = false;
    appBackground = false;
    // Builds the handler without starting anything and returns its params, the same map the
    // DeepLink parsed; null for an empty URL or when no handler matches.
    BaseHandler handler = Dispatcher.getInstance().createHandler(this.context, link);

    return handler == null ? null : handler.params;
  }

  public DeepLinkRouter setAppBackground(boolean appBackground) {
    this.appBackground = appBackground;
    return this;
  }

  public DeepLinkRouter setFromPush(boolean fromPush) {
    this.fromPush = fromPush;
    return this;
  }

  public DeepLinkRouter setSourcePage(String sourcePage) {
    this.sourcePage = sourcePage;
    return this;
  }

  /**
   * 登录后打开推送的链接（LoginRequiredHandler 存下的 push_schema，已解码），保留 setFromPush 的设置。
   */
  public void handlePushSchema(Context context, String url) {
    if (TextUtils.isEmpty(url)) return;

    this.context = context;
    link = new DeepLink(url);
    dispatch();
  }

  public void openSchema(Context context, String url) {
    route(context, url);
  }

  public void routeDecoded(Context context, String url) {
    if (TextUtils.isEmpty(url)) return;

    this.context = context;
    link = new DeepLink(url);
    dispatch();
  }

  private void dispatch() {
    BaseHandler handler = Dispatcher.getInstance()
        .createHandler(this.context, link);
    if (null == handler) {
      return;
    }
    Intent intent = handler.buildIntent();
    if (handler.isActive()) {
      intent.putExtra("from_push", fromPush);
      intent.putExtra("app_background", appBackground);
      // NEW_TASK lets startActivity work from a non-Activity context; intents from inactive
      // handlers are built but never started.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  public HashMap<String, String> getParams() {
    // link stays null until one of the routing methods has run.
    return link.getParams();
  }
}
