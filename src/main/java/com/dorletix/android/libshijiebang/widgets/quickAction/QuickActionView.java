/*
 * Builds a focusable PopupWindow around a vertical LinearLayout, which subclasses fill through two
 * hooks called from this constructor. show places the popup below its anchor, or above it when the
 * direction is TOP. dismiss, width and the dismiss listener pass straight through to the window.
 * Subclasses report item clicks through the protected listener fields.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Base of the quick-action popups: a PopupWindow dropping from (or rising above) its anchor. The
 * subclass fills the content through setupContainer or addSubContent, which run while this is
 * constructed, and reports clicks to onActionItemClickListener or onQuickActionListener.
 */
public abstract class QuickActionView {

    public enum Direction {
        TOP, BOTTOM
    }

    public interface OnActionItemClickListener {
        void onActionItemClick(int actionId, View view);
    }

    public interface OnClickQuickActionListener {
        void OnClickQuickAction(int actionId, View view);
    }

    /**
     * Listener of a selected action by its index.
     */
    public interface ActionListener {
        void onActionSelected(int index, View view);
    }

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The same inflater as inflater, under a second name.
     */
    protected LayoutInflater mInflater;
    protected OnActionItemClickListener onActionItemClickListener;
    protected OnClickQuickActionListener onQuickActionListener;

    private final PopupWindow window;
    private final LinearLayout root;
    private Direction direction = Direction.BOTTOM;

    public QuickActionView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mInflater = inflater;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // PopupWindow needs a background for outside touches to dismiss it on older Android
        // versions; colour 0 keeps that background invisible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Both hooks run before any subclass constructor body or field initializer, so they must
        // not rely on the subclass's own fields, which still hold defaults.
        setupContainer(root);
        addSubContent(root);
    }

    /**
     * Hook: the content goes into container.
     */
    public void setupContainer(ViewGroup container) {
    }

    /**
     * Hook: the content goes into view.
     */
    public void addSubContent(ViewGroup view) {
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void show(View anchor) {
        if (direction == Direction.TOP) {
            // The content is measured first because its height isn't known before the popup is
            // shown. With a 48px anchor and 200px content, the y offset is -248, which moves the
            // popup from below the anchor to just above it.
            root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            window.showAsDropDown(anchor, 0, -anchor.getHeight() - root.getMeasuredHeight());
        } else {
            window.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void setWidth(int width) {
        window.setWidth(width);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.onActionItemClickListener = listener;
    }

    public void setOnQuickActionListener(OnClickQuickActionListener listener) {
        this.onQuickActionListener = listener;
    }

    /**
     * Adapts an index listener to the item listener, passing the action id as the index. It
     * replaces any listener given to setOnActionItemClickListener, and null clears it.
     */
    public void setActionListener(final ActionListener listener) {
        this.onActionItemClickListener = listener == null ? null : new OnActionItemClickListener() {
            @Override
            public void onActionItemClick(int actionId, View view) {
                listener.onActionSelected(actionId, view);
            }
        };
    }
}
