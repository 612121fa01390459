/*
 * Shows HTML as styled text and routes every link through one handler. buildLinkedText parses the
 * HTML and lets Linkify add links found in plain text. It then replaces both kinds of URLSpan with
 * spans whose clicks call openLink. openLink sends http and https URLs to HelperH5Activity and
 * hands anything else to an ACTION_VIEW intent. The movement method set on attach makes the spans
 * respond to taps, and dispatchTouchEvent manages the selection that setTextIsSelectable allows.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

/**
 * 自动识别html text
 */

public class AutoLinkTextView extends AppCompatTextView {

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 几乎必须的一步
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setHtmlText(CharSequence charSequence) {
        // Converts to String so both overloads share one parsing path; a null argument throws
        // here.
        setHtmlText(charSequence.toString());
    }

    /**
     * 解析Html标签
     *
     * @param text
     */
    public void setHtmlText(String text) {
        Spannable spannable = buildLinkedText(text, Linkify.ALL);
        setText(spannable);
        // 几乎必须的一步
        setTextIsSelectable(true);
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public Context getThisContext() {
        return getContext();
    }

    /**
     * 格式化Spannable
     *
     * @param origin
     * @return
     */
    public Spannable buildLinkedText(String origin, int mask) {
        Spanned spannable = Html.fromHtml(origin);

        // Anchor spans are collected before Linkify runs, because Linkify.addLinks with a nonzero
        // mask removes URLSpans already present in the text.
        final URLSpan urlSpans[] = spannable.getSpans(0, spannable.length(), URLSpan.class);
        SpannableString sp = new SpannableString(spannable);

        Linkify.addLinks(sp, mask);

        for (final URLSpan urlSpan : urlSpans) {
            // Positions are read from the parsed Spanned; the copy holds the same characters, so
            // they are valid on sp too.
            int end = spannable.getSpanEnd(urlSpan);
            int start = spannable.getSpanStart(urlSpan);
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    final String url = urlSpan.getURL();
                    openLink(url);
                }
            }, start, end, 0);
            sp.removeSpan(urlSpan);
        }

        // What remains now are the spans Linkify added for bare URLs, email addresses and phone
        // numbers; each is replaced by a LinkSpan over the same range.
        final URLSpan urlSpans2[] = sp.getSpans(0, sp.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans2) {
            sp.setSpan(new LinkSpan(urlSpan.getURL()), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.removeSpan(urlSpan);
        }

        return sp;
    }

    /**
     * Schemes other than http and https, such as tel: or mailto:, go to whatever activity the
     * system resolves; if none exists, startActivity throws ActivityNotFoundException.
     */
    private void openLink(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HelperH5Activity.openUrl(getThisContext(), url);
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getThisContext().startActivity(intent);
        }
    }

    /**
     * 点击时通过 openLink 打开链接
     */
    private class LinkSpan extends URLSpan {
        private LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            String url = getURL();
            if (url != null) {
                openLink(url);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 有选区时按下会重置文本以清除选区；没有选区时把光标放到文本末尾
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // getSelectionStart and getSelectionEnd return -1 when the text has no selection or
        // cursor, which sends control to the else branch.
        if (start >= 0 && end >= 0) {
            if (start != end) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    CharSequence text = getText();
                    setText(null);
                    setText(text);
                }
            }
        } else {
            Spannable spannable = (Spannable) getText();
            Selection.setSelection(spannable, getText().length());
        }
        return super.dispatchTouchEvent(event);
    }
}
