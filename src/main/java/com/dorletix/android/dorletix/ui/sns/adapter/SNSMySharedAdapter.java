/*
 * Lists SNSMySharedInfo entries, each row showing title, share date and a thumbnail. The edit icon
 * opens SNSDOAPicsActivity for its entry, but only when the network is connected; otherwise it
 * shows a toast. setRecommand switches rows to a recommendation style that hides the edit icon and
 * date and shows the author's nick.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.sns.SNSMySharedInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.SNSDOAPicsActivity;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.dorletixBase.utils.SJBToastUtil;

public class SNSMySharedAdapter extends BaseListAdapter<SNSMySharedInfo>  implements View.OnClickListener{

    public SNSMySharedAdapter(Context context) {
        super(context);
    }

    /**
     * Read by fillItemContent on every bind, so it should be set before the list is shown or
     * followed by a refresh.
     */
    private boolean isRecommand = false;
    public void setRecommand(boolean mIsRecommand){
        isRecommand = mIsRecommand;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sns_myshared, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tvTitle = (TextView) ViewUtils.findView(convertView, R.id.tvTitle);
            mViewHolder.ivCover= (ImageView) ViewUtils.findView(convertView,R.id.ivCover);
            mViewHolder.tvDate= (TextView) ViewUtils.findView(convertView,R.id.tvDate);
            mViewHolder.ivEdit= (ImageView) ViewUtils.findView(convertView,R.id.ivEdit);
            mViewHolder.tvAuthor= (TextView) ViewUtils.findView(convertView,R.id.tvAuthor);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        fillItemContent(mViewHolder,position);
        return convertView;
    }

    private void fillItemContent(ViewHolder mViewHolder, int pos) {

        SNSMySharedInfo mSNSMySharedInfo= getItem(pos);
        // The entry goes into the edit icon's tag so the shared onClick can find which row was
        // tapped.
        mViewHolder.ivEdit.setTag(mSNSMySharedInfo);
        mViewHolder.tvDate.setText(mSNSMySharedInfo.shareDate);
        mViewHolder.tvTitle.setText(mSNSMySharedInfo.title);
        // Visibilities are only changed in recommendation mode; otherwise the layout's own
        // defaults stay as inflated.
        if(isRecommand){
            mViewHolder.ivEdit.setVisibility(View.GONE);
            mViewHolder.tvDate.setVisibility(View.GONE);
            mViewHolder.tvAuthor.setVisibility(View.VISIBLE);
            mViewHolder.tvAuthor.setText(mSNSMySharedInfo.nick);
        }
        // Every row shares this adapter as its listener, and onClick tells rows apart through the
        // tag set above.
        mViewHolder.ivEdit.setOnClickListener(this);
        PicassoUtils.setPicassoWithUrlDefualt(mContext,mViewHolder.ivCover,mSNSMySharedInfo.thumbnail);

    }

    /**记录holder*/
    class ViewHolder{

        public TextView tvTitle;
        public ImageView ivCover;
        public TextView tvDate;
        public ImageView ivEdit;
        public TextView tvAuthor;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ivEdit){
            // Connectivity is checked at tap time, so a row opens or shows network_not_work2
            // depending on the state when tapped.
            if(NetworkUtils.isNetworkConnected(mContext)) {
                SNSMySharedInfo mSNSMySharedInfo = (SNSMySharedInfo) v.getTag();
                goToEidtDetail(mSNSMySharedInfo);
            }else {
                SJBToastUtil.show(R.string.network_not_work2);
            }
        }
    }

    /**前往编辑界面*/
    private void goToEidtDetail(SNSMySharedInfo mSNSMySharedInfo) {
        SNSDOAPicsActivity.lanuch(mContext,mSNSMySharedInfo);
    }
}
