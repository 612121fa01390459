/*
 * Lists translation results in two row kinds: recommended entries showing only source text, and
 * translated pairs showing source and target. setResults installs the initial list and treats its
 * whole length as the recommended block. addResult then inserts each new result right after that
 * block, so the newest translation appears first among the added ones. getItemViewType and
 * getViewTypeCount keep recycled rows matched to their kind.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.bean.translate.RecommendTranslateResult;
import com.dorletix.android.dorletix.bean.translate.TranslateResult;

import java.util.ArrayList;
import java.util.List;

public class TranslateResultAdapter extends BaseAdapter {

	/**
	 * The index at which added results are inserted; only setResults changes it.
	 */
	private int recommendCount = 0;

	private List<TranslateResult> results = new ArrayList<>();

	private Context context;

	class RecommendViewHolder {
		TextView textView;
	}

	class TranslateViewHolder {
		TextView sourceText;
		TextView targetText;
	}

	public TranslateResultAdapter(Context context) {
		this.context = context;
	}

	public void setResults(List<TranslateResult> results) {
		if (results == null) {
			return;
		}
		// Every item passed in counts toward the recommended block, whatever its class. The list
		// is stored as given, so later addResult calls also change the caller's list.
		this.recommendCount = results.size();
		this.results = results;
		notifyDataSetChanged();
	}

	public void addResult(TranslateResult result) {
		if (results != null) {
			// new results go right after the recommended items
			if (results.size() >= recommendCount) {
				// Example: after setResults with 3 items, adding A puts it at index 3; adding B
				// then puts B at 3 and moves A to 4.
				results.add(recommendCount, result);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the values getItemViewType returns, 0 and 1, so that the list never hands a
		// row of one kind to the other.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder recommendViewHolder = null;
		TranslateViewHolder translateViewHolder = null;
		int itemViewType = getItemViewType(position);
		// A fresh view gets the layout and holder of its kind. A recycled view is already of that
		// kind, so its tag can be cast to the matching holder.
		if (convertView == null) {
			switch (itemViewType) {
			case 0:
				convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_translate,
						parent, false);
				recommendViewHolder = new RecommendViewHolder();
				recommendViewHolder.textView = (TextView) convertView.findViewById(R.id.tvRecommend);
				convertView.setTag(recommendViewHolder);
				break;

			case 1:
				convertView = LayoutInflater.from(context).inflate(R.layout.item_translate, parent,
						false);
				translateViewHolder = new TranslateViewHolder();
				translateViewHolder.sourceText = (TextView) convertView
						.findViewById(R.id.tvSourceTranslate);
				translateViewHolder.targetText = (TextView) convertView
						.findViewById(R.id.tvTargetTranslate);
				convertView.setTag(translateViewHolder);
				break;
			}
		} else {
			switch (itemViewType) {
			case 0:
				recommendViewHolder = (RecommendViewHolder) convertView.getTag();
				break;

			case 1:
				translateViewHolder = (TranslateViewHolder) convertView.getTag();
				break;
			}
		}
		switch (itemViewType) {

		case 0:
			recommendViewHolder.textView.setText(results.get(position).getSource());
			break;

		case 1:
			translateViewHolder.sourceText.setText(results.get(position).getSource());
			translateViewHolder.targetText.setText(results.get(position).getTarget());
			break;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// The row kind comes from the item's class, not its position; any other TranslateResult
		// gets the pair layout.
		if (results.get(position) instanceof RecommendTranslateResult) {
			return 0;
		}
		return 1;
	}

}
