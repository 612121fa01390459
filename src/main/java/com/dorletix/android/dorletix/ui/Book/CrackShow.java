/*
 * Shows a small crack image in a popup at the point of a touch, on about one touch in a hundred,
 * and hides it after 1.5 seconds or when the image itself is touched. One shared instance holds
 * the popup, a reused ImageView, a Handler and the Runnable that hides the popup. Callers pass
 * touches to onTouch, which may call showCrack, and call remove to hide the popup, drop the shared
 * instance and cancel the pending hide. The context given to onTouch must be an Activity, because
 * it is cast to reach its window and its finishing state.
 */
package com.dorletix.android.dorletix.ui.Book;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.util.Random;

public class CrackShow {

    private static CrackShow crackShow = null;
    private android.os.Handler handler = new Handler();
    /**
     * Posted by showCrack with a 1500 ms delay; errors from dismiss are swallowed because the
     * window may already be gone.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (null != popupWindow) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * Compared by identity in onTouch to decide whether the ImageView must be rebuilt for a new
     * context.
     */
    private Context mContext = null;
    private PopupWindow popupWindow;

    private Random random;
    private int[] drawables;
    private ImageView imageView;

    private CrackShow() {
        popupWindow = new PopupWindow();
        // Not focusable, so the popup does not take key focus from the Activity beneath it.
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        random = new Random();

        drawables = new int[]{R.drawable.book_crack,
                R.drawable.book_crack2, R.drawable.book_crack3, R.drawable.book_crack4,
                R.drawable.book_crack5, R.drawable.book_crack6, R.drawable.book_crack7,
                R.drawable.book_crack8};
    }

    /**
     * Created lazily with no locking, so it is meant for one thread.
     */
    public static CrackShow getInstance() {
        if (crackShow == null) {
            crackShow = new CrackShow();
        }
        return crackShow;
    }

    public void remove() {
        if (null != popupWindow) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {

            }
        }
        // With the reference cleared, the next getInstance builds a new popup, and the pending
        // hide is cancelled so it does not run against the dropped instance.
        crackShow = null;
        handler.removeCallbacks(runnable);
    }

    public boolean onTouch(Context context, MotionEvent event) {

        if (mContext != context || imageView == null) {		//只在 context 变化时重建 ImageView
            this.mContext = context;
            imageView = new ImageView(context);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        // nextInt(100) gives 0 to 99 and the modulus leaves that unchanged, so only the value 1
        // passes: about one chance in a hundred, and never while a crack is already showing.
        if (!popupWindow.isShowing() && random.nextInt(100) % 101 == 1) {
            if (!((Activity) mContext).isFinishing()) {    //Activity 结束后不再弹出
                showCrack(x, y);
            }
        }

        // Always false, so the touch is never consumed here.
        return false;


    }

    private void showCrack(int x, int y) {
        imageView.setImageDrawable(ResourceUtil.getResources().getDrawable(drawables[random.nextInt(8)]));

        // The side is 150, 190 or 230 pixels.
        final int rec = 150 + random.nextInt(3) * 40;

        popupWindow.setContentView(imageView);
        popupWindow.setWidth(rec);
        popupWindow.setHeight(rec);

        try {

            // Shifted by half the side so the image is centred on the touch; for example, a touch
            // at (400, 300) with rec 190 puts the top-left corner at (305, 205).
            popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, x - rec / 2, y - rec / 2);
        } catch (Exception e) {
            //吞掉异常
        }
        popupWindow.update();

        // Each crack schedules its own hide, and earlier posts are not cancelled here.
        handler.postDelayed(runnable, 1500);

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

    }
}
