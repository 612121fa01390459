/*
 * Shows bundled driver tips HTML in a WebView with a confirm button that reports to the host
 * through TimelineTipsContentFragment.ContentActionListener. If the "tag_driver_tips" argument is
 * false, the button stays disabled for five seconds while a countdown runs; if true, it is enabled
 * at once. It has no menu button, and loadContent can replace the page.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

public class TimelineTipsDriverFragment extends BaseFragment {
    private TextView confirmText;
    private TextView timerText;
    private View confirmView;
    private WebView webView;

    private boolean driverTipsShown;
    private TimelineTipsContentFragment.ContentActionListener actionListener;
    private CountDownTimer countDownTimer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the content fragment's ContentActionListener, though
        // only confirm is called here.
        actionListener = (TimelineTipsContentFragment.ContentActionListener)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; the flag defaults to false, which runs the countdown.
        driverTipsShown = getArguments().getBoolean("tag_driver_tips", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tips_driver, null);
        webView = (WebView) view.findViewById(R.id.wv_content);
        confirmView = view.findViewById(R.id.ll_confirm);
        confirmText = (TextView) view.findViewById(R.id.tv_confrim);
        timerText = (TextView) view.findViewById(R.id.tv_timer);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView.loadUrl("file:///android_asset/timeline_driver_tips.html");

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.confirm();
            }
        });

        if (!driverTipsShown) {
            timerText.setVisibility(View.VISIBLE);
            // Comes after setOnClickListener because setting a listener makes a view clickable,
            // which would undo this.
            confirmView.setClickable(false);
            // 五秒
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining time in whole seconds, rounded down: 3200 ms displays "( 3s )".
                    timerText.setText("( " + String.valueOf(millisUntilFinished / 1000) + "s )");
                }

                @Override
                public void onFinish() {
                    // After five seconds the button gains the enabled style the shown-before
                    // branch sets right away.
                    confirmView.setClickable(true);
                    confirmView.setBackgroundResource(R.drawable.shape_rect_orange);
                    timerText.setVisibility(View.GONE);
                    confirmText.setTextColor(getResources().getColor(R.color.white));
                }
            };
            countDownTimer.start();
        } else {
            confirmView.setBackgroundResource(R.drawable.shape_rect_orange);
            timerText.setVisibility(View.GONE);
            confirmView.setClickable(true);
            confirmText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so onFinish cannot call getResources once the fragment is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void loadContent(String url){
        webView.loadUrl(url);
    }
}
