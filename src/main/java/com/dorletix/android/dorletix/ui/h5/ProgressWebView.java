/*
 * A WebView that shows a progress bar, an overlay page for load failures, and an image chooser for
 * page file inputs. loadUrl sends http URLs containing "tripapp" through WebViewHelper.loadPage,
 * which fetches the page first and then calls back into showFailView or the header-carrying
 * loadUrl; other URLs load directly. The pendingReload flag alternates, so a second load of the
 * same helper-routed URL goes straight to the WebView. Chooser requests from the page wait in one
 * of two callback fields until onFileChosen delivers a result or null and clears them. Opening the
 * chooser casts getContext() to Activity, so the view needs an Activity context.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorletix.android.common.utils.ProgressAnimator;
import com.dorletix.android.libshijiebang.ui.PhotoPicker;
import com.dorletix.android.dorletix.R;

import java.io.File;

public class ProgressWebView extends WebView {

    /**
     * Base request code for the chooser; showImagePicker appends a digit to its decimal form 1033,
     * giving 10330 for the gallery and 10331 for the camera.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0x409;

    private ProgressBar progressBar;
    public Context context;

    /**
     * 为false时，再次加载同一url将跳过WebViewHelper直接加载
     */
    boolean pendingReload = true;

    /**
     * 失败页面
     */
    View failView;

    /**
     * 失败页面描述
     */
    TextView failDescView;
    /**
     * Pending page callback for the array-based chooser; while it is non-null, further chooser
     * requests are not stored.
     */
    public ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * Pending single-Uri callback, answered by onFileChosen on releases before Lollipop.
     */
    public ValueCallback<Uri> uploadMessage;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initFailView runs before progressBar is assigned; this works because the overlay only
        // reads progressBar when it is clicked.
        initFailView();
        // Default bar so the progress calls never hit null; setProgressbar can swap in a bar
        // placed in the layout.
        progressBar = new ProgressBar(context);
        //此处增加progressBar.默认样式也可以不用
        setWebChromeClient(new ProgressWebChromeClient());
    }

    private void chooseFileLollipop(ValueCallback<Uri[]> callback) {
        // A chooser is already open, so the new callback is not stored.
        if (filePathCallbackLollipop != null) {
            return;
        }
        filePathCallbackLollipop = callback;
        showImageChooser();
    }

    private void chooseFileLegacy(ValueCallback<Uri> callback) {
        uploadMessage = callback;
        showImageChooser();
    }

    private void showImageChooser() {
        showImagePicker((Activity) getContext(), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Hands the picked image, or null for a cancel, to the callback that matches the API level. It
     * then clears that callback so the next chooser request is accepted. It does nothing when no
     * callback is pending.
     */
    public void onFileChosen(Uri path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (filePathCallbackLollipop != null) {
                if (path != null) {
                    filePathCallbackLollipop.onReceiveValue(new Uri[]{path});
                } else {
                    filePathCallbackLollipop.onReceiveValue(null);
                }
                filePathCallbackLollipop = null;
            }
        } else {
            if (uploadMessage != null) {
                if (path != null) {
                    uploadMessage.onReceiveValue(path);
                } else {
                    uploadMessage.onReceiveValue(null);
                }
                uploadMessage = null;
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("javascript") && !url.startsWith("http") && !url.startsWith("tripapp")) {//避免url里多个空格或空图
            url = "http://"+url.trim();
        }
        progressBar.setProgress(0);
        // Every load restarts the bar from 0 and eases it to 10.
        ProgressAnimator.animateProgress(progressBar, 10, 200);

        // JavaScript, non-tripapp hosts, tripapp-scheme links and the Alipay gateway skip the
        // prefetch; only http(s) URLs containing tripapp reach the else branch.
        if (url.startsWith("javascript")
                || !url.contains("tripapp")
                || url.startsWith("tripapp")
                || (url.startsWith("https://mapi.alipay.com"))) {//拦截使用统一loadpage请求，第三方支付单独使用webview请求
            super.loadUrl(url);
        } else {
            // A repeat load of the URL already shown, made while pendingReload is false after a
            // prefetch, loads directly. It also re-arms the flag so the next load prefetches
            // again.
            if (url.equals(getUrl()) && !pendingReload) {
                pendingReload = true;
                progressBar.setVisibility(View.VISIBLE);
                ProgressAnimator.animateProgress(progressBar, 75, 1000);

                super.loadUrl(url);
            } else {
                pendingReload = false;
                progressBar.setVisibility(View.VISIBLE);

                // The prefetch reads the X_CONTENT_STATUS header; the page itself is loaded later
                // by the helper's callback.
                WebViewHelper.loadPage(this, url);
            }
        }

        // Any new load hides an earlier failure overlay.
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
    }

    private void initFailView() {
        if (failView == null) {
            // The overlay is inflated once, placed at 0,0 filling the view, and stays hidden until
            // showFailView.
            failView = inflate(context, R.layout.layout_webview_fail, null);
            failDescView = (TextView) failView.findViewById(R.id.fail_desc);
            failView.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
            failView.setVisibility(View.GONE);
            failView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setProgress(50);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry calls WebView's own loadUrl with the helper's last URL, so
                            // it skips the routing and prefetch in the override above; it runs one
                            // second after the bar is set to 50.
                            ProgressWebView.super.loadUrl(WebViewHelper.currentUrl);
                        }
                    }, 1000);
                }
            });
        }
        addView(failView);
    }

    public void showFailView(int messageRecource) {
        if (failView != null) {
            // Zero or negative resource ids fall back to the generic network retry message.
            if (messageRecource > 0) {
                failDescView.setText(messageRecource);
            } else {
                failDescView.setText(R.string.network_not_work_retry);
            }
            failView.setVisibility(View.VISIBLE);
        }
    }

    public void showFailView() {
        showFailView(0);
    }

    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Page progress maps onto the bar: below 10 is pinned at 10, 10 to 74 animates toward
            // 75, 75 and up is shown as is, and 100 hides the bar. For example, 40 starts an
            // animation to 75, while 90 sets 90.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (!progressBar.isShown()) {
                    progressBar.setVisibility(VISIBLE);
                }
                if(newProgress<10){
                    progressBar.setProgress(10);
                }else if(newProgress<75){
                    ProgressAnimator.animateProgress(progressBar, 75, 1000);
                }else {
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells WebView the app takes the request and will answer
            // filePathCallback.
            chooseFileLollipop(filePathCallback);
            return true;
        }

        public void uploadFileAccept(ValueCallback<Uri> filePathCallback, String acceptType) {
            // Single-Uri requests are skipped while an array chooser is pending.
            if (filePathCallbackLollipop != null) {
                return;
            }
            chooseFileLegacy(filePathCallback);
        }

        public void uploadFile(ValueCallback<Uri> filePathCallback) {
            uploadFileAccept(filePathCallback, "");
        }

        public void uploadFileCapture(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            uploadFileAccept(filePathCallback, acceptType);
        }
    }
    public void setProgressbar(ProgressBar progressbar) {
        this.progressBar = progressbar;
    }

    public void showImagePicker(final Activity activity, final int requestCode) {
        new AlertDialog.Builder(activity)
                .setItems(com.dorletix.android.libshijiebang.ui.PhotoPicker.pickerOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Option 0 picks from the gallery with request code 10330.
                                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
                                photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                activity.startActivityForResult(photoPickerIntent, Integer.valueOf(requestCode + "0"));
                                break;
                            case 1:
                                // Option 1 removes any old temp file so the camera writes a fresh
                                // image to that path, with request code 10331.
                                File f = new File(Environment.getExternalStorageDirectory(), com.dorletix.android.libshijiebang.ui.PhotoPicker.tempImagePath);
                                if (f.exists()) {
                                    f.delete();
                                }

                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                                activity.startActivityForResult(cameraIntent, Integer.valueOf(requestCode + "1"));
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both dismissal paths answer the page with null, so the pending callback
                        // is released and later choosers can open.
                        onFileChosen(null);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onFileChosen(null);
                    }
                })
                .show();
    }

    @Override
    public void destroy() {
        // Clears the helper's static retry state and cancels its tagged requests before the
        // WebView is destroyed.
        WebViewHelper.reset();
        super.destroy();
    }

}
