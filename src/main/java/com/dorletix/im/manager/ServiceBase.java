package com.dorletix.im.manager;

import android.content.Context;

 public abstract  class ServiceBase {

    public abstract void initialize();

    protected Context context;

    public void setContext(Context context) {
        // Rejects null. context stays null until this is called, so subclasses check it first.
        if (null == context){throw new RuntimeException("context is null");}
        this.context = context;
    }
}
