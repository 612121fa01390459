/*
 * Runs a search screen where typing fetches location suggestions and submitting a keyword loads a
 * RecommendListFragment into flContainer. While the field is empty it shows saved history and hot
 * words as tappable chips; the hot words come from the API behind a loading view. Code that
 * changes the field's text sets skipNextTextChange first, so the TextWatcher neither requests
 * suggestions nor switches panels. keywordSubmitted and suggestionRequestId together drop
 * suggestion replies that arrive after a submit or a newer edit. Filter changes from
 * SelectTopViewFragment reload results from another path and clear the field.
 */
package com.dorletix.android.dorletix.ui.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.api.RequestParamFactory;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.SearchResultCallback;
import com.dorletix.android.libshijiebang.pojo.APlanSearchResult;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.recommend.adapter.HotWordAdapter;
import com.dorletix.android.dorletix.ui.recommend.adapter.SearchSuggestionAdapter;
import com.dorletix.android.dorletix.ui.recommend.controller.NameValueListCallback;
import com.dorletix.android.dorletix.ui.recommend.fragment.RecommendListFragment;
import com.dorletix.android.dorletix.ui.recommend.fragment.SelectTopViewFragment;
import com.dorletix.android.dorletix.ui.recommend.model.search.SearchHistoryManager;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives filter changes as a SearchParamsListener and acts as the RetryListener for the
 * load-state fragment shown in fl_container.
 */
public class SelectSearchActivity extends ScreenShortBaseActivity implements SelectTopViewFragment.SearchParamsListener, LoadStateFragment.RetryListener {

    /**
     * Intent key for an int source marker, read once in onCreate into fromSource.
     */
    public static final String EXTRA_FROM = "TAG_FROM";
    public static final int DEFAULT_FROM = 0;

    private FrameLayout container;
    private ListView resultList;
    private Toolbar toolbar;
    private EditText searchView;
    private TextView cancelView;
    private TextView clearHistoryView;
    private TextView noHistoryNote;
    private SelectTopViewFragment topViewFragment;

    private SearchSuggestionAdapter resultAdapter;
    private HotWordAdapter keywordAdapter;
    /**
     * Backs resultAdapter; the same list is cleared and refilled, never replaced, so the adapter
     * keeps seeing current data.
     */
    private ArrayList<APlanSearchResult.SearchLocation> searchResults;
    private ArrayList<NameValueBean> historyList;
    /**
     * Null until the hot-word request succeeds and still null after a failure, which makes
     * recycleBitmapsHot hide the hot section.
     */
    private ArrayList<NameValueBean> hotList = null;

    private String tag = SelectSearchActivity.class.getSimpleName();
    /**
     * Fragment tag used each time showResults replaces the content of flContainer.
     */
    private String contentTag = "TAG_CONTENT";
    private int fromSource = DEFAULT_FROM;
    /**
     * Path for keyword searches from onPlayStart; filter changes use "/super/search/v4/" instead.
     */
    private String searchPath = "/super/search/c/";
    /**
     * Must be set before a setText made by code, because afterTextChanged runs synchronously
     * inside setText and reads it there.
     */
    private boolean skipNextTextChange = false;
    /**
     * True after a submit or after the field is emptied; suggestion callbacks check it so late
     * replies can't reopen the list over results or history.
     */
    private boolean keywordSubmitted = false;
    /**
     * Bumped on every edit and captured by each request; typing "a" sends id 1, typing "ab" sends
     * id 2, so a reply for id 1 then fails 1 != 2 and is dropped.
     */
    private int suggestionRequestId = 0;

    /**
     * One instance reused for every keyword search; onPlayStart clears it before setting keywords.
     */
    private RecommendSelectedParamsModel searchParams = new RecommendSelectedParamsModel();

    private FlexboxLayout historyLayout;
    private FlexboxLayout hotLayout;
    private RelativeLayout historyHotLayout;
    private View hotSearchView;
    private View loadContainer;
    private LoadStateView loadStateHandler = null;
    private RelativeLayout historySearchLayout;
    public static void start(Context context) {

        Intent intent = new Intent();
        intent.setClass(context, SelectSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The source defaults to DEFAULT_FROM when the extra is absent, as with start, which
        // sets no extras.
        if (getIntent() != null) {
            fromSource = getIntent().getIntExtra(EXTRA_FROM, DEFAULT_FROM);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must be set before the lookups below, and confirm runs last because it
        // dereferences every bound view.
        setContentView(R.layout.activity_book_search);

        container = (FrameLayout) findViewById(R.id.flContainer);
        resultList = (ListView) findViewById(R.id.lv_search_result);
        toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        searchView = (EditText) findViewById(R.id.search_view);
        cancelView = (TextView) findViewById(R.id.tv_item_search);
        historyLayout = (FlexboxLayout) findView(R.id.lv_history);
        hotLayout = (FlexboxLayout) findView(R.id.fl_hot);
        historyHotLayout = (RelativeLayout) findView(R.id.rl_history_hot);
        clearHistoryView = (TextView) findView(R.id.iv_clear_history);
        loadContainer = findView(R.id.fl_container);
        hotSearchView = findView(R.id.rl_hot_search);
        historySearchLayout = (RelativeLayout) findView(R.id.rl_history_search);
        noHistoryNote = (TextView) findView(R.id.tv_no_history_note);
        confirm();
    }

    private void confirm() {
        setupToolbar();

        searchResults = new ArrayList<>();
        resultAdapter = new SearchSuggestionAdapter(this, searchResults);
        resultList.setAdapter(resultAdapter);

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Raised first so the watcher triggered by setText skips the suggestion request
                // for this programmatic text.
                skipNextTextChange = true;
                // The adapter item's toString, trimmed, becomes both the field text and the
                // submitted query.
                String item = resultList.getItemAtPosition(position).toString().trim();
                searchView.setText(item);
                searchView.setSelection(item.length());
                onPlayStart(item);
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, skipped ones included, so stale suggestions vanish and the
                // id bump invalidates any request still in flight.
                searchResults.clear();
                resultAdapter.notifyDataSetChanged();
                final int requestId = ++suggestionRequestId;
                searchView.clearFocus();
                keywordSubmitted = false;
                // Programmatic text: only move the cursor to the end and reset the flag, keeping
                // the panels as the caller set them.
                if (skipNextTextChange) {
                    searchView.setSelection(searchView.getText().length());
                    skipNextTextChange = false;
                    return;
                }

                // Hides the results fragment while the user types so the suggestion list or
                // history panel shows instead.
                container.setVisibility(View.GONE);

                // Emptied field: marking keywordSubmitted drops replies still pending, and the
                // history chips are rebuilt because submits may have added entries.
                if (StringUtils.isBlank(s.toString())) {
                    keywordSubmitted = true;
                    resultAdapter.notifyDataSetChanged();
                    resultList.setVisibility(View.GONE);
                    historyHotLayout.setVisibility(View.VISIBLE);
                    recycleBitmaps();
                    return;
                }

               // requestId is captured per request so the callback can compare it with the counter
               // when the reply arrives.
               ApiClient.getInstance().searchLocations(SelectSearchActivity.this, s.toString(), new SearchResultCallback() {
                   @Override
                   public void onLocationsLoaded(ArrayList<APlanSearchResult.SearchLocation> locations) {

                       // Ignore suggestions that arrive after a search was submitted or a newer edit
                       if(keywordSubmitted || requestId != suggestionRequestId) return;
                       resultList.setVisibility(View.VISIBLE);
                       searchResults.addAll(locations);
                       resultAdapter.notifyDataSetChanged();
                   }
               });

            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits; returning true consumes it, and other
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onPlayStart(searchView.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardHelper.hideKeyboardFor(SelectSearchActivity.this, v);
                // Closes the screen; the keyboard is hidden first using the tapped view.
                finish();
            }
        });
        historyHotLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SoftKeyboardHelper.hideKeyboardFor(SelectSearchActivity.this, toolbar);
                // Returning false lets touches still reach the chips after the keyboard is hidden.
                return false;
            }
        });
        // Order matters: openMenu must create loadStateHandler before dismissPopup's callback can
        // dismiss it.
        recycleBitmaps();
        openMenu();
        dismissPopup();
    }

    private void dismissPopup() {
        // Fetches the hot words; success and failure both end in recycleBitmapsHot so the loading
        // view is always dismissed.
        ApiClient.getInstance().getTmallConfigAZ(getContext(), new NameValueListCallback() {
            @Override
            public void onNameValuesLoaded(ArrayList<NameValueBean> values) {
                super.onNameValuesLoaded(values);
                hotList = values;
                recycleBitmapsHot();

            }

            @Override
            public void onFailure(Throwable error, String message) {
                super.onFailure(error, message);
                // hotList is left as it was, null unless an earlier load succeeded, so the hot
                // section is hidden.
                recycleBitmapsHot();
            }
        });
    }
    private void recycleBitmapsHot(){
        // Depends on openMenu having set loadStateHandler.
        loadStateHandler.dismissView(loadContainer, getContext());
        loadContainer.setVisibility(View.GONE);

        if (hotList!=null&&hotList.size()>0) {
            historyHotLayout.setVisibility(View.VISIBLE);
            hotSearchView.setVisibility(View.VISIBLE);
            SelectMoreItemModel selectMoreItemModel = new SelectMoreItemModel();
            selectMoreItemModel.types = hotList;
            for (final NameValueBean item : hotList) {
                // Each hot word becomes one chip; isHot == 1 shows its badge, any other value
                // hides it.
                RelativeLayout mLabTextViewRe = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_multi_item,hotLayout,false);
                TextView mLabTextView =(TextView) mLabTextViewRe.findViewById(R.id.tvItem);
                TextView ivHotNote =(TextView)  mLabTextViewRe.findViewById(R.id.iv_hot_note);
                mLabTextView.setText(item.name);
                if (item.isHot==1) {
                    ivHotNote.setVisibility(View.VISIBLE);
                }else {
                    ivHotNote.setVisibility(View.GONE);
                }
                mLabTextViewRe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field shows the name, but openItem acts on the value, which may be a
                        // link rather than a keyword.
                        skipNextTextChange = true;
                        searchView.setText(item.name);
                        AnalysisReporter.report(1064);
                        openItem(item);
                    }
                });

                hotLayout.addView(mLabTextViewRe);
            }

        }else{
            hotSearchView.setVisibility(View.GONE);
        }
    }
    private void recycleBitmaps() {
        // Re-read from SearchHistoryManager on each call, so the chips reflect searches added
        // since the last build.
        historyList = SearchHistoryManager.getInstance().getHistory();
        if (historyList != null && historyList.size() > 0 ) {
            historyLayout.setVisibility(View.VISIBLE);

            historyHotLayout.setVisibility(View.VISIBLE);
            historySearchLayout.setVisibility(View.VISIBLE);
            noHistoryNote.setVisibility(View.GONE);
            clearHistoryView.setVisibility(View.VISIBLE);

            SelectMoreItemModel selectMoreItemModel = new SelectMoreItemModel();
            selectMoreItemModel.types = historyList;
            // Cleared first because this runs again each time the field is emptied; without it
            // chips would pile up.
            historyLayout.removeAllViews();
            for (final NameValueBean item : historyList) {
                RelativeLayout mLabTextViewRe = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_multi_item,hotLayout,false);
                TextView mLabTextView =(TextView) mLabTextViewRe.findViewById(R.id.tvItem);
                mLabTextView.setBackgroundResource(R.drawable.bg_corner_share_trans_cover);
                TextView ivHotNote =(TextView)  mLabTextViewRe.findViewById(R.id.iv_hot_note);
                mLabTextView.setText(item.name);
                if (item.isHot==1) {
                    ivHotNote.setVisibility(View.VISIBLE);
                }else {
                    ivHotNote.setVisibility(View.GONE);
                }
                mLabTextViewRe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipNextTextChange = true;
                        searchView.setText(item.name);
                        openItem(item);
                    }
                });
                historyLayout.addView(mLabTextViewRe);
            }

            // Clearing empties the stored history and swaps the chips for the empty-history note
            // without rebuilding the list.
            clearHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchHistoryManager.getInstance().clearHistory();
                    historyLayout.setVisibility(View.GONE);
                    noHistoryNote.setVisibility(View.VISIBLE);
                    clearHistoryView.setVisibility(View.GONE);
                }
            });

        } else {
            // No saved history: show the note and hide the chips and the clear button.
            historyLayout.setVisibility(View.GONE);
            noHistoryNote.setVisibility(View.VISIBLE);
            clearHistoryView.setVisibility(View.GONE);
        }
    }

    private void openItem(NameValueBean item) {
        // Type 2 items are links: native links go to DeepLinkRouter, anything else opens in
        // HelperH5Activity; other types search their value.
        if (item.type == 2) {
            if(EmailUtils.isNativeLink(item.value)) {
                DeepLinkRouter.getInstance().route(getContext(),item.value);
            } else {
                HelperH5Activity.openUrl(getContext(),item.value);
            }
        } else {
            onPlayStart(item.value);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }


    private void onPlayStart(String query) {
        // A blank query only shows a toast, so nothing is added to history and no results load.
        if (StringUtils.isBlank(query)) {
            ToastUtil.showToast(R.string.error_no_keywords);
            return;
        }
        // The query is stored as both name and value, so tapping its history chip searches the
        // same text again.
        SearchHistoryManager.getInstance().addHistory(new NameValueBean(query, query));

        // Set before the panels change so any suggestion reply still pending is ignored.
        keywordSubmitted = true;

        SoftKeyboardHelper.hideKeyboardFor(this, toolbar);
        searchView.clearFocus();
        resultList.setVisibility(View.GONE);
        historyHotLayout.setVisibility(View.GONE);

        container.setVisibility(View.VISIBLE);
        // Clears filters left by an earlier onSearchParamsChanged so a keyword search starts from
        // the keywords alone.
        searchParams.clearData();
        searchParams.keywords = query;
        showResults(searchPath, searchParams, null);
        topViewFragment = null;
    }

    private void showResults(String path, RecommendSelectedParamsModel params, Map<String, String> extraFields) {

        RecommendListFragment fragment = RecommendListFragment.newInstance(path,
                RequestParamFactory.buildRecommendParams(params, extraFields));
        // Replacing by tag keeps a single results fragment; commitAllowingStateLoss lets the
        // commit run even after state is saved, at the risk of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment, contentTag).commitAllowingStateLoss();
    }

    @Override
    public void onSearchParamsChanged(RecommendSelectedParamsModel params, Map<String, String> extraFields) {
        // The flag keeps the watcher from hiding the results container and showing history when
        // the field is emptied here.
        skipNextTextChange = true;
        searchView.setText("");
        // Filter results use the v4 path and pass extraFields on to the request parameters.
        showResults("/super/search/v4/", params, extraFields);
    }
    protected void openMenu() {
        // The returned view is kept so recycleBitmapsHot can dismiss it when the hot-word request
        // ends.
        loadStateHandler = (LoadStateView) LoadStateFragment.showWithProgressBg(this, getSupportFragmentManager(),
                R.id.fl_container, 0, true,true);

    }

    @Override
    public boolean isRetryable() {
        // Always false, matching the empty onRetry below.
        return false;
    }

    @Override
    public void onRetry() {

    }
}
