/*
 * Shows recommended apps read from an online configuration parameter that holds a JSON array.
 * onCreate adds a load-state fragment, then getAppInfos parses each array element with Gson into a
 * RecAppInfo and calls notifyUI. notifyUI marks loading as succeeded and attaches a new
 * RecAppsAdapter when the list is non-empty, and marks it failed otherwise. Because notifyUI uses
 * loadStateFragment and lvContent, both must be set before getAppInfos runs.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.RecAppInfoList.RecAppInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.umeng.feedback.OnlineConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐好应用
 */
public class RecommendAppsActivity extends BaseActivity implements LoadStateFragment.OnReloadClickListener {

	private static int Msg_AppList = 0x1001;
	private ArrayList<RecAppInfo> applist = null;
	
	private ListView lvContent;
	private RecAppsAdapter mAdapter = null;
	private LoadStateFragment loadStateFragment = null;
	/**
	 * Guards addLoadStateFragment so the fragment is committed at most once; it becomes false
	 * after the first add.
	 */
	boolean isRemoveLoadState = true;
	
	/**
	 * Starts this activity with an explicit intent, so the given context must be able to start
	 * activities.
	 */
	public static void lanuch(Context _context) {
		Intent intent = new Intent();
		intent.setClass(_context, RecommendAppsActivity.class);
		_context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLoadStateFragment();

		OnlineConfig.init(this.getApplicationContext());
		applist = getAppInfos();
	}

	private void addLoadStateFragment() {
		if (isRemoveLoadState) {
			Logger2.d("lxy", "addLoadStateFragment");
			loadStateFragment = (LoadStateFragment) LoadStateFragment.getInstanceAndCommit(this,
					getSupportFragmentManager(), R.id.loadStateContainer);

			isRemoveLoadState = false;
		}
	}

	private void fillListView() {

		if (applist != null && applist.size() > 0) {
			mAdapter = new RecAppsAdapter(applist, this);
			lvContent.setAdapter(mAdapter);
		}
	}

	protected void initView() {
		lvContent = (ListView) v(R.id.lvApps);
		setupActionbarWithUp("推荐好应用");
	}

	@Override
	protected void setContentView() {

		setContentView(R.layout.activity_rec_apps);
	}

	private ArrayList<RecAppInfo> getAppInfos() {
		String msg = OnlineConfig.getParam(this, OnlineConfig.Key.KEY_app_promo_list);
		ArrayList<RecAppInfo> appArr = null;
		// A blank or whitespace-only parameter skips parsing and leaves appArr null, so the
		// failure state is shown below.
		if (!TextUtils.isEmpty(msg.trim())) {
			try {
				JSONArray jsonArr = new JSONArray(msg);
				if (jsonArr != null) {
					appArr = new ArrayList<RecAppInfo>();
					int size = jsonArr.length();
					// notifyUI runs after every parsed element, so for a three-entry array the
					// adapter is built three times, with 1, 2 and then 3 rows.
					for (int i = 0; i < size; i++) {
						JSONObject node = jsonArr.getJSONObject(i);
						RecAppInfo app = GsonProvider.getInstance().getGson()
								.fromJson(node.toString(), RecAppInfo.class);
						appArr.add(app);
						Message message = handler.obtainMessage();
						message.what = Msg_AppList;
						message.obj = appArr;

						applist = appArr;
						notifyUI();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Handles the cases where the loop added nothing, such as an empty array, so loadFailed is
		// still called.
		if (appArr == null || appArr.isEmpty()) {
			notifyUI();
		}
		return appArr;
	}

	private void notifyUI() {

		if (applist != null && applist.size() > 0) {
			loadStateFragment.loadSuccess(lvContent, this);
			fillListView();
		} else {
			loadStateFragment.loadFailed(lvContent, "加载失败", 0);
		}
	}

	Handler handler =new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg != null) {
				if (msg.what == Msg_AppList) {
					
				}
			}
		}
	};

	@Override
	public boolean isReloadClick() {

		return true;
	}

	@Override
	public void onReloadClick() {

	}
}
