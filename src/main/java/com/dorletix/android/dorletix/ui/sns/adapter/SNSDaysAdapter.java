/*
 * Lists trip days, one TripDoaInfo per row, showing a cover image, the date and the day's
 * locations joined by "、". The share icon holds its row's TripDoaInfo in its tag. Tapping it
 * stamps the adapter's tid onto that object and opens SNSDOAPicsActivity for it.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.TripDoaInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.SNSDOAPicsActivity;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;

/**
 * 日子adapter
 */
public class SNSDaysAdapter extends BaseListAdapter<TripDoaInfo>{
    /**
     * Trip id given at construction and copied into a day's TripDoaInfo when its share icon is
     * tapped.
     */
    private String tid;

    public SNSDaysAdapter(Context context,String tid) {
        super(context);
        this.tid=tid;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_sns_days, null);
            mViewHolder.ivCover= (ImageView) ViewUtils.findView(convertView,R.id.ivCover);
            mViewHolder.tvDate= (TextView) ViewUtils.findView(convertView,R.id.tvDate);
            mViewHolder.tvLocation= (TextView) ViewUtils.findView(convertView,R.id.tvLocation);
            mViewHolder.ivShare= (ImageView) ViewUtils.findView(convertView,R.id.ivShare);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // initItem has an empty body, so all per-row binding happens in fillItem.
        initItem(mViewHolder);
        fillItem(mViewHolder,position);
        return convertView;
    }

    /**初始化视图对象*/
    private void initItem(ViewHolder mViewHolder) {
    }

    /**填充内容*/
    private void fillItem(ViewHolder mViewHolder, int pos) {
        TripDoaInfo mTripDoaInfo= getItem(pos);
        // The tag is set again on every bind, so a recycled icon always points at its current
        // row's data.
        mViewHolder.ivShare.setTag(mTripDoaInfo);
        StringBuffer mStringBuffer=new StringBuffer();
        // Joins locations with "、", e.g. ["A","B","C"] gives "A、B、C". A null or empty list yields
        // "", which clears the text left on a recycled row.
        if( mTripDoaInfo.getDOALocation() != null && mTripDoaInfo.getDOALocation().size()  >0){
            mStringBuffer.append(mTripDoaInfo.getDOALocation().get(0));
            for(int i=1; i< mTripDoaInfo.getDOALocation().size();i++){
                mStringBuffer.append("、");
                mStringBuffer.append(mTripDoaInfo.getDOALocation().get(i));
            }
        }
        mViewHolder.tvDate.setText(mTripDoaInfo.getDOADate());
        PicassoUtils.setPicassoWithUrlDefualt(mContext,mViewHolder.ivCover,mTripDoaInfo.cover);
        mViewHolder.tvLocation.setText(mStringBuffer.toString());
        // The listener reads the day from the view's tag, not from a captured variable, so it acts
        // on whatever row the icon is bound to when tapped.
        mViewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripDoaInfo mTripDoaInfo= (TripDoaInfo) v.getTag();
                // This sets tid on the shared data object itself before the activity is launched
                // with it.
                mTripDoaInfo.tid = tid;
                goToSelectPhotoes(mTripDoaInfo);
            }
        });
    }

    public void goToSelectPhotoes(TripDoaInfo mTripDoaInfo) {
        SNSDOAPicsActivity.lanuch(mContext,mTripDoaInfo);
    }

    class ViewHolder{
        public ImageView ivCover;
        public TextView tvDate;
        public TextView tvLocation;
        public ImageView ivShare;
        public int position=-1;
    }
}
