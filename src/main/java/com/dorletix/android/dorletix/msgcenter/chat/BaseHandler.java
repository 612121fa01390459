/*
 * Base for deep-link handlers: each subclass gets the context, the parsed link and that link's
 * query params, and builds an Intent in buildIntent; the router starts that Intent only when the
 * handler has set active to true.
 */
package com.dorletix.android.dorletix.msgcenter.chat;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class BaseHandler {
  protected boolean active;
  protected Context context;
  protected DeepLink link;
  protected final HashMap<String, String> params;
  protected final Intent intent;

  public BaseHandler(Context context, DeepLink link) {
    active = false;
    this.context = context;
    this.link = link;
    params = this.link.getParams();
    intent = new Intent();
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public abstract Intent buildIntent();
}
