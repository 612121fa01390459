/*
 * Shows all the tips of one tag as a list, with a numbered title and a bottom guide that slides in
 * when the list reaches its end and links to the neighbouring tags. newInstance stores the whole
 * tag list and a group and child position in the arguments. onViewCreated reads them back, sets up
 * the list, the guide and a scroll listener, then calls showPosition. showPosition sets the title
 * and which guide buttons show, fills the adapter from buildContentItems, and calls scrollToChild
 * to scroll to the chosen tip and label the next button. The previous and next buttons post a
 * GoBibleDetailEvent with the neighbouring group index rather than changing the content
 * themselves.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.GoBibleDetailEvent;
import com.dorletix.android.dorletix.trip.view.adapter.BibleDetailAdapter;
import com.dorletix.android.dorletix.widget.NotScrollLinearLayoutManager;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class BibleDetailFragment extends BaseFragment implements View.OnClickListener {

    public static final String ARG_DETAILS = "bibleDetail";
    public static final String ARG_GROUP_POSITION = "group_position";
    public static final String ARG_CHILD_POSITION = "child_position";
    private static final int GUIDE_HEIGHT_DP = 65;
    private static final int ANIMATION_DURATION = 500;

    /**
     * The whole tag list; groupPosition picks the tag shown and childPosition the tip within it.
     */
    private List<BibleTagsEntity> tags;

    private int groupPosition;
    private int childPosition;

    private TextView titleView;
    private RecyclerView contentList;
    private BibleDetailAdapter contentAdapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout bottomGuide;
    private ImageView previousButton;
    private TextView nextButton;

    private ValueAnimator guideAnimator;
    /**
     * GUIDE_HEIGHT_DP in pixels, set in onViewCreated. A translationY of this value moves the
     * guide down by its height; 0 puts it where it is laid out.
     */
    private float guideOffset = 0;

    public static Fragment newInstance(List<BibleTagsEntity> tags, int groupPosition, int childPosition) {
        BibleDetailFragment fragment = new BibleDetailFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable, so the list passed in must be Serializable;
        // BibleDetailActivity passes an ArrayList.
        bundle.putSerializable(ARG_DETAILS, (Serializable)tags);
        bundle.putInt(ARG_GROUP_POSITION, groupPosition);
        bundle.putInt(ARG_CHILD_POSITION, childPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the views bound in onViewCreated, so it can only run after that. It resets all the
     * state it sets, so it can be called again to switch tags.
     */
    public void showPosition(int groupPosition, int childPosition) {

        String title;
        // One-based and padded to two digits: group 0 gives "01." plus the tag, group 11 gives
        // "12." plus the tag.
        if (groupPosition + 1 < 10) {
            title = "0" + (groupPosition + 1);
        } else {
            title = String.valueOf(groupPosition + 1);
        }
        title += "." + tags.get(groupPosition).getTag();
        titleView.setText(title);

        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        // All buttons are shown and the guide pushed back down first, then one case hides what
        // does not apply. A single tag hides the whole guide, the last tag hides next, and the
        // first tag hides previous and its label.
        previousButton.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.tvPreBibleWord).setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        bottomGuide.setTranslationY(guideOffset);
        if (tags.size() == 1) {
            bottomGuide.setVisibility(View.GONE);
        } else if (this.groupPosition == tags.size() - 1) {
            nextButton.setVisibility(View.GONE);
        } else if (this.groupPosition == 0) {
            previousButton.setVisibility(View.GONE);
            getView().findViewById(R.id.tvPreBibleWord).setVisibility(View.GONE);
        }

        // The second argument is true when there is only one tag.
        contentAdapter.setItems(buildContentItems(), tags.size() == 1);

        scrollToChild();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        tags = (List<BibleTagsEntity>) bundle.getSerializable(ARG_DETAILS);
        groupPosition = bundle.getInt(ARG_GROUP_POSITION, 0);
        childPosition = bundle.getInt(ARG_CHILD_POSITION, 0);

        contentList = (RecyclerView) view.findViewById(R.id.rvBibleContent);
        layoutManager = new NotScrollLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentList.setLayoutManager(layoutManager);
        contentAdapter = new BibleDetailAdapter(getActivity());
        contentList.setAdapter(contentAdapter);
        // Converts the guide height to pixels for the translations and animators below.
        guideOffset = DensityUtils.dp2px(getContext(), (float) GUIDE_HEIGHT_DP);
        bottomGuide = (LinearLayout) view.findViewById(R.id.llBottomGuide);
        bottomGuide.setTranslationY(guideOffset);
        previousButton = (ImageView) view.findViewById(R.id.ivPreBible);
        nextButton = (TextView) view.findViewById(R.id.tvNextBible);
        titleView = (TextView) view.findViewById(R.id.toolbar_title);

        view.findViewById(R.id.toolbar_left).setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Set up here so isRunning can be called on the first scroll event; each slide then
        // replaces it.
        guideAnimator = ValueAnimator.ofFloat(0, guideOffset);
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Coming to rest at the bottom slides the guide up from guideOffset to 0. This is
                // skipped while an animation runs or when the guide is already at 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!contentList.canScrollVertically(1)) { // 已滚动到底部
                        if (guideAnimator.isRunning() || bottomGuide.getTranslationY() == 0) {
                            return;
                        }
                        guideAnimator = ValueAnimator.ofFloat(guideOffset, 0);
                        guideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                bottomGuide.setTranslationY((Float) animation.getAnimatedValue());
                            }
                        });
                        guideAnimator.setDuration(ANIMATION_DURATION);
                        guideAnimator.start();
                    }
                } else {

                    // Any other scroll state slides the guide back down to guideOffset, unless an
                    // animation runs or it is already there.
                    if (guideAnimator.isRunning() || bottomGuide.getTranslationY() == guideOffset) {
                        return;
                    }
                    guideAnimator = ValueAnimator.ofFloat(0, guideOffset);
                    guideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            bottomGuide.setTranslationY((Float) animation.getAnimatedValue());
                        }
                    });
                    guideAnimator.setDuration(ANIMATION_DURATION);
                    guideAnimator.start();
                }
            }
        });

        showPosition(groupPosition, childPosition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bible_detail;
    }

    @Override
    public void onClick(View v) {
        // A copy of groupPosition, so the event carries a neighbouring index while the field stays
        // as it is. Example: group 3 posts 2 for previous and 4 for next, each with child 0.
        int current = groupPosition;
        switch (v.getId()) {
            case R.id.toolbar_left:
                getActivity().finish();
                break;

            case R.id.ivPreBible:
                EventBus.getDefault().post(new GoBibleDetailEvent(--current, 0));
                break;

            case R.id.tvNextBible:
                EventBus.getDefault().post(new GoBibleDetailEvent(++current, 0));
                break;
        }
    }

    /**
     * Flattens the tag's tips into adapter items: a title item, then that tip's content items.
     * Example: tips with 3 and 2 content items give 7 items: title, 3 items, title, 2 items.
     */
    private List<Object> buildContentItems() {
        List<Object> items = new ArrayList<>();
        List<BibleDetailEntity> details = tags.get(groupPosition).getBibles();
        for (BibleDetailEntity detail : details) {
            items.add(new ContentEntity(detail.getTitle(), BibleDetailContentType.BIBLE_DETAIL_TYPE_TITLE.getmTypeStr()));
            items.addAll(detail.getContent());
        }
        return items;
    }

    /**
     * Adapter position of the chosen tip's title item, counted by scrollToChild.
     */
    int scrollOffset = 0;/*目标position*/

    private void scrollToChild() {
        scrollOffset = 0;
        // With an out-of-range group nothing is scrolled.
        if (groupPosition >= tags.size()) {
            return;
        }
        List<BibleDetailEntity> details = tags.get(groupPosition).getBibles();
        // Adds one title plus the content count for each tip before childPosition, which matches
        // the layout built by buildContentItems. Example: with 3 and 2 content items and
        // childPosition 1, the offset is 1 + 3 = 4, the second title.
        for (int i = 0; i < details.size(); i++) {
            BibleDetailEntity detail = details.get(i);
            // If childPosition is past the last tip, no match is found. The offset reaches the
            // item count, the next label is left unchanged, and the check below skips the scroll.
            if (i == childPosition) {

                // Labels next with the following tag, or the last tag when this is the last group.
                // The number is one-based and padded: group 2 of 5 shows "04." plus the tag at
                // index 3.
                int nextGroupPosition = groupPosition + 1 < tags.size()
                        ? groupPosition + 1
                        : tags.size() - 1;
                String nextTitle = tags.get(nextGroupPosition).getTag();
                nextGroupPosition++;
                String nextText = nextGroupPosition < 10 ? "0" + nextGroupPosition : String.valueOf(nextGroupPosition);
                nextText += "." + nextTitle;
                nextButton.setText(nextText);
                break;
            }
            scrollOffset++; //加Title
            List<ContentEntity> contents = detail.getContent();
            scrollOffset += contents.size() ;
        }

        if (scrollOffset >= contentAdapter.getItemCount()) {
            return;
        }

        int target;
        if (scrollOffset < contentAdapter.getItemCount()) {
            target = scrollOffset;
        } else {
            target = contentAdapter.getItemCount() - 1;
        }

        // Puts the target item at the top of the list with no extra offset.
        layoutManager.scrollToPositionWithOffset(target, 0);
    }
}
