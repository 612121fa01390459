/*
 * Lists booking notice topics from string resources in a drawer menu and turns a tap into a page
 * address for the host activity. Topic labels and their anchors come from two parallel arrays; the
 * adapter shows the labels, and onItemClick appends the matching anchor to BOOKING_URL before
 * calling MenuListener.onMenuItemSelected.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.android.ui.template.base.BaseFragment;

public class TimelineTipsMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String BOOKING_URL = "http://www.tripguide.example/topic/mobile/bookingnotice/";

    private ListView menuList;
    private TextView titleView;

    private String[] categories;
    private String[] anchors;
    private MenuListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails unless the host activity implements MenuListener.
        listener = (MenuListener) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tips_anchors and tips_categories are matched by index, so anchors needs at least as many
        // entries as categories shows.
        anchors = getResources().getStringArray(R.array.tips_anchors);
        categories = getResources().getStringArray(R.array.tips_categories);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_important_tips_menu, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        menuList = (ListView) view.findViewById(R.id.lv_menu);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MenuAdapter adapter = new MenuAdapter();
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // Tapping row 2 sends BOOKING_URL followed by anchors[2].
            String url = BOOKING_URL + anchors[position];
            listener.onMenuItemSelected(url);
        }
    }

    class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categories.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position in the arrays, so no item object or id is needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Gets a holder for the item_timeline_tips_menu layout from ViewHolder.get with
            // convertView and returns its root view for the list to show.
            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_timeline_tips_menu);
            TextView tvInfo = (TextView) holder.findView(R.id.tv_itemInfo);
            tvInfo.setText(categories[position]);
            return holder.getRootView();
        }
    }

    public interface MenuListener {
        void onMenuItemSelected(String url);
    }
}
