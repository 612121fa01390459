/*
 * Destination picker with a continent list beside a grid of that continent's countries, topped by
 * an optional ad banner that opens a deep link. setData fills both from the given continents,
 * preselects the continent whose eid equals gid, and wires every listener. The grid runs in
 * single-select mode when the first continent is shown and its name matches the literal checked in
 * code, and in multi-select mode otherwise. The grid adapter and the result button share one
 * SelectMoreItemModel, whose selected value and name are sent to the listener set through
 * setOnConfirmListener.
 */
package com.dorletix.android.dorletix.ui.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorletix.android.libshijiebang.pojo.APlanContinent;
import com.dorletix.android.libshijiebang.pojo.APlanCountry;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.ui.recommend.adapter.CityListWhiteAdapter;
import com.dorletix.android.dorletix.ui.recommend.adapter.SelectMoreAdapter;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地选择布局
 */

public class SelectDestinationNewLayout extends RelativeLayout {
    private Context context;
    private View rootView;
    /**
     * Index into both the list passed to setData and continentItems, which line up with no offset
     * between them.
     */
    private int selectedContinentIndex = 0;
    private List<APlanCountry> countries;
    private ArrayList<NameValueBean> countryItems;
    private ArrayList<NameValueBean> continentItems;

    private String selectedValue;
    private NewDestinationConfirmListener confirmListener;
    private String selectedName;
    /**
     * Created in setData; the result button reads selectValue and selectName from it.
     */
    private SelectMoreItemModel selectModel;
    private SelectMoreAdapter gridAdapter;
    private LinearLayout gridContainer;

    public SelectDestinationNewLayout(Context context) {
        this(context, null);
    }

    public SelectDestinationNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_country, this, true);
    }


    public void setData(final ArrayList<APlanContinent> list, String gid) {
        //国家数据
        countryItems = new ArrayList<>();
        //大洲数据
        continentItems = new ArrayList<>();
        selectModel = new SelectMoreItemModel();
        // Same list object, not a copy, so later clear and add calls on countryItems show through
        // the model.
        selectModel.types = countryItems;

        for (int i = 0; i < list.size(); i++) {
            continentItems.add(new NameValueBean(list.get(i).name, list.get(i).eid));
            // If several continents match gid, the last one wins; with no match or an empty gid
            // the index keeps its prior value, which is 0 on first use.
            if (!TextUtils.isEmpty(gid) && list.get(i).eid.equals(gid)) {
                selectedContinentIndex = i;
            }
        }

        final ListView continentView = (ListView) rootView.findViewById(R.id.listView1);

        gridContainer = (LinearLayout) rootView.findViewById(R.id.ll_select_more_content);
        final Button showResult = (Button) rootView.findViewById(R.id.bt_show_select_result);
        final Button clearSelect = (Button) rootView.findViewById(R.id.ll_clear_select);
        // Inflated without a parent and added to gridContainer further down, so its title, ad and
        // grid views can be captured by the listeners.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_select_more_item, null);
        final TextView selectTitle = (TextView) view.findViewById(R.id.tv_select_item_title);
        final ImageView adView = (ImageView) view.findViewById(R.id.iv_top_ad);
        final GridViewInScrollView gridView = (GridViewInScrollView) view.findViewById(R.id.gv_select_item_content);
        View viewLine = view.findViewById(R.id.view_select_item_line);
        viewLine.setVisibility(View.GONE);
        gridView.setNumColumns(2);

        final CityListWhiteAdapter continentAdapter = new CityListWhiteAdapter(context, false);
        continentAdapter.setCities(continentItems);
        continentView.setAdapter(continentAdapter);
        continentAdapter.setSelectedPosition(selectedContinentIndex);


        // The preselected continent's countries seed the grid before any tap; its ad is shown only
        // when at least one ad entry exists.
        final APlanContinent selectedContinent = list.get(selectedContinentIndex);
        countries = selectedContinent.countries;
        for (APlanCountry ac : countries) {
            NameValueBean country = new NameValueBean(ac.name, ac.lid, ac.imgUrl, ac.isHot);
            countryItems.add(country);
        }

        adView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkRouter.getInstance().route(context,
                        selectedContinent.ad.get(0).schema);
            }
        });

        if (selectedContinent.ad != null && selectedContinent.ad.size() > 0) {
            adView.setVisibility(View.VISIBLE);
            Glide.with(context).load(
                    selectedContinent.ad.get(0).imgUrl)
                    .into(adView);
        }
        gridAdapter = new SelectMoreAdapter(context, selectModel);
        // Initial setup uses two columns and switchSource(false) in both modes; only the
        // single-select case gets the title text.
        if ((selectedContinentIndex == 0) && ("热门目的地".equals(list.get(0).name))) {
            selectTitle.setText(list.get(0).name);
            gridAdapter.setMode(SelectMoreAdapter.MODE_SINGLE);
        } else {
            gridAdapter.setMode(SelectMoreAdapter.MODE_MULTI);
        }
        gridAdapter.setItems(countryItems);
        gridAdapter.switchSource(false);

        gridView.setHaveScrollbar(true);
        gridView.setAdapter(gridAdapter);
        gridContainer.addView(view);

        continentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final APlanContinent continent = list.get(position);

                // Without an ad the banner is hidden, so the previous continent's image does not
                // stay on screen.
                if (continent.ad != null && continent.ad.size() > 0) {
                    adView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(
                            continent.ad.get(0).imgUrl)
                            .into(adView);
                } else {
                    adView.setVisibility(View.GONE);
                }
                // Re-registered on every tap so a click opens the ad of the continent now shown,
                // not the one captured when setData ran.
                adView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeepLinkRouter.getInstance().route(context,
                                continent.ad.get(0).schema);
                    }
                });

                continentAdapter.setSelectedPosition(position);
                continentAdapter.notifyDataSetChanged();
                // countryItems is cleared and refilled in place, so selectModel and the adapter
                // keep sharing the same list.
                countryItems.clear();
                selectedContinentIndex = position;
                gridContainer.setVisibility(View.VISIBLE);
                countries = list.get(position).countries;
                for (APlanCountry ac : countries) {
                    NameValueBean country = new NameValueBean(ac.name, ac.lid, ac.imgUrl, ac.isHot);
                    countryItems.add(country);
                }
                // The selection is cleared before the mode and items change, and
                // ensureDefaultSelected runs only after the new items are set.
                gridAdapter.clearSelection();
                if ((position == 0) && "热门目的地".equals(list.get(0).name)) {
                    gridAdapter.setMode(SelectMoreAdapter.MODE_SINGLE);
                    gridView.setNumColumns(2);
                    gridAdapter.setItems(countryItems);
                    gridAdapter.ensureDefaultSelected();
                    gridAdapter.switchSource(false);
                    selectTitle.setVisibility(View.VISIBLE);

                } else {
                    gridAdapter.setMode(SelectMoreAdapter.MODE_MULTI);
                    // Multi-select continents get three columns and a hidden title; the
                    // single-select case restores two columns and the title.
                    gridView.setNumColumns(3);
                    gridAdapter.setItems(countryItems);
                    gridAdapter.ensureDefaultSelected();
                    gridAdapter.switchSource(true);
                    selectTitle.setVisibility(View.GONE);
                }
                gridAdapter.notifyDataSetChanged();
            }
        });

        showResult.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads whatever selection the adapter has left in selectModel at the moment of
                // the tap.
                String gid = selectModel.selectValue;
                String name = selectModel.selectName;
                selectedValue = gid;
                // When the chosen name is the literal checked here, the shown name falls back to
                // destination_note for the first continent, or else to the selected continent's
                // name; for example index 2 uses continentItems.get(2).name.
                if ("不限".equals(name)) {
                    if (selectedContinentIndex == 0) {
                        selectedName = context.getString(R.string.destination_note);
                    } else {
                        selectedName = continentItems.get(selectedContinentIndex).name;
                    }
                } else {
                    selectedName = name;
                }
                confirmListener.onConfirm(selectedValue, selectedName);
            }
        });
        clearSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the grid selection only; nothing is reported to the listener until the
                // result button is tapped.
                gridAdapter.resetSelection();
            }
        });
    }

    /**
     * Must be set before the result button is tapped, as its handler calls the listener directly.
     */
    public void setOnConfirmListener(NewDestinationConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface NewDestinationConfirmListener {
        void onConfirm(String countryLid, String destination);
    }
}
