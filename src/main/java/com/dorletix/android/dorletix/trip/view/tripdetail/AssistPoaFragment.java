/*
 * Shows the detail of an assist item. The arguments are set by create, or restored from the saved
 * state in onCreate, under the same three keys that onSaveInstanceState writes. initView builds
 * the adapter over detailModels and fills the sections through TripPoaAssistUtils. When the item
 * and its privileges allow it, initView also requests the bibles. The answer comes back as a
 * BibleTagsResult on the main thread, which adds bible entries to the same list and repaints.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.BibleTagsResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.view.TripPoaAssistUtils;
import com.dorletix.android.dorletix.trip.view.adapter.PoaDetailAdapter;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程辅助条目（isAssist）的详情：描述、小贴士、邦贴士，再接该条目的旅行锦囊（有锦囊权限时）
 */
public class AssistPoaFragment extends BaseFragment {

    public static final String TAG = "AssistPoaFragment";

    private static final String KEY_MODEL = "tag_model";
    private static final String KEY_CONTENT = "tag_content";
    private static final String KEY_DOMESTIC = "tag_domestic";

    private PoaDetailIntentModel intentModel;
    private CPlanDetail.DetailContent detailContent;
    private boolean isDomestic;

    /**
     * Owned by this fragment and shared with the adapter. It is changed in place and then followed
     * by notifyDataSetChanged, so it must never be replaced.
     */
    private final List<TripPoaDetailModel> detailModels = new ArrayList<>();
    private PoaDetailAdapter adapter;

    public static Fragment create(PoaDetailIntentModel model, CPlanDetail.DetailContent content, boolean domestic) {
        AssistPoaFragment fragment = new AssistPoaFragment();
        Bundle args = new Bundle();
        // The model and the content are stored as Parcelables; onCreate reads them back under the
        // same keys.
        args.putParcelable(KEY_MODEL, model);
        args.putParcelable(KEY_CONTENT, content);
        args.putBoolean(KEY_DOMESTIC, domestic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is used before the arguments, because onSaveInstanceState stores the current
        // values under the same keys.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            intentModel = args.getParcelable(KEY_MODEL);
            detailContent = args.getParcelable(KEY_CONTENT);
            isDomestic = args.getBoolean(KEY_DOMESTIC);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_assist_poa;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tvAssistTitle);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.rvAssist);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PoaDetailAdapter(getContext(), detailModels);
        listView.setAdapter(adapter);
        // Without content the list stays empty and no bible request is made. The bible event
        // handler also returns early in this case.
        if (detailContent == null) {
            return;
        }
        titleView.setText(detailContent.title);
        // The sections are filled before loadBibles, so any bible entries are built onto the list
        // that already holds them.
        TripPoaAssistUtils.addAllSections(detailModels, detailContent, getContext(), intentModel);
        adapter.notifyDataSetChanged();
        loadBibles();
    }

    /**
     * 锦囊属付费内容：只有 canBible 的条目才去取锦囊
     */
    private void loadBibles() {
        // The checks run in order, so every link of intentModel.getPoaData().privileges is known
        // to be non-null before canBible is called.
        if (!detailContent.hasBible() || intentModel == null || intentModel.getPoaData() == null
                || intentModel.getPoaData().privileges == null || !intentModel.getPoaData().privileges.canBible()) {
            return;
        }
        PoaBibleIntentModel bibleModel = new PoaBibleIntentModel();
        // The request names both the trip and this item's pid.
        bibleModel.tripId = intentModel.getTripId();
        bibleModel.poaId = detailContent.pid;
        IntentModelLoader.loadModel(getContext(), bibleModel);
    }

    public void onEventMainThread(BibleTagsResult result) {
        // A result without tags, or one that arrives while there is no content, changes nothing.
        if (detailContent == null || result.tags == null) {
            return;
        }
        // Only statuses 0, 7 and 8 add entries; any other status is ignored.
        if (result.resultStatus == 0 || result.resultStatus == 7 || result.resultStatus == 8) {
            TripPoaAssistUtils.buildBibleEntries(detailModels, detailContent, result.tags);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_MODEL, intentModel);
        outState.putParcelable(KEY_CONTENT, detailContent);
        outState.putBoolean(KEY_DOMESTIC, isDomestic);
    }
}
