/*
 * Edits one shared point's description and photos and returns the point to ShareDOAPOAListActivity
 * through a result intent. The trip and point arrive as intent extras, and the photo grid works on
 * poaMode.imagesAll, where position 0 opens the picker and later positions map to images at
 * position minus 1. Saving returns RESULT_SAVE with the edited point; deleting marks it hidden and
 * returns RESULT_DELETE. finish is overridden so that unsaved photo or text changes bring up a
 * save prompt, while saving and deleting call super.finish to bypass it.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.libshijiebang.ui.SNSPhotoBrowserActivity;
import com.dorletix.android.libshijiebang.ui.SelectPhotoActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.adapter.SharePicEditAdapter;

import java.util.ArrayList;

/**
 * 景点编辑页面
 */
public class SharePoaEditActivity extends ScreenShortBaseActivity implements View.OnClickListener, GridView.OnItemClickListener, SharePicEditAdapter.OnPicDeleteListener {

    public static final String EXTRA_TRIP_MODE = "SharePoaEditActivity tag_mode_DOA";
    public static final String EXTRA_POA_MODE = "SharePoaEditActivity tag_poa_mode";

	EditText descEdit;
	
	GridView picGrid;
	
	TextView deleteButton;

	TextView saveButton;

    private ShareTripDOAMode tripDoa;
    
    private ShareDOAPOAMode poaMode;

	private SharePicEditAdapter picAdapter;
	
	/**
	 * ShareDOAPOAListActivity checks these two codes to decide whether to replace the point or
	 * hide it.
	 */
	public final static int RESULT_SAVE=0x2222;
	
	public final static int RESULT_DELETE=0x1111;

	/**
	 * Set by removing or picking photos; finish checks it, together with a changed description,
	 * before asking whether to save.
	 */
	private boolean changed= false;

    /**
     * 界面跳转
     * @param context
     * @param trip 行程数据
     * @param poi 景点数据
     */
	public static void start(Context context,ShareTripDOAMode trip,ShareDOAPOAMode poi){
		Intent intent=new Intent();
		intent.setClass(context, SharePoaEditActivity.class);
        intent.putExtra(EXTRA_TRIP_MODE, trip);
		intent.putExtra(EXTRA_POA_MODE, poi);
        ((Activity)context).startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so poaMode is already set if the base class runs setLayout
        // and initViews from its onCreate.
        tripDoa = getIntent().getParcelableExtra(EXTRA_TRIP_MODE);
        poaMode = getIntent().getParcelableExtra(EXTRA_POA_MODE);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_share_poa_edit);
		descEdit = (EditText) findView(R.id.et_share_poa_edit);
		picGrid = (GridView) findView(R.id.grid_poa_pic);
		deleteButton = (TextView) findView(R.id.tv_share_poa_del);
		saveButton = (TextView) findView(R.id.tv_share_poa_save);
		deleteButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		bindPoa(poaMode);
	}

    /**
     * 根据数据更新界面显示
     * @param mode
     */
	private void bindPoa(ShareDOAPOAMode mode){

		setTitleText("编辑");
		descEdit.setText(mode.desc);
		if (!TextUtils.isEmpty(mode.desc)) {
			descEdit.setSelection(mode.desc.length());
		}

        // The adapter is built on poaMode.imagesAll, and later changes pass the updated list back
        // through setImages.
        picAdapter = new SharePicEditAdapter(getContext(), poaMode.imagesAll);
		picAdapter.setListener(this);
		picGrid.setOnItemClickListener(this);
		picGrid.setAdapter(picAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share_poa_del:
            confirm();
			break;
		case R.id.tv_share_poa_save:
			openMenu();
			break;

		default:
			break;
		}
		
	}

	/**
	 * 保存数据
	 */
	private void openMenu() {

		Intent data=new Intent();

		poaMode.desc=descEdit.getText().toString();

		data.putExtra(EXTRA_POA_MODE, poaMode);

		setResult(RESULT_SAVE, data);

		if(poaMode.imagesAll.size()==0){

			dismissPopup();

		}else{

            super.finish();

		}
		
	}

	private void confirm() {
		Intent data=new Intent();
		data.putExtra(EXTRA_POA_MODE, poaMode);
		
		// The point is marked hidden here, and the list screen also hides its own copy on
		// RESULT_DELETE.
		poaMode.show=false;
		
		setResult(RESULT_DELETE, data);
        // super.finish skips the overridden finish, so no save prompt appears after a delete.
        super.finish();
	}

	@Override
	public void onDelete(int position,ImageDesInfo image) {
		changed = true;
        // Grid position 0 is the add tile, so position 3 removes imagesAll[2]; an empty url means
        // the image is local, otherwise it came from the server.
        ImageDesInfo image1 = poaMode.imagesAll.remove(position - 1);
        if (TextUtils.isEmpty(image1.url)) {
            poaMode.localImage.remove(image1);
        } else {
            poaMode.serverImage.remove(image1);
        }
		picAdapter.setImages(poaMode.imagesAll);
		picAdapter.notifyDataSetChanged();

	}

    /**
     * 没有图片时提示删除景点
     */
    private void dismissPopup(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage(getResources().getString(R.string.sharer_poa_empty_pic_dialog));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The positive button only closes the dialog; the negative button deletes the point.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirm();
            }
        });
        builder.create().show();
    }

	/**
	 * Asks on exit with unsaved changes: the positive button leaves without setting a result, and
	 * the negative button saves; the dialog can't be cancelled by back.
	 */
	private void recycleBitmaps() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("提示").setMessage(getResources().getString(R.string.sharer_poa_back_save_dialog));
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
                SharePoaEditActivity.super.finish();
				
			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				openMenu();
			}
		});
		builder.setCancelable(false);
		
		builder.create().show();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if (position == 0) {
			// Server images count as everything that is not local; for example, 5 images with 2
			// local ones give 3.
			int remoteImageCnt = poaMode.imagesAll.size() - poaMode.localImage.size();
			SelectPhotoActivity.startWithServerCount(this, poaMode.localImage, remoteImageCnt);
		} else {
			SNSPhotoBrowserActivity.start(getContext(), poaMode.imagesAll, position - 1);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
            ArrayList<ImageDesInfo> selectImages = data.getParcelableArrayListExtra(SelectPhotoActivity.KEY_SELECTED_PHOTOES);
			// An empty or null selection is ignored, so the picker cannot clear every local photo.
			if (selectImages == null || selectImages.size() == 0) return;
			changed = true;
			// Replaces only the local photos: the old local entries are removed from imagesAll,
			// the new selection is appended after the server images, and localImage becomes the
			// new list.
			poaMode.imagesAll.removeAll(poaMode.localImage);
			poaMode.imagesAll.addAll(selectImages);
			poaMode.localImage = selectImages;
            picAdapter.setImages(poaMode.imagesAll);
            picAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finish() {
		// A null description counts as empty text, so an untouched empty field does not trigger
		// the prompt.
		if(changed || !descEdit.getText().toString().equals(poaMode.desc == null ? "" : poaMode.desc)){
			recycleBitmaps();
		}else{
            super.finish();
		}
	}
	
	
	

}
