/*
 * Shows one group of images as a header cell at position 0 followed by one cell per ImageDesInfo
 * in the base list, so adapter position p maps to list index p-1. Tapping the header posts an
 * SNSSelectEvent carrying groupPos. Tapping an image's selector icon either passes it to the
 * OnClickSelector (images with a non-empty mAssetUrl) or flips the image's status in place; either
 * way it then posts NotifSelectOrNotEvent and refreshes. The selector can call removeItem, which
 * flips isChose and drops the image from the list, animated when an AnimateDismissAdapter is set.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.events.NotifSelectOrNotEvent;
import com.dorletix.android.libshijiebang.events.SNSSelectEvent;
import com.dorletix.android.libshijiebang.pojo.sns.SNSPOAInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.dorletixBase.widget.listviewanimations.itemmanipulation.AnimateDismissAdapter;

import de.greenrobot.event.EventBus;

public class SNSDOAPicItemAdapter extends BaseListAdapter<SNSPOAInfo.ImageDesInfo> implements View.OnClickListener{
    /**
     * Two view types, header and image cell, matching the two values getItemViewType returns, so
     * recycled views are only handed back to the same kind of cell.
     */
    private final int TOTAL_COUNT = 2;
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    /**
     * Stays -1 until setGroupPos is called; onClick puts it into SNSSelectEvent when the header is
     * tapped.
     */
    private int groupPos=-1;
    public AnimateDismissAdapter mDismissAdapter;

    /**
     * A hosting Context that implements OnClickSelector becomes the default selector; setSelector
     * can replace it later.
     */
    public SNSDOAPicItemAdapter(Context context) {super(context);
        if(context instanceof OnClickSelector){
            mOnClickSelector = (OnClickSelector) context;
        }
    }

    @Override
    public int getCount() {
        // One extra slot for the header, e.g. three images give a count of 4, with positions 1 to
        // 3 mapping to items 0 to 2.
        return super.getCount()+1;
    }

    @Override
    public int getViewTypeCount() {
        return TOTAL_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return position==0 ? TYPE_HEADER : TYPE_ITEM;
    }

    public void setGroupPos(int groupPosi){
        groupPos=groupPosi;
    }

    @Override
    public SNSPOAInfo.ImageDesInfo getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A header holder only sets viewItem (its other views stay null), so fillItem must return
        // before it touches them.
        if(getItemViewType(position)==TYPE_HEADER){ // 第一个位置
            if (convertView == null) {
                ViewHolder mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_select_photo2_header, null);
                mViewHolder.viewItem=convertView;
                convertView.setTag(mViewHolder);
            } else {
                ViewHolder tag = (ViewHolder) convertView.getTag();
            }
        }else{
            convertView=getItemView(position-1,convertView);

        }

        // Both branches leave a ViewHolder in the tag, so this cast holds for header and image
        // cells alike.
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        fillItem(viewHolder,position);
        return convertView;
    }

    /**
     * 添加已经添加的图片
     * @param position
     * @param convertView
     * @return
     */
    private View getItemView(int position, View convertView) {

        if (convertView == null) {
            ViewHolder mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_sns_select_photo, null);
            mViewHolder.ivItem= (ImageView) ViewUtils.findView(convertView,R.id.ivItem);
            mViewHolder.ivSelector= (ImageView) ViewUtils.findView(convertView,R.id.ivSelector);
            mViewHolder.viewEmpty=ViewUtils.findView(convertView,R.id.viewEmpty);
            convertView.setTag(mViewHolder);
        } else {
            ViewHolder tag = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * pos is an adapter position, not a list index; the header only gets the click listener, and
     * image cells read item pos-1.
     */
    public void fillItem(ViewHolder mViewHolder,int pos) {

        if(getItemViewType(pos)==TYPE_HEADER){
            View itemView = mViewHolder.viewItem;
            itemView.setOnClickListener(this);
            return;
        }
        SNSPOAInfo.ImageDesInfo mImageDesInfo= getItem(pos-1);
        // Images with a url show the selected icon only when getStatus is true. The others load
        // fileUri and count as selected when either status or isChose is true, e.g. status false
        // with isChose true shows selected.
        if(!StringUtils.isEmpty(mImageDesInfo.url)){
            PicassoUtils.setPicassoWithUrlDefualt(mContext,mViewHolder.ivItem,mImageDesInfo.url);
            int drawId=R.drawable.myshare_photo_selected;
            if(mImageDesInfo.getStatus() ==false ) drawId=R.drawable.myshare_photo_unselected;
            mViewHolder.ivSelector.setImageResource(drawId);
        }else{
            PicassoUtils.setPicassoWithUrlDefualt(mContext,mViewHolder.ivItem,mImageDesInfo.fileUri);
            int drawId=R.drawable.myshare_photo_selected;
            if(mImageDesInfo.getStatus() ==false && mImageDesInfo.isChose == false) drawId=R.drawable.myshare_photo_unselected;
            mViewHolder.ivSelector.setImageResource(drawId);
        }

        // The tag carries the data object, which lets onChoseOrNot and removeItem recover the
        // image from the clicked icon alone.
        mViewHolder.ivSelector.setTag(mImageDesInfo);
        mViewHolder.ivSelector.setOnClickListener(this);
        mViewHolder.viewEmpty.setTag(pos);

    }

    /**
     * 记录图片的视图对象
     */
    class ViewHolder{
        public ImageView ivItem;
        public ImageView ivSelector;
        public View viewEmpty;
        public View viewItem;
    }

    @Override
    public void onClick(View v) {
        // The header's root view is viewItem, so it must carry the id itemHeader for the first
        // branch to match.
        int id=v.getId();
        if(id==R.id.itemHeader){
            goToSelectedPics(groupPos);
        }else if(id==R.id.ivSelector){
            ImageView iv= (ImageView) v;
            onChoseOrNot(iv);

        }
    }

    /**
     * Local images (non-empty mAssetUrl) go to the selector, which receives this adapter so it can
     * call removeItem. Without a selector the tap changes nothing, but the event and refresh below
     * still run.
     */
    private void onChoseOrNot(ImageView iv) {
        SNSPOAInfo.ImageDesInfo mImageDesInfo= (SNSPOAInfo.ImageDesInfo) iv.getTag();

        if(!StringUtils.isEmpty(mImageDesInfo.mAssetUrl)) {//本地图片交给选择器处理
            if(mOnClickSelector != null){
                mOnClickSelector.onClick(iv,this);
            }

        }else {
            // The icon is chosen from the old status before it is flipped, so it ends up matching
            // the new status.
            iv.setImageResource(mImageDesInfo.getStatus() ? R.drawable.myshare_photo_unselected : R.drawable.myshare_photo_selected);
            mImageDesInfo.setStatus(!mImageDesInfo.getStatus());

        }
        EventBus.getDefault().post(new NotifSelectOrNotEvent());
        notifyDataSetChanged();
    }

    /**
     * Flips isChose and its icon, then removes the image. With a dismiss adapter the list index
     * (no header offset) is animated away, and an image not in the list (index -1) is left alone.
     * Otherwise it is removed from mList with no notifyDataSetChanged here.
     */
    public void removeItem(ImageView iv) {
        SNSPOAInfo.ImageDesInfo mImageDesInfo= (SNSPOAInfo.ImageDesInfo) iv.getTag();
        iv.setImageResource(mImageDesInfo.isChose ? R.drawable.myshare_photo_unselected : R.drawable.myshare_photo_selected);
        mImageDesInfo.isChose=!mImageDesInfo.isChose;

        if(mDismissAdapter!=null) {
            int pos=getList().indexOf(mImageDesInfo);
            if(pos>=0) mDismissAdapter.animateDismiss(pos);
        }else{
            mList.remove(mImageDesInfo);
        }
    }

    private void goToSelectedPics(int pos) {
        // Posts the stored groupPos field.
        EventBus.getDefault().post(new SNSSelectEvent(groupPos));
    }

    public AnimateDismissAdapter getDismissAdapter() {
        return mDismissAdapter;
    }

    public void setDismissAdapter(AnimateDismissAdapter mDismissAdapter) {
        this.mDismissAdapter = mDismissAdapter;
    }

    private OnClickSelector mOnClickSelector= null ;

    public OnClickSelector getSelector() {
        return mOnClickSelector;
    }

    public void setSelector(OnClickSelector selector) {
        mOnClickSelector = selector;
    }

    /**
     * Gets the clicked selector icon, whose tag holds the ImageDesInfo, plus this adapter.
     */
    public interface OnClickSelector{
        void onClick(ImageView iv, SNSDOAPicItemAdapter adapter);
    }


}
