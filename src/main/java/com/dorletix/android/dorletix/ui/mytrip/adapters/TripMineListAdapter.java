/*
 * Binds a list of the user's trips, one card per TripProgressDetailInfo, for display. getView
 * inflates or reuses a row and caches its views in a ViewHolder. fillItemView then fills the cover
 * image, the progress bar, the title, the progress text and the state text, plus an unread badge
 * driven by the mNotReaders list. It also attaches click handlers that open the timeline, order
 * detail, reminder, chat or share screens for that row's item. Each click handler casts mContext
 * to Activity, so the adapter must be built with an Activity context.
 */
package com.dorletix.android.dorletix.ui.mytrip.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.TripProgressDetailInfo;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.libshijiebang.widgets.GLProgressBar;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.UrlUtils;
import com.dorletix.android.dorletix.ui.cplan.CPlanTimeLineActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.message.MessageCenterActivity;
import com.dorletix.android.dorletix.ui.mytrip.OrderProgressDetailActvity;
import com.dorletix.android.dorletix.ui.mytrip.UnavailableTripActivity;
import com.dorletix.android.dorletix.ui.sns.SNSMyShareActivity;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.dorletixBase.utils.SJBPicUtil;
import com.dorletix.googlemap.NetUtil;
import com.dorletix.im.IMClient;
import com.dorletix.shareplatform.platform.Control;

import java.util.ArrayList;
import java.util.Map;

/**
 * 所有行程列表使用的适配器
 *
 */
public class TripMineListAdapter extends BaseListAdapter<TripProgressDetailInfo>
{

	/**
	 * Trip ids whose rows show the bvIM badge; the list is checked against each row's tripId on
	 * every bind.
	 */
	private ArrayList<String> mNotReaders;
	private OnUnavaiTrip      mOnUnavaiTrip;

	/**
	 * Starts with an empty unread list, so no badge shows until setNotReaders supplies ids.
	 */
	public TripMineListAdapter(Context _c, boolean isSamelist)
	{
		super(_c, isSamelist);
		mNotReaders = new ArrayList<String>();
	}

	/**
	 * Holds the views found once per inflated row, stored as the row's tag so reused rows skip the
	 * findView lookups.
	 */
	class ViewHolder
	{
		public ImageView   ivTop;
		public GLProgressBar gpbState;
		public TextView    tvTripeName;
		public TextView    tvTripDate;
		public TextView    tvOrderProgress;
		public TextView    tvOrderStates;
		public ImageButton ibTips;
		public ImageButton ibMessage;
		public ImageButton ibShare;
		//订单
		public View        rlOrder;
		public ImageView   bvIM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder mViewHolder = null;
		// A null convertView means a fresh row: inflate it, look up its views and fix the image
		// height once. A reused row only reads back its holder.
		if (convertView == null)
		{
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_mytrip, null);
			mViewHolder.ivTop = ViewUtils.findView(convertView, R.id.ivTop);
			mViewHolder.gpbState = ViewUtils.findView(convertView, R.id.pvState);
			mViewHolder.tvTripeName = ViewUtils.findView(convertView, R.id.tvTripName);
			mViewHolder.rlOrder = ViewUtils.findView(convertView, R.id.rlOrder);
			mViewHolder.tvOrderProgress = ViewUtils.findView(convertView, R.id.tvOrderProgress);
			mViewHolder.tvOrderStates = ViewUtils.findView(convertView, R.id.tvOrderState);
			mViewHolder.ibMessage = ViewUtils.findView(convertView, R.id.ibMessage);
			mViewHolder.ibTips = ViewUtils.findView(convertView, R.id.ibTips);
			mViewHolder.ibShare = ViewUtils.findView(convertView, R.id.ibShare);
			// 粗暴的布局高度
			ViewGroup.LayoutParams params = mViewHolder.ivTop.getLayoutParams();
			// The cover height follows the screen width at a fixed ratio. For example, a 1080 px
			// wide screen gives 1080 * 0.65625 = 708.75, truncated to 708 px.
			params.height = (int) (DensityUtils.getScreenWidth(mContext) * 0.65625F);
			mViewHolder.ivTop.setLayoutParams(params);
			mViewHolder.bvIM = ViewUtils.findView(convertView, R.id.bvIm);
			convertView.setTag(mViewHolder);
		}else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		fillItemView(position, mViewHolder, convertView);
		return convertView;
	}

	private void fillItemView(int pos, final ViewHolder _viewHolder, View _convertView)
	{
		// Every listener below captures this final item, so a reused row's handlers act on the
		// trip now bound, not the one bound before.
		final TripProgressDetailInfo mInfo = getItem(pos);
		Logger2.e("mInfo -->%s", mInfo.toString());
		String url = SJBPicUtil.toBigPic(mInfo.image);
		Logger2.e("url -->%s", url);
		PicassoUtils.setPicassoWithUrlDefualt(mContext, _viewHolder.ivTop, url, R.drawable.sjb_pic_holder_new);
		_viewHolder.gpbState.setFinishProgress(mInfo.mStage.currentStep);
		_viewHolder.tvTripeName.setText(mInfo.title);
		/**订单状态和进度*/
		String strProgress = null;
		try
		{
			// Both step counts become Chinese numerals through toChineseNum. For example, step 3
			// of 5 fills the format with 三 and 五. Any exception leaves strProgress null, and the
			// progress line is then hidden.
			strProgress = String.format(mContext.getString(R.string.order_progress),
					toChineseNum(mInfo.mStage.currentStep), toChineseNum(mInfo.mStage.totalStep));
		}catch (Exception e)
		{

		}
		if (StringUtils.isEmpty(strProgress))
		{
			_viewHolder.tvOrderProgress.setVisibility(View.GONE);
		}else
		{
			_viewHolder.tvOrderProgress.setVisibility(View.VISIBLE);
			_viewHolder.tvOrderProgress.setText(strProgress);
		}
		SpannableString mSpannableString = null;
		try
		{
			String temp = mContext.getString(R.string.order_state);
			// The spans start at the label's length, so only the appended stage name gets normal
			// style and the progress_text color. For example, a 5-char label plus a 3-char name is
			// styled from index 5 to 8. A failure such as a null mStage hides the state line.
			mSpannableString = new SpannableString(temp + mInfo.mStage.name);
			mSpannableString.setSpan(new StyleSpan(Typeface.NORMAL), temp.length(), mSpannableString.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			mSpannableString.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(R.color.progress_text)), temp.length(),
					mSpannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}catch (Exception e)
		{
			mSpannableString = null;
		}
		if (mSpannableString == null || StringUtils.isEmpty(mSpannableString.toString()))
		{
			_viewHolder.tvOrderStates.setVisibility(View.GONE);
		}else
		{
			_viewHolder.tvOrderStates.setVisibility(View.VISIBLE);
			_viewHolder.tvOrderStates.setText(mSpannableString);
		}

		// Both branches set the badge visibility, which clears a badge left over from a recycled
		// row.
		if (CollectionUtil.isListMoreOne(mNotReaders) && mNotReaders.contains(mInfo.tripId))
		{
			ViewUtils.show(_viewHolder.bvIM);
		}else
		{
			ViewUtils.hide(_viewHolder.bvIM);
		}
		/** 去行程时间轴 */
		_viewHolder.ivTop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalysisUtilsNew.onTriplistTripTimeClick(mContext);
				// Fallback order: a trip id opens the timeline, otherwise an actionUrl opens the
				// H5 page, otherwise the unavailable-trip screen opens with the item's id and its
				// deletable flag.
				if (!StringUtils.isEmpty(mInfo.tripId))
				{
					CPlanTimeLineActivity.launch((Activity) mContext, mInfo.tripId, mInfo.title, null);
				}else
				{
					if (!StringUtils.isEmpty(mInfo.actionUrl))
					{
						HelperH5Activity.openUrl(mContext, mInfo.actionUrl);
					}else
					{
						UnavailableTripActivity.lanuch((Activity) mContext, mInfo.id, mInfo.canDelete == 1, 18);
					}
				}
			}
		});
		/** 去订单详情界面 */
		_viewHolder.rlOrder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalysisUtilsNew.onTriplistTripdetailClick(mContext);
				goProgressDetail(mInfo);
			}
		});
		/** 开启消息通知界面 */
		_viewHolder.ibTips.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalysisUtilsNew.onTriplistRemindClick(mContext);
				MessageCenterActivity.lanuch((Activity) mContext, mInfo.tripId, 2);
			}
		});

		_viewHolder.ibMessage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The network check runs before the URL is parsed, so offline taps only show a
				// toast.
				if (!NetUtil.checkNetwork(mContext))
				{
					ToastUtils.show(mContext, "无法连接网络，请稍后重试");
					return;
				}
				Map<String, String> map = UrlUtils.parseQueryParams(mInfo.imUrl);
				// The service id comes from the "t" query parameter of imUrl, not from
				// mInfo.imServiceId, which is only logged. Without a numeric "t", the click does nothing.
				long imServiceId;
				try
				{
					imServiceId = Long.valueOf(map.get("t"));
				}catch (NumberFormatException e)
				{
					return;
				}
				Logger2.e("talkToPerson   %s", mInfo.imServiceId);

				AnalysisUtilsNew.onTriplistImClick(mContext);
				IMClient.getInstance().talkToPerson(imServiceId);
			}
		});

		_viewHolder.ibShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalysisUtilsNew.onTriplistShareClick(mContext);
				// A trip id opens the in-app share screen. Otherwise a shareLink opens the
				// platform share panel, with the title used for both title and text. With neither,
				// the tap does nothing.
				if (!StringUtils.isEmpty(mInfo.tripId))
				{
					SNSMyShareActivity.lanuch(mContext, mInfo.tripId, 0);
				}else
				{
					if (!StringUtils.isEmpty(mInfo.shareLink))
					{
						Control mControl = new Control((Activity) mContext);
						mControl.shareContentAndImage(mInfo.title, mInfo.title, mInfo.image, null, mInfo.shareLink);
						mControl.openShare(false);
					}

				}
			}
		});
	}

	/**
	 * 去订单进度详情
	 * 
	 * @param _progressDetailInfo
	 */
	private void goProgressDetail(TripProgressDetailInfo _progressDetailInfo)
	{
		// Opens the order progress screen by the item's id, not its tripId.
		OrderProgressDetailActvity.launch(mContext, _progressDetailInfo.id);
	}

	/** 将0到10转为中文数字，其余返回不支持提示 */
	private String toChineseNum(int i)
	{
		// Stays as the returned value for any input outside 0 to 10, negatives included. A
		// progress of 11 of 12 therefore shows this text in both places.
		String str = "暂不支持";
		switch (i)
		{
		case 0:
			str = "零";
			break;
		case 1:
			str = "一";
			break;
		case 2:
			str = "二";
			break;
		case 3:
			str = "三";
			break;
		case 4:
			str = "四";
			break;
		case 5:
			str = "五";
			break;
		case 6:
			str = "六";
			break;
		case 7:
			str = "七";
			break;
		case 8:
			str = "八";
			break;
		case 9:
			str = "九";
			break;
		case 10:
			str = "十";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Returns the live list, so changes made through it affect the badges the next time rows are
	 * bound.
	 */
	public ArrayList<String> getNotReaders()
	{
		return mNotReaders;
	}

	public void setNotReaders(ArrayList<String> _notReaders)
	{
		// Replaces the list reference rather than copying it; badges update only when rows are
		// next bound.
		this.mNotReaders = _notReaders;
	}

	public OnUnavaiTrip getOnUnavaiTrip()
	{
		return mOnUnavaiTrip;
	}

	public void setOnUnavaiTrip(OnUnavaiTrip _onUnavaiTrip)
	{
		this.mOnUnavaiTrip = _onUnavaiTrip;
	}

	public static interface OnUnavaiTrip
	{
		void onGo(TripProgressDetailInfo _info);
	}

}
