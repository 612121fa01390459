/*
 * Runs a network diagnostic on a worker thread each time the screen resumes and streams its log
 * lines into a scrolling text view through a main-thread Handler. A failed step hides the log and
 * shows a bundled error page, and the action label then switches back to the log and afterwards
 * acts as a feedback button that sends the whole log to the server. runId ties each batch of
 * posted lines to the run that produced it, so lines from an older run are dropped. On pause the
 * collected log is reported through ErrorReporter and all pending Handler work is removed.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.error.ErrorReporter;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.im.config.NetworkDiagnostics;

public class CheckNetActivity extends ScreenShortBaseActivity {

    private TextView resultView;
    private TextView actionView;
    private ScrollView resultScroll;
    private WebView errorWebView;

    private KProgressHUD progressHud;
    /**
     * Created with the activity on the main thread, so everything posted to it runs on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Incremented by each onResume; a run's callbacks only write to the views while their captured
     * value still matches.
     */
    private int runId;


    public static void start(Context context) {
        Intent i = new Intent();
        i.setClass(context, CheckNetActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void initViews() {

        resultView = (TextView) findViewById(R.id.tv_check_result);
        actionView = (TextView) findViewById(R.id.iv_check_info);
        resultScroll = (ScrollView) findViewById(R.id.sl_check_result);
        errorWebView = (WebView) findViewById(R.id.wv_check_result);

        // Shown once here and dismissed only when a run reports; later runs started from onResume
        // don't show it again.
        progressHud = KProgressHUD.create(getActivityContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        progressHud.show();


        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label doubles as state. bu is read before any change, so the click that
                // turns "Info" into the feedback label doesn't also submit; the next click does.
                String bu = actionView.getText().toString().trim();
                if ("Info".equals(bu)) {
                    resultView.setVisibility(View.VISIBLE);
                    errorWebView.setVisibility(View.GONE);
                    actionView.setText("一键反馈");
                }
                if ("一键反馈".equals(bu)) {
                    submitFeedback();
                }

            }
        });

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_check_net);
    }

    public void cancel(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume starts a fresh log.
        resultView.setText("");
        // Keep the log scrolled to its end as new lines arrive
        resultView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every text change schedules a scroll to the bottom 500 ms later; pending scrolls
                // are dropped with the other callbacks in onPause.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultScroll.fullScroll(View.FOCUS_DOWN);
                    }
                }, 500);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Capturing the new id lets the callbacks below tell their run apart from any later one.
        final int myRun = ++runId;
        new Thread(new Runnable() {
            @Override
            public void run() {


                NetworkDiagnostics.diagnose(new NetworkDiagnostics.DiagnosticCallback() {
                    @Override
                    public void onLog(final String log, final boolean success) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Log lines can arrive after the screen starts finishing or from an
                                // earlier run, so they are ignored then.
                                if (resultView != null && !isFinishing() && myRun == runId) {
                                    resultView.append(log);
                                    resultView.append("\n---------------\n");
                                    // On a failed step the log view is hidden and the error page
                                    // from the app's assets is shown; later lines are still
                                    // appended to the hidden log.
                                    if (!success) {
                                        resultView.setVisibility(View.GONE);
                                        actionView.setText("Info");
                                        errorWebView.loadUrl("file:///android_asset/network_check_error.html");
                                        errorWebView.setTag("true");
                                        errorWebView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onReport(String report) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Any Exception thrown while dismissing is caught and ignored.
                                    progressHud.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });

                    }
                });

            }
        }).start();
    }


    @Override
    protected void onPause() {
        super.onPause();

        String s = resultView.getText().toString();
        // Only a non-empty log is reported; since onResume clears the text, each report covers the
        // lines shown since the last resume.
        if (!TextUtils.isEmpty(s))
            ErrorReporter.reportWithType("SJBErrorTypeNetWork", "SJBErrorMoudleIM", 600000, s, null);

        if (handler != null) {
            // Removing every callback drops log lines not yet appended, pending scrolls and a
            // pending spinner dismissal; the next onResume starts a new run with a new id.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** Sends the network check's log as feedback; a toast tells how it went. */
    private void submitFeedback() {
        String log = resultView.getText().toString();
        // The log is sent with a "checkNet:" prefix, and the second argument is sent empty.
        ApiClient.getInstance().submitFeedback(this, "checkNet:" + log, "", new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {
                ToastUtils.showShortToast(CheckNetActivity.this, "反馈发送失败");
            }

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                ToastUtils.showShortToast(CheckNetActivity.this, "反馈发送成功");
            }
        });
    }
}
