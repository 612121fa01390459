/*
 * Dialog container whose content depends on an int type stored in its arguments by newInstance.
 * onCreateView hides the title bar and asks DialogContentFactory for the view.
 */
package com.dorletix.android.dorletix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 弹框统一容器
 */
public class CommonDialogFragment extends DialogFragment {
    public static final String BUSINESS_TYPE_KEY = "businesstype";

    public static DialogFragment newInstance(int type) {
        DialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putInt(BUSINESS_TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A fragment built without newInstance has no arguments bundle. A bundle missing the key
        // yields 0, the first factory case.
        int type = getArguments().getInt(BUSINESS_TYPE_KEY);
        return DialogContentFactory.createContent(getContext(), this, type, inflater, container);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Adds the fragment through commitAllowingStateLoss, so showing it after the host state is
        // saved does not throw.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

}
