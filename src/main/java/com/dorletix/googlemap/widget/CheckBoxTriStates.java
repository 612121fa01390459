/*
 * Check box with three states kept in its own int field, not in the platform checked flag. Each
 * change of that flag, by click or setChecked, calls the pre-change listener, steps the state,
 * then updateDrawable reports the state to the one state listener and sets the matching image.
 * setState takes the same report-and-redraw path but leaves the platform flag alone.
 */
package com.dorletix.googlemap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.dorletix.googlemap.MapResources;

public class CheckBoxTriStates extends android.support.v7.widget.AppCompatCheckBox {

    /**
     * Values the code handles; any other value set through setState is kept and shown with the
     * tracking image.
     */
    public final static int STATE_UNCHECKED = 0;
    public final static int STATE_CHECKED = 1;
    public final static int STATE_INDETERMINATE = -1;
    /**
     * 标记当前的状态
     */
    private int state;
    private PreChangeListener preChangeListener;
    private OnCheckedStateChangeListener stateChangeListener;

    public void setOnCheckedStateChangeListener(OnCheckedStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * 状态改变的接口回调
     */
    public interface OnCheckedStateChangeListener {
        void onCheckedStateChanged(CompoundButton v, int state);
    }

    public CheckBoxTriStates(Context context) {
        super(context);
        init();
    }

    public CheckBoxTriStates(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckBoxTriStates(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //初始状态为unchecked
        state = STATE_UNCHECKED;
        // Both listeners are still null here, so this only sets the unchecked image.
        updateDrawable();
        //设置默认点击的监听，处理点击事件。
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (preChangeListener != null) {
                    preChangeListener.onBeforeStateChange();
                }
                // Cycle: unchecked to checked, checked to indeterminate, indeterminate back to
                // checked; clicks never return to unchecked, only setState does. Three toggles on
                // a new box give 1, -1, 1.
                switch (state) {
                    case STATE_UNCHECKED:
                        state = STATE_CHECKED;
                        break;
                    case STATE_CHECKED:
                        state = STATE_INDETERMINATE;
                        break;
                    case STATE_INDETERMINATE:
                        state = STATE_CHECKED;
                        break;
                    default:
                        break;
                }
                updateDrawable();
            }
        });
    }

    /**
     * 设置状态改变前的监听
     * @param preChangeListener
     */
    public void setCheckedChange(PreChangeListener preChangeListener) {
        this.preChangeListener = preChangeListener;
    }

    /**
     * 改变图片对应的状态
     */
    private void updateDrawable() {
        // Fires before the image changes and on every call, even when setState passes the current
        // value.
        if (stateChangeListener != null) {
            stateChangeListener.onCheckedStateChanged(CheckBoxTriStates.this, state);
        }
        int res = MapResources.DrawableIds.iv_location_center_track;
        switch (state) {
            case STATE_UNCHECKED:
                res = MapResources.DrawableIds.iv_location_center_disabled;
                break;
            case STATE_CHECKED:
                res = MapResources.DrawableIds.iv_location_center_enabled;
                break;
            case STATE_INDETERMINATE:
                res = MapResources.DrawableIds.iv_location_center_track;
                break;
            default:
                break;
        }
        setButtonDrawable(res);
    }

    /**
     * 获取当前的状态
     *
     * @return
     */
    public int getState() {
        return state;
    }

    /**
     * 设置当前的状态
     * @param state
     */
    public void setState(int state) {
        // The next toggle steps on from whatever value is written here.
        this.state = state;
        updateDrawable();
    }

    /**
     * The traffic screens' name for OnCheckedStateChangeListener.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, int state);
    }

    /**
     * Adds no methods, so it is accepted wherever OnCheckedChangeListener is.
     */
    public interface OnTriStateChangeListener extends OnCheckedChangeListener {
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // Replaces whatever was given to setOnCheckedStateChangeListener, since only one state
        // listener field exists.
        setOnCheckedStateChangeListener(new OnCheckedStateChangeListener() {
            @Override
            public void onCheckedStateChanged(CompoundButton v, int state) {
                listener.onCheckedChanged(v, state);
            }
        });
    }

    /**
     * View 状态改变前的监听
     */
    public interface PreChangeListener {
        void onBeforeStateChange();
    }

}
