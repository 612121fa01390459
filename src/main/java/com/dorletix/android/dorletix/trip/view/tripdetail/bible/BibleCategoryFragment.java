/*
 * Shows one category's tags as an expandable list. newInstance packs the tags and a type flag into
 * the fragment arguments, and onCreate reads them back. onViewCreated hands both to
 * BibleCategoryListAdapter and opens the first group.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleCategoryFragment extends BaseFragment {

    public static final String ARG_CATEGORY = "biblecategory";
    public static final String ARG_TYPE_FLAG = "type_flag";

    private List<BibleTagsEntity> tags;
    /**
     * Passed unchanged to BibleCategoryListAdapter; BibleCategoriesActivity always passes 1.
     */
    private int typeFlag;

    private ExpandableListView listView;

    public static Fragment newInstance(ArrayList<BibleTagsEntity> categoryContent, int typeFlag) {
        BibleCategoryFragment fragment = new BibleCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARG_CATEGORY, categoryContent);
        bundle.putInt(ARG_TYPE_FLAG, typeFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments come from newInstance, so the fragment is meant to be created through it.
        Bundle bundle = getArguments();
        typeFlag = bundle.getInt(ARG_TYPE_FLAG);
        tags = bundle.getParcelableArrayList(ARG_CATEGORY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bible_category;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        listView = (ExpandableListView) view.findViewById(R.id.elvBibleCategory);
        listView.setAdapter(new BibleCategoryListAdapter(getContext(), tags, typeFlag));
        // Opens the first group so the first tag's items are visible when the page appears.
        listView.expandGroup(0);

    }

}
