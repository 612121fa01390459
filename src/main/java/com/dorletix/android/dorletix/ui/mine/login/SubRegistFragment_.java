package com.dorletix.android.dorletix.ui.mine.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;

/**
 * Binds views and click listeners into SubRegistFragment once its view exists.
 */
public final class SubRegistFragment_
    extends SubRegistFragment
    implements org.androidannotations.a.e.a_2, org.androidannotations.a.e.b_2
{

    private final org.androidannotations.a.e.c viewHelper = new org.androidannotations.a.e.c();
    private View fragmentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.a.e.c previousViewHelper = org.androidannotations.a.e.c.a(viewHelper);
        injectArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.a.e.c.a(previousViewHelper);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (fragmentView == (null)) {
            return null;
        }
        return fragmentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Otherwise fragment_sub_regist is inflated
        // unattached, and the fragment manager adds it to the container.
        fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        if (fragmentView == (null)) {
            fragmentView = inflater.inflate(R.layout.fragment_sub_regist, container, false);
        }
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Drops the reference so the destroyed view is not kept alive.
        fragmentView = null;
        super.onDestroyView();
    }

    private void injectArgs(Bundle arg_) {
        org.androidannotations.a.e.c.a((org.androidannotations.a.e.b_2) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until onViewCreated, when findViewById can reach fragmentView.
        viewHelper.a((org.androidannotations.a.e.a_2) this);
    }

    public static SubRegistFragment_.SubRegistIntentBuilder intentBuilder() {
        return new SubRegistFragment_.SubRegistIntentBuilder();
    }

    @Override
    public void a(org.androidannotations.a.e.a_2 hasViews) {
        sendVerifyCodeButton = ((CountDownButton) hasViews.findViewById(R.id.reg_btn_send_verify_code));
        usernameEdit = ((EditText) hasViews.findViewById(R.id.reg_username_edit));
        verifyCodeEdit = ((EditText) hasViews.findViewById(R.id.reg_edit_verify_code));
        passwordEdit = ((EditText) hasViews.findViewById(R.id.reg_password_edit));
        phoneEdit = ((EditText) hasViews.findViewById(R.id.reg_phone_edit));
        {
            View view = hasViews.findViewById(R.id.reg_username_edit);
            if (view!= (null)) {
                view.setOnClickListener(new RegistUsernameClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.reg_password_edit);
            if (view!= (null)) {
                view.setOnClickListener(new RegistPasswordClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.reg_phone_edit);
            if (view!= (null)) {
                view.setOnClickListener(new RegistPhoneClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.reg_edit_verify_code);
            if (view!= (null)) {
                view.setOnClickListener(new RegistVerifyCodeClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.reg_btn_submit);
            if (view!= (null)) {
                view.setOnClickListener(new RegistSubmitClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.reg_btn_send_verify_code);
            if (view!= (null)) {
                view.setOnClickListener(new RegistSendCodeClickListener(this));
            }
        }
        // Called after all fields and listeners are set.
        afterViews();
    }

    public static class SubRegistIntentBuilder
        extends org.androidannotations.a.a.c
    {

        @Override
        public Object b() {
            return build();
        }

        public SubRegistFragment build() {
            SubRegistFragment_ fragment_ = new SubRegistFragment_();
            // Arguments must be set before the fragment is added, which holds because this runs on
            // a brand-new instance.
            fragment_.setArguments(a);
            return fragment_;
        }

    }

}
