/*
 * Shows a bottom-anchored dialog with one spinner wheel for picking a total traveller count, a
 * children count or an elderly count, filled from string-array resources. On Done, the chosen
 * label goes into the column's text view and the wheel index into the column. Three static fields
 * carry choices between calls and tie the three pickers together. Children and elderly picks move
 * the start of the total list. A total pick caps the length of the children and elderly lists, so
 * the order in which the pickers are used changes what each one offers.
 */
package com.dorletix.android.dorletix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.android.dorletix.minihelper.model.MiniHelperColumn;

public class MiniHelperPickerDialog {

	/**
	 * Index into the full total-number array of the last confirmed total. Zero leaves the children
	 * and elderly lists uncapped.
	 */
	public static int totalCount = 0;
	/**
	 * Wheel index of the last confirmed children pick. Because that list always starts at the
	 * array's first entry, this is also an offset into it.
	 */
	public static int childrenIndex=0;
	public static int oldIndex =0;	
	
	public static final int TYPE_TOTAL_NUM =0;
	public static final int TYPE_CHILDREN_NUM = 1;
	public static final int TYPE_OLD_NUM = 2;

	/**
	 * Only the three TYPE_ constants are handled. The column receives the chosen label and the
	 * wheel index.
	 */
	public static void showPickerDialog(Context mContext,final MiniHelperColumn column,  int type) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// Shown before the content view is set, so the AlertDialog's own layout is already
		// installed and the custom layout replaces it.
		dialog.show();
		Window window = dialog.getWindow();
		// 设置窗口里的内容
		window.setContentView(R.layout.mini_helper_pick_dialog);
		window.setWindowAnimations(R.style.telDialogAnim); 
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Anchors the dialog to the screen bottom, and the next line makes it full width.
		lp.gravity = Gravity.BOTTOM;
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.onWindowAttributesChanged(lp);

		
		// 获取界面元素
		final WheelVerticalView firstWheel = (WheelVerticalView) window
				.findViewById(R.id.firstwheel);
		final WheelVerticalView secondWheel =(WheelVerticalView) window
				.findViewById(R.id.secondwheel);
		TextView cancel_tv = (TextView) window.findViewById(R.id.popupcancel);
		TextView title_tv = (TextView) window.findViewById(R.id.popuptitle);
		TextView done_tv = (TextView) window.findViewById(R.id.popupdone);

		// 从资源中拿去数据数组
		Resources resources = mContext.getResources();
		final String[] totalNumArray = resources
				.getStringArray(R.array.mini_helper_total_num);
		final String[] childrenNumArray=resources
				.getStringArray(R.array.mini_helper_children_num);
		final String[] oldNumArray = resources
				.getStringArray(R.array.mini_helper_old_num);
		
		switch( type){
		case TYPE_TOTAL_NUM:
			{
				int startIndex = 0;
				
				//以儿童和老人数量之和作为起点，不超过最后一项
				if( childrenIndex>0 || oldIndex>0){
					if( childrenIndex + oldIndex >totalNumArray.length -1)
						startIndex = totalNumArray.length -1;
					else
						startIndex = childrenIndex + oldIndex;
				}		
				
				final int  n = startIndex;
				final String[] numArray = new String[totalNumArray.length - n];
				for( int i =0 ; i<numArray.length; ++i) numArray[i] = totalNumArray[i + n];
				secondWheel.setVisibility(View.GONE);		
				title_tv.setText("出行人数");			
				firstWheel.setViewAdapter(new antistatic.spinnerwheel.adapters.ArrayWheelAdapter<String>(SJBApplication.context,
						numArray));
				firstWheel.setVisibleItems(3);
				firstWheel.setCurrentItem(0);
				firstWheel.setVisibility(View.VISIBLE);
				cancel_tv.setOnClickListener( new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				done_tv.setOnClickListener( new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						
						// Any exception while updating the column is swallowed, and the dialog
						// still closes.
						try{
							int currentItem = firstWheel.getCurrentItem();							
							// Converts the wheel position back to a full-array index: with n 3 and
							// item 2, totalCount becomes 5.
							totalCount = n + currentItem;
							TextView textView = column.getTextView();
							if( textView !=null){
								textView.setText( numArray[currentItem]);
							}
							// Stores the index within the trimmed list, not the full-array index
							// kept in totalCount.
							column.setSelected(currentItem);
						}catch( java.lang.Exception ex){
							
						}
						dialog.dismiss();
					}
				});
			}
			break;
		case TYPE_CHILDREN_NUM:	
			{
				// With a total chosen, the list holds totalCount minus oldIndex plus one leading
				// entries. For example, totalCount 5 and oldIndex 2 give 4 entries. The children
				// array must have at least that many entries.
				final String[] numArray = new String[totalCount==0?childrenNumArray.length:totalCount -oldIndex +1];
				for( int i =0 ; i<numArray.length; ++i) numArray[i] = childrenNumArray[i ];
				
				//隐藏第二个滚轮
				secondWheel.setVisibility(View.GONE);		
				title_tv.setText("出行儿童");			
				cancel_tv.setOnClickListener( new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				done_tv.setOnClickListener( new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						int currentItem = firstWheel.getCurrentItem();
						// Saved so the total picker can start its list above the children and
						// elderly sum.
						childrenIndex = currentItem;
						
						TextView textView = column.getTextView();
						if( textView !=null){
							textView.setText( numArray[currentItem]);
						}
						column.setSelected(currentItem);
						dialog.dismiss();
					}
				});		

				firstWheel.setViewAdapter(new antistatic.spinnerwheel.adapters.ArrayWheelAdapter<String>(mContext, numArray));
				firstWheel.setVisibleItems(3);
				firstWheel.setCurrentItem(0);
				firstWheel.setVisibility(View.VISIBLE);
			}
			break;
		case TYPE_OLD_NUM:{
				// Mirrors the children case, capped by the children pick instead: totalCount 5 and
				// childrenIndex 1 give 5 entries.
				final String[] numArray = new String[totalCount==0?oldNumArray.length:totalCount -childrenIndex +1];
				for( int i =0 ; i<numArray.length; ++i) numArray[i] = oldNumArray[i];
				
				secondWheel.setVisibility(View.GONE);
				title_tv.setText("出行老人");			
				cancel_tv.setOnClickListener( new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				done_tv.setOnClickListener( new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						int currentItem = firstWheel.getCurrentItem();
						// Saved for the total picker's start index and the children picker's cap.
						oldIndex = currentItem;
						
						TextView textView = column.getTextView();
						if( textView !=null){
							textView.setText( numArray[currentItem]);
						}
						column.setSelected(currentItem);
						dialog.dismiss();
					}
				});
				
				firstWheel.setViewAdapter(new antistatic.spinnerwheel.adapters.ArrayWheelAdapter<String>(mContext, numArray));
				firstWheel.setVisibleItems(3);
				firstWheel.setCurrentItem(0);
				firstWheel.setVisibility(View.VISIBLE);

			}
			break;
			
		}
	}
}
