/*
 * Shows a guide tip as a borderless themed dialog with a title, a description, an icon and a close
 * button. Callers build a TipContent of three resource ids and pass it to newInstance, which
 * stores it in the fragment arguments. onCreate reads it back. onCreateDialog inflates the layout,
 * looks up the views and then fills them from the content. The close button dismisses the dialog.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.dailog.ThemedDialog;
import com.dorletix.android.dorletix.R;

import java.io.Serializable;

/**
 * 行程流的引导提示对话框
 */
public class TipFragment extends DialogFragment implements View.OnClickListener {

    public static final int TIP_TYPE_1 = 1;
    public static final int TIP_TYPE_2 = 2;
    public static final int TIP_TYPE_3 = 3;
    public static final int TIP_TYPE_4 = 4;

    /**
     * Bundle key for the TipContent argument; newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_CONTENT = "CONTENT TimelineGuidTipFragment";

    private ImageButton cancelButton;
    private TextView desView;
    private TextView titleView;
    private ImageView iconView;

    private TipContent content;

    public static TipFragment newInstance(TipContent content) {
        TipFragment f = new TipFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTENT, content);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; without arguments, getArguments
        // returns null and this line throws.
        this.content = (TipContent) getArguments().getSerializable(ARG_CONTENT);
    }

    /**
     * Each id goes to setText(int) or setImageResource, so all three must be valid resource ids of
     * the matching kind.
     */
    private void bindContent(View view) {
        desView.setText(content.desId);
        titleView.setText(content.titleId);
        iconView.setImageResource(content.iconId);
    }

    private void bindViews(View view) {
        cancelButton = (ImageButton) ViewUtils.findView(view, R.id.ibCancel);
        titleView = (TextView) ViewUtils.findView(view, R.id.tvTitle);
        desView = (TextView) ViewUtils.findView(view, R.id.tvDes);
        iconView = (ImageView) ViewUtils.findView(view, R.id.ivIcon);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // Only the cancel button registers this listener, so any other id is ignored.
        if (resId == R.id.ibCancel) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog window = new ThemedDialog(getActivity(), R.style.NoBoundDialog);
        LayoutInflater lf = LayoutInflater.from(getActivity());
        View contentView = lf.inflate(R.layout.fragment_dialog_tips, null);
        bindViews(contentView);
        window.setContentView(contentView);
        window.show();
        // Must come after bindViews, which assigns the view fields this method reads.
        bindContent(contentView);
        return window;
    }


    /**
     * Serializable so it can be stored in the fragment arguments and survive recreation of the
     * fragment along with them.
     */
    public static class TipContent implements Serializable {

        private static final long serialVersionUID = 1246572899498607600L;
        public int iconId;
        public int desId;
        public int titleId;

        public TipContent(int iconId, int desId, int titleId) {
            this.iconId = iconId;
            this.desId = desId;
            this.titleId = titleId;
        }
    }
}
