/*
 * Extends LoginActivity to wire the login screen's views after its layout is set. During
 * super.onCreate, onCreate puts this activity on its own notifier, restores the prior notifier,
 * then sets activity_login. Every setContentView overload then fires onViewChanged, which fills
 * resizeLayout, loginOrRegText, viewPager and the two containers, attaches the close listener and
 * finally calls afterViews. LoginIntentBuilder launches the screen from a Context or from either
 * kind of Fragment.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.widgets.ResizeLayout;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;


public final class LoginActivity_
    extends LoginActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Per-instance notifier; injectArgs registers this activity on it while onCreate has it
     * installed.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper is current only while injectArgs and super.onCreate run; restoring the old
        // notifier afterwards keeps later registrations off it.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // This call fires viewHelper, so views are bound and afterViews runs as the last step of
        // onCreate.
        setContentView(R.layout.activity_login);
    }

    private void injectArgs(Bundle arg_) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the new hierarchy is in place, so lookups in onViewChanged find the new
        // views.
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the whole activity window by id.
        return (T) findViewById(id);
    }

    public static LoginActivity_.LoginIntentBuilder intentBuilder(Context context) {
        return new LoginActivity_.LoginIntentBuilder(context);
    }

    public static LoginActivity_.LoginIntentBuilder intentBuilderFromFragment(Fragment fragment) {
        return new LoginActivity_.LoginIntentBuilder(fragment);
    }

    public static LoginActivity_.LoginIntentBuilder intentBuilderFromSupportFragment(android.support.v4.app.Fragment fragment) {
        return new LoginActivity_.LoginIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses reach onBackPressed only while android.os.Build.VERSION.SDK_INT is below 5 and the key is not
        // repeating. Super still receives the event.
        if (android.os.Build.VERSION.SDK_INT < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A missing id leaves its field null; nothing here checks for that.
        resizeLayout = ((ResizeLayout) hasViews.internalFindViewById(R.id.rl_resize));
        loginOrRegText = ((TextView) hasViews.internalFindViewById(R.id.tv_login_or_reg));
        viewPager = ((ForbidenScrollViewPager) hasViews.internalFindViewById(R.id.fsv_container));
        topContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.topContainer));
        psvContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.psvContainer));
        {
            // tv_close is looked up only to attach its listener and is not stored; if it is
            // missing from the layout, no close listener is attached.
            View view = hasViews.internalFindViewById(R.id.tv_close);
            if (view!= (null)) {
                view.setOnClickListener(new LoginCloseClickListener(this));
            }
        }
        // Called last, once every field and the close listener exist.
        afterViews();
    }

    public static class LoginIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<LoginActivity_.LoginIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        public LoginIntentBuilder(Fragment fragment) {
            // The fragment must be attached, because its activity supplies the context.
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        public LoginIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Results go to the support fragment first, then the framework fragment, then an
            // Activity context; any other context starts the screen without a result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) {
                        ((android.app.Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            // Wraps the context used for the launch.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
