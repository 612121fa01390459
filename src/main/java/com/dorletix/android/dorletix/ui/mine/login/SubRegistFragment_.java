/*
 * Extends SubRegistFragment to supply the registration layout and bind its fields and click
 * listeners once the view exists. onCreate puts this fragment on its own notifier. onCreateView
 * keeps the root, inflating fragment_sub_regist when the superclass returns none. onViewCreated
 * then fires onViewChanged, which looks views up in that root and ends with afterViews.
 * onDestroyView clears the root, so lookups made while no view exists return null.
 * SubRegistIntentBuilder creates the fragment with its arguments.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;

public final class SubRegistFragment_
    extends SubRegistFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Root returned from onCreateView and used for every lookup; null before onCreateView and
     * after onDestroyView.
     */
    private View fragmentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // With no view, every lookup returns null instead of throwing.
        if (fragmentView == (null)) {
            return null;
        }
        return (T) fragmentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root from the superclass takes priority; the layout here is inflated only when it
        // returns null.
        fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        if (fragmentView == (null)) {
            // attachToRoot is false because the fragment manager adds the view to container
            // itself.
            fragmentView = inflater.inflate(R.layout.fragment_sub_regist, container, false);
        }
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so lookups from this point on return null.
        fragmentView = null;
        super.onDestroyView();
    }

    private void injectArgs(Bundle arg_) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, so the superclass sees its view first and
        // afterViews runs after it.
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static SubRegistFragment_.SubRegistIntentBuilder intentBuilder() {
        return new SubRegistFragment_.SubRegistIntentBuilder();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        sendVerifyCodeButton = ((CountDownButton) hasViews.internalFindViewById(R.id.reg_btn_send_verify_code));
        usernameEdit = ((EditText) hasViews.internalFindViewById(R.id.reg_username_edit));
        verifyCodeEdit = ((EditText) hasViews.internalFindViewById(R.id.reg_edit_verify_code));
        passwordEdit = ((EditText) hasViews.internalFindViewById(R.id.reg_password_edit));
        phoneEdit = ((EditText) hasViews.internalFindViewById(R.id.reg_phone_edit));
        {
            View view = hasViews.internalFindViewById(R.id.reg_username_edit);
            if (view!= (null)) {
                view.setOnClickListener(new RegistUsernameClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.reg_password_edit);
            if (view!= (null)) {
                view.setOnClickListener(new RegistPasswordClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.reg_phone_edit);
            if (view!= (null)) {
                view.setOnClickListener(new RegistPhoneClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.reg_edit_verify_code);
            if (view!= (null)) {
                view.setOnClickListener(new RegistVerifyCodeClickListener(this));
            }
        }
        {
            // reg_btn_submit is not kept in a field; it only gets the submit listener.
            View view = hasViews.internalFindViewById(R.id.reg_btn_submit);
            if (view!= (null)) {
                view.setOnClickListener(new RegistSubmitClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.reg_btn_send_verify_code);
            if (view!= (null)) {
                view.setOnClickListener(new RegistSendCodeClickListener(this));
            }
        }
        afterViews();
    }

    public static class SubRegistIntentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<SubRegistFragment_.SubRegistIntentBuilder, SubRegistFragment>
    {

        public SubRegistFragment build() {
            // Builds this class rather than SubRegistFragment, so the binding above applies; args
            // holds the arguments collected by the builder.
            SubRegistFragment_ fragment_ = new SubRegistFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
