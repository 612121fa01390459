/*
 * Feeds a sectioned country list to a ListView, where each row shows a country name, a check icon
 * on the selected position, and a letter header on the first row of each run of equal titles. The
 * constructor scans the list once to record where each title first appears, then sorts those
 * titles into the section array. The SectionIndexer methods use that map and array to convert
 * between section numbers and row positions.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.CountryCode;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CountryCodeAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater inflater;
	private List<CountryCode> countries;
	/**
	 * Maps each title to the index of its first row. Later rows with the same title are skipped,
	 * so a section jump lands at the start of that title's run.
	 */
	private HashMap<String, Integer> indexMap;
	/**
	 * Holds the distinct titles in sorted order, and a section number is an index into this array.
	 * For rows titled B, A, B it holds [A, B], whatever order the rows are in.
	 */
	private String[] sectionTitles;
	/**
	 * Starts at -1, which matches no row, so no check icon shows until setSelectedPosition is
	 * called.
	 */
	private int selectedPosition = -1;

	public CountryCodeAdapter(Context context, List<CountryCode> countries) {
		this.inflater = LayoutInflater.from(context);
		this.countries = countries;

		// 记录每个分组标题第一次出现的位置
		indexMap = new HashMap<String, Integer>();
		for (int i = 0; i < this.countries.size(); i++) {
			final String title = this.countries.get(i).title;
			if (!indexMap.containsKey(title)) {
				indexMap.put(title, i);
			}
		}

		final Set<String> titleSet = indexMap.keySet();
		final ArrayList<String> titles = new ArrayList<String>(titleSet);
		Collections.sort(titles);
		sectionTitles = new String[titles.size()];
		titles.toArray(sectionTitles);
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_visa_country_item, null);
			holder = new CountryViewHolder();

			holder.alphaHeader = (TextView) convertView.findViewById(R.id.select_alpha_for_country_code);
			holder.countryName = (TextView) convertView.findViewById(R.id.tv_country);
			holder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_checked);

			convertView.setTag(holder);
		} else {
			holder = (CountryViewHolder) convertView.getTag();
		}

		final CountryCode country = countries.get(position);
		holder.countryName.setText(country.name);
		// Both branches set the visibility because a recycled row may still show the icon from the
		// row it held before.
		if (selectedPosition == position) {
			holder.checkedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkedIcon.setVisibility(View.GONE);
		}

		// 与上一项标题不同时显示分组标题
		final String seqName = countries.get(position).title;
		final String preSeqName;
		if (position - 1 >= 0) {
			preSeqName = countries.get(position - 1).title;
		} else {
			// Row 0 has no previous row, so a single space is compared instead. Row 0 therefore
			// gets a header unless its own title is that space.
			preSeqName = " ";
		}

		// The comparison ignores case, so consecutive titles "a" and "A" share one header.
		if (!preSeqName.equalsIgnoreCase(seqName)) {
			holder.alphaHeader.setVisibility(View.VISIBLE);
			holder.alphaHeader.setText(seqName);
		} else {
			holder.alphaHeader.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Only stores the index; getView reads it when rows are next drawn.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public class CountryViewHolder {
		public TextView alphaHeader;
		public TextView countryName;
		public ImageView checkedIcon;
	}

	@Override
	public int getPositionForSection(int section) {
		final String sectionTitle = sectionTitles[section];
		// Returns the first row of that sorted section. With titles B, A, B in rows 0 to 2,
		// section 0 (A) gives row 1.
		return indexMap.get(sectionTitle);
	}

	@Override
	public int getSectionForPosition(int position) {
		final String curSeq = countries.get(position).title;
		// Searches the sorted titles linearly, ignoring case. A title that matches nothing falls
		// through to section 0.
		for (int i = 0; i < sectionTitles.length; i++) {
			if (sectionTitles[i].equalsIgnoreCase(curSeq)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}


}
