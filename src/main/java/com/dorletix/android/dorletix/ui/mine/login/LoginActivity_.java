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

import org.androidannotations.a.d_2;

/**
 * Binds views and the close listener into the fields of LoginActivity whenever a content view is
 * set.
 */
public final class LoginActivity_
    extends LoginActivity
    implements org.androidannotations.a.e.a_2, org.androidannotations.a.e.b_2
{

    private final org.androidannotations.a.e.c viewHelper = new org.androidannotations.a.e.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper swap brackets only super.onCreate; the previous value is restored right
        // after.
        org.androidannotations.a.e.c previousViewHelper = org.androidannotations.a.e.c.a(viewHelper);
        injectArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.a.e.c.a(previousViewHelper);
        // Set after super.onCreate, which triggers binding through the override.
        setContentView(R.layout.activity_login);
    }

    private void injectArgs(Bundle arg_) {
        org.androidannotations.a.e.c.a((org.androidannotations.a.e.b_2) this);
    }

    /**
     * All overloads bind, so any way of setting content fills the fields.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.a((org.androidannotations.a.e.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.a((org.androidannotations.a.e.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.a((org.androidannotations.a.e.a_2) this);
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
        // Back presses reach onBackPressed only while d_2.a() is below 5 and the key is not
        // repeating. Super still receives the event.
        if (d_2.a() < 5) {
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
    public void a(org.androidannotations.a.e.a_2 hasViews) {
        // Fields are null when an id is missing from activity_login.
        resizeLayout = ((ResizeLayout) hasViews.findViewById(R.id.rl_resize));
        loginOrRegText = ((TextView) hasViews.findViewById(R.id.tv_login_or_reg));
        viewPager = ((ForbidenScrollViewPager) hasViews.findViewById(R.id.fsv_container));
        topContainer = ((RelativeLayout) hasViews.findViewById(R.id.topContainer));
        psvContainer = ((RelativeLayout) hasViews.findViewById(R.id.psvContainer));
        {
            View view = hasViews.findViewById(R.id.tv_close);
            // The close listener is attached only if tv_close exists.
            if (view!= (null)) {
                view.setOnClickListener(new LoginCloseClickListener(this));
            }
        }
        // afterViews runs after every field is assigned.
        afterViews();
    }

    public static class LoginIntentBuilder
        extends org.androidannotations.a.a.a_2<LoginActivity_.LoginIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        public LoginIntentBuilder(Fragment fragment) {
            // Needs an attached fragment for getActivity().
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        public LoginIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void a(int requestCode) {
            // Support fragment first, then platform fragment, so the result goes back to whichever
            // started it.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode);
                } else {
                    super.a(requestCode);
                }
            }
        }

    }

}
