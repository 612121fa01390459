/*
 * Shows bible tags as an expandable list, where each BibleTagsEntity in tags is a group and each
 * entry of its getBibles() list is one of its children. A group row shows a two-digit number, the
 * tag text and an arrow that flips with expansion. A child row shows a title. When there is only
 * one tag, both row kinds switch to a flatter layout with larger child text. Tapping a child's
 * title posts one of three EventBus events chosen by mode, so whichever screen registered for that
 * event opens the detail, not this adapter.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.BiblePositionEvent;
import com.dorletix.android.dorletix.event.GoBibleDetailEvent;
import com.dorletix.android.dorletix.event.TravelGoBibleDetailEvent;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class BibleCategoryListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<BibleTagsEntity> tags;
    private int mode;

    public BibleCategoryListAdapter(Context context, List<BibleTagsEntity> bibleTags,int mode) {
        this.context = context;
        tags = new ArrayList<BibleTagsEntity>();
        // tags ends up as the caller's list itself, so bibleTags must not be null, because
        // getGroupCount calls size() on it directly.
        tags = bibleTags;
        this.mode = mode;
    }

    @Override
    public int getGroupCount() {
        return tags.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for an empty tag list or for a group whose bibles list is null, so such a
        // group shows as a header with no children.
        if(tags!=null&&tags.size()>0){        	
        	if(tags.get(groupPosition).getBibles() != null){
        		return tags.get(groupPosition).getBibles().size();
        	}
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return tags.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition indexes straight into the group's bibles list, so this relies on
        // getChildrenCount having reported that child.
        return tags.get(groupPosition).getBibles().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder groupHolder;
        // A single tag gets its own group layout, and the same tags.size()==1 test in getChildView
        // sets the matching child margins and text size.
        if(tags.size()==1)
            groupHolder = ViewHolder.get(convertView,parent, R.layout.item_bible_category_group_one);
        else
            groupHolder = ViewHolder.get(convertView,parent, R.layout.item_bible_category_group);

        TextView tvBibleCategory = (TextView) groupHolder.findView(R.id.tvBibleTag);
        TextView tvBibleGroup = (TextView) groupHolder.findView(R.id.tvBibleGroup);
        ImageView ivBibleReach = (ImageView) groupHolder.findView(R.id.ivBibleArrow);
        View groupDivider = groupHolder.findView(R.id.groupDivider);
        // The divider under a group header shows only while the group is collapsed; when it is
        // expanded, the last child's divider closes the block instead.
        if(isExpanded)
            groupDivider.setVisibility(View.GONE);
        else
            groupDivider.setVisibility(View.VISIBLE);
        // Numbers are 1-based and zero-padded below ten: group 0 shows "01.", group 8 "09.", group
        // 9 "10." and group 99 "100.".
        String index = String.valueOf(groupPosition+1);
        if(groupPosition+1<10){
            index = "0"+(groupPosition+1);
        }
        tvBibleGroup.setText(index+".");
        BibleTagsEntity groupName =(BibleTagsEntity) getGroup(groupPosition);
        tvBibleCategory.setText(groupName.getTag());
        int resId = -1;
        // Expanded groups show the down arrow and collapsed ones the up arrow.
        if(isExpanded){
            resId = R.drawable.arrow_down_bible_gray;
        }else{
            resId = R.drawable.arrow_up_bible_gray;
        }
        ivBibleReach.setImageResource(resId);
        return groupHolder.getRootView();
    }

    @Override
    public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder childHolder = ViewHolder.get(convertView,parent,R.layout.item_bible_category_child);
        TextView tvBibleCategoryName = (TextView) childHolder.findView(R.id.tvBibleName);
        View childDivider = childHolder.findView(R.id.divider);
        LinearLayout llChildContainer = (LinearLayout)childHolder.findView(R.id.llChildContainer);

        final BibleDetailEntity childName =(BibleDetailEntity) getChild(groupPosition, childPosition);

        tvBibleCategoryName.setText(childName.getTitle());
        if(isLastChild)
            childDivider.setVisibility(View.VISIBLE);
        else
            childDivider.setVisibility(View.GONE);
        // With one tag, children are indented 15dp with 16sp text; with several, 38dp with 14sp.
        // Both cases use a 10dp right margin, converted to pixels by DensityUtils.dip2px.
        if(tags.size()==1){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llChildContainer.getLayoutParams();
            params.setMargins(DensityUtils.dip2px(context,15f), 0, DensityUtils.dip2px(context,10f), 0);
            llChildContainer.setLayoutParams(params);
            tvBibleCategoryName.setTextSize(16);
        }else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llChildContainer.getLayoutParams();
            params.setMargins(DensityUtils.dip2px(context,38f), 0, DensityUtils.dip2px(context,10f), 0);
            llChildContainer.setLayoutParams(params);
            tvBibleCategoryName.setTextSize(14);
        }
        // The listener sits on the title text, not the whole row, and each bind replaces the old
        // one, so a recycled view never posts for a previous position.
        tvBibleCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 posts the group and child positions, which
                // BibleTypesActivity.onEventMainThread resolves against its current page. Mode 2
                // posts only the entity's own position. Any other value posts GoBibleDetailEvent
                // with both positions.
                if(mode==0) {
                    EventBus.getDefault().post(new TravelGoBibleDetailEvent(groupPosition, childPosition));
                }else if(mode==2){
                    EventBus.getDefault().post(new BiblePositionEvent(childName.getPosition()));
                }
                else{
                    EventBus.getDefault().post(new GoBibleDetailEvent(groupPosition, childPosition));
                }
            }
        });
        return childHolder.getRootView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so the list's own child-click handling does not apply
        // and the title listener carries the taps.
        return false;
    }

}
