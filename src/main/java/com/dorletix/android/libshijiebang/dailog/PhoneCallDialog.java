/*
 * Asks the user to confirm a call to a phone number passed in the arguments. The number is
 * normalized to begin with "tel:" and shown in the message. The button labelled app_ok calls
 * PhoneUtils.dial with that value, the one labelled app_cancel only dismisses, and touches outside
 * the dialog do not close it.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorletix.android.common.utils.PhoneUtils;
import com.dorletix.android.libshijiebang.R;

public class PhoneCallDialog extends DialogFragment {


    public static final String PHONE_NUMBER = "phoneNumber";

    public static PhoneCallDialog newInstance(String phoneNumber) {
        PhoneCallDialog fragment = new PhoneCallDialog();
        Bundle args = new Bundle();
        args.putString(PHONE_NUMBER, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String phoneNumber = getArguments().getString(PHONE_NUMBER);
        // The argument must be non-null, since startsWith is called on it directly. Example: "123"
        // becomes "tel:123". A value that already starts with "tel:" is used as it is, so both the
        // message and the dial call receive the prefixed form.
        if (!phoneNumber.startsWith("tel:")) {
            phoneNumber = "tel:" + phoneNumber;
        } else {
            phoneNumber.replace("tel:", "");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否要致电：" + phoneNumber);
        // The platform places buttons by slot; here the positive slot carries the cancel text and
        // the negative slot carries the OK text.
        builder.setPositiveButton(getText(R.string.app_cancel),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dismissAllowingStateLoss();

                    }
                });
        // The inner class needs an effectively final copy of the reassigned local.
        final String finalPhoneNumber = phoneNumber;
        builder.setNegativeButton(getText(R.string.app_ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        PhoneUtils.dial(getActivity(), finalPhoneNumber);

                    }
                });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
