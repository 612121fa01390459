/*
 * A TabLayout whose tabs use a custom item layout with a title and a bottom bar, restyled on
 * selection. setTabTitles puts that layout into each existing tab, sets titles and initial colors,
 * then registers the internal listener. On select or reselect the listener turns the title orange
 * and shows the bar. On unselect it turns the title dark and hides the bar. It then forwards each
 * event to the adapter passed to setOnSelectedListener.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

import java.util.List;

public class CustomTabLayout extends TabLayout {

    /**
     * Built by every constructor but registered only in setTabTitles.
     */
    private TabLayout.OnTabSelectedListener tabListener;

    /**
     * May be null or replaced at any time; it is read on each event.
     */
    private TabSelectedAdapter userTabListener;


    public CustomTabLayout(Context context) {
        super(context);
        initTabListener();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabListener();
    }

    private void initTabListener() {
        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Assumes the tab carries the custom view set by setTabTitles; without it,
                // findViewById is called on null and throws.
                View view = tab.getCustomView();

                TextView textView = ((TextView) view.findViewById(R.id.tvTitle));
                textView.setTextColor(getResources().getColor(R.color.orange));
                View indicSelect = view.findViewById(R.id.vBottom);
                indicSelect.setVisibility(View.VISIBLE);
                if (userTabListener != null) {
                    userTabListener.onTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                View view = tab.getCustomView();
                TextView textView = ((TextView) view.findViewById(R.id.tvTitle));
                textView.setTextColor(getResources().getColor(R.color.black_333));
                View indicSelect = view.findViewById(R.id.vBottom);
                indicSelect.setVisibility(View.INVISIBLE);
                if (userTabListener != null) {
                    userTabListener.onTabUnselected(tab);
                }
            }


            @Override
            public void onTabReselected(Tab tab) {
                View view = tab.getCustomView();
                TextView textView = ((TextView) view.findViewById(R.id.tvTitle));
                textView.setTextColor(getResources().getColor(R.color.orange));
                View indicSelect = view.findViewById(R.id.vBottom);
                indicSelect.setVisibility(View.VISIBLE);
                if (userTabListener != null) {
                    userTabListener.onTabReselected(tab);
                }
            }
        };
    }

    /**
     * A tab must already exist for each title: getTabAt returns null past the tab count, so three
     * titles with two tabs fail on the third. Selection events before this call are not restyled.
     */
    public void setTabTitles(List<String> mTitles) {
        for (int i = 0; i < mTitles.size(); i++) {
            Tab tab = getTabAt(i);
            // tabLayout 使用 tab 名称
            //加载自定义的layout
            tab.setCustomView(R.layout.tab_item_dish);
            TextView mTitle = (TextView) tab.getCustomView().findViewById(R.id.tvTitle);
            // Only the selected tab's bar is made visible here; the other tabs keep whatever
            // visibility the layout gives vBottom.
            mTitle.setTextColor(getResources().getColor(tab.isSelected() ? R.color.orange : R.color.black_333));
            if (tab.isSelected()) {
                tab.getCustomView().findViewById(R.id.vBottom).setVisibility(View.VISIBLE);
            }
            mTitle.setText(mTitles.get(i));
        }
        addOnTabSelectedListener(tabListener);
    }

    @Override
    public void addOnTabSelectedListener(@NonNull BaseOnTabSelectedListener listener) {
        super.addOnTabSelectedListener(listener);
    }

    public void setOnSelectedListener(TabSelectedAdapter listener) {
        this.userTabListener = listener;
    }

    /**
     * No-op implementations let callers override only the callbacks they need.
     */
    public static class TabSelectedAdapter implements OnTabSelectedListener {
        @Override
        public void onTabSelected(Tab tab) {

        }

        @Override
        public void onTabUnselected(Tab tab) {

        }

        @Override
        public void onTabReselected(Tab tab) {

        }
    }
}
