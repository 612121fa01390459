/*
 * Maps the favorite link to FavActivity and reads nothing from the link, so any path or query
 * after it is ignored; the inherited intent is completed and the active flag set before it is
 * returned.
 */
package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.ui.mine.secondarypage.FavActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `favorite`: my favourites.
 */
public class FavoriteHandler extends BaseHandler {
    public FavoriteHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, FavActivity.class);
        active = true;
        return intent;
    }
}
