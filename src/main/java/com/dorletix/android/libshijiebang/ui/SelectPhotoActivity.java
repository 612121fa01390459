/*
 * Lets the user pick photos from the device gallery, up to a limit, and returns the pick to the
 * calling activity. onPostCreate starts a GalleryScanTask, and its onUpdate callback receives the
 * photo list and builds the grid adapter. Selection is kept as three lists: selectedPhotos, passed
 * in by the caller; newlySelected, picks made on this screen; and removedPhotos, passed-in photos
 * the user unchecked. Confirming returns selectedPhotos plus newlySelected minus removedPhotos,
 * and the limit also counts serverPicCount, photos the caller already holds.
 */
package com.dorletix.android.libshijiebang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.analytics.TitleBarHelper;
import com.dorletix.android.libshijiebang.asyncTools.GalleryScanTask;
import com.dorletix.android.libshijiebang.asyncTools.a.ImageQueryLoader;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.events.ImageDesInfoHolder;
import com.dorletix.android.libshijiebang.events.SelectPhotoEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.dorletixBase.callback.Callback;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

public class SelectPhotoActivity extends ScreenShortBaseActivity implements
		View.OnClickListener, PhotoGridAdapter.OnPhotoSelectListener, Callback,
		LoadStateFragment.RetryListener {

	public static final String KEY_GROUP_POS = "SelectPhotoActivity Tag_group_pos";
	public static final String KEY_SERVER_PIC_COUNT = "SelectPhotoActivity Tag_server_pic_count";
	public static final String KEY_MAX_SELECTED_NUM = "max_selected_num";
	public static final String USER_DELETED_KEY = "TAG_USER_DELETED";
	public static final String USER_DELETED_TAG = "TAG_USER_DELETED";
	public static final String KEY_RETURN_VALUE = "tag_return_value";
	/**
	 * Result extra that holds the final pick when the confirm button is pressed.
	 */
	public static final String KEY_SELECTED_PHOTOES = SelectPhotoActivity.class
			.getName() + "tag_selected_photoes";
	/**
	 * Only the static start methods use this key, and they leave it out for a null or empty list,
	 * so selectedPhotos is then null.
	 */
	private static final String KEY_POA_SELECTED = "SelectPhotoActivity TAG_POA_SELECTED";
	public static final int REQUEST_CODE = 0x201;
	public static final int DEFAULT_MAX_SELECTED = 6;
	private static final int ACTIVITY_RESULT_BROWSER = 0x101;
	private static final int NO_VALUE = -1;
	private StickyGridHeadersGridView gridView;
	private Button confirmButton;
	private ArrayList<ImageDesInfo> allPhotos;
	private ArrayList<ImageDesInfo> selectedPhotos;
	private ArrayList<ImageDesInfo> newlySelected;
	private ArrayList<ImageDesInfo> removedPhotos;
	private ImageQueryLoader helper;
	private View topBar;
	private GalleryScanTask loadTask;
	private PhotoGridAdapter gridAdapter;
	private LoadStateFragment loadStateFragment;
	ImageBrowerFragment browserFragment = null;
	private int groupPos = NO_VALUE;
	/**
	 * Photos the caller already has elsewhere; canSelect counts them toward maxSelectedNum, but
	 * the button's count does not.
	 */
	private int serverPicCount = 0;
	private int maxSelectedNum = DEFAULT_MAX_SELECTED;

	public static void startForGroup(Activity ctx, int groupPos,
			ArrayList<ImageDesInfo> assetList) {
		Intent i = new Intent();
		i.setClass(ctx, SelectPhotoActivity.class);
		i.putExtra(KEY_GROUP_POS, groupPos);
		if (assetList != null && assetList.size() > 0) {
			i.putExtra(KEY_POA_SELECTED, assetList);
		}
		ctx.startActivityForResult(i, REQUEST_CODE);
	}

	public static void start(Activity ctx) {
		startForGroup(ctx, NO_VALUE, null);
	}

	/**
	 * For a caller that already holds serverCount photos and wants its own limit; e.g. serverCount
	 * 4 with maxSelected 6 leaves room for two picks here.
	 */
	public static void startWithCount(Activity ctx,
			ArrayList<ImageDesInfo> assetList, int serverCount, int maxSelected) {
		Intent i = new Intent();
		i.setClass(ctx, SelectPhotoActivity.class);
		i.putExtra(KEY_SERVER_PIC_COUNT, serverCount);
		i.putExtra(KEY_MAX_SELECTED_NUM, maxSelected);
		if (assetList != null && assetList.size() > 0) {
			i.putExtra(KEY_POA_SELECTED, assetList);
		}
		ctx.startActivityForResult(i, REQUEST_CODE);
	}
	
	/**
	 * Casts the context to Activity, so it must be one; no extras are sent, so the default limit
	 * of six applies.
	 */
	public static void startForResult(Context cxt, int requestCode) {
		Intent i = new Intent();
		i.setClass(cxt, SelectPhotoActivity.class);
		((Activity) cxt).startActivityForResult(i, requestCode);
	}

	public static void startWithMax(Context cxt,int maxSelected){
		Intent i = new Intent();
		i.setClass(cxt, SelectPhotoActivity.class);
		i.putExtra(KEY_MAX_SELECTED_NUM, maxSelected);
		((Activity)cxt).startActivityForResult(i, REQUEST_CODE);
	}
	public static void startWithServerCount(Activity ctx,
			ArrayList<ImageDesInfo> assetList, int serverCount) {
		Intent i = new Intent();
		i.setClass(ctx, SelectPhotoActivity.class);
		i.putExtra(KEY_SERVER_PIC_COUNT, serverCount);
		if (assetList != null && assetList.size() > 0) {
			i.putExtra(KEY_POA_SELECTED, assetList);
		}
		ctx.startActivityForResult(i, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new ImageQueryLoader(this);
		groupPos = getIntent().getIntExtra(KEY_GROUP_POS, NO_VALUE);
		serverPicCount = getIntent().getIntExtra(KEY_SERVER_PIC_COUNT, 0);
		maxSelectedNum = getIntent().getIntExtra(KEY_MAX_SELECTED_NUM,
				DEFAULT_MAX_SELECTED);
		// Stays null when the caller sent no preselected photos.
		selectedPhotos = getIntent().getParcelableArrayListExtra(
				KEY_POA_SELECTED);
		newlySelected = new ArrayList<ImageDesInfo>();
		removedPhotos = new ArrayList<ImageDesInfo>();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		startGalleryScan();
	}

	private void enableConfirmButton() {
		if (confirmButton != null) {
			confirmButton.setClickable(true);
			confirmButton.setTextColor(getResources().getColor(
					R.color.bg_common_blue));
		}
	}

	private void disableConfirmButton() {
		if (confirmButton != null) {
			confirmButton.setClickable(false);
			confirmButton.setTextColor(getResources().getColor(
					R.color.gray));
		}
	}

	/**
	 * Cancels any earlier scan first so only one task reports back, then shows the loading view in
	 * loadStateContainer until onUpdate either dismisses it or shows the empty message.
	 */
	private void startGalleryScan() {
		cancelGalleryScan();
		loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this,
				getSupportFragmentManager(), R.id.loadStateContainer);
		loadTask = new GalleryScanTask(SelectPhotoActivity.this);
		loadTask.setListener(this);
		loadTask.execute();
	}

	/**
	 * Also detaches this activity as the listener and drops the reference, so a second call does
	 * nothing.
	 */
	private void cancelGalleryScan() {
		if (loadTask != null) {
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
			}
			loadTask.setListener(null);
			loadTask = null;
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_select_photo);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setupWindow();
		gridView = (StickyGridHeadersGridView) findView(R.id.asset_grid);
		confirmButton = (Button) findView(R.id.btnCustom);
		// The button starts as cancel text and disabled. updateSelectedCount replaces the text with
		// the count once photos load.
		confirmButton.setText("取消");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(this);
		findView(R.id.back).setOnClickListener(this);
		topBar = findView(R.id.topBar);
		int selectedCount = selectedPhotos == null ? 0 : selectedPhotos.size();
		String txt = getString(R.string.share_select_photo_number,
				selectedCount);
		disableConfirmButton();
		TitleBarHelper.record(this, "选择照片");
	}

	/**
	 * args[0] is taken as the scanned photo list. An empty result leaves the grid without an
	 * adapter and shows the empty-gallery message instead. The adapter receives all three
	 * selection lists so it can mark which photos are picked.
	 */
	@Override
	public void onUpdate(Object... args) {
		allPhotos = (ArrayList<ImageDesInfo>) args[0];
		updateSelectedCount();
		if (CollectionUtil.isNotEmpty(allPhotos)) {
			loadStateFragment.dismissView(topBar, this);
			gridAdapter = new PhotoGridAdapter(SelectPhotoActivity.this,
					allPhotos, gridView, maxSelectedNum);
			gridAdapter.setSelectedItems(selectedPhotos);
			gridAdapter.setPresetItems(newlySelected);
			gridAdapter.setExcludedItems(removedPhotos);
			gridAdapter.setListener(this);
			gridView.setAdapter(gridAdapter);
		} else {
			loadStateFragment
					.showFailure(
							topBar,
							getString(R.string.shared_photo_empty),
							0);
		}
	}

	@Override
	public void onBackPressed() {
		// Removes the browser fragment, when one is attached, before the default back handling
		// runs.
		if (browserFragment != null && browserFragment.isAdded()) {
			if (browserFragment != null)
				getSupportFragmentManager().beginTransaction()
						.remove(browserFragment).commit();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelGalleryScan();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.back) {
			finish();
		} else if (i == R.id.btnCustom) {
			// Same arithmetic as updateSelectedCount; e.g. 3 passed in, 2 new and 1 removed gives
			// 4. At zero no result is set and the screen just closes, so the caller gets a
			// cancelled result.
			int finalSelect = (newlySelected == null ? 0 : newlySelected.size())
					+ (selectedPhotos == null ? 0 : selectedPhotos.size())
					- (removedPhotos == null ? 0 : removedPhotos.size());
			if (finalSelect > 0) {
				Intent intent = new Intent();
				ArrayList<ImageDesInfo> finalList = new ArrayList<ImageDesInfo>();
				if (CollectionUtil.isNotEmpty(selectedPhotos)) {
					finalList.addAll(selectedPhotos);
				}
				if (CollectionUtil.isNotEmpty(newlySelected)) {
					finalList.addAll(newlySelected);
				}
				if (CollectionUtil.isNotEmpty(removedPhotos)) {
					// Subtracting after both lists are joined also drops a photo that sits in both
					// removedPhotos and newlySelected.
					finalList.removeAll(removedPhotos);
				}
				intent.putParcelableArrayListExtra(KEY_SELECTED_PHOTOES,
						finalList);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	}
	/**
	 * Counts everything that will end up with the caller, including serverPicCount, and allows
	 * another pick only below maxSelectedNum. Example: 2 passed in, 1 new, 1 removed and 3 on the
	 * server gives 5, so with the default 6 one more pick is allowed, and after it none.
	 */
	@Override
	public boolean canSelect() {
		int current = (selectedPhotos == null ? 0 : selectedPhotos.size())
				+ newlySelected.size() - removedPhotos.size()
				+ serverPicCount;
		if (current >= maxSelectedNum) {
			return false;
		}
		return true;
	}

	@Override
	public void onSelected(ImageDesInfo pic) {
		if (!canSelect()) {
			return;
		}
		// A passed-in photo is never added to newlySelected, so checking it again only takes it
		// out of removedPhotos below, and it is not counted twice.
		if (!(CollectionUtil.isNotEmpty(selectedPhotos) && selectedPhotos.contains(pic))) {
			if (!newlySelected.contains(pic)) {
				newlySelected.add(pic);
			}
		}
		if (removedPhotos.contains(pic)) {
			removedPhotos.remove(pic);
		}
		updateSelectedCount();
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUnselected(ImageDesInfo pic) {

		deselectPhoto(pic);
		updateSelectedCount();
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Undoes a pick: a passed-in photo is added to removedPhotos unless it is already there, and a
	 * photo picked on this screen is taken out of newlySelected.
	 */
	private void deselectPhoto(ImageDesInfo pic) {
		if (selectedPhotos != null && selectedPhotos.size() > 0) {
			if (selectedPhotos.contains(pic)) {
				// True only when removedPhotos is non-empty and already holds the photo; in that
				// case nothing is added.
				if (!CollectionUtil.isNotEmpty(removedPhotos) ? false : removedPhotos
						.contains(pic)) {

				} else {
					removedPhotos.add(pic);
				}
			}
		}
		if (newlySelected.contains(pic)) {
			newlySelected.remove(pic);
		}
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Leaves out serverPicCount, so the button shows only the photos picked for this screen, and
	 * it enables the button only for a count above zero.
	 */
	private void updateSelectedCount() {
		int selectedCount = (selectedPhotos == null ? 0 : selectedPhotos.size())
				+ newlySelected.size() - removedPhotos.size();
		confirmButton.setText("完成" + selectedCount);
		if (selectedCount > 0) {
			enableConfirmButton();
		} else {
			disableConfirmButton();
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A browser result other than RESULT_OK just refreshes the count.
		if (requestCode == ACTIVITY_RESULT_BROWSER && resultCode != RESULT_OK) {
			updateSelectedCount();
		}
		if (requestCode == ACTIVITY_RESULT_BROWSER && resultCode == RESULT_OK) {
			if (data != null) {
				ArrayList<ImageDesInfo> newPhotos = data
						.getParcelableArrayListExtra(KEY_RETURN_VALUE);
				ArrayList<ImageDesInfo> deletedList = data
						.getParcelableArrayListExtra(USER_DELETED_KEY);
				if (deletedList != null && deletedList.size() > 0) {
					for (int i = 0; i < deletedList.size(); i++) {
						deselectPhoto(deletedList.get(i));
					}
				}
				// USER_DELETED_TAG and USER_DELETED_KEY are the same string, so this replaces the
				// deleted list read above with every passed-in photo removed so far. The browser's
				// data is then forwarded as this screen's own result, with the group position
				// added, and the screen closes.
				data.putParcelableArrayListExtra(USER_DELETED_TAG,
						new ArrayList<ImageDesInfo>(removedPhotos));
				data.putExtra(KEY_GROUP_POS, groupPos);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	/**
	 * A click opens a single-image browser for that photo's fileUri; other select types do nothing
	 * here.
	 */
	public void onEvent(SelectPhotoEvent event) {
		if (event != null) {
			ImageDesInfo info = event.getImageDesInfo();
			if (event.getSelectType() == SelectPhotoEvent.SELECT_TYPE.CLICK) {
				ArrayList<String> photoList = new ArrayList<String>();
				photoList.add(event.getImageDesInfo().fileUri);
				PhotoBrowserActivity.start(this, photoList, 0);
			}
		}
	}

	/**
	 * A photo found among the picks is added to removedPhotos; one that is also in newlySelected
	 * stays there, and the removeAll in onClick drops it from the final list.
	 */
	public void onEvent(ImageDesInfoHolder event) {
		if (event != null) {
			ImageDesInfo info = event.getImageDesInfo();
			if ((CollectionUtil.isNotEmpty(selectedPhotos) && selectedPhotos.contains(info))
					|| (CollectionUtil.isNotEmpty(newlySelected) && newlySelected
							.contains(info))) {
				removedPhotos.add(info);
				Logger2.d("删除的选项 *** %s", info);
			} else {
				newlySelected.remove(info);
			}
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRetry() {

	}

	@Override
	public boolean isSwipeEnabled() {
		return true;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onStart(Object... args) {

	}

	@Override
	public void onStop(Object... args) {

	}

	@Override
	public boolean isRetryable() {
		return false;
	}

	/** This screen has onEvent handlers, so it registers with the EventBus. */
	@Override
	public boolean useEventBus() {
		return true;
	}
}
