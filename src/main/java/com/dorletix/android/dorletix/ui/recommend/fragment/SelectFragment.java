/*
 * Hosts a filterable recommendation list, where a bar of three areas opens popups for line
 * combinations, extra filters and sort order, and each confirmed choice rebuilds the child
 * RecommendListFragment. The arguments give an initial location and theme, which applyFilter
 * copies into selectedParams and queryParams before any view exists. Once the view is ready,
 * loadData shows the first list and asks ApiClient for the three option sets, and the callbacks
 * store the results in fields. A tap opens its popup only after that popup's data has arrived. One
 * PopupWindow is shared by all three popups, and its dismiss listener restores the arrows and
 * labels.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.api.RequestParamFactory;
import com.dorletix.android.libshijiebang.callback.NameValueCallback;
import com.dorletix.android.libshijiebang.callback.SelectMoreCallback;
import com.dorletix.android.libshijiebang.pojo.APlanContinent;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModelV4;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.share.ShareHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.CityListWhiteAdapter;
import com.dorletix.android.dorletix.ui.recommend.view.SelectLineCombineLayout;
import com.dorletix.android.dorletix.ui.recommend.view.SelectMoreLayout;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements OnClickListener itself, so the three filter-bar areas share one onClick that switches
 * on the view id.
 */
@Deprecated
public class SelectFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Tag under which the child list fragment is placed in flContainer.
     */
    public static final String FRAGMENT_TAG = "RecommendListFragment";

    /**
     * Set to the most recent fragment made by newInstance and cleared in onDestroyView.
     */
    private static SelectFragment instance;
    private View rootView;
    /**
     * Raw "id" argument, sent to getGroup and to the line-combination layout; unlike
     * selectedParams.location, initView never sets it to null.
     */
    private String destinationId;
    private ArrayList<APlanContinent> continents;
    private RelativeLayout destinationLayout, moreSelectLayout, sortLayout;
    private Toolbar toolbar;
    private TextView destinationText, moreSearchText, sortText;
    private ImageView destinationArrow, moreArrow, sortArrow;
    /**
     * Created lazily by showPopup and reused for all three popups; null until the first one opens.
     */
    private PopupWindow popupWindow = null;

    private FragmentManager childFragmentManager;
    private RecommendListFragment listFragment;
    private LinearLayout lineSelectLayout;
    /**
     * Popup contents are built on first open and then kept; setting one back to null makes the
     * next open build it again from current data.
     */
    private SelectLineCombineLayout lineCombineLayout = null;
    private SelectMoreLayout moreLayout = null;
    private View sortTypeView = null;


    private List<NameValueBean> sortTypes;
    /**
     * Search endpoint path handed to every new RecommendListFragment.
     */
    private String searchPath = "/super/search/v4/";

    /**
     * Core filter values such as location, theme, branch and sort type, which RequestParamFactory
     * turns into request parameters together with queryParams.
     */
    private RecommendSelectedParamsModel selectedParams = new RecommendSelectedParamsModel();
    /**
     * Null until getGroup succeeds; onClick treats null or empty as not loaded.
     */
    private List<SelectMoreItemModel> lineItems;
    /**
     * The same list object is kept for the life of the fragment; loadMoreItems clears and refills
     * it.
     */
    private List<SelectMoreItemModel> moreItems = new ArrayList<>();


    /**
     * Extra request parameters merged in from popup confirmations; a key from a later confirmation
     * overwrites the earlier value.
     */
    private Map<String, String> queryParams = new HashMap<>();
    /**
     * Index within one item's types whose value matched the theme argument; passed to
     * SelectMoreLayout as the initial selection.
     */
    private int selectedMoreIndex = 0;
    /**
     * A non-empty selectedLineName or selectedMoreValue marks a confirmed choice, so the dismiss
     * listener keeps that label highlighted.
     */
    private String selectedLineName;
    private String selectedMoreValue;

    /**
     * Either argument may be null; onCreate reads them back under the keys "id" and "theme".
     */
    public static SelectFragment newInstance(@Nullable String locations, @Nullable String theme) {
        instance = new SelectFragment();
        Bundle args = new Bundle();
        args.putString("id", locations);
        args.putString("theme", theme);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Copies of the last applyFilter arguments; theme is compared against option values in
     * loadMoreItems.
     */
    private String location;
    private String theme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the Bundle set by newInstance is what
        // supplies them.
        destinationId = getArguments().getString("id");
        String theme = getArguments().getString("theme");


        // Runs before any view exists, so selectedParams is already filled when initView checks
        // the location.
        applyFilter(destinationId, theme);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Shows a list for the current filters first, then requests the three option sets; their
     * callbacks only store data, so a tap that comes before they finish triggers a reload instead
     * of a popup.
     */
    void loadData() {

        showRecommendList();
        loadLineItems();
        loadMoreItems();
        loadSortTypes();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rootView = view;
        destinationLayout = (RelativeLayout) findView(view, R.id.rl_top_destination);
        toolbar = (Toolbar) findView(view, R.id.toolbar);
        destinationText = (TextView) findView(view, R.id.tv_destination_top);
        destinationArrow = (ImageView) findView(view, R.id.iv_destination_arrow);
        moreSelectLayout = (RelativeLayout) findView(view, R.id.rl_more_select);
        sortLayout = (RelativeLayout) findView(view, R.id.rl_sort);
        moreSearchText = (TextView) findView(view, R.id.tv_more_search_top);
        moreArrow = (ImageView) findView(view, R.id.iv_select_more);
        sortText = (TextView) findView(view, R.id.tv_sort_note);
        sortArrow = (ImageView) findView(view, R.id.iv_sort_arrow);

        lineSelectLayout = (LinearLayout) findView(view, R.id.line_select_top);

        // With a location argument the toolbar is hidden, and the value "0" still hides it but is
        // then dropped so no location is sent. Without a location, the toolbar shows a title and a
        // share menu.
        if (!TextUtils.isEmpty(this.selectedParams.location)) {
            toolbar.setVisibility(View.GONE);
            if (this.selectedParams.location.equals("0")) {
                this.selectedParams.location = null;
            }
        } else {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(R.string.tab_book);
            toolbar.inflateMenu(R.menu.menu_select);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (R.id.action_share == item.getItemId()) {
                        share();
                    }
                    // Every menu click is reported as handled, including ids other than share.
                    return true;
                }
            });
        }

        destinationLayout.setOnClickListener(this);
        moreSelectLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
    }

    private void share() {
        // When the current list fragment has no recommendData, nothing is shared.
        RecommendModelV4 model = listFragment.recommendData;
        if (model != null) {
            ShareHelper.of(getActivity())
                    .setContentWithImageUrl(model.shareTitle, model.shareContent, model.shareImg, model.shareUrl)
                    .share();
        }
    }

    /**
     * Replaces the child list fragment with one built from the current filter parameters.
     */
    private void showRecommendList() {

        // The child manager is fetched once and cached.
        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }
        // A new list fragment is created on every call, with parameters built from selectedParams
        // and queryParams at that moment, so a later change to either takes effect only after
        // another call.
        listFragment = RecommendListFragment.newInstance(searchPath, RequestParamFactory.buildRecommendParams(selectedParams, queryParams));
        // Each replace is added to the back stack, and commitAllowingStateLoss lets it run even
        // after the activity state has been saved.
        childFragmentManager.beginTransaction().replace(R.id.flContainer, listFragment, FRAGMENT_TAG).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Null arguments leave the earlier values in selectedParams and queryParams, but the location
     * and theme fields are overwritten, null included. It does not refresh the list by itself;
     * onCreate calls it before loadData.
     */
    public void  applyFilter(String id, String theme){
        if (id != null) {
            selectedParams.location = id;
            queryParams.put("locations", id);
        }
        if (theme != null) {
            selectedParams.theme = theme;
            queryParams.put("theme", theme);
        }
        this.location = id;
        this.theme = theme;
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed before the view goes, so it does not outlive its anchor.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        instance = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    private void loadLineItems() {
        ApiClient.getInstance().getGroup(getContext(), destinationId, new BaseApiHandler() {


            @Override
            public void onJsonSuccess(JSONArray jsonArray) throws JsonSyntaxException, JSONException {
                super.onJsonSuccess(jsonArray);
                Type type = new TypeToken<List<SelectMoreItemModel>>() {
                }.getType();
                // Gson parses the array into the list that onClick checks for null or empty before
                // opening the line popup.
                lineItems = GsonProvider.getInstance().getGson().fromJson(jsonArray.toString(), type);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // On failure lineItems keeps whatever it held before.
                super.onFailure(error, errMsg);
            }


        });
    }

    private void loadMoreItems() {
        // Dropping the cached layout makes the next open rebuild it from the newly loaded items.
        moreLayout = null;
        ApiClient.getInstance().getMeta(getActivity(), selectedParams.location, selectedParams.branch, new SelectMoreCallback() {
            @Override
            public void onItemsLoaded(List<SelectMoreItemModel> items) {
                super.onItemsLoaded(items);
                // Items without types are skipped, so moreItems holds only groups that have at
                // least one option.
                moreItems.clear();
                for (SelectMoreItemModel item : items) {
                    if (item.types != null && item.types.size() > 0) {
                        moreItems.add(item);
                        for (int i = 0; i < item.types.size(); i++) {
                            // A theme argument preselects the matching option and highlights the
                            // label, and if several types match, the last one checked wins.
                            // Example: theme "7" matching the third type of an item sets
                            // selectedMoreIndex to 2.
                            if (!TextUtils.isEmpty(theme) && theme.equals(item.types.get(i).value)) {
                                selectedMoreIndex = i;
                                selectedMoreValue = theme;
                                setTextSelected(moreSearchText, item.types.get(i).name, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                super.onFailure(error, errMsg);
            }
        });
    }


    private void loadSortTypes() {
        ApiClient.getInstance().getSortConditions(getActivity(), new NameValueCallback() {
            @Override
            public void onNameValuesLoaded(List<NameValueBean> nameValues) {
                super.onNameValuesLoaded(nameValues);
                // Stored as given, possibly null or empty; the sort view is built from whatever
                // list is here at its first open.
                sortTypes = nameValues;
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                super.onFailure(error, errMsg);
            }
        });
    }


    private void showLineCombine() {
        if (lineCombineLayout == null) {
            lineCombineLayout = new SelectLineCombineLayout(getActivity());
            // The layout gets lineItems as they are now, and a later load does not reach a layout
            // that is already built.
            lineCombineLayout.setData(lineItems, destinationId);
            lineCombineLayout.setOnConfirmListener(new SelectLineCombineLayout.ConfirmListener() {
                @Override
                public void onConfirm(Map<String, String> params, String selectName) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    selectedLineName = selectName;
                    String locations = "";
                    // Merges the fixed location with the chosen ones. Example:
                    // selectedParams.location "12" and params locations "34,56" give "12,34,56";
                    // "12" with no chosen locations gives "12"; no fixed location and none chosen
                    // give "".
                    if (params.get("locations") != null) {
                        locations = params.get("locations");
                    }
                    if (selectedParams.location != null) {
                        locations = selectedParams.location + (TextUtils.isEmpty(locations) ? "" : "," + locations);
                    } else {
                        locations = locations == null ? "" : locations;
                    }
                    // All confirmed params go into queryParams first, then locations is
                    // overwritten with the merged value.
                    queryParams.putAll(params);
                    queryParams.put("locations", locations);
                    // An empty name means nothing was picked, so the label gets the unselected
                    // colour.
                    if (!TextUtils.isEmpty(selectName)) {
                        setTextSelected(destinationText, selectName, true);
                    } else {
                        setTextSelected(destinationText, "线路组合", false);
                    }

                    showRecommendList();
                }

                @Override
                public void onCancel() {
                    // Clearing the cached layout makes the next open rebuild it.
                    lineCombineLayout = null;
                    // resetLineCombine clears the line selections, the line name and its label.
                    // selectedParams keeps its values.
                    resetLineCombine();
                    destinationArrow.setImageResource(R.drawable.icon_triangle_gray);
                    popupWindow.dismiss();
                    // The list reloads with queryParams as they are, so keys from earlier
                    // confirmations stay in the request.
                    showRecommendList();
                }

                @Override
                public void onSelectionChanged(Map<String, String> lineSelectParams, String selectName, Button curButton) {
                }
            });
        }
        showPopup(lineCombineLayout);
    }

    private void showMoreSelect() {
        if (moreLayout == null) {
            moreLayout = new SelectMoreLayout(getActivity());
            // Built with the shared moreItems list and the theme-matched index.
            moreLayout.setData(moreItems, selectedMoreIndex);
            moreLayout.setOnConfirmListener(new SelectMoreLayout.ConfirmListener() {
                @Override
                public void onConfirm(Map<String, String> params, String selectName) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // selectName serves both as the label value and as the marker that a choice
                    // exists.
                    selectedMoreValue = selectName;
                    queryParams.putAll(params);
                    if (!TextUtils.isEmpty(selectedMoreValue)) {
                        setTextSelected(moreSearchText, selectedMoreValue, true);
                    } else {
                        setTextSelected(moreSearchText, getResources().getString(R.string.more_search_note), false);
                    }

                    showRecommendList();
                }

                @Override
                public void onCancel() {
                    moreLayout = null;
                    // resetMoreSelect empties all of queryParams, so the reloaded list also drops
                    // locations, theme and any line-combination keys.
                    resetMoreSelect();
                    moreArrow.setImageResource(R.drawable.icon_triangle_gray);
                    popupWindow.dismiss();
                    showRecommendList();
                }

                @Override
                public void onSelectionChanged(Map<String, String> lineSelectParams, String selectName, Button curButton) {
                }
            });
        }
        showPopup(moreLayout);
    }

    private void showSortType() {
        if (this.sortTypeView == null) {
            // The sort view is inflated once and reused; its adapter keeps the sortTypes list it
            // got here, with the first entry marked as selected.
            this.sortTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_sorttype, null);
            final ListView listView = (ListView) this.sortTypeView.findViewById(R.id.lv_sort_type);
            final CityListWhiteAdapter adapter = new CityListWhiteAdapter(getActivity(), true);
            adapter.setCities(this.sortTypes);
            adapter.setSelectedPosition(0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's value becomes the sort parameter, the row is marked, and
                    // the list reloads with the new order.
                    NameValueBean item = sortTypes.get(position);
                    selectedParams.sortType = item.value;
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    setTextSelected(sortText, item.name, true);
                    popupWindow.dismiss();
                    showRecommendList();
                }
            });
        }
        showPopup(this.sortTypeView);
    }

    public void showPopup(View view) {
        // The window and its dismiss listener are set up once, and later calls only swap the
        // content and size.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it.
            Drawable drawable = getResources().getDrawable(R.drawable.aboutus_footer);
            popupWindow.setBackgroundDrawable(drawable);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismiss turns all three arrows gray, whichever popup was open. The
                    // line and more labels go back to the unselected colour only when they hold no
                    // choice, and the sort label is left as it is.
                    destinationArrow.setImageResource(R.drawable.icon_triangle_gray);
                    moreArrow.setImageResource(R.drawable.icon_triangle_gray);
                    sortArrow.setImageResource(R.drawable.icon_triangle_gray);
                    if (TextUtils.isEmpty(selectedLineName)) {
                        setTextSelected(destinationText, null, false);
                    }
                    if (TextUtils.isEmpty(selectedMoreValue)) {
                        setTextSelected(moreSearchText, null, false);
                    }

                }
            });

            view.setFocusableInTouchMode(true);
        }
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // location[1] is the bar's top on screen. Example: with a 1920 px screen and the bar at
        // 300 px, the popup is 1920 - 300 - 2 = 1618 px tall.
        int[] location = new int[2];
        lineSelectLayout.getLocationOnScreen(location);
        // fill the screen below the filter bar
        int maxheight = DensityUtils.getScreenHeight(getContext()) - location[1] - 2;
        popupWindow.setHeight(maxheight);
        // Anchored below the bar, whichever content was set above.
        popupWindow.showAsDropDown(lineSelectLayout);
    }

    private void resetMoreSelect() {
        // Clears selectValue on every item so a rebuilt layout starts with nothing selected.
        if (moreItems != null) {
            for (int i = 0; i < moreItems.size(); i++) {
                moreItems.get(i).selectValue = null;
            }
        }
        setTextSelected(moreSearchText, getResources().getString(R.string.more_search_note), false);
        selectedMoreValue = null;
        // Empties every key in queryParams, not only those set from this popup.
        queryParams.clear();
    }

    private void resetLineCombine() {
        // Only the line selections, the line name and the label colour are reset; queryParams
        // keeps the locations value from the last confirm.
        if (lineItems != null) {
            for (int i = 0; i < lineItems.size(); i++) {
                lineItems.get(i).selectValue = null;
            }
        }
        setTextSelected(destinationText, "线路组合", false);
        selectedLineName = null;
    }

    private void setTextSelected(TextView tv, String value, boolean isSelected) {
        // Only the colour changes, to the highlight colour when selected and to black otherwise;
        // the value argument is not shown.
        tv.setTextColor(isSelected ? getResources().getColor(R.color.list_item_text_pressed_bg) : getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        // Each area follows the same steps: without a network it shows a toast; with loaded
        // options it highlights the arrow and label and opens the popup; otherwise it requests the
        // options, and a second tap is needed once they arrive.
        switch (v.getId()) {
            case R.id.rl_top_destination:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (lineItems != null && lineItems.size() > 0) {
                        destinationArrow.setImageResource(R.drawable.icon_triangle_orange);
                        destinationText.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
                        showLineCombine();
                    } else {
                        loadLineItems();
                    }
                } else {
                    ToastUtil.show("无法连接网络，请稍后重试");
                }
                loadLineItems();
                break;
            case R.id.rl_more_select:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (moreItems != null && moreItems.size() > 0) {
                        moreArrow.setImageResource(R.drawable.icon_triangle_orange);
                        moreSearchText.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
                        showMoreSelect();
                    } else {
                        loadMoreItems();
                    }
                } else {
                    ToastUtil.show("无法连接网络，请稍后重试");
                }
                break;
            case R.id.rl_sort:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (sortTypes != null && sortTypes.size() > 0) {
                        sortArrow.setImageResource(R.drawable.icon_triangle_orange);
                        sortText.setTextColor(getResources().getColor(R.color.list_item_text_pressed_bg));
                        showSortType();
                    } else {
                        loadSortTypes();
                    }
                } else {
                    ToastUtil.show("无法连接网络，请稍后重试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }
}
