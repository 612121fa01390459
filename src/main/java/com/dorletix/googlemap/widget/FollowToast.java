/*
 * Banner that announces turning a follow mode on or off. Each of the two switch methods does
 * nothing if the mode is already in the requested state; otherwise it flips the flag, calls the
 * listener, shows the banner with a slide-in animation, icon and fixed text, and posts a task that
 * hides it three seconds later with a slide-out animation. The view starts hidden and the flag
 * starts false.
 */
package com.dorletix.googlemap.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.googlemap.MapResources;

public class FollowToast extends LinearLayout {

    private TextView messageView;
    private ImageView iconView;

    /**
     * Volatile, so isFollowing reads the last written value from any thread; it guards both switch
     * methods against repeat calls.
     */
    private volatile boolean following = false;

    private FollowToastListener listener;

    public void setOnFollowToastChangeListener(FollowToastListener listener) {
        this.listener = listener;
    }

    public interface FollowToastListener {
        void onFollowEnabled();
        void onFollowDisabled();
    }

    public FollowToast(Context context) {
        super(context);
        initView(context);
    }

    public FollowToast(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FollowToast(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * init the view
     * @param context
     */
    private void initView(Context context) {
        setVisibility(GONE);
        // Inflates into this view with attach to root set, so the two lookups below find children
        // of this layout.
        LayoutInflater.from(context).inflate(MapResources.LayoutIds.view_follow_toast, this, true);

        iconView = (ImageView) findViewById(MapResources.ViewIds.iv_toast);
        messageView = (TextView) findViewById(MapResources.ViewIds.tv_toast);
    }

    /**
     * 开启跟随模式
     */
    public void enableFollow() {
        if (following)
            return;
        // The listener is called before the flag is set, so isFollowing still returns false inside
        // onFollowEnabled; disableFollow clears the flag first, so it also returns false there.
        if (listener != null) {
            listener.onFollowEnabled();
        }
        //设置属性
        following = true;
        setVisibility(VISIBLE);
        setAnimation(AnimationUtils.loadAnimation(getContext(), MapResources.AnimIds.toast_push_in_up));
        iconView.setImageResource(MapResources.DrawableIds.ic_follow_toast_on);
        messageView.setText("跟随模式已开启");
        //然后延时3秒消失
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips hiding if the view was already made gone or invisible by other code before
                // the 3000 ms delay ran out.
                if (getVisibility() == VISIBLE) {
                    setVisibility(GONE);
                    setAnimation(AnimationUtils.loadAnimation(getContext(), MapResources.AnimIds.toast_push_out_down));
                }
            }
        }, 3000);
    }

    /**
     * 关闭跟随模式
     */
    public void disableFollow() {
        if (!following)
            return;
        following = false;
        if (listener != null) {
            listener.onFollowDisabled();
        }
        setVisibility(VISIBLE);
        setAnimation(AnimationUtils.loadAnimation(getContext(), MapResources.AnimIds.toast_push_in_up));
        iconView.setImageResource(MapResources.DrawableIds.ic_follow_toast_off);
        messageView.setText("跟随模式已关闭");
        // Same 3000 ms hide task as in enableFollow.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getVisibility() == VISIBLE) {
                    setVisibility(GONE);
                    setAnimation(AnimationUtils.loadAnimation(getContext(), MapResources.AnimIds.toast_push_out_down));
                }
            }
        }, 3000);
    }

    /**
     * 是否开启跟随模式
     * @return
     */
    public boolean isFollowing() {
        return following;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
