/*
 * Shows a swipeable full-screen gallery of ImageDesInfo items, one fragment per page, with a
 * position counter in the title and the item's summary in a bottom bar. Callers launch it through
 * the static start methods, which pack the list, a starting index and optionally a group index
 * into the Intent; onCreate unpacks them and builds the pager. onImageSelected, the
 * SNSImageBrowerFragment.ImageActionListener callback, edits the shared imageList and records each
 * edit in changedImages or deletedImages. On finish those two maps go back to the caller, but only
 * if something changed.
 */
package com.dorletix.android.libshijiebang.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.events.SimpleEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.dorletixBase.animation.AnimationUtil;
import com.dorletix.android.dorletixBase.animation.ViewAnimationUtil;
import com.dorletix.android.dorletixBase.animation.AnimationListenerImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class SNSPhotoBrowserActivity extends ScreenShortBaseActivity implements SNSImageBrowerFragment.ImageActionListener {
	public static final String KEY_IMAGES = "images";
	public static final String KEY_POSITION = "position";
	public static final String KEY_GROUP_POSITION = "GROUP_POSTION";
	public static final String KEY_CURRENT_POSITION = "CURRENT_POSTION";
	public static final String KEY_IS_FROM_VISA = "isFromVisa";
	
	/**
	 * Request code the start methods pass to startActivityForResult, so the caller can recognise
	 * this screen's result in its onActivityResult.
	 */
	public static int REQUEST_CODE = 0x311;
	/**
	 * Result extra key for a two-element list: the changed-image map first, the deleted-image map
	 * second.
	 */
	public static String KEY_POA_LIST = "TAG_POA_LIST";
	
	private ViewPager pager = null;
	private TextView contentView;
	private TextView titleView;
	private ImageBrowerPageAdapter pageAdapter = null;
	private View bottomView;
	private ArrayList<ImageDesInfo> imageList;
	private View toolbarView;
	private ImageView selectorView;
	/**
	 * Both maps are keyed by pager position at the time of the edit.
	 */
	private HashMap<Integer, ImageDesInfo> changedImages;
	private HashMap<Integer, ImageDesInfo> deletedImages;
	private int currentPosition = 0;
	private int groupPosition = NO_GROUP_POSITION;
	private boolean hasChanged = false;
	/**
	 * Marks "no group"; finish adds KEY_GROUP_POSITION to the result only when groupPosition is
	 * zero or more.
	 */
	private static int NO_GROUP_POSITION = -1;
	private boolean isFromVisa;
	/**
	 * Opens the browser for a result; a groupPosition of zero or more is sent back on finish so
	 * the caller can tell which group the edits belong to.
	 */
	public static void start(Activity ctx, ArrayList<ImageDesInfo> model, int position, int groupPosition) {
		Intent i = new Intent();
		i.putParcelableArrayListExtra(KEY_IMAGES, model);
		i.putExtra(KEY_POSITION, position);
		i.putExtra(KEY_GROUP_POSITION, groupPosition);
		i.setClass(ctx, SNSPhotoBrowserActivity.class);
		ctx.startActivityForResult(i, REQUEST_CODE);
	}
	/**
	 * Same as start but without a group, and with isFromVisa set so updateImageInfo adds a fixed
	 * suffix to each non-blank summary.
	 */
	public static void startFromVisa(Activity ctx, ArrayList<ImageDesInfo> model, int position,boolean isFromVisa) {
		Intent i = new Intent();
		i.putParcelableArrayListExtra(KEY_IMAGES, model);
		i.putExtra(KEY_POSITION, position);
		i.putExtra(KEY_GROUP_POSITION, NO_GROUP_POSITION);
		i.putExtra(KEY_IS_FROM_VISA, isFromVisa);
		i.setClass(ctx, SNSPhotoBrowserActivity.class);
		ctx.startActivityForResult(i, REQUEST_CODE);
	}
	
	public static void start(Activity ctx, ArrayList<ImageDesInfo> model, int position) {
		start(ctx, model, position, NO_GROUP_POSITION);
	}
		/**
		 * Wraps each URL in a bare ImageDesInfo with only url set. It uses startActivity, so no
		 * result reaches the caller, and it sends no group index, so onCreate falls back to
		 * NO_GROUP_POSITION.
		 */
		public static void startWithUrls(Context cxt,ArrayList<String> images,int position){
		Intent i=new Intent(); 
		i.setClass(cxt, SNSPhotoBrowserActivity.class);
		ArrayList<ImageDesInfo> infos = new ArrayList<ImageDesInfo>();
		for (String url : images) {
			ImageDesInfo info = new ImageDesInfo();
			info.url = url;
			infos.add(info);
		}
		i.putParcelableArrayListExtra(KEY_IMAGES, infos);
		i.putExtra(KEY_POSITION, position);
		cxt.startActivity(i);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changedImages = new HashMap<Integer, ImageDesInfo>();
		deletedImages = new HashMap<Integer, ImageDesInfo>();
		setupWindow();
		setContentView(R.layout.activity_image_brower_share);
		// imageList is the working list: the adapter starts from a copy of it, and confirmed
		// discards remove entries from it before handing it to setItems.
		imageList = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
		currentPosition = getIntent().getIntExtra(KEY_POSITION, 0);
		groupPosition = getIntent().getIntExtra(KEY_GROUP_POSITION, NO_GROUP_POSITION);
		isFromVisa = (getIntent().getBooleanExtra(KEY_IS_FROM_VISA, false));
		setUpViews();
		// setUpViews calls setCurrentItem before it attaches the page listener, so the first page's
		// title and text are filled here instead.
		updateImageInfo(currentPosition);
	}
	
	private void setUpViews() {
		pager = (ViewPager) findView(R.id.pager);
		bottomView = findView(R.id.rlBottom);
		toolbarView = findView(R.id.toolbar);
		selectorView = (ImageView) findView(R.id.ivSelector);
		contentView = (TextView) findView(R.id.tvContent);
		titleView = (TextView) findView(R.id.topTitle);
		RelativeLayout rl_browser=(RelativeLayout) findView(R.id.rl_browser);
		ImageView mImgvBack=(ImageView) findView(R.id.back);
		mImgvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		pageAdapter = new ImageBrowerPageAdapter(getSupportFragmentManager(), imageList);
		pager.setAdapter(pageAdapter);
		pager.setCurrentItem(currentPosition);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				updateImageInfo(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		rl_browser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleBars();
			}
		});
	}

	/**
	 * The title is a one-based counter, e.g. position 2 of 5 items shows "3/5". A blank summary
	 * hides the bottom bar and sets placeholder text; otherwise the bottom bar copies the
	 * toolbar's current visibility, so it stays hidden while the bars are toggled off.
	 */
	private void updateImageInfo(int position) {
		ImageDesInfo imageDesInfo = imageList.get(position);
		titleView.setText((position + 1) + "/" + imageList.size());
		if (StringUtils.isBlank(imageDesInfo.summary)) {
			bottomView.setVisibility(View.GONE);
			contentView.setText("暂无描述");
		} else {
			bottomView.setVisibility(toolbarView.getVisibility());
			if(isFromVisa){
				contentView.setText(imageDesInfo.summary+"签证");
			} else {
				contentView.setText(imageDesInfo.summary);
			}
			
		}
	}
	
	/**
	 * The constructor copies the given entries into its own list, while setItems adopts the passed
	 * list object itself and redraws.
	 */
	public class ImageBrowerPageAdapter extends FragmentStatePagerAdapter {
		ArrayList<ImageDesInfo> items = new ArrayList<ImageDesInfo>();

		public ImageBrowerPageAdapter(FragmentManager fm, ArrayList<ImageDesInfo> items) {
			super(fm);
			this.items.addAll(items);
		}

		@Override
		public Fragment getItem(int position) {
			return SNSImageBrowerFragment.newInstance(items.get(position), position, getCount());
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		public void setItems(ArrayList<ImageDesInfo> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			return FragmentStatePagerAdapter.POSITION_NONE;// rebuild every page when the list changes
		}
	}

	@Override
	public boolean isSwipeEnabled() {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Any SimpleEvent delivered through the EventBus toggles the bars, the same as tapping the
	 * browser area.
	 */
	public void onEvent(SimpleEvent event) {
		toggleBars();

	}

	/**
	 * Two paths: an entry with a non-empty mAssetUrl is removed after the user confirms; any other
	 * entry just has its isChose and status copied from the reported info. hasChanged is set
	 * first, so finish returns a result even if the user picks keep in the dialog.
	 */
	@Override
	public void onImageSelected(final int position, final ImageDesInfo imageDesInfo) {
		hasChanged = true;
		if (!TextUtils.isEmpty(imageList.get(position).mAssetUrl)) {
			AlertDialog dialog = new AlertDialog.Builder(SNSPhotoBrowserActivity.this).setTitle("提示").setMessage("这是您自己拍摄的照片，确定舍弃吗？").setPositiveButton("舍弃", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					imageList.remove(position);
					// Keys are positions at delete time, which shift after each removal, so a
					// taken key moves on to the next free one. Example: deleting position 1 stores
					// key 1; the item that slides into position 1 and is deleted next stores key
					// 2.
					int key = position;
					while (deletedImages.containsKey(key)) {
						key++;
					}
					deletedImages.put(key, imageDesInfo);
					// The adapter now shares the same list object as imageList, so later edits to
					// imageList are seen by the adapter too.
					pageAdapter.setItems(imageList);
					// Once the last image is gone, updateImageInfo would index into an empty list,
					// so it is skipped.
					if (!imageList.isEmpty()) {
						updateImageInfo(pager.getCurrentItem());
					}
				}
			}).setNegativeButton("保留", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
			dialog.show();

		} else {

			ImageDesInfo current = imageList.get(position);
			// A later change at the same position overwrites the earlier entry.
			changedImages.put(position, imageDesInfo);
			current.isChose = imageDesInfo.isChose;
			current.status = imageDesInfo.status;
			pageAdapter.notifyDataSetChanged();
		}
	}

	
	@Override
	public void finish() {
		Logger.log("finish optimize");
		// Without changes no result is set, so the caller receives the default cancelled result.
		if (hasChanged) {
			Intent intent = new Intent();
			ArrayList<HashMap<Integer, ImageDesInfo>> list = new ArrayList<HashMap<Integer, ImageDesInfo>>();
			list.add(changedImages);
			list.add(deletedImages);
			intent.putExtra(KEY_CURRENT_POSITION, pager.getCurrentItem());
			intent.putExtra(KEY_POA_LIST, list);
			if (groupPosition >= 0) {
				intent.putExtra(KEY_GROUP_POSITION, groupPosition);
			}
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	/**
	 * Toolbar and bottom bar toggle together, keyed on the toolbar's visibility. Each visibility
	 * is set only when its animation ends, so while an animation runs the toolbar still reports
	 * its old state.
	 */
	private void toggleBars() {
		if (toolbarView.getVisibility()==View.GONE) {
			Animation showAnimation = AnimationUtil.getInPushDown(getActivityContext());
			showAnimation.setAnimationListener(new AnimationListenerImpl() {
				
				@Override
				public void onAnimationEnd(Animation animation) {
					toolbarView.setVisibility(View.VISIBLE);
				}
			});
			toolbarView.startAnimation(showAnimation);
			// On show, the bottom bar becomes visible even when the current summary is blank;
			// updateImageInfo sets it again on the next page change.
			ViewAnimationUtil.doAnimation(bottomView, AnimationUtil.getInPushUp(getActivityContext()), new AnimationListenerImpl(){
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					bottomView.setVisibility(View.VISIBLE);
				}
	            
	        }); 
		} else {
			Animation hideAnimation = AnimationUtil.getOutPushUp(getActivityContext());
			hideAnimation.setAnimationListener(new AnimationListenerImpl() {
				
				@Override
				public void onAnimationEnd(Animation animation) {
					toolbarView.setVisibility(View.GONE);
				}
			}); 
			toolbarView.startAnimation(hideAnimation);
			
			ViewAnimationUtil.doAnimation(bottomView, AnimationUtil.getOutPushDown(getActivityContext()), new AnimationListenerImpl(){
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					bottomView.setVisibility(View.GONE);
				}
	            
	        }); 
		}
	}

	/** This screen has onEvent handlers, so it registers with the EventBus. */
	@Override
	public boolean useEventBus() {
		return true;
	}
}
