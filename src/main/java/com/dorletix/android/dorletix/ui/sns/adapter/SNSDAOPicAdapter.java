/*
 * Adapter for an animated expandable list in which each group is one `SNSPOAInfo`, shown as a
 * title with an expand icon. Under each group sits a single child row holding a horizontal list of
 * that group's images. Tapping the icon reports open or close to an `OnExpandListener` and rotates
 * the icon. When the rotation ends, the icon and title colour switch to the other state. Each
 * child row gets a new item adapter wrapped for swipe-dismiss animations. Its starting position
 * comes from the group and item last passed to `notifyDataSetChanged(int, int)`.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.sns.SNSPOAInfo;
import com.dorletix.android.libshijiebang.ui.SNSPhotoBrowserActivity;
import com.dorletix.android.libshijiebang.widgets.HorizontalListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.widget.AnimatedExpandableListView;
import com.dorletix.android.dorletixBase.widget.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.dorletix.android.dorletixBase.widget.listviewanimations.itemmanipulation.OnDismissCallback;

import java.util.ArrayList;

public class SNSDAOPicAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<SNSPOAInfo> mSNSPOAList;
    private OnExpandListener mExpandListener;
    /**
     * Item to scroll to in the child row of `currentGroup`. Both start at 0, so group 0 opens at
     * its first item until the two-argument `notifyDataSetChanged` is called.
     */
    private int currentItem = 0;
    private int currentGroup = 0;

    public SNSDAOPicAdapter(Context mContext, ArrayList<SNSPOAInfo> mSNSPOAList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mSNSPOAList = mSNSPOAList;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Each group has exactly one child row. The lookup only makes `ArrayList.get` throw for an
        // out-of-range group.
        getGroup(groupPosition);
        return 1;
    }


    @Override
    public int getGroupCount() {
        // A null list is shown as an empty list rather than failing.
        return mSNSPOAList != null ? mSNSPOAList.size() : 0;
    }

    @Override
    public SNSPOAInfo getGroup(int groupPosition) {
        return mSNSPOAList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // For example, group 3, child 0 gives 300. `hasStableIds` returns false, so these ids are
        // not relied on to match items across refreshes.
        return groupPosition * 100 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        Logger2.d("getGroupView---------%d", groupPosition);
        GroupViewHolder mGroupViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sns_doas, null);
            mGroupViewHolder = new GroupViewHolder();
            mGroupViewHolder.tvTitle = (TextView) ViewUtils.findView(convertView, R.id.tvTitle);
            mGroupViewHolder.ivExpand = (ImageView) ViewUtils.findView(convertView, R.id.ivExpand);
            convertView.setTag(mGroupViewHolder);
        } else {
            mGroupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        final GroupViewHolder holder = mGroupViewHolder;
        // When the icon's rotation ends, `showExpand` receives the `isExpanded` value captured
        // when the view was bound. It then draws the opposite state to match the toggle just made.
        final Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator mAnimator) {
            }

            @Override
            public void onAnimationEnd(Animator mAnimator) {
                showExpand(isExpanded, holder);
            }

            @Override
            public void onAnimationCancel(Animator mAnimator) {
            }

            @Override
            public void onAnimationRepeat(Animator mAnimator) {
            }
        };
        final SNSPOAInfo mSNSPOAInfo = getGroup(groupPosition);
        mGroupViewHolder.ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the animation starts. `isExpanded` decides whether
                // it gets `onClose` or `onOpen` for this group.
                ObjectAnimator mAnimator = ObjectAnimator.ofFloat(v, "rotation", 0, 90);
                mAnimator.addListener(mListener);

                if (mExpandListener != null) {
                    if (isExpanded) {
                        mExpandListener.onClose(groupPosition);
                    } else {
                        mExpandListener.onOpen(groupPosition);
                    }
                }
                mAnimator.start();
            }
        });

        mGroupViewHolder.tvTitle.setText(mSNSPOAInfo.title);

        // Static styling for the current state: a collapsed group shows the add icon and a gray
        // title, and an expanded group shows the close icon and a white title.
        if (!isExpanded) {
            mGroupViewHolder.ivExpand.setImageResource(R.drawable.myshare_poa_add);
            mGroupViewHolder.tvTitle.setTextColor(getColor(R.color.gray));
        } else {
            mGroupViewHolder.ivExpand.setImageResource(R.drawable.myshare_poa_close);
            mGroupViewHolder.tvTitle.setTextColor(getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * Draws the state after a toggle, the inverse of the styling in `getGroupView`. An expanded
     * group flips to the add icon and gray title, and a collapsed one flips to the close icon and
     * white title.
     */
    private void showExpand(boolean isExpanded, GroupViewHolder mGroupViewHolder) {
        if (isExpanded) {
            mGroupViewHolder.ivExpand.setImageResource(R.drawable.myshare_poa_add);
            mGroupViewHolder.tvTitle.setTextColor(getColor(R.color.gray));
        } else {
            mGroupViewHolder.ivExpand.setImageResource(R.drawable.myshare_poa_close);
            mGroupViewHolder.tvTitle.setTextColor(getColor(R.color.white));
        }
    }

    @Override
    public View getRealChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
        final SNSPOAInfo mSNSPOAInfo = getGroup(groupPosition);
        Logger2.e("groupPosition = C%d", groupPosition);
        ChildViewHolder mChildViewHolder;
        // Child rows reuse `convertView` through the holder. Even so, `fillChildView` builds a new
        // item adapter on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sns_doas_child, null);
            mChildViewHolder = new ChildViewHolder();
            mChildViewHolder.hlv = (HorizontalListView) ViewUtils.findView(convertView, R.id.lvPhotoes);
            convertView.setTag(mChildViewHolder);
        } else {
            mChildViewHolder = (ChildViewHolder) convertView.getTag();
        }

        fillChildView(mChildViewHolder, mSNSPOAInfo, groupPosition);
        return convertView;
    }

    /**
     * Records which group and item to scroll to, then refreshes all rows. `fillChildView` applies
     * the selection when it rebinds that group's child row.
     */
    public void notifyDataSetChanged(int mGroupIndex, int curtentItme) {
        this.currentGroup = mGroupIndex;
        Logger2.e(" this.currentItem = %d;", this.currentItem);
        this.currentItem = curtentItme;
        notifyDataSetChanged();
    }

    public void fillChildView(ChildViewHolder mChildViewHolder, final SNSPOAInfo mSNSPOAInfo, final int groupPosition) {
        HorizontalListView mHorizontalListView = mChildViewHolder.hlv;
        final SNSDOAPicItemAdapter mAdapter = new SNSDOAPicItemAdapter(mContext);
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 does not open the browser. Every other position is shifted down by
                // one to index into `mTotalImages`, so tapping position 3 opens image 2.
                if (position != 0) {
                    SNSPhotoBrowserActivity.lanuch((Activity) mContext, mSNSPOAInfo.mTotalImages, (position - 1),
                            groupPosition);
                }
            }
        });
        mAdapter.setListView(mHorizontalListView);
        OnDismissCallback mOnDismissCallback = new OnDismissCallback() {
            @Override
            public void onDismiss(AdapterView listView, int[] reverseSortedPositions) {
                // Positions come in reverse-sorted order, highest first. Removing from the end
                // first keeps the lower positions pointing at the same items.
                for (int position : reverseSortedPositions) {
                    mAdapter.remove(position);
                    mSNSPOAInfo.LocalImages.remove(position);
                }
            }
        };

        // An empty `mTotalImages` is first rebuilt with `refreshData` before it is given to the
        // item adapter.
        if (mSNSPOAInfo.mTotalImages.size() == 0) {
            mSNSPOAInfo.refreshData();
        }
        mAdapter.setList(mSNSPOAInfo.mTotalImages);
        mAdapter.setGroupPos(groupPosition);

        // The item adapter is wrapped in the dismiss adapter, and the wrapper is what the
        // horizontal list shows. The item adapter also keeps a reference to the wrapper so it can
        // start dismiss animations.
        AnimateDismissAdapter<SNSPOAInfo.ImageDesInfo> mAnimateDismissAdapter = new AnimateDismissAdapter<SNSPOAInfo.ImageDesInfo>
                (mAdapter, mOnDismissCallback);
        mAnimateDismissAdapter.setListView(mHorizontalListView);
        mAdapter.setDismissAdapter(mAnimateDismissAdapter);
        mHorizontalListView.setAdapter(mAnimateDismissAdapter);
        // Only the child row of the group recorded by `notifyDataSetChanged(int, int)` is scrolled
        // to the saved item.
        if (groupPosition == this.currentGroup) {
            mHorizontalListView.setSelection(this.currentItem);
        }

    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected. Taps inside them are handled by the horizontal list's
        // item listener.
        return false;
    }

    class GroupViewHolder {
        public TextView tvTitle;
        public ImageView ivExpand;
        public View bottomView;
        public View topDiv;
    }

    class ChildViewHolder {
        public HorizontalListView hlv;
    }


    public int getColor(int colorID) {
        Resources mResources = mContext.getResources();
        return mResources.getColor(colorID);
    }

    /**
     * `onOpen` and `onClose` are called from the group icon's click handler with that group's
     * position.
     */
    public interface OnExpandListener {
        void onOpen(int groupPosition);

        void onClose(int groupPosition);

        void collapseGroup(int position);
    }

    public void setExpandListener(OnExpandListener mExpandListener) {
        this.mExpandListener = mExpandListener;
    }
}
