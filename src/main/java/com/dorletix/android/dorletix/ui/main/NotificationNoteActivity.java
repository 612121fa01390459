/*
 * Shows a notification hint screen with two exits: the skip text opens HomeActivity on the main
 * page tab, and the button opens the system app details settings for this package with request
 * code 100, after which onActivityResult also opens the home screen.
 */
package com.dorletix.android.dorletix.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;

public class NotificationNoteActivity extends ScreenShortBaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationNoteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        // The content view and back button are set here, so the views looked up in initViews come
        // from activity_notification_note.
        setContentView(R.layout.activity_notification_note);
        initBackButton();
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView skip = findView(R.id.tv_note_skip);
        Button openNotification = findView(R.id.bt_open_notification);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                HomeActivity.start40(NotificationNoteActivity.this.getContext());
            }
        });
        openNotification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI naming this app makes the settings page open on this app's own
                // details.
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(localIntent, 100);//打开应用详情设置
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so returning from the settings page by any means leads to the
        // home screen.
        if (requestCode == 100) {
            HomeActivity.start40(this.getContext());
        }
    }
}
