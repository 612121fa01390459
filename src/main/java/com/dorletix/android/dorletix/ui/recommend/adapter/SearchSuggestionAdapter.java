/*
 * Lists search suggestions by name from the SearchLocation entries handed to the constructor. A
 * null list becomes an empty one, so getCount and getView need no null checks. Rows are recycled
 * through a holder kept in each view's tag.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.APlanSearchResult;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

public class SearchSuggestionAdapter extends BaseAdapter {
    private ArrayList<APlanSearchResult.SearchLocation> searchLocations;
    private Context context;

    public SearchSuggestionAdapter(Context context, ArrayList<APlanSearchResult.SearchLocation> locations) {
        if (locations == null) {
            locations = new ArrayList<>();
        }
        this.context = context;
        this.searchLocations = locations;
    }

    @Override
    public int getCount() {
        return searchLocations.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the location's name string, not the SearchLocation itself.
        return searchLocations.get(position).name;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItemHolder searchItemHolder;
        View view;
        // The first use inflates the row and caches its text view; later calls reuse both.
        if (convertView == null) {
            searchItemHolder = new SearchItemHolder();
            view = View.inflate(context, R.layout.item_book_search, null);
            searchItemHolder.nameText = (TextView) view.findViewById(R.id.tv_item_search);
            view.setTag(searchItemHolder);
        } else {
            view = convertView;
            searchItemHolder = (SearchItemHolder) convertView.getTag();
        }
        searchItemHolder.nameText.setText(searchLocations.get(position).name);
        return view;
    }

    private static class SearchItemHolder {
        private TextView nameText;
    }
}
