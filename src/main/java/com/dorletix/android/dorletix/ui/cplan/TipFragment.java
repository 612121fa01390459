/*
 * Shows a one-screen guide dialog with an icon, a title and a description, all given as resource
 * ids in a TipContent. getInstance stores the content in the fragment arguments. onCreate reads it
 * back. onCreateDialog then inflates the layout, binds the views, shows the dialog and fills it.
 * The cancel button closes the dialog.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.dailog.AbsDialog;
import com.dorletix.android.dorletix.R;

import java.io.Serializable;

/**
 *
 * 初始化引导提示界面
 *
 */
public class TipFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Argument key under which getInstance stores the TipContent and onCreate reads it.
	 */
	private static final String CONTENT = "CONTENT CPlanGuidTipFragment";
	private ImageButton ibCannel;

	public final static int INDEXREMIN = 1;
	public final static int INDEXVOICE = 2;
	public final static int INDEXTIPS = 3;
	public final static int INDEXNAVI = 4;

	private TextView tvTitle;
	private TextView tvDes;
	private ImageView ivIcon;

	/**
	 * Set in onCreate, before onCreateDialog runs in the fragment lifecycle, so fillViewContent
	 * can read it.
	 */
	private TipContent content;

	/**
	 * 创建TipFragment
	 *
	 * @param tip
	 *            引导界面内容
	 */
	public static TipFragment getInstance(TipContent tip) {
		TipFragment f = new TipFragment();
		Bundle argment = new Bundle();
		argment.putSerializable(CONTENT, tip);
		f.setArguments(argment);
		return f;
	}

	/**
	 * 引导页面内容
	 *
	 */
	public static class TipContent implements Serializable {
		private static final long serialVersionUID = 1246572899498607600L;
		/**
		 * Holds resource ids, not values: iconId is a drawable for setImageResource, while desId
		 * and titleId are strings for setText. Note the constructor order: icon, description,
		 * title.
		 */
		public int iconId;
		public int desId;
		public int titleId;

		public TipContent(int iconId, int desId, int titleId) {
			this.iconId = iconId;
			this.desId = desId;
			this.titleId = titleId;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be built through getInstance; without those arguments this lookup has
		// nothing to read.
		content = (TipContent) getArguments().getSerializable(CONTENT);
	}

	/**
	 * Uses the views stored by setupViews, so setupViews must run first, as it does in
	 * onCreateDialog.
	 */
	private void fillViewContent(View view) {
		tvDes.setText(content.desId);
		tvTitle.setText(content.titleId);
		ivIcon.setImageResource(content.iconId);
	}

	private void setupViews(View view) {
		ibCannel = ViewUtils.findView(view, R.id.ibCancel);

		tvTitle = ViewUtils.findView(view, R.id.tvTitle);
		tvDes = ViewUtils.findView(view, R.id.tvDes);
		ivIcon = ViewUtils.findView(view, R.id.ivIcon);

		ibCannel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibCancel) { // 取消按钮
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Builds the dialog with the NoBoundDialog style and the tips layout, then fills it after
		// setContentView so the text and icon appear in the shown content.
		AbsDialog dialog = new AbsDialog(getActivity(), R.style.NoBoundDialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_tips, null);
		setupViews(view);
		dialog.setContentView(view);
		dialog.show();
		fillViewContent(view);
		return dialog;
	}

}
