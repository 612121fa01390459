/*
 * Shows a confirmation dialog fragment with a content text and optional OK and cancel labels, all
 * taken from a Parcelable DialogInfo. newInstance stores the DialogInfo in the arguments under TAG
 * and onCreate reads it back. onCreateDialog inflates the layout into a ThemedDialog, finds the
 * three TextViews and then binds texts and listeners. The click listeners are plain fields, not
 * arguments, so they must be set before the dialog is created, and they are lost when the system
 * recreates the fragment.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.R;

public class CommonDialog extends DialogFragment {
    /**
     * Also serves as the argument key for the DialogInfo.
     */
    private static final String TAG = CommonDialog.class.getSimpleName().toString();
    private TextView tvOk;
    private TextView tvCancel;
    private TextView tvContent;

    /**
     * Held only in memory; a recreated fragment starts with both listeners null.
     */
    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;

    private CommonDialog.DialogInfo dialogInfo;


    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    /**
     * 可以使用DialogInfo封装一些提示信息。显示的内容都可以动态设置，只要在更早的时机告诉Dialog
     *
     * @param mDialogInfo DialogInfo
     * @return CommonDialog
     */
    public static CommonDialog newInstance(DialogInfo mDialogInfo) {
        CommonDialog fragment = new CommonDialog();
        Bundle args = new Bundle();
        // onCreate reads the DialogInfo back under this same key.
        args.putParcelable(TAG, mDialogInfo);
        fragment.setArguments(args);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been created through newInstance, since only that path
        // sets the arguments.
        dialogInfo = getArguments().getParcelable(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new ThemedDialog(getActivity(), R.style.Dialog_NoBound);

        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // any parent.
        View conentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_setting, null);
        bindViews(conentView);
        dialog.setContentView(conentView);
        dialog.show();
        bindData(conentView);
        return dialog;
    }

    private void bindViews(View conentView) {

        tvOk = ViewUtils.findView(conentView, R.id.tvOk);
        tvCancel = ViewUtils.findView(conentView, R.id.tvCancel);
        tvContent = ViewUtils.findView(conentView, R.id.tvContent);
    }

    /**
     * Each text is set only when it is non-blank; otherwise the layout's own text stays. The OK
     * view gets okListener only when its label is non-blank, and that listener may be null,
     * leaving the view without a click action. The cancel view falls back to dismissing the dialog
     * when cancelListener is null. Example: a DialogInfo holding only content shows both views
     * with their layout text, and neither responds to a click.
     */
    private void bindData(View conentView) {
        if (!StringUtils.isBlank(dialogInfo.getContent())) {
            tvContent.setText(dialogInfo.getContent());
        }
        if (!StringUtils.isBlank(dialogInfo.getTextStr())) {

            tvOk.setText(dialogInfo.getTextStr());
            tvOk.setOnClickListener(okListener);
        }

        if (!StringUtils.isBlank(dialogInfo.getTextCancel())) {

            tvCancel.setText(dialogInfo.getTextCancel());
            if (cancelListener != null) {
                tvCancel.setOnClickListener(cancelListener);
            } else {
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismissAllowingStateLoss does not throw if the host state has already
                        // been saved.
                        dismissAllowingStateLoss();
                    }
                });
            }
        }


    }


    /**
     * Three strings with chainable setters; any of them may be null.
     */
    public static class DialogInfo implements Parcelable {


        public static final Parcelable.Creator<CommonDialog.DialogInfo> CREATOR = new Parcelable.Creator<CommonDialog.DialogInfo>() {

            public CommonDialog.DialogInfo createFromParcel(Parcel source) {
                return new CommonDialog.DialogInfo(source);
            }

            public CommonDialog.DialogInfo[] newArray(int size) {
                return new CommonDialog.DialogInfo[size];
            }
        };

        private String content;
        private String textStr;
        private String textCancel;

        public String getContent() {
            return content;
        }

        public DialogInfo setContent(String content) {
            this.content = content;
            return this;
        }

        public String getTextStr() {
            return textStr;
        }

        public DialogInfo setTextStr(String textStr) {
            this.textStr = textStr;
            return this;
        }

        public String getTextCancel() {
            return textCancel;
        }

        public DialogInfo setTextCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here must match the read order in DialogInfo(Parcel): content, textStr,
         * textCancel. Reordering only one side would swap the fields after unparceling.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.textStr);
            dest.writeString(this.textCancel);

        }

        public DialogInfo() {
        }

        private DialogInfo(Parcel in) {
            this.content = in.readString();
            this.textStr = in.readString();
            this.textCancel = in.readString();
        }
    }

}
