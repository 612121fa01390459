/*
 * Presents a three-part filter bar for a recommendation list: destination, extra filters and sort
 * order. Tapping a part opens its panel in a full-screen popup below the bar. Each confirmed
 * choice is written into one shared params model and pushed to the host activity through
 * SearchParamsListener. When the view is created, the fragment requests continents, filter groups
 * and sort options asynchronously. Each tap checks connectivity and, if that part's data has not
 * arrived yet, re-requests it instead of opening. A single PopupWindow is built lazily and reused
 * for all three panels, and a destination change clears the extra filters and reloads the filter
 * groups for the new location.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.callback.NameValueCallback;
import com.dorletix.android.libshijiebang.callback.PlanContinentCallback;
import com.dorletix.android.libshijiebang.callback.SelectMoreCallback;
import com.dorletix.android.libshijiebang.pojo.APlanContinent;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.CityListWhiteAdapter;
import com.dorletix.android.dorletix.ui.recommend.view.SelectDestinationNewLayout;
import com.dorletix.android.dorletix.ui.recommend.view.SelectMoreLayout;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top filter bar: destination, more filters and sort order, each shown in a popup.
 */

public class SelectTopViewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the fragment most recently built by newInstance, and is cleared when that fragment's
     * view is destroyed.
     */
    private static SelectTopViewFragment instance;
    /**
     * The one popup shared by all three panels; it is created on the first showPopup call, and
     * after that only its content view changes.
     */
    private PopupWindow popupWindow = null;
    private RelativeLayout topDestinationLayout;
    private RelativeLayout moreSelectLayout;
    private RelativeLayout sortLayout;

    private TextView destinationText;
    private TextView moreSearch;
    private TextView sortNote;
    private ImageView destinationArrow;
    private ImageView moreArrow;
    private ImageView sortArrow;
    private LinearLayout selectTopLine;

    /**
     * Handed to the destination panel as its initial selection when the panel is first built.
     */
    private String destinationName;
    /**
     * Label of the confirmed extra-filter choice; null or empty means none, which the dismiss
     * handler checks to restore the normal colour.
     */
    private String moreSearchLabel;

    /**
     * Panels are cached once built; setting a panel to null forces it to be rebuilt with current
     * data on the next tap.
     */
    private SelectDestinationNewLayout destinationLayout = null;
    private SelectMoreLayout moreLayout = null;
    private View sortView = null;

    private SearchParamsListener listener;

    /**
     * Shared filter state: location and sortType are changed in place, and this same instance is
     * passed to the listener on every change.
     */
    private RecommendSelectedParamsModel params = new RecommendSelectedParamsModel();
    private ArrayList<APlanContinent> continents;
    /**
     * Refilled in place after each load, keeping only the groups that offer at least one type.
     */
    private List<SelectMoreItemModel> moreItems = new ArrayList<>();
    private List<NameValueBean> sortTypes;
    /**
     * Values chosen in the last extra-filter confirm; it is replaced by the panel's map on confirm
     * and emptied by resetMoreSelection.
     */
    private Map<String, String> moreValues = new HashMap<>();


    public static SelectTopViewFragment newInstance() {

        instance = new SelectTopViewFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Starts all three requests once the view exists; results only fill fields later, so a tap
        // that comes before a result arrives triggers a reload instead of a popup.
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The host activity must implement SearchParamsListener, otherwise this cast throws
        // ClassCastException on attach.
        listener = (SearchParamsListener) activity;
    }

    void loadData() {

        loadContinents();
        loadMoreItems();
        loadSortTypes();
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        topDestinationLayout = findView(root, R.id.rl_top_destination);
        destinationText = findView(root, R.id.tv_destination_top);
        destinationArrow = findView(root, R.id.iv_destination_arrow);

        moreSelectLayout = findView(root, R.id.rl_more_select);
        sortLayout = findView(root, R.id.rl_sort);
        moreSearch = findView(root, R.id.tv_more_search_top);
        moreArrow = findView(root, R.id.iv_select_more);
        sortNote = findView(root, R.id.tv_sort_note);
        sortArrow = findView(root, R.id.iv_sort_arrow);
        selectTopLine = findView(root, R.id.line_select_top);

        // Maps a preset location code to its continent label shown in the highlight colour; the
        // code 0000 counts as no location and is cleared, and any other code keeps the default
        // label.
        if (!TextUtils.isEmpty(params.location)) {
            if (params.location.equals("0000")) {
                params.location = null;
            } else if (params.location.equals("5")) {
                setLabel(destinationText, getResources().getString(R.string.continent_europe), true);
            } else if (params.location.equals("1")) {
                setLabel(destinationText, getResources().getString(R.string.continent_american), true);
            } else if (params.location.equals("10")) {
                setLabel(destinationText, getResources().getString(R.string.continent_asia), true);
            } else if (params.location.equals("23")) {
                setLabel(destinationText, getResources().getString(R.string.continent_oceania), true);
            }
        }
        topDestinationLayout.setOnClickListener(this);
        moreSelectLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {

        // Dismisses a showing popup so it does not outlive the view; the dismiss handler then
        // resets the arrows and label colours.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        instance = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * On failure nothing changes, so continents stays null after a failed first load and the next
     * destination tap retries.
     */
    private void loadContinents() {

        ApiClient.getInstance().getCountries(getHostActivity(), new PlanContinentCallback() {
            @Override
            public void onFailure(Throwable throwable, String descp) {

            }

            @Override
            public void onContinentsLoaded(ArrayList<APlanContinent> continents) {
                super.onContinentsLoaded(continents);
                SelectTopViewFragment.this.continents = continents;
            }
        });
    }

    private void loadMoreItems() {

        // The cached extra-filter panel is dropped both before the request and after the results
        // arrive, so the next open builds it from the refreshed list; params.location and
        // params.branch scope the request.
        moreLayout = null;
        ApiClient.getInstance().getMeta(getActivity(), params.location, params.branch, new SelectMoreCallback() {
            @Override
            public void onFailure(Throwable throwable, String descp) {

                super.onFailure(throwable, descp);
            }

            @Override
            public void onItemsLoaded(List<SelectMoreItemModel> items) {
                super.onItemsLoaded(items);
                moreItems.clear();
                // Skips groups whose types are null or empty; for example, three groups where one
                // has no types leaves two entries.
                for (SelectMoreItemModel item : items) {
                    if (item.types != null && item.types.size() > 0)
                        moreItems.add(item);
                }
                moreLayout = null;
            }
        });
    }

    private void loadSortTypes() {
        ApiClient.getInstance().getSortConditions(getActivity(), new NameValueCallback() {
            @Override
            public void onFailure(Throwable throwable, String descp) {

                super.onFailure(throwable, descp);
            }

            @Override
            public void onNameValuesLoaded(List<NameValueBean> nameValueBeanList) {
                super.onNameValuesLoaded(nameValueBeanList);
                sortTypes = nameValueBeanList;
            }
        });
    }


    private void showDestinationPopup() {

        // Built only once, from the continents loaded at that moment; later reloads do not reach
        // an existing panel unless it is dropped.
        if (destinationLayout == null) {
            destinationLayout = new SelectDestinationNewLayout(getHostActivity());
            destinationLayout.setData(continents, destinationName);
            destinationLayout.setOnConfirmListener(new SelectDestinationNewLayout.NewDestinationConfirmListener() {
                @Override
                public void onConfirm(String code, String label) {


                    // An empty code drops the cached panel so it is rebuilt on the next open, but
                    // the empty code is still stored and reported below.
                    if (TextUtils.isEmpty(code))
                        destinationLayout = null;

                    params.location = code;
                    popupWindow.dismiss();
                    // A non-empty label other than the placeholder is shown highlighted; an empty
                    // label or the placeholder text itself brings back the placeholder in the
                    // normal colour.
                    if (!getString(R.string.destination_note).equals(label) && !TextUtils.isEmpty(label))
                        setLabel(destinationText, label, true);
                    else
                        setLabel(destinationText, getString(R.string.destination_note), false);
                    // A new destination invalidates the extra filters: they are cleared, filter
                    // groups are reloaded for the new location, and the listener receives null for
                    // the extra map.
                    resetMoreSelection();
                    loadMoreItems();
                    listener.onSearchParamsChanged(params, null);
                }
            });
        }
        showPopup(destinationLayout);
    }

    private void showMorePopup() {

        // Rebuilt whenever moreLayout was nulled by a load, a cancel or a new destination, so it
        // reflects the current moreItems.
        if (moreLayout == null) {
            moreLayout = new SelectMoreLayout(getActivity());
            moreLayout.setData(moreItems, 0);
            moreLayout.setOnConfirmListener(new SelectMoreLayout.ConfirmListener() {
                @Override
                public void onSelectionChanged(Map<String, String> typeMap, String type, Button view) {

                }

                @Override
                public void onConfirm(Map<String, String> valueMap, String name) {

                    // Guarded because confirm may fire when no popup was ever created.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    moreSearchLabel = name;
                    // From here on moreValues refers to the panel's own map, so a later reset
                    // clears that map object.
                    moreValues = valueMap;
                    if (!TextUtils.isEmpty(moreSearchLabel))
                        setLabel(moreSearch, moreSearchLabel, true);
                    else
                        setLabel(moreSearch, getResources().getString(R.string.more_search_note), false);
                    // Reports the params together with the confirmed extra values; the sort
                    // handler also resends this map so the extra filters persist.
                    listener.onSearchParamsChanged(params, moreValues);
                }

                @Override
                public void onCancel() {

                    // Cancel throws away the panel and every extra selection, then reports params
                    // with null extras, the same as a destination change does.
                    moreLayout = null;
                    resetMoreSelection();
                    moreArrow.setImageResource(R.drawable.icon_triangle_gray);
                    popupWindow.dismiss();
                    listener.onSearchParamsChanged(params, null);
                }
            });

        }
        showPopup(moreLayout);
    }


    private void showSortPopup() {

        // The sort list is built once from the sortTypes present at first open; the first row
        // starts highlighted, but params.sortType is set only when the user picks a row.
        if (sortView == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            sortView = inflater.inflate(R.layout.layout_select_sorttype, null);
            final ListView listView = (ListView) sortView.findViewById(R.id.lv_sort_type);
            final CityListWhiteAdapter adapter = new CityListWhiteAdapter(getActivity(), true);
            adapter.setCities(sortTypes);
            adapter.setSelectedPosition(0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes sortTypes directly because the adapter was given that
                    // same list.
                    NameValueBean item = sortTypes.get(position);
                    params.sortType = item.value;
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    setLabel(sortNote, item.name, true);
                    popupWindow.dismiss();
                    listener.onSearchParamsChanged(params, moreValues);
                }
            });
        }
        showPopup(sortView);
    }

    public void showPopup(View layout) {

        // One-time setup: a background drawable together with outside-touchable and focusable lets
        // a tap outside the popup or Back dismiss it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            popupWindow.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.aboutus_footer));
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // Resets all three arrows whichever panel was open; the labels below pass null
                    // to setLabel, which keeps their text and only returns the colour to normal
                    // while they still show their placeholders.
                    destinationArrow.setImageResource(R.drawable.icon_triangle_gray);
                    moreArrow.setImageResource(R.drawable.icon_triangle_gray);
                    sortArrow.setImageResource(R.drawable.icon_triangle_gray);
                    //复位
                    if (destinationText.getText().toString().equals(getString(R.string.destination_note)))
                        setLabel(destinationText, null, false);
                    if (TextUtils.isEmpty(moreSearchLabel))
                        setLabel(moreSearch, null, false);

                }
            });
            layout.setFocusableInTouchMode(true);
        }

        // Every call swaps in the requested panel, fills the screen and anchors it under the
        // divider line below the bar.
        popupWindow.setContentView(layout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAsDropDown(selectTopLine);
    }

    /**
     * Clears selectValue on every filter group, restores the placeholder in the normal colour and
     * empties the selected-value map; called on both destination change and cancel.
     */
    private void resetMoreSelection() {

        if (moreItems != null) {
            for (int i = 0; i < moreItems.size(); i++) {
                moreItems.get(i).selectValue = null;
            }
        }
        setLabel(moreSearch, getResources().getString(R.string.more_search_note), false);
        moreSearchLabel = null;
        moreValues.clear();
    }

    /**
     * A null label keeps the current text; selected chooses the highlight colour, and otherwise
     * the text turns black.
     */
    private void setLabel(TextView tv, String label, boolean selected) {

        if (label != null)
            tv.setText(label);
        int colorId = selected ? R.color.list_item_text_pressed_bg : R.color.black;
        tv.setTextColor(getResources().getColor(colorId));

    }

    /**
     * Each part follows the same path: with network and loaded data it highlights its arrow and
     * label and opens its panel; with network but no data it quietly re-requests the data; without
     * network it shows a toast.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_top_destination://目的地
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (continents != null && continents.size() > 0) {
                        destinationArrow.setImageResource(R.drawable.icon_triangle_orange);
                        destinationText.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
                        showDestinationPopup();
                    } else {
                        loadContinents();
                    }

                } else {
                    ToastUtil.showToast("无法连接网络，请稍后重试");
                }
                break;
            case R.id.rl_more_select://更多
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (moreItems != null && moreItems.size() > 0) {
                        moreArrow.setImageResource(R.drawable.icon_triangle_orange);
                        moreSearch.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
                        showMorePopup();
                    } else {
                        loadMoreItems();
                    }
                } else {
                    ToastUtil.showToast("无法连接网络，请稍后重试");
                }
                break;
            case R.id.rl_sort://排序
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (sortTypes != null && sortTypes.size() > 0) {
                        sortArrow.setImageResource(R.drawable.icon_triangle_orange);
                        sortNote.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
                        showSortPopup();
                    } else {
                        loadSortTypes();
                    }
                } else {
                    ToastUtil.showToast("无法连接网络，请稍后重试");
                }
                break;
        }

    }

    /**
     * moreParams is null after the extra filters are cleared by a destination change or cancel;
     * otherwise it is the last confirmed map.
     */
    public interface SearchParamsListener {
        void onSearchParamsChanged(RecommendSelectedParamsModel selectParams, Map<String, String> moreParams);
    }


}
