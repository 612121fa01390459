/*
 * Lets the user pick local photos from a grid with sticky headers and returns the chosen set to
 * the calling activity. LocalPhotoTask loads the photos in the background and hands them to
 * onTaskFinish, which builds a SelectPhotoAdapter. Selection is kept as three lists: photos passed
 * in by the caller, photos added here, and photos removed here. The effective selection is
 * passed-in plus added minus removed. canSelectMore caps that count, plus serverPicCount, at
 * maxSelectedNum. The confirm button returns the merged list, and EventBus events open a preview
 * or remove a photo.
 */
package com.dorletix.android.dorletix.ui.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.asyncTools.LocalPhotoTask;
import com.dorletix.android.libshijiebang.asyncTools.loader.LoaderConfig;
import com.dorletix.android.libshijiebang.asyncTools.loader.PhotoLoader;
import com.dorletix.android.libshijiebang.events.ImageInfoEvent;
import com.dorletix.android.libshijiebang.events.SelectPhotoEvent;
import com.dorletix.android.libshijiebang.utils.TitleUtils;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.ui.ImageBrowerFragment;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.adapter.SelectPhotoAdapter;
import com.dorletix.android.dorletixBase.task.TaskCallback;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

/**
 * 类描述：相册中的资源列表，获取到的内容为相册中的资源
 */
public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener, SelectPhotoAdapter.OnPhotoSelectListener,
                               TaskCallback, LoadStateFragment.OnReloadListener {
	
	/**
	 * This key and the next have the same string value, so writing one and reading the other use
	 * the same extra.
	 */
	public static final String EXTRA_USER_DELETED = "TAG_USER_DELETED";
	public static final String EXTRA_USER_DELETED_KEY = "TAG_USER_DELETED";
	public static final String EXTRA_RETURN_VALUE = "tag_return_value";
	public static final String EXTRA_SERVER_PIC_COUNT = "SelectPhotoActivity Tag_server_pic_count";
	/**
	 * Every start helper uses this request code, so the caller tells this activity's result apart
	 * by it.
	 */
	public static final int REQUEST_SELECT_PHOTO = 0x0201;
	public static final int DEFAULT_MAX_SELECTED = 6;
	public static final String EXTRA_MAX_SELECTED_NUM = "max_selected_num";
	/**
	 * Prefixed with the class name, so the result key cannot clash with the caller's own extras.
	 */
	public static final String EXTRA_SELECTED_PHOTOS = SelectPhotoActivity.class.getName() + "tag_selected_photoes";
	private static final String EXTRA_POA_SELECTED = "SelectPhotoActivity TAG_POA_SELECTED";
	public static final String EXTRA_GROUP_POS = "SelectPhotoActivity Tag_group_pos";
	private static final int REQUEST_PHOTO_EDIT = 0x0101;
	/**
	 * Same value as Activity.RESULT_OK.
	 */
	private static final int RESULT_CODE_OK = -1;
	ImageBrowerFragment browserFragment = null;
	/**
	 * Stays -1 unless started with startWithGroupPos. It is only sent back in the edit result from
	 * onActivityResult.
	 */
	private int groupPos = -1;
	/**
	 * Counted against the cap in canSelectMore but left out of the count shown on the confirm
	 * button.
	 */
	private int serverPicCount = 0;
	private int maxSelectedNum = DEFAULT_MAX_SELECTED;
	private View topBar;
	private Button confirmButton;
	private StickyGridHeadersGridView photoGrid;
	private SelectPhotoAdapter photoAdapter;
	private PhotoLoader photoLoader;
	private ArrayList<ImageDesInfo> loadedPhotos;
	//保存从上个界面传来的选中的图片的数据
	private ArrayList<ImageDesInfo> selectedPhotos;
	//保存从本界面添加选中的图片的数据
	private ArrayList<ImageDesInfo> addedPhotos;
	//保存取消的图片的数据
	private ArrayList<ImageDesInfo> removedPhotos;
	private LocalPhotoTask loadTask;
	private LoadStateFragment loadStateFragment;
	
	public static void startWithGroupPos(Activity from, int groupPos, ArrayList<ImageDesInfo> selectedPhotos) {
		Intent intent = new Intent();
		intent.setClass(from, SelectPhotoActivity.class);
		intent.putExtra(EXTRA_GROUP_POS, groupPos);
		// An empty list is not put in the intent, so onCreate reads null for both a missing list
		// and an empty one.
		if (selectedPhotos != null && selectedPhotos.size() > 0) {
			intent.putExtra(EXTRA_POA_SELECTED, selectedPhotos);
		}
		from.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
	}
	
	public static void start(Activity from) {
		startWithGroupPos(from, -1, null);
	}
	
	public static void startWithServerPicCountAndMax(Activity from, ArrayList<ImageDesInfo> selectedPhotos, int serverPicCount, int max_num) {
		Intent intent = new Intent();
		intent.setClass(from, SelectPhotoActivity.class);
		intent.putExtra(EXTRA_SERVER_PIC_COUNT, serverPicCount);
		intent.putExtra(EXTRA_MAX_SELECTED_NUM, max_num);
		
		if (selectedPhotos != null && selectedPhotos.size() > 0) {
			intent.putExtra(EXTRA_POA_SELECTED, selectedPhotos);
		}
		from.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
	}
	
	public static void startWithMaxSelected(Context context, int maxSelected) {
		Intent intent = new Intent();
		intent.setClass(context, SelectPhotoActivity.class);
		// The context must be an Activity; anything else fails on the cast below.
		intent.putExtra(EXTRA_MAX_SELECTED_NUM, maxSelected);
		((Activity) context).startActivityForResult(intent, REQUEST_SELECT_PHOTO);
	}
	
	public static void startWithServerPicCount(Activity from, ArrayList<ImageDesInfo> selectedPhotos, int serverPicCount) {
		Intent intent = new Intent();
		intent.setClass(from, SelectPhotoActivity.class);
		intent.putExtra(EXTRA_SERVER_PIC_COUNT, serverPicCount);
		if (selectedPhotos != null && selectedPhotos.size() > 0) {
			intent.putExtra(EXTRA_POA_SELECTED, selectedPhotos);
		}
		from.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoaderConfig.init(this);
		photoLoader = new PhotoLoader(this);
		// After this method, addedPhotos and removedPhotos are never null. selectedPhotos is null
		// when the caller passed no preselected photos.
		groupPos = getIntent().getIntExtra(EXTRA_GROUP_POS, -1);
		serverPicCount = getIntent().getIntExtra(EXTRA_SERVER_PIC_COUNT, 0);
		maxSelectedNum = getIntent().getIntExtra(EXTRA_MAX_SELECTED_NUM, 6);
		selectedPhotos = getIntent().getParcelableArrayListExtra(EXTRA_POA_SELECTED);
		addedPhotos = new ArrayList<ImageDesInfo>();
		removedPhotos = new ArrayList<ImageDesInfo>();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		loadPhotos();
	}
	
	private void enableConfirm() {
		// The null check lets this run before initViews has bound the button.
		if (confirmButton != null) {
			confirmButton.setClickable(true);
			confirmButton.setTextColor(getResources().getColor(R.color.bg_common_blue));
		}
	}
	
	private void disableConfirm() {
		if (confirmButton != null) {
			confirmButton.setClickable(false);
			confirmButton.setTextColor(getResources().getColor(R.color.gray));
		}
	}
	
	private void loadPhotos() {
		// Any earlier task is cancelled and detached first, so only the newest load can reach
		// onTaskFinish.
		cancelLoadTask();
		loadStateFragment = (LoadStateFragment) LoadStateFragment.attach(this, getSupportFragmentManager(), R.id.loadStateContainer);
		loadTask = new LocalPhotoTask(this);
		loadTask.setCallback(this);
		loadTask.execute();
	}
	
	private void cancelLoadTask() {
		if (loadTask != null) {
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
			}
			// With the callback cleared, a task that still completes after cancellation cannot
			// call onTaskFinish on this activity.
			loadTask.setCallback(null);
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
		initTitleBar();
		photoGrid = (StickyGridHeadersGridView) findView(R.id.asset_grid);
		confirmButton = (Button) findView(R.id.btnCustom);
		// The label is replaced by updateConfirmButton once loading finishes.
		confirmButton.setText("取消");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(this);
		findView(R.id.back).setOnClickListener(this);
		//get the top bar
		topBar = findView(R.id.topBar);
		getString(R.string.share_select_photo_number, (selectedPhotos == null ? 0 : selectedPhotos.size()));
		disableConfirm();
		//put title:choose photo.
		TitleUtils.setTitle(this, "选择照片");
	}
	
	@Override
	public void onTaskStart(Object... params) {
	
	}
	
	@Override
	public void onTaskProgress(Object... params) {
	
	}
	
	@Override
	public void onTaskFinish(Object... params) {
		// params[0] must be the ArrayList of ImageDesInfo that LocalPhotoTask delivers.
		loadedPhotos = (ArrayList<ImageDesInfo>) params[0];
		// Runs before the adapter exists, so the label already counts preselected photos. For
		// example, 2 passed in gives "完成2" with the button enabled.
		updateConfirmButton();
		// 如果有数据,强制加载控件
		if (CollectionUtil.isNotEmpty(loadedPhotos)) {
			loadStateFragment.showContent(topBar, this);
			// The adapter gets the same three list fields, so its selection state and this
			// activity's counts read the same lists.
			photoAdapter = new SelectPhotoAdapter(this, loadedPhotos, photoGrid, maxSelectedNum);
			photoAdapter.setSelectedPhotos(selectedPhotos);
			photoAdapter.setAddedPhotos(addedPhotos);
			photoAdapter.setRemovedPhotos(removedPhotos);
			photoAdapter.setOnPhotoSelectListener(this);
			photoGrid.setAdapter(photoAdapter);
		} else {
			String strEmpty = getString(R.string.shared_photo_empty);
			loadStateFragment.showEmpty(topBar, strEmpty, 0);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The browser fragment is removed before the default back handling finishes the activity.
		if (browserFragment != null && browserFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().remove(browserFragment).commit();
		}
		super.onBackPressed();
	}
	
	@Override
	public boolean useEventBus() {
		return true;
	}
	
	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	public void onReload() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps the load task from calling back into a destroyed activity.
		cancelLoadTask();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.btnCustom:
				// Example: 3 passed in, 1 added, 3 removed gives 1. The result is the 3 plus the
				// 1, minus the 3, which leaves only the added photo. A count of 0 finishes without
				// setResult, so the caller receives a cancelled result.
				int deleteCount = removedPhotos == null ? 0 : removedPhotos.size();
				int addCount = addedPhotos == null ? 0 : addedPhotos.size();
				int existsCount = selectedPhotos == null ? 0 : selectedPhotos.size();
				if (addCount + existsCount - deleteCount > 0) {
					Intent intent = new Intent();
					ArrayList<ImageDesInfo> selectedImages = new ArrayList<ImageDesInfo>();
					//用户已有选中的图片
					if (CollectionUtil.isNotEmpty(selectedPhotos)) {
						selectedImages.addAll(selectedPhotos);
					}
					//添加用户选中的图片到总列表中
					if (CollectionUtil.isNotEmpty(addedPhotos)) {
						selectedImages.addAll(addedPhotos);
					}
					//删除取消选中的图片数据
					if (CollectionUtil.isNotEmpty(removedPhotos)) {
						// removeAll drops every element equal to a removed photo, so the list is
						// built by adding first and then subtracting.
						selectedImages.removeAll(removedPhotos);
					}
					intent.putParcelableArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedImages);
					setResult(RESULT_CODE_OK, intent);
				}
				finish();
				break;
		}
	}
	
	@Override
	public boolean canSelectMore() {
		// Example: 2 passed in, 1 added, 0 removed, 3 on the server, cap 6 gives 6 < 6, which is
		// false, so no more can be picked.
		int existsCount = selectedPhotos == null ? 0 : selectedPhotos.size();
		int addCount = addedPhotos.size();
		int deleteCount = removedPhotos.size();
		return (existsCount + addCount - deleteCount + serverPicCount) < maxSelectedNum;
	}
	
	@Override
	public void onPhotoSelected(ImageDesInfo photo) {
		// At the cap, the tap is ignored and the grid is not refreshed.
		if (canSelectMore()) {
			//判断选择项是否存在
			if (!(CollectionUtil.isNotEmpty(selectedPhotos) && selectedPhotos.contains(photo))) {
				if (!addedPhotos.contains(photo)) {
					addedPhotos.add(photo);
				}
			}
			//判断删除了的数据中是否包含此项，有则删除
			if (removedPhotos.contains(photo)) {
				removedPhotos.remove(photo);
			}
			updateConfirmButton();
			photoAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onPhotoUnselected(ImageDesInfo photo) {
		unselectPhoto(photo);
		updateConfirmButton();
		photoAdapter.notifyDataSetChanged();
	}
	
	private void unselectPhoto(ImageDesInfo photo) {
		//判断选择项是否存在
		if (selectedPhotos != null && selectedPhotos.size() > 0 && selectedPhotos.contains(photo)) {
			// Together with the test above, this adds a passed-in photo to removedPhotos only
			// once.
			if (!CollectionUtil.isNotEmpty(removedPhotos) || (CollectionUtil.isNotEmpty(removedPhotos) && !removedPhotos.contains(photo))) {
				removedPhotos.add(photo);
			}
		}
		//判断添加的数据中是否包含此项，有则删除
		if (addedPhotos.contains(photo)) {
			addedPhotos.remove(photo);
		}
		photoAdapter.notifyDataSetChanged();
	}
	
	private void updateConfirmButton() {
		int deleteCount = removedPhotos == null ? 0 : removedPhotos.size();
		int addCount = addedPhotos == null ? 0 : addedPhotos.size();
		int existsCount = selectedPhotos == null ? 0 : selectedPhotos.size();
		// Server pictures are not included, so the label shows only the local selection.
		int checkCount = existsCount + addCount - deleteCount;
		confirmButton.setText("完成" + checkCount);
		if (checkCount > 0) {
			enableConfirm();
		} else {
			disableConfirm();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed edit only refreshes the label.
		if (requestCode == REQUEST_PHOTO_EDIT && resultCode != RESULT_CODE_OK) {
			updateConfirmButton();
		}
		if (requestCode == REQUEST_PHOTO_EDIT && resultCode == RESULT_CODE_OK && data != null) {
			data.getParcelableArrayListExtra(EXTRA_RETURN_VALUE);
			ArrayList<ImageDesInfo> deletedImages = data.getParcelableArrayListExtra(EXTRA_USER_DELETED_KEY);
			if (deletedImages != null && deletedImages.size() > 0) {
				for (int i = 0; i < deletedImages.size(); i++) {
					// Each image deleted in the edit screen goes through the same path as a grid
					// unselect.
					unselectPhoto(deletedImages.get(i));
				}
			}
			// A copy of removedPhotos is sent back, together with groupPos. The data intent is
			// reused as this activity's result and the activity then finishes.
			data.putParcelableArrayListExtra(EXTRA_USER_DELETED, new ArrayList<ImageDesInfo>(removedPhotos));
			data.putExtra(EXTRA_GROUP_POS, groupPos);
			setResult(RESULT_CODE_OK, data);
			finish();
		}
	}
	
	/**
	 * 本地图片的预览效果
	 */
	public void onEvent(SelectPhotoEvent event) {
		if (event != null) {
			event.getPhoto();
			SelectPhotoEvent.SELECT_TYPE type = event.getSelectType();
			// Only the CLICK type opens the photo browser, showing this single photo's file uri at
			// index 0.
			if (type == SelectPhotoEvent.SELECT_TYPE.CLICK) {
				ArrayList<String> urls = new ArrayList<>();
				urls.add(event.getPhoto().fileUri);
				PhotoBrowserActivity.launch(SelectPhotoActivity.this, urls, 0);
			}
		}
	}
	
	/**
	 * 事件通知更新删除或添加的数据
	 *
	 * @param imageInfoEvent
	 */
	public void onEvent(ImageInfoEvent imageInfoEvent) {
		if (imageInfoEvent != null) {
			ImageDesInfo desInfo = imageInfoEvent.getImageInfo();
			//已选中的项中的删除处理
			if (CollectionUtil.isNotEmpty(selectedPhotos) && selectedPhotos.contains(desInfo)) {
				if (!removedPhotos.contains(desInfo)) {
					removedPhotos.add(desInfo);
				}
				Logger2.debug("删除的选项 *** %s", desInfo);
			}
			//非选中的项中删除
			else {
				addedPhotos.remove(desInfo);
			}
			photoAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}

}
