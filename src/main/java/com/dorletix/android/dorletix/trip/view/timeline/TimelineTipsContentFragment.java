/*
 * Shows the booking notice page in a WebView with a category button and a confirm button,
 * reporting taps to the host activity through ContentActionListener. On a first visit, signalled
 * by the "firstEnterTimeline" argument being false, confirm stays disabled for ten seconds while a
 * countdown shows the seconds left; otherwise it is enabled at once. The host switches pages with
 * loadContent.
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

public class TimelineTipsContentFragment extends BaseFragment {
    private TextView confirmText;
    private TextView timerText;
    private View categoryView;
    private View confirmView;
    private WebView webView;

    private boolean firstEnter;
    private ContentActionListener actionListener;
    private CountDownTimer countDownTimer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails unless the host activity implements ContentActionListener.
        actionListener = (ContentActionListener)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created; a missing key reads as false,
        // which means a first visit and the countdown.
        firstEnter = getArguments().getBoolean("firstEnterTimeline", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline_tips_content, null);
        categoryView = view.findViewById(R.id.tv_category);
        webView = (WebView) view.findViewById(R.id.wv_content);
        confirmView = view.findViewById(R.id.ll_confirm);
        confirmText = (TextView) view.findViewById(R.id.tv_confrim);
        timerText = (TextView) view.findViewById(R.id.tv_timer);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.openMenu();
                }
            }
        });

        webView.loadUrl("http://www.tripguide.example/topic/mobile/bookingnotice/");

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.confirm();
            }
        });

        if (!firstEnter) {
            timerText.setVisibility(View.VISIBLE);
            // Must follow setOnClickListener, which makes the view clickable again; in the other
            // order the button would work during the countdown.
            confirmView.setClickable(false);
            // 十秒
            countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division of the remaining milliseconds: 9400 ms shows "( 9s )".
                    timerText.setText("( " + String.valueOf(millisUntilFinished / 1000) + "s )");
                }

                @Override
                public void onFinish() {
                    // Enables confirm and gives it the same style the repeat-visit branch applies
                    // straight away.
                    confirmView.setBackgroundResource(R.drawable.shape_rect_orange);
                    confirmView.setClickable(true);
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
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here and in onDestroy stops ticks and onFinish from touching views or
        // resources after they are gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void loadContent(String url){
        // Called by the activity on menu picks; it needs onCreateView to have run, or webView is
        // null.
        webView.loadUrl(url);
    }

    public interface ContentActionListener {
        void openMenu();
        void confirm();
    }
}
