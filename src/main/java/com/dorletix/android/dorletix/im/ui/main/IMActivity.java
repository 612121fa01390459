/*
 * Shows a single IMFragment in a container layout and can be opened from any Context; initViews
 * needs chat_im_container to exist, so it relies on setLayout having set the content view first.
 */
package com.dorletix.android.dorletix.im.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.fragment.IMFragment;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;

/**
 * 旧的 IM 首页：承载 IMFragment（聊天、联系人、群组）。
 */
public class IMActivity extends ScreenShortBaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, IMActivity.class);
        // Starting an activity from a non-Activity context, such as the Application, has no task
        // to join, so Android requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    public static void lanuch(Activity activity) {
        start(activity);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.chat_activity_im);
    }

    @Override
    protected void initViews() {
        // After a configuration change the fragment manager restores the earlier IMFragment, so a
        // new one is added only when the container is empty; otherwise two copies would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.chat_im_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chat_im_container, new IMFragment())
                    .commit();
        }
    }
}
