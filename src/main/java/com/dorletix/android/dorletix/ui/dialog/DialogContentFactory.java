/*
 * Maps a dialog type to its content view and wires its buttons to the owning fragment. Types 0, 1
 * and 3 inflate layouts with a close button, and type 2 builds a QuickLoginView bound to the
 * fragment. Any other type returns null.
 */
package com.dorletix.android.dorletix.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripWishEvent;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;

import de.greenrobot.event.EventBus;

public class DialogContentFactory {

    public static View createContent(Context context,CommonDialogFragment fragment, int type,
                                     LayoutInflater inflater, ViewGroup container) {
        View view = null;
        switch (type) {
            case 0:
                // In cases 0 and 1 the result depends on container: a null container returns the
                // inflated layout, and a non-null one gets the layout attached and is returned
                // itself.
                view = inflater.inflate(R.layout.fragment_commit_wish_country_unlogin, container);
                view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismissAllowingStateLoss();
                    }
                });
                view.findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismissAllowingStateLoss();
                        // The dialog is dismissed first, then the login screen is started with the
                        // context passed in.
                        LoginActivity.startLogin(context);
                    }
                });
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_commit_wish_country_login, container);
                view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismissAllowingStateLoss();
                    }
                });
                break;
            case 2:
                QuickLoginView quickLoginView = new QuickLoginView(context);
                quickLoginView.setDialogFragment(fragment);
                view = quickLoginView;
                break;

            case 3:
                // With a null root the layout's own root layout parameters are not applied.
                view = inflater.inflate(R.layout.fragment_commit_trip_wish_from_mine, null);
                view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other cases this uses dismiss(), which throws
                        // IllegalStateException if called after the host state is saved.
                        fragment.dismiss();
                    }
                });
                view.findViewById(R.id.btnSeeDetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismiss();
                        EventBus.getDefault().post(new TripWishEvent());
                        ((Activity) context).finish();
                    }
                });
                break;
        }
        return view;
    }
}
