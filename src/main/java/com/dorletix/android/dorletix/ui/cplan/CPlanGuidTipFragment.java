package com.dorletix.android.dorletix.ui.cplan;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.dailog.AbsDialog;
import com.dorletix.android.dorletix.R;

/**
 * Dialog explaining one guide feature, chosen by index 1 to 4 (INDEXREMIN to INDEXNAVI).
 */
public class CPlanGuidTipFragment extends DialogFragment implements
        View.OnClickListener {

    private ImageButton ibCannel;
    private TextView tvTitle;
    private TextView tvDes;
    private ImageView ivIcon;
    private int index;
    private int[] iconArr;
    private int[] desArr;
    private int[] titleArr;
    public final static int INDEXREMIN = 1, INDEXVOICE = 2, INDEXTIPS = 3,
            INDEXNAVI = 4;
    private static final String INDEX = "index CPlanGuidTipFragment";

    public static CPlanGuidTipFragment getInstance(int index) {

        CPlanGuidTipFragment fragment = new CPlanGuidTipFragment();
        Bundle argment = new Bundle();
        argment.putInt(INDEX, index);
        fragment.setArguments(argment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        // A missing argument falls back to INDEXREMIN. Any index outside 1 to 4 throws
        // ArrayIndexOutOfBoundsException in fillViewContent.
        index = getArguments().getInt(INDEX, INDEXREMIN);
    }

    /**
     * Parallel arrays in INDEX constant order: slot index - 1 holds that feature's icon, text and
     * title.
     */
    private void initParams() {
        iconArr = new int[]{R.drawable.trip_initial_guide_remind, R.drawable.trip_initial_guide_voice,
                R.drawable.trip_initial_guide_tips, R.drawable.trip_initial_guide_navigate};
        desArr = new int[]{R.string.cplan_guice_remain, R.string.cplan_guice_voice,
                R.string.cplan_guice_tips, R.string.cplan_guice_nav};
        titleArr = new int[]{R.string.cplan_guice_title_remain, R.string.cplan_guice_title_voice,
                R.string.cplan_guice_title_tips, R.string.cplan_guice_title_nav};
    }

    private void fillViewContent(View view) {
        // One-based index to array slot, e.g. INDEXTIPS (3) reads element 2.
        tvDes.setText(desArr[index - 1]);
        tvTitle.setText(titleArr[index - 1]);
        ivIcon.setImageResource(iconArr[index - 1]);

    }

    private void setupViews(View view) {
        ibCannel = find(view, R.id.ibCancel);
        tvTitle = find(view, R.id.tvTitle);
        tvDes = find(view, R.id.tvDes);
        ivIcon = find(view, R.id.ivIcon);

        ibCannel.setOnClickListener(this);

    }

    /**
     * Unchecked cast: the assignment target decides V, so a view of another type fails with
     * ClassCastException there.
     */
    public static <V extends View> V find(View view, int id) {
        return (V) view.findViewById(id);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.ibCancel) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AbsDialog(getActivity(), R.style.NoBoundDialog);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_dialog_tips, null);
        setupViews(view);
        dialog.setContentView(view);

        dialog.show();
        // Filled after setupViews, which binds the views used here.
        fillViewContent(view);
        return dialog;

    }

}
