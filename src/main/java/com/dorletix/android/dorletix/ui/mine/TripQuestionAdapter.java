/*
 * Turns a list of QuestionUser items into question rows, each showing the title without markup, an
 * answer-count tip and the creation day, and opening the question's page when tapped. getView
 * reuses or inflates a row and its ItemViewHolder. loadData then fills the three TextViews, and
 * setClickListener attaches the tap action. The domain given to setDomain is put in front of each
 * question's url when a row is tapped.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.SocialSDK.ShareUtils;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.QuestionUser;
import com.dorletix.android.libshijiebang.utils.TimeUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.text.ParseException;
import java.util.Date;

public class TripQuestionAdapter extends BaseListAdapter<QuestionUser>
{
	private boolean isMine = false;
	/**
	 * Prefix for question urls; when it is null or empty, the url is opened as stored.
	 */
	private String domain;

	public TripQuestionAdapter(Context ctx)
	{
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemViewHolder viewHolder;
		// A recycled row already carries its holder as its tag, so findView runs only once for
		// each inflated row.
		if (null == convertView)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tour_answer_list_item, null);
			viewHolder = genViewHoler(convertView);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		final QuestionUser itemInfo = getItem(position);

		loadData(viewHolder, itemInfo);

		// The listener is attached again on every bind, because a recycled row must open the
		// question it shows now, not the one it held before.
		setClickListener(convertView, itemInfo);

		return convertView;
	}

	private void setClickListener(View convertView, final QuestionUser itemInfo)
	{
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String url = itemInfo.question.url;
				// An empty domain leaves the url unchanged, while a set domain is joined directly
				// in front with no separator added.
				url = (TextUtils.isEmpty(domain) ? "" : domain) + url;
				Bundle extras = ShareUtils.getShareBundle(itemInfo.question.title, itemInfo.question.title, null, null);
				extras.putString("_type_", "QA");
				extras.putSerializable("info", itemInfo);
				HelperH5Activity.openUrlWithTitle(mContext, url, "出境游问答");
			}
		});
	}

	private void loadData(ItemViewHolder viewHolder, QuestionUser itemInfo)
	{
		String title = itemInfo.question.title;
		String answer_num = itemInfo.question.answer_num;
		String last_answer_at = itemInfo.question.last_answer_at;// 最近一次回答
		String createTime = itemInfo.question.created_at;
		String userAndTip = null;
		if (!TextUtils.isEmpty(answer_num))
		{
			// Counts up to 1000 are shown as they are; above that the value is divided by 1000 as
			// a double, so 1300 becomes "1.3k+" and 1234 becomes "1.234k+".
			int ans = Integer.valueOf(answer_num);
			if (ans <= 1000) // 大于1000 显示成 1.1k+（1100） 1.3+（1300）
			{
				answer_num = ans + "";
			} else if (ans >= 1000)
			{
				answer_num = ((ans * 1.0) / 1000.0) + "k+";
			}
			// The tip is the count, then 个回答, a tab, a bar and a tab, e.g. "12个回答\t|\t"; with no
			// count the tip stays null and the view is cleared below.
			userAndTip = String.format("%s个回答%c|%c", answer_num, '\t', '\t');
		}
		if (!TextUtils.isEmpty(title))
		{
			// Markup in the title is removed with HtmlUtils.stripTags before it is displayed.
			title = HtmlUtils.stripTags(title);
			viewHolder.tvTitle.setText(title);
		} else
		{
			// Every field is set in both branches, so a recycled row never keeps text from an
			// earlier item.
			viewHolder.tvTitle.setText(null);
		}
		if (!TextUtils.isEmpty(userAndTip))
		{
			viewHolder.tvUserAndTip.setText(userAndTip);
		} else
		{
			viewHolder.tvUserAndTip.setText(null);
		}
		if (!TextUtils.isEmpty(createTime))
		{
			String strDate = null;
			try
			{
				// Reparses the full timestamp into a dotted, day-only form; if parsing fails,
				// strDate stays null and the view is cleared.
				Date date = TimeUtils.parse(createTime, "yyyy-MM-dd HH:mm:ss");
				strDate = TimeUtils.parse(date, "yyyy.MM.dd");
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			viewHolder.tvLastUpdate.setText(strDate);
		} else
		{
			viewHolder.tvLastUpdate.setText(null);
		}
	}

	private static class ItemViewHolder
	{
		TextView tvTitle;
		TextView tvUserAndTip;
		TextView tvLastUpdate;
	}

	private ItemViewHolder genViewHoler(View convertView)
	{
		ItemViewHolder holder = new ItemViewHolder();
		holder.tvTitle = ViewUtils.findView(convertView, R.id.tvTitle);
		holder.tvUserAndTip = ViewUtils.findView(convertView, R.id.tvUserAndTips);
		holder.tvLastUpdate = ViewUtils.findView(convertView, R.id.tvLastUpdate);
		return holder;
	}

	public String getDomain()
	{
		return domain;
	}

	public void setDomain(String domain)
	{
		this.domain = domain;
	}

	public boolean isMine()
	{
		return isMine;
	}

	public void setMine(boolean isMine)
	{
		this.isMine = isMine;
	}
}
