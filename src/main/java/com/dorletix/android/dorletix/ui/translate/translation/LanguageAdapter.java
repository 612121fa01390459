/*
 * Supplies the language-picker list: the language catalogue is loaded once from a bundled raw JSON
 * resource into a list of Language objects, and each row shows a language's name with a check icon
 * when its code matches the selected code. Calling setSelectedCode redraws the list so the icon
 * moves to the new row.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.RawResourceUtils;
import com.dorletix.android.dorletix.widget.popwindow.language.Language;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the parsed catalogue, so the empty list is only the
	 * starting value.
	 */
	List<Language> languages = new ArrayList<>();

	Context context;

	/**
	 * Compared against each Language code in getView; while it is null no row matches, so no icon
	 * is shown.
	 */
	String selectedCode;

	public void setSelectedCode(String code) {
		selectedCode = code;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return getLanguage(position);
	}

	public LanguageAdapter(Context context) {
		this.context = context;
		// Gson needs the TypeToken to keep the generic List<Language> element type, so entries
		// become Language objects rather than plain maps.
		String sJson = RawResourceUtils.readRawResource(context, R.raw.language);
		languages = new Gson().fromJson(sJson, new TypeToken<List<Language>>() {
		}.getType());
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	public Language getLanguage(int position) {
		return languages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled: only a fresh view is inflated and has its child views looked up,
		// while a reused view carries its ViewHolder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_languages_category,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView) ViewUtils.findView(convertView,
					R.id.tvTitleItemCommend);
			viewHolder.selectIcon = (ImageView) ViewUtils.findView(convertView, R.id.ivSelect);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Language language = languages.get(position);
		viewHolder.titleView.setText(language.getcName());

		// The icon is hidden with INVISIBLE rather than GONE, so it keeps its space and titles
		// stay aligned in every row.
		if (language.getCode().equals(selectedCode)) {
			viewHolder.selectIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.selectIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {

		TextView titleView;
		ImageView selectIcon;
	}
}
