/*
 * Shows a string passed in the intent as full-screen text and closes when the title is tapped.
 */
package com.dorletix.android.dorletix.ui.translate;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseActivity;

/**
 * 全屏翻译Activity
 */
public class TranslateFullActivity extends BaseActivity {
	/**
	 * Intent extra key for the text to show; if the extra is missing, getStringExtra returns null
	 * and the TextView shows nothing.
	 */
	public static final String EXTRA_TRANSLATE_FULL = "translate_full";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_translate_full);
		String result = getIntent().getStringExtra(EXTRA_TRANSLATE_FULL);
		TextView mTvResult = (TextView) findViewById(R.id.tvTranslateFull);
		mTvResult.setText(result);
		findViewById(R.id.tvTitleCenter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
