/*
 * Feeds a sticky-header photo grid for picking local photos. Items are grouped by section id, and
 * each header shows an item's time. Each cell loads its image from the mAssetUrl file path and
 * shows a selected or unselected icon from isChose. isChose is first reconciled against three
 * lists set from outside: existing selections, newly added and to-be-deleted. Taps go through
 * OnSelectListener: isCanSelected gates selecting, onSelected and onUnSelected report changes, and
 * a tap that may not select shows AlertSingleDialog.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.dailog.AlertSingleDialog;
import com.dorletix.android.libshijiebang.pojo.sns.SNSPOAInfo;
import com.dorletix.android.libshijiebang.wiget.MyImageView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SNSPhotoesAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, View.OnClickListener{

    /**
     * Holds the caller's list by reference; getCount, getItem, fillItem and the header methods all
     * index into it directly.
     */
    private List<SNSPOAInfo.ImageDesInfo> list;
    private Context mContext ;
    private LayoutInflater mInflater;
    private GridView mGridView;
    /**
     * The three lists start null and are filled through setters; fillItem only checks one when
     * CollectionUtil.isListMoreOne accepts it.
     */
    private ArrayList<SNSPOAInfo.ImageDesInfo> mPOASelectedList;//已经选中的POA集合 不与本地集合进行关联
    private ArrayList<SNSPOAInfo.ImageDesInfo> mAddSelectedList;//新添加的图片
    private ArrayList<SNSPOAInfo.ImageDesInfo> mDeleteSelectedList;//需要删除的图片

    public SNSPhotoesAdapter(Context context, List<SNSPOAInfo.ImageDesInfo> list,GridView mGridView) {
        mContext = context ;
        this.list = list ;
        mInflater = LayoutInflater.from(context);
        this.mGridView=mGridView;
    }

    @Override
    public int getCount() {
        return list.size() ;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow list order, not item identity.
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // Inflating with the parent but attachToRoot false keeps the layout params the grid
            // needs without adding the view twice.
            convertView = mInflater.inflate(R.layout.item_select_photo2, parent, false);
            mViewHolder.ivItem= (MyImageView) ViewUtils.findView(convertView,R.id.ivItem);
            mViewHolder.ivSelect= (ImageView) ViewUtils.findView(convertView,R.id.ivSelector);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        fillItem(position,mViewHolder);
        return convertView;
    }

    private void fillItem(int position, ViewHolder mViewHolder) {
        SNSPOAInfo.ImageDesInfo mImageDesInfo=list.get(position);
        String path = mImageDesInfo.mAssetUrl;
        Logger2.d("%s","path " +path);
        // An empty asset path starts no image load for this cell.
        if(!StringUtils.isEmpty(path)){
            PicassoUtils.setPicassoDefault(mViewHolder.ivItem,new File(path),R.drawable.sjb_pic_holder);
        }
        // The checks run in order POA, add, delete, so deletion wins: an image in both the add and
        // delete lists ends up unselected. A match only sets the flag; absence from every list
        // leaves isChose as earlier taps left it.
        if(CollectionUtil.isListMoreOne(mPOASelectedList) && mPOASelectedList.contains(mImageDesInfo)){
            mImageDesInfo.isChose = true;
        }
        if(CollectionUtil.isListMoreOne(mAddSelectedList) && mAddSelectedList.contains(mImageDesInfo)) {
            mImageDesInfo.isChose = true;
        }
        if(CollectionUtil.isListMoreOne(mDeleteSelectedList) &&mDeleteSelectedList.contains(mImageDesInfo)){
            mImageDesInfo.isChose = false;
        }
        if(mImageDesInfo.isChose){
            mViewHolder.ivSelect.setImageResource(R.drawable.myshare_photo_selected);
        }else{
            mViewHolder.ivSelect.setImageResource(R.drawable.myshare_photo_unselected);
        }
        // The tag lets onClick reach the photo behind the tapped icon.
        mViewHolder.ivSelect.setTag(mImageDesInfo);
        mViewHolder.ivSelect.setOnClickListener(this);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeaderHolder;
        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.item_photo_title, parent, false);
            mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }
        // The header label is the time field of the item at the given position.
        mHeaderHolder.mTextView.setText(list.get(position).time);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ivSelector){
            SNSPOAInfo.ImageDesInfo mPhotoInfo = (SNSPOAInfo.ImageDesInfo) v.getTag();
            ImageView ivSelector = (ImageView) v;
            // When selecting is allowed, the flag is flipped first and the new value decides which
            // icon is shown and which callback fires. With no listener, this branch is skipped and
            // only the two branches below can run.
            if(mOnSelectListener != null && mOnSelectListener.isCanSelected()) {
                mPhotoInfo.isChose = !mPhotoInfo.isChose;
                if (mPhotoInfo.isChose) {
                    ivSelector.setImageResource(R.drawable.myshare_photo_selected);
                    if(mOnSelectListener!=null){
                        mOnSelectListener.onSelected(mPhotoInfo);
                    }
                } else {
                    ivSelector.setImageResource(R.drawable.myshare_photo_unselected);
                    if(mOnSelectListener != null){
                        mOnSelectListener.onUnSelected(mPhotoInfo);
                    }
                }
            }else if(mPhotoInfo.isChose){
                mPhotoInfo.isChose = !mPhotoInfo.isChose;
                ivSelector.setImageResource(R.drawable.myshare_photo_unselected);
                if(mOnSelectListener != null){
                    mOnSelectListener.onUnSelected(mPhotoInfo);
                }
            }else {//如果图片未被选中当选择器个数已满的时候提醒用户不能再添加
                AlertSingleDialog.show(mContext);
            }
        }
    }


    public static class HeaderViewHolder {
        public TextView mTextView;
    }

    class ViewHolder{
        public MyImageView ivItem;
        public ImageView ivSelect;

    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive items with equal section values share one sticky header.
        return list.get(position).section;
    }


    public ArrayList<SNSPOAInfo.ImageDesInfo> getPOASelectedList() {
        return mPOASelectedList;
    }

    public void setPOASelectedList(ArrayList<SNSPOAInfo.ImageDesInfo> mPOASelectedList) {
        this.mPOASelectedList = mPOASelectedList;
    }

    public ArrayList<SNSPOAInfo.ImageDesInfo> getAddSelectedList() {
        return mAddSelectedList;
    }

    public void setAddSelectedList(ArrayList<SNSPOAInfo.ImageDesInfo> mAddSelectedList) {
        this.mAddSelectedList = mAddSelectedList;
    }

    public ArrayList<SNSPOAInfo.ImageDesInfo> getDeleteSelectedList() {
        return mDeleteSelectedList;
    }

    public void setDeleteSelectedList(ArrayList<SNSPOAInfo.ImageDesInfo> mDeleteSelectedList) {
        this.mDeleteSelectedList = mDeleteSelectedList;
    }

    private OnSelectListener mOnSelectListener;

    public OnSelectListener getOnSelectListener() {
        return mOnSelectListener;
    }

    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    /**
     * 记录是否可以执行选择的动作
     */
    public interface OnSelectListener{

        /**是否可以添加或者删除池子**/
        boolean isCanSelected();

        /**被选中**/
        void onSelected(SNSPOAInfo.ImageDesInfo mImageDesInfo);

        /**取消选中**/
        void onUnSelected(SNSPOAInfo.ImageDesInfo mImageDesInfo);

    }



}
