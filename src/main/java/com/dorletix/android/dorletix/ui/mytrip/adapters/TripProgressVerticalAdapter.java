/*
 * Backs an animated expandable list that draws an order's route as a vertical timeline: each group
 * is one TripProgressDetail, and its children are that group's steps. Group rows take their
 * colors, number, icon and connector lines from routeStepStatus. Child rows take theirs from each
 * step's stepStatus. Tapping a group header does not expand it directly; it reports onOpen or
 * onClose to the OnExpandListener, so the host must perform the expansion.
 * notifyDataSetChanged(int, int) stores the current indexes and then refreshes all rows.
 */
package com.dorletix.android.dorletix.ui.mytrip.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.TripProgressDetail;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.dorletixBase.widget.AnimatedExpandableListView;

import java.util.ArrayList;

/**
 * 垂直显示行程进度详情的可折叠Adapter
 *
 */
public class TripProgressVerticalAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter
{

	/**
	 * Used only to build mInflater in the shown code; colors come from ResourceUtil instead.
	 */
	private Context                  mContext;
	private LayoutInflater           mInflater;
	/** 行程进度详情list */
	private ArrayList<TripProgressDetail> mTripDetailList;
	/** 监听器 */
	private OnExpandListener         mExpandListener;
	/** 当前进度位置 */
	private int                      currentItem     = 0;
	private int                      mGroupCurrent   = 0;
	/**
	 *
	 * @param _c
	 * @param _tripDetailList
	 *            订单进度信息集合
	 */
	public TripProgressVerticalAdapter(Context _c, ArrayList<TripProgressDetail> _tripDetailList)
	{
		this.mContext = _c;
		this.mInflater = LayoutInflater.from(_c);
		this.mTripDetailList = _tripDetailList;
	}

	@Override
	public int getRealChildrenCount(int groupPosition)
	{
		// Counts the group's steps list directly, so each group must carry a non-null steps list.
		TripProgressDetail mSNSPOAInfo = getGroup(groupPosition);
		return mSNSPOAInfo.steps.size();
	}

	@Override
	public int getGroupCount()
	{
		// A null list yields zero groups, which keeps the list empty instead of failing.
		return this.mTripDetailList != null ? this.mTripDetailList.size() : 0;
	}

	@Override
	public TripProgressDetail getGroup(int groupPosition)
	{
		// There is no bounds check; callers must pass a position below getGroupCount().
		return this.mTripDetailList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Child data is read through getGroup(groupPosition).steps in fillChildView, not through
		// this method.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Packs both positions into one id; for example, group 2 child 5 gives 205. Ids stay
		// distinct only while child positions are below 100.
		return groupPosition * 100 + childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent)
	{
		GroupViewHolder mGroupViewHolder = null;
		if (null == convertView)
		{
			convertView = mInflater.inflate(R.layout.item_trip_order_detail_group, null);
			mGroupViewHolder = new GroupViewHolder();
			mGroupViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			mGroupViewHolder.tvRouteStep = (TextView) convertView.findViewById(R.id.tvTripOrderRouteStep);
			mGroupViewHolder.ivExpand = (ImageView) convertView.findViewById(R.id.ivExpand);
			mGroupViewHolder.viewTopLine = convertView.findViewById(R.id.viewTopLine);
			mGroupViewHolder.viewBottomLine = convertView.findViewById(R.id.viewBottomLine);
			convertView.setTag(mGroupViewHolder);
		}else
		{
			mGroupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		final TripProgressDetail tripProgressDetail = getGroup(groupPosition);

		// 展开和折叠UI更换
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mExpandListener != null)
				{
					if (isExpanded)
					{
						mExpandListener.onClose(groupPosition);
					}else
					{
						mExpandListener.onOpen(groupPosition);
					}
				}
			}
		});

		/** 标题，行程序号，方向 */
		mGroupViewHolder.tvTitle.setText(tripProgressDetail.name);
		// Status 1 hides the step number and uses the finish icon with orange lines. Status 2
		// shows the 1-based number, so the third group shows 3, and uses orange lines. Any other
		// status shows the number with gray lines.
		if (1 == tripProgressDetail.routeStepStatus)
		{
			// 1、已完成
			mGroupViewHolder.tvTitle.setTextColor(ResourceUtil.getColor(R.color.tv_trip_order_finish));
			mGroupViewHolder.tvRouteStep.setText("");
			mGroupViewHolder.ivExpand.setImageResource(R.drawable.trip_order_route_finish);
			mGroupViewHolder.viewTopLine.setBackgroundColor(ResourceUtil.getColor(R.color.common_orange));
			mGroupViewHolder.viewBottomLine.setBackgroundColor(ResourceUtil.getColor(R.color.common_orange));
		}else if (2 == tripProgressDetail.routeStepStatus)
		{
			// 2、正在进行中
			mGroupViewHolder.tvTitle.setTextColor(ResourceUtil.getColor(R.color.tv_trip_order_not_finish));
			mGroupViewHolder.tvRouteStep.setText(String.valueOf(groupPosition + 1));
			mGroupViewHolder.ivExpand.setImageResource(R.drawable.trip_order_route_current);
			mGroupViewHolder.viewTopLine.setBackgroundColor(ResourceUtil.getColor(R.color.common_orange));
			mGroupViewHolder.viewBottomLine.setBackgroundColor(ResourceUtil.getColor(R.color.common_orange));
		}else
		{
			// 其余、未完成
			mGroupViewHolder.tvTitle.setTextColor(ResourceUtil.getColor(R.color.tv_trip_order_not_finish));
			mGroupViewHolder.tvRouteStep.setText(String.valueOf(groupPosition + 1));
			mGroupViewHolder.ivExpand.setImageResource(R.drawable.trip_order_route_not_finish);
			mGroupViewHolder.viewTopLine.setBackgroundColor(ResourceUtil.getColor(R.color.common_gray));
			mGroupViewHolder.viewBottomLine.setBackgroundColor(ResourceUtil.getColor(R.color.common_gray));
		}

		/** 竖线 */
		mGroupViewHolder.viewTopLine.setVisibility(View.VISIBLE);
		mGroupViewHolder.viewBottomLine.setVisibility(View.VISIBLE);
		// The first group hides its top line. The last group keeps its bottom line only when
		// expanded and its steps pass isListMoreOne, so the line runs on into its children. With a
		// single group, position 0 takes the first branch, so that group's bottom line stays
		// visible.
		if (groupPosition == 0)
		{
			mGroupViewHolder.viewTopLine.setVisibility(View.INVISIBLE);
		}else if (groupPosition == getGroupCount() - 1)
		{
			if (isExpanded)
			{
				// 最后一个标签，判断是否显示为展开
				if (CollectionUtil.isListMoreOne(tripProgressDetail.steps))
				{
					mGroupViewHolder.viewBottomLine.setVisibility(View.VISIBLE);
				}else
				{
					mGroupViewHolder.viewBottomLine.setVisibility(View.INVISIBLE);
				}
			}else
			{
				mGroupViewHolder.viewBottomLine.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		// Called for the real child rows of the animated list, with holder reuse the same as for
		// group rows.
		final TripProgressDetail tripProgressDetail = getGroup(groupPosition);
		ChildViewHolder mChildViewHolder = null;
		if (null == convertView)
		{
			mChildViewHolder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.item_trip_order_detail_child, null);
			mChildViewHolder.vLeftLine = ViewUtils.findView(convertView, R.id.viewLeftLine);
			mChildViewHolder.ivStep = ViewUtils.findView(convertView, R.id.ivTripOrderChildStep);
			mChildViewHolder.tvName = ViewUtils.findView(convertView, R.id.tvChildName);
			mChildViewHolder.tvTime = ViewUtils.findView(convertView, R.id.tvChildTime);
			convertView.setTag(mChildViewHolder);
		}else
		{
			mChildViewHolder = (ChildViewHolder) convertView.getTag();
		}
		fillChildView(mChildViewHolder, tripProgressDetail, groupPosition, childPosition);
		return convertView;
	}

	/**
	 * 设置当前进行中的组和子项位置并刷新
	 * 
	 * @param mGroupIndex
	 */
	public void notifyDataSetChanged(int mGroupIndex, int curtentItme)
	{
		// Stores the given indexes, then triggers the normal full refresh.
		this.mGroupCurrent = mGroupIndex;
		this.currentItem = curtentItme;
		notifyDataSetChanged();
	}

	/** 填充子item */
	public void fillChildView(ChildViewHolder _viewHolder, TripProgressDetail _tripProgressDetail, int groupPosition,
			int childPos)
	{
		ArrayList<TripProgressDetail.ProgressInfo> infoList = _tripProgressDetail.steps;
		// When the steps list fails isListMoreOne, nothing in the row is set.
		if (CollectionUtil.isListMoreOne(infoList))
		{
			TripProgressDetail.ProgressInfo mInfo = infoList.get(childPos);
			_viewHolder.tvName.setText(mInfo.name);
			_viewHolder.tvTime.setText(mInfo.time);
			// An empty time hides the time view so the name does not sit above a blank line.
			if (StringUtils.isEmpty(mInfo.time))
			{
				_viewHolder.tvTime.setVisibility(View.GONE);
			}else
			{
				_viewHolder.tvTime.setVisibility(View.VISIBLE);
			}
			// Status 1 is finished and 2 is current, both drawn with orange lines and a step icon.
			// Status 0 is drawn gray with no icon. Any other value changes nothing, so a reused
			// row keeps its previous look.
			switch (mInfo.stepStatus)
			{
			case 1:
				// 1、完成
				_viewHolder.vLeftLine.setBackgroundColor(ResourceUtil.getColor(R.color.common_orange));
				_viewHolder.ivStep.setVisibility(View.VISIBLE);
				_viewHolder.ivStep.setImageResource(R.drawable.trip_order_child_finish);
				_viewHolder.tvName.setTextColor(ResourceUtil.getColor(R.color.tv_trip_order_finish));
				_viewHolder.tvTime.setTextColor(ResourceUtil.getColor(R.color.tv_trip_order_finish));
				break;
			case 2:
				// 2、正进行
				_viewHolder.vLeftLine.setBackgroundColor(ResourceUtil.getColor(R.color.common_orange));
				_viewHolder.ivStep.setVisibility(View.VISIBLE);
				_viewHolder.ivStep.setImageResource(R.drawable.trip_order_child_current);
				_viewHolder.tvName.setTextColor(ResourceUtil.getColor(R.color.tv_trip_order_current));
				_viewHolder.tvTime.setTextColor(ResourceUtil.getColor(R.color.tv_trip_order_current));
				break;
			case 0:
				// 0、未完成
				_viewHolder.vLeftLine.setBackgroundColor(ResourceUtil.getColor(R.color.common_gray));
				// INVISIBLE keeps the icon's space, so names stay aligned with the rows that show
				// an icon.
				_viewHolder.ivStep.setVisibility(View.INVISIBLE);
				_viewHolder.tvName.setTextColor(ResourceUtil.getColor(R.color.tv_trip_order_not_finish));
				_viewHolder.tvTime.setTextColor(ResourceUtil.getColor(R.color.tv_trip_order_not_finish));
				break;
			default:
				break;
			}
		}

	}

	/** 子Holder */
	class ChildViewHolder
	{
		View      vLeftLine;
		// childItem 左侧行程进度
		ImageView ivStep;
		// childItem 标题
		TextView  tvName;
		// childItem 时间
		TextView  tvTime;
	}

	/** groupHolder */
	class GroupViewHolder
	{
		// groupItem 标题
		public TextView  tvTitle;
		// groupItem 顺序
		public TextView  tvRouteStep;
		// groupItem 展开折叠
		public ImageView ivExpand;
		// groupItem 上下两部分分割线
		public View      viewTopLine;
		public View      viewBottomLine;
	}

	/** 子选项不可以被选中 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}

	/**
	 * Without a listener, group taps neither open nor close groups.
	 */
	public void setExpandListener(OnExpandListener _listener)
	{
		this.mExpandListener = _listener;
	}

	/** 展开收缩监听 */
	public static interface OnExpandListener
	{
		void onOpen(int groupPosition);

		void onClose(int groupPosition);
	}

}
