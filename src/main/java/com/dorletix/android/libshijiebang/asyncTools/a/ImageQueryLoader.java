/*
 * Loads every row of the external image media store on a new worker thread and hands the cursor
 * back through a Handler, so the callback runs on the thread that called queryImages. onEmpty
 * fires when the query yields no cursor. Otherwise onCursor receives the cursor, which is then
 * closed.
 */
package com.dorletix.android.libshijiebang.asyncTools.a;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

public class ImageQueryLoader {
    private Context context;

    public ImageQueryLoader(Context context) {
        this.context = context;
    }

    /**
     * Queries all external images on a background thread and hands the cursor to the callback on the handler's thread.
     */
    public void queryImages(final QueryCallback callback) {

        // The Handler is created on the calling thread, so queryImages must be called from a
        // thread with a Looper; messages are handled there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Cursor cursor = (Cursor) msg.obj;
                if (cursor == null) {
                    callback.onEmpty();
                    return;
                }
                callback.onCursor(cursor);
                // The cursor is closed as soon as onCursor returns, so the callback must not keep
                // it for later use.
                cursor.close();
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = context.getContentResolver();
                Cursor cursor = mContentResolver.query(uri, null, null, null, null);
                Message msg = handler.obtainMessage();
                msg.obj = cursor;
                handler.sendMessage(msg);
            }
        }).start();
    }


    public interface QueryCallback {
        void onCursor(Cursor cursor);
        void onEmpty();
    }
}
