/*
 * Lets the user enter a user uid and request a token for it through ApiClient.superLogin, with a
 * back icon that closes the screen.
 */
package com.dorletix.android.dorletix.ui.thirdtoken;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;

public class ThirdTokenActivity extends ScreenShortBaseActivity implements View.OnClickListener{

	private EditText etUid;
	private TextView tvToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_third_token);
		etUid = (EditText) findViewById(R.id.etUid);
		tvToken = (TextView) findViewById(R.id.tvToken);

		findViewById(R.id.ivBackTitle).setOnClickListener(this);
		findViewById(R.id.btGetToken).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivBackTitle:
				finish();
				break;
			case R.id.btGetToken:
				// A blank uid shows a toast and returns early, so no request is sent.
				if (TextUtils.isEmpty(etUid.getText().toString())) {
					Toast.makeText(this, "请输入用户uid", Toast.LENGTH_LONG).show();
					return;
				}
				// The uid text is read again at send time; only the failure callback gives
				// feedback, as a long toast.
				ApiClient.getInstance().superLogin(ThirdTokenActivity.this, etUid.getText().toString(),
						new TextResponseHandler() {
					@Override
					public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
					}

					@Override
					public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {
						Toast.makeText(ThirdTokenActivity.this, "获取token失败", Toast.LENGTH_LONG).show();
					}
				});

		}
	}
}
