/*
 * Maps a parsed DeepLink to a handler. createHandler checks login first: a needLogin=true param
 * from a logged-out user yields a LoginRequiredHandler whatever the path. Otherwise the first
 * switch turns the path segment into a byte code, and the second turns that code into a handler.
 * Unknown paths and "msgcenter" both get DefaultHandler. Some handlers also report an analytics
 * event with the link's entry param.
 */
package com.dorletix.android.dorletix.msgcenter.chat;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.dorletix.msgcenter.chat.handler.ChatHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.ContactListHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.DefaultHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.FavoriteHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.FeedbackHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.H5Handler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.InternalTripHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.LoginRequiredHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.LogoHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.MainHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.MsgNotifyHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.MyStoryHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.OfflineHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.PrivateTripHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.RouteDetailHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.RouteHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.SearchHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.SelectRouteHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.TimelineHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.TripDetailHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.TripWishHandler;
import com.dorletix.android.dorletix.msgcenter.chat.handler.VoucherHandler;

import java.util.HashMap;

public class Dispatcher {
  private Dispatcher() {
  }

  public static Dispatcher getInstance() {
    return Dispatcher.InstanceHolder.INSTANCE;
  }

  public BaseHandler createHandler(Context context, DeepLink link) {
    // Login state is read on every call, so the same link can go to different handlers before and
    // after login.
    boolean isLoggedIn = AuthChecker.getInstance()
        .isLoggedIn(context);
    boolean needLogin = false;
    HashMap<String, String> params = link.getParams();
    if (params != null && params.containsKey("needLogin")) {
      String needLoginValue = params.get("needLogin");
      if (needLoginValue != null) {
        // parseBoolean is true only for "true" in any letter case; "1", "yes" or a null value
        // leave needLogin false.
        needLogin = Boolean.parseBoolean(needLoginValue);
      }
    }

    BaseHandler handler;
    if (needLogin && !isLoggedIn) {
      handler = new LoginRequiredHandler(context, link);
    } else {
      if (TextUtils.isEmpty(link.getUrl()) || null == link.getPath()) {
        return null;
      }

      String path = link.getPath();
      byte type;
      // Matching is case-sensitive: "privateTrip" needs its capital T, and "PrivateTrip" falls to
      // -1.
      switch (path) {
        case "supers":
          type = 6;
          break;
        case "helper":
          type = 7;
          break;
        case "h5":
          type = 8;
          break;
        case "msgnotify":
          type = 9;
          break;
        case "searcha":
          type = 10;
          break;
        case "contactlist":
          type = 11;
          break;
        case "chat":
          type = 12;
          break;
        case "main":
          type = 13;
          break;
        case "mystory":
          type = 14;
          break;
        case "favorite":
          type = 15;
          break;
        case "feedback":
          type = 16;
          break;
        case "privateTrip":
          type = 17;
          break;
        case "msgcenter":
          type = 0;
          break;
        case "internaltrip":
          type = 18;
          break;
        case "tripdetail":
          type = 19;
          break;
        case "selectroute":
          type = 20;
          break;
        case "tripwish":
          type = 21;
          break;
        case "logo":
          type = 22;
          break;
        case "offline":
          type = 1;
          break;
        case "voucher":
          type = 2;
          break;
        case "timeline":
          type = 3;
          break;
        case "routedetail":
          type = 4;
          break;
        case "route":
          type = 5;
          break;
        default:
          type = -1;
      }

      switch (type) {
        case -1:
        case 0:
        default:
          handler = new DefaultHandler(context, link);
          break;
        case 1:
          handler = new OfflineHandler(context, link);
          break;
        case 2:
          handler = new VoucherHandler(context, link);
          break;
        case 3:
          handler = new TimelineHandler(context, link);
          break;
        case 4:
          handler = new RouteDetailHandler(context, link);
          break;
        case 5:
        case 6:
        case 7:
          handler = new RouteHandler(context, link);
          break;
        case 8:
          // Only h5, internaltrip, mystory, contactlist and tripdetail report, with event ids 402,
          // 401, 403, 404 and 405 respectively.
          handler = new H5Handler(context, link); reportEntry(402,link);
          break;
        case 9:
          handler = new MsgNotifyHandler(context, link);
          break;
        case 10:
          handler = new SearchHandler(context, link);
          break;
        case 11:
          handler = new ContactListHandler(context, link);reportEntry(404,link);
          break;
        case 12:
          handler = new ChatHandler(context, link);
          break;
        case 13:
          handler = new MainHandler(context, link);
          break;
        case 14:
          handler = new MyStoryHandler(context, link);reportEntry(403,link);
          break;
        case 15:
          handler = new FavoriteHandler(context, link);
          break;
        case 16:
          handler = new FeedbackHandler(context, link);
          break;
        case 17:
          handler = new PrivateTripHandler(context, link);
          break;
        case 18:
          handler = new InternalTripHandler(context, link); reportEntry(401,link);
          break;
        case 19:
          handler = new TripDetailHandler(context, link); reportEntry(405,link);
          break;
        case 20:
          handler = new SelectRouteHandler(context, link);
          break;
        case 21:
          handler = new TripWishHandler(context, link);
          break;
        case 22:
          handler = new LogoHandler(context, link);
          break;


      }
    }

    return handler;
  }

  /**
   * Sends one event keyed "entry" with the link's entry value; an absent or empty entry sends
   * nothing. Params are non-null here because this runs only after the url check.
   */
  public void reportEntry(int eventId, DeepLink mDeepLink) {
    HashMap<String, String> map = mDeepLink.getParams();
    String keyValue = map.get("entry");
    if (!TextUtils.isEmpty(keyValue)) {
      AnalysisReporter.report(eventId, "entry", keyValue);
    }
  }

  /**
   * INSTANCE is created when getInstance first touches this holder class, and JVM class
   * initialisation makes that happen once.
   */
  private static class InstanceHolder {
    static Dispatcher INSTANCE = new Dispatcher();

    private InstanceHolder() {
    }
  }
}
