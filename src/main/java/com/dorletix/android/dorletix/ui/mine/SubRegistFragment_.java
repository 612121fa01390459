/*
 * Extends the registration fragment so that its view fields and click handlers are filled in once
 * its layout exists, using the AndroidAnnotations notifier mechanism. onCreate registers this
 * object as a listener on its own OnViewChangedNotifier, and onCreateView stores the root view.
 * onViewCreated then fires the notifier, which calls onViewChanged to look up each widget by id
 * through internalFindViewById. onViewChanged wires the submit, input and send-code clicks to the
 * superclass methods and calls afterView last. The static builder returns an instance that carries
 * the builder's arguments.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubRegistFragment_
    extends SubRegistFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Holds only this fragment as a listener, and fires once for each view creation in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own notifier so that the registration
        // in init_ lands in onViewChangedNotifier_, and the previous notifier is restored
        // afterwards; init_ must run inside this window, before super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so every lookup
        // yields null and the null checks in onViewChanged skip the wiring.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view from the superclass takes priority; fragment_sub_regist is inflated only
        // when the superclass returns null. attachToRoot is false because the fragment manager
        // adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sub_regist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root makes internalFindViewById return null until the next onCreateView, so
        // the fragment does not keep the old view hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has handled the view, and triggers onViewChanged with this
        // fragment as the HasViews source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is cast to the widget type the layout should hold at that id; an id missing
        // from the layout leaves its field null.
        mBtnSendCode = ((CountDownButton) hasViews.internalFindViewById(R.id.reg_btn_send_verify_code));
        etUserName = ((EditText) hasViews.internalFindViewById(R.id.reg_username_edit));
        tvErrPwd = ((TextView) hasViews.internalFindViewById(R.id.reg_tv_err_pwd));
        tvErrNick = ((TextView) hasViews.internalFindViewById(R.id.reg_tv_err_nick));
        tvErrPhone = ((TextView) hasViews.internalFindViewById(R.id.reg_tv_err_phone));
        etCode = ((EditText) hasViews.internalFindViewById(R.id.reg_edit_verify_code));
        reg_tv_err_code = ((TextView) hasViews.internalFindViewById(R.id.reg_tv_err_code));
        mTvSendCodeHint = ((TextView) hasViews.internalFindViewById(R.id.reg_tv_verify_code_hint));
        etPwd = ((EditText) hasViews.internalFindViewById(R.id.reg_password_edit));
        etPhone = ((EditText) hasViews.internalFindViewById(R.id.reg_phone_edit));
        {
            // Each block looks up one id and attaches a listener only if that view exists, so an
            // absent view is skipped without an exception.
            View view = hasViews.internalFindViewById(R.id.reg_btn_submit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SubRegistFragment_.this.registAccount();
                    }

                }
                );
            }
        }
        {
            // All four input fields route to the same inputClick, passing the clicked view along.
            View view = hasViews.internalFindViewById(R.id.reg_username_edit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SubRegistFragment_.this.inputClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.reg_password_edit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SubRegistFragment_.this.inputClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.reg_phone_edit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SubRegistFragment_.this.inputClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.reg_edit_verify_code);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SubRegistFragment_.this.inputClick(view);
                    }

                }
                );
            }
        }
        // Uses the field assigned above instead of a new lookup, so it depends on the
        // reg_btn_send_verify_code assignment earlier in this method.
        if (mBtnSendCode!= null) {
            mBtnSendCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubRegistFragment_.this.sendCode();
                }

            }
            );
        }
        // Called last, after every field and listener is in place, so afterView can use them.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SubRegistFragment>
    {


        @Override
        public SubRegistFragment build() {
            // Builds this subclass rather than SubRegistFragment, since only the subclass does the
            // view binding; the args collected by the builder become the fragment's arguments.
            SubRegistFragment_ fragment_ = new SubRegistFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
