/*
 * Turns URLs in a TextView's plain text into URLSpans and sends a tap either to the link or to the
 * text as a whole. linkify finds matches with URL_PATTERN or with a caller's regex and spans each
 * group 1. On each ACTION_UP, SensibleLinkMovementMethod records whether the touch hit a span
 * whose URL fully matches that pattern, and which URL it was. LinkClickListener reads that record
 * when the view's click fires and calls the matching LinkCallback method, so the movement method's
 * pressed and url fields are the state the two share.
 */
package com.dorletix.android.dorletix.im.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 根据文字内容中的URL转化成链接，并添加点击事件
 */
public class TextViewLinkUtils {

    /**
     * The scheme is http, https or ftp, followed by :// and a run of the listed URL characters. A
     * match ends at a space or at any character outside that class, such as a Chinese character,
     * and group 1 is the whole match.
     */
    public static final Pattern URL_PATTERN = Pattern.compile(
            "((https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+))");

    /**
     * linkify
     *
     * @param view
     * @param callback
     */
    public static void linkify(TextView view, LinkCallback callback) {
        linkify(view, callback, null);
    }

    /**
     * linkify
     *
     * @param view
     * @param callback
     * @param matchPattern 指定匹配模式
     */
    public static void linkify(TextView view, LinkCallback callback, String matchPattern) {
        // toString drops any spans already on the text, so only the links found here remain.
        String text = view.getText().toString(); //内容不是富文本
        // Empty text leaves the view untouched: no spans, movement method or click listener are
        // set.
        if (!TextUtils.isEmpty(text)) {
            Spannable spannable = new SpannableString(text);
            Pattern pattern = TextUtils.isEmpty(matchPattern) ? URL_PATTERN : Pattern.compile(matchPattern);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                String url = matcher.group(1);
                // Only group 1 is spanned, so a custom pattern needs at least one capturing group
                // or group(1) throws. The span keeps the pattern for the full-match check made on
                // touch.
                spannable.setSpan(new SensibleUrlSpan(url, pattern), matcher.start(1), matcher.end(1),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(spannable, TextView.BufferType.SPANNABLE);

            // A fresh movement method per call gives each view its own pressed and url state,
            // which the listener below reads.
            SensibleLinkMovementMethod linkMovementMethod = new SensibleLinkMovementMethod();
            view.setMovementMethod(linkMovementMethod);
            if (callback != null) {
                view.setOnClickListener(new LinkClickListener(linkMovementMethod, callback));
            }
        }
    }

    static class SensibleUrlSpan extends URLSpan {
        private Pattern pattern;

        public SensibleUrlSpan(String url, Pattern pattern) {
            super(url);
            this.pattern = pattern;
        }

        /**
         * Uses matches(), not find(), so the whole stored URL must fit the pattern. With
         * URL_PATTERN, group 1 is the full match, so its own spans pass.
         */
        public boolean matchesPattern(View widget) {
            String url = getURL();
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                return true;
            }
            return false;
        }
    }

    static class SensibleLinkMovementMethod extends LinkMovementMethod {
        private String url;
        private boolean pressed;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // Clears the last result first, so a release on plain text leaves pressed false and
            // the click goes to onLinkClick().
            if (action == MotionEvent.ACTION_UP) {
                pressed = false;
                url = null;
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point to layout coordinates: a touch at x=120 with 20 px of
                // left padding and no scroll gives x=100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width range at the character offset finds the span under the touch, if
                // there is one.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    SensibleUrlSpan span = (SensibleUrlSpan) link[0];
                    boolean matches = span.matchesPattern(widget);
                    pressed = matches;
                    url = span.getURL();
                    // Returns true, consuming the release, only when the link's URL fully matches
                    // the pattern.
                    return matches;
                }

            }

            // Other events, and releases off a link, still reach LinkMovementMethod, but false is
            // returned either way.
            super.onTouchEvent(widget, buffer, event);
            return false;
        }

        public boolean isPressed() {
            return pressed;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A tap on the text: a link hit by the touch goes to onLinkClick(url), any other tap to onLinkClick().
     */
    static class LinkClickListener implements View.OnClickListener {
        private final SensibleLinkMovementMethod movementMethod;
        private final LinkCallback callback;

        LinkClickListener(SensibleLinkMovementMethod movementMethod, LinkCallback callback) {
            this.movementMethod = movementMethod;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // Relies on the ACTION_UP handled above having set pressed and url before the click is
            // delivered.
            if (movementMethod.isPressed()) {
                callback.onLinkClick(movementMethod.getUrl());
            } else {
                callback.onLinkClick();
            }
        }
    }

    public interface LinkCallback {

        public void onLinkClick();

        public void onLinkClick(String url);
    }
}
