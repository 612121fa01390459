/*
 * Extends FindPasswordActivity to bind its view fields and click listeners once a content view is
 * set. onCreate installs this instance's notifier while super.onCreate runs, so this activity
 * registers itself on it, then restores the previous notifier and sets the find-password layout.
 * Each setContentView overload fires onViewChanged, which assigns the inherited fields, attaches
 * one click listener per input or button and calls afterViews. FindPasswordIntentBuilder starts
 * the screen from a Context, a framework Fragment or a support Fragment, and sends any result back
 * to whichever one launched it.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;


public final class FindPasswordActivity_
    extends FindPasswordActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Owned by this instance; holds the listener registered in onCreate and is fired on every
     * content change.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewHelper the current notifier so that the registration in injectArgs lands on
        // it; the previous one is restored after super.onCreate, so only registrations made in
        // between reach viewHelper.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Setting the content last fires viewHelper, so fields are bound and afterViews runs at
        // the end of onCreate, after super.onCreate.
        setContentView(R.layout.activity_mine_find_password);
    }

    private void injectArgs(Bundle arg_) {
        // Registers with whichever notifier is current, which onCreate has made viewHelper; the
        // Bundle is never read.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so setting the content again rebinds every
        // field to the new views and runs afterViews again.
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
        // The cast is unchecked here; a wrong type fails as ClassCastException at the cast in
        // onViewChanged.
        return (T) findViewById(id);
    }

    /**
     * Returns a builder whose intent targets this class; the activity starts only when the builder
     * is told to.
     */
    public static FindPasswordActivity_.FindPasswordIntentBuilder intentBuilder(Context context) {
        return new FindPasswordActivity_.FindPasswordIntentBuilder(context);
    }

    public static FindPasswordActivity_.FindPasswordIntentBuilder intentBuilderFromFragment(Fragment fragment) {
        return new FindPasswordActivity_.FindPasswordIntentBuilder(fragment);
    }

    public static FindPasswordActivity_.FindPasswordIntentBuilder intentBuilderFromSupportFragment(android.support.v4.app.Fragment fragment) {
        return new FindPasswordActivity_.FindPasswordIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is forwarded to onBackPressed only when android.os.Build.VERSION.SDK_INT is below 5. The event
        // always continues to super as well.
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
        // Fields come from the current layout; an id missing from it leaves its field null.
        countDownButton = ((CountDownButton) hasViews.internalFindViewById(R.id.btn_count_down_find_password));
        checkPasswordLayout = ((View) hasViews.internalFindViewById(R.id.ll_check_password));
        changePasswordButton = ((Button) hasViews.internalFindViewById(R.id.btn_change_password));
        verifyCodeEdit = ((EditText) hasViews.internalFindViewById(R.id.et_verify_code));
        checkPasswordEdit = ((EditText) hasViews.internalFindViewById(R.id.find_password_check));
        newPasswordEdit = ((EditText) hasViews.internalFindViewById(R.id.find_password_new));
        phoneEdit = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        verifyCodeHint = ((View) hasViews.internalFindViewById(R.id.tv_verify_code_hint));
        {
            // Each listener block looks its view up again and skips the listener when the id is
            // not in the layout.
            View view = hasViews.internalFindViewById(R.id.et_phone);
            if (view!= (null)) {
                view.setOnClickListener(new FindPasswordPhoneClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.et_verify_code);
            if (view!= (null)) {
                view.setOnClickListener(new FindPasswordVerifyCodeClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.find_password_new);
            if (view!= (null)) {
                view.setOnClickListener(new FindPasswordNewPasswordClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.find_password_check);
            if (view!= (null)) {
                view.setOnClickListener(new FindPasswordCheckPasswordClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_change_password);
            if (view!= (null)) {
                view.setOnClickListener(new FindPasswordChangeClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_count_down_find_password);
            if (view!= (null)) {
                view.setOnClickListener(new FindPasswordCountDownClickListener(this));
            }
        }
        // Called after every field and listener is set, so afterViews can use them.
        afterViews();
    }

    public static class FindPasswordIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<FindPasswordActivity_.FindPasswordIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public FindPasswordIntentBuilder(Context context) {
            super(context, FindPasswordActivity_.class);
        }

        public FindPasswordIntentBuilder(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), FindPasswordActivity_.class);
            this.fragment = fragment;
        }

        public FindPasswordIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FindPasswordActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The support fragment wins, then the framework fragment, so the result reaches the
            // onActivityResult of whichever built the intent.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    // With only a Context, an Activity starts for a result; any other Context
                    // starts normally and requestCode is dropped.
                    if (context instanceof android.app.Activity) {
                        ((android.app.Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            // Wraps the same context that launched the intent.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
