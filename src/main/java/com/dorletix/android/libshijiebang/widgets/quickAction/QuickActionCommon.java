/*
 * Shows a quick-action popup as a set of icon-and-title items, with one inflated view per
 * ActionItem. addSubContent stores the content ViewGroup, and addActionItem then records each item
 * and appends its view there, so items must be added only after that container is set. A tap
 * reports the item's action id to onQuickActionListener and closes the popup.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.R;

import java.util.ArrayList;

public class QuickActionCommon extends QuickActionView {
    /**
     * Holds the items in the order they were added.
     */
    private ArrayList<ActionItem> actionItems=new ArrayList<ActionItem>();
    private ViewGroup container;
    public QuickActionCommon(Context context) {
        super(context);
    }


    /**
     * Add action item
     *
     * @param action  {@link com.dorletix.android.libshijiebang.widgets.quickAction.ActionItem}
     */
    public void addActionItem(ActionItem action) {
        actionItems.add(action);
        addViewItem(action);
    }

    @Override
    public void addSubContent(ViewGroup view) {
        container=view;
    }

    private void addViewItems(ArrayList<ActionItem> actionItems){
        for(int i=0;i<actionItems.size();i++){
            ActionItem item = actionItems.get(i);
            addViewItem(item);
        }
    }
    private void addViewItem(ActionItem item){
        // Inflated without a parent, so the root's layout attributes are dropped and addView gives
        // it the container's default layout params.
        final View itemView = mInflater.inflate(R.layout.quick_action_item_horizontal, null);

        final ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        Drawable icon = item.getIcon();
        // A missing icon or title hides that view entirely rather than leaving empty space.
        if (icon != null) {
            iv_icon.setImageDrawable(icon);
        } else {
            iv_icon.setVisibility(View.GONE);
        }

        final String title = item.getTitle();
        if (title != null) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        // Captured as final so the click listener reports this item's own id, not a position.
        final int actionId = item.getActionId();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap neither reports nor dismisses.
                if (onQuickActionListener != null) {
                    onQuickActionListener.OnClickQuickAction(actionId,v);
                    dismiss();
                }

            }
        });
        // Needs container to have been set by addSubContent already.
        container.addView(itemView);
    }
}
