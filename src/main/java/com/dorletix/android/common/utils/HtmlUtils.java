package com.dorletix.android.common.utils;

import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

    private static final String SCRIPT_REGEX = "<script[^>]*?>[\\s\\S]*?<\\/script>";
    private static final String STYLE_REGEX = "<style[^>]*?>[\\s\\S]*?<\\/style>";
    private static final String TAG_REGEX = "<[^>]+>";
    /**
     * The "\\s*" alternative matches every whitespace run, so all whitespace, including spaces
     * between words, is removed: "a b\nc" becomes "abc".
     */
    private static final String WHITESPACE_REGEX = "\\s*|\t|\r|\n";

    public static String stripHtml(String html) {
        // Script and style blocks are removed before generic tags. Otherwise only their tags would
        // go and their bodies would stay as text.
        Pattern patternScript = Pattern.compile(SCRIPT_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher matcherScript = patternScript.matcher(html);
        html = matcherScript.replaceAll(""); // filter script tag

        Pattern patternStyle = Pattern.compile(STYLE_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher matcherStyle = patternStyle.matcher(html);
        html = matcherStyle.replaceAll(""); // filter style tag

        Pattern patternTag = Pattern.compile(TAG_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher matcherTag = patternTag.matcher(html);
        html = matcherTag.replaceAll(""); // filter html tag

        Pattern patternWhiteSpace = Pattern.compile(WHITESPACE_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher matcherWhiteSpace = patternWhiteSpace.matcher(html); // filter
        // whitespace
        html = matcherWhiteSpace.replaceAll("");

        return html.trim(); // return the string after trimmed
    }

    public static String stripTags(String inputString) {
        String textStr = "";
        try {
            // Entities such as &amp; are not decoded. Any exception returns "".
            Pattern regex = Pattern.compile(TAG_REGEX, Pattern.CASE_INSENSITIVE);
            Matcher regexMatcher = regex.matcher(inputString);
            textStr = regexMatcher.replaceAll(""); // remove all the html tag
        } catch (Exception ex) {
            System.err.println("Html2Text: " + ex.getMessage());
        }
        return textStr;
    }

    public static String wrapBold(String inputString) {
        return "<b>" + inputString + "</b>";
    }

    public static String wrapColor(String inputString, String color) {
        return "<font color=\"" + color + "\">" + inputString + "</font>";
    }

    public static String toSchemeLink(String inputText) {
        // Base64.DEFAULT inserts line breaks and a trailing newline into the link. fromSchemeLink
        // decodes with the same flag, which tolerates them.
        String strLink = "shijiebanghttpscheme://"
                + Base64.encodeToString(inputText.getBytes(), Base64.DEFAULT);
        return wrapLink(inputText, strLink);
    }

    public static String fromSchemeLink(String target) {
        // The prefix is removed wherever it occurs, not just at the start.
        target = target.replace("shijiebanghttpscheme://", "");
        return new String(Base64.decode(target.getBytes(), Base64.DEFAULT));
    }

    public static String wrapLink(String inputString, String link) {
        return "<a href=\"" + link + "\">" + inputString + "</a>";
    }

    /**
     * Turns each div into a line break, so a block nested in one line of text (as in route step
     * instructions) starts a new line: "Walk<div>Destination</div>" gives "Walk<br>Destination".
     */
    public static String formatHtml(String html) {
        if (html == null) return null;
        return html.replaceAll("(?i)<div[^>]*>", "<br>").replaceAll("(?i)</div>", "");
    }
}
