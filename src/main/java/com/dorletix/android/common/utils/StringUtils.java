/*
 * Static helpers for checking, joining, splitting, trimming and styling strings. isBlank treats
 * null and whitespace-only text alike and underlies anyBlank and both isEmpty overloads. trimSafe
 * turns null into an empty string before split and truncate work on the text. The two
 * special-character methods share one character class that holds ASCII and full-width punctuation.
 * The last four methods only delegate to earlier ones under other names.
 */
package com.dorletix.android.common.utils;

import lib.codec.binary.NativeActionDecoder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils {

    public static boolean isInteger(String str) {
        // Accepts an optional leading minus and one or more digits, so "-12" matches but "+12", ""
        // and "1.0" do not; the value may exceed the int range.
        Pattern pattern = Pattern.compile("-?[0-9]+");
        return pattern.matcher(str).matches();
    }

    public static String join(String[] strList, String strSplit) {
        if (strList == null || strList.length == 0) {
            return "";
        }
        // A null strSplit joins the elements with nothing between them, and a null element is
        // appended as the text "null".
        StringBuffer s = new StringBuffer();
        s.append(strList[0]);
        for (int i = 1; i < strList.length; i++) {
            if (strSplit != null) {
                s.append(strSplit);
            }
            s.append(strList[i]);
        }
        return s.toString();
    }



    public static String nullToEmpty(String s){
        // TextUtils.isEmpty is true for null and for length zero, so whitespace-only text is
        // returned as it is.
        return TextUtils.isEmpty(s) ? "" : s;
    }

    public static String toHalfWidth(String s){
        if(s==null){
            return "";
        }
        char[] c = s.toCharArray();
        for (int i = 0; i< c.length; i++) {
            // U+3000 becomes a plain space, and subtracting 65248 moves the full-width forms
            // U+FF01 to U+FF5E onto U+0021 to U+007E; for example U+FF21 becomes 'A'.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >'\uFF00'&& c[i] <'\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return  new String(c);
    }

    public static boolean isBlank(String value) {
        // trim strips leading and trailing characters up to U+0020, so "   " counts as blank.
        return (value == null || value.trim().equals(""));
    }

    public static boolean anyBlank(String... values) {
        // With no arguments the loop never runs and the result is false.
        for(String value : values){
            if(isBlank(value)){
                return true;
            }
        }
        return false;
    }

    public static String trimSafe(String value){
        if(value == null){
            return "";
        }
        return value.trim();
    }

    /**
     * 字符串分割
     */
    public static String[] split(String value,String regular){
        // regular is matched as literal text, not as a regex, and a null value becomes empty
        // before trimming. For example, "a,,b" with "," yields "a", "" and "b", and "a," yields
        // "a" and "".
        value = trimSafe(value);
        int regularLength = regular.length();
        int index = 0;
        int last;
        List<String> strings = new ArrayList<>();
        while((last = value.indexOf(regular,index)) != -1){
            String splitStr = value.substring(index,last);
            strings.add(splitStr);
            index = last + regularLength;
        }
        // If the separator never occurs, the result is an empty array rather than one holding the
        // whole string; otherwise the text after the last separator becomes the final piece.
        if(strings.size()>0) {
            int lastIndex = value.lastIndexOf(regular);
            strings.add(value.substring(lastIndex + regular.length(), value.length()));
        }
        String[] result = new String[strings.size()];
        strings.toArray(result);
        return result;
    }

    /**
     * 字符串截取
     */
    public static String truncate(String origin,int maxChar,String appendString){
        if(isBlank(origin)){
            return "";
        }
        // maxChar counts UTF-16 chars, so "abcdef" with 4 and "..." gives "abcd..."; a null
        // appendString adds nothing.
        if(origin.length()>maxChar){
            return origin.substring(0,maxChar)+trimSafe(appendString);
        }
        return origin;
    }

    /**
     *      正则表达式：验证是否含有特殊符号
     * @param str
     * @return true为包含，false为不包含
     * @throws PatternSyntaxException
     */
    public static boolean containsSpecialChars(String str)  throws PatternSyntaxException {

        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\]";

        // The pattern must match the whole string, so the surrounding .* make it true as soon as
        // one listed character appears anywhere. Letters, digits, spaces, '-', '_' and '"' are not
        // in the class.
        Pattern p = Pattern.compile(".*" + regEx + "+.*");
        Matcher m = p.matcher(str);
        return m.matches();

    }
    /**
     * 将特殊符号替换为"_"
     * @param str
     * @return 替换后去掉首尾空白的字符串
     * @throws PatternSyntaxException
     */
    public static String replaceSpecialChars(String str)  throws PatternSyntaxException {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Each listed character is replaced by its own underscore, so "a!!b" becomes "a__b"; only
        // whitespace at the ends is trimmed afterwards.
        return m.replaceAll("_").trim();
    }


    public static CharSequence joinWithSlash(String prefix, String suffix){
        return joinWithBoldSuffix(prefix,suffix,"/");
    };

    public static CharSequence joinWithBoldSuffix(String prefix, String suffix, String joinLetter) {
        // When prefix is empty, the suffix and the join text are dropped and the span covers
        // nothing. Otherwise "12", "30" and "/" give "12/30" with the span from index 3 to 5 over
        // "30"; the style applied is italic.
        String value = (TextUtils.isEmpty(prefix)? prefix : prefix + joinLetter + suffix);
        int startIndex = TextUtils.isEmpty(prefix) ? prefix.length() : prefix.length() + joinLetter.length();
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), startIndex, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static String extractNativeAction(String url){
        String nativeAction = null;
        // Only the text between the first '?' and a possible second '?' is examined.
        if(url.contains("?")){
            String arg = url.split("\\?", -1)[1];
            if(arg.contains("&")){
                String[] entries = arg.split("&");
                // Every entry containing native_action is decoded, so when several match, the last
                // one wins; the result stays null if there is no '?' or no such entry.
                for(String s : entries){
                    if(s.contains("native_action")){
                        s = s.replace("native_action=", "");
                        // "native_action=" is removed, and the rest is passed to
                        // NativeActionDecoder.decode, whose result is turned into a String.
                        nativeAction = new String(NativeActionDecoder.decode(s));
                    }
                }
            }else{
                if(arg.contains("native_action")){
                    arg = arg.replace("native_action=", "");
                    nativeAction = new String(NativeActionDecoder.decode(arg));
                }
            }
        }

        return nativeAction;
    }

    public static boolean isEmpty(String value) {
        // Unlike TextUtils.isEmpty, this also treats whitespace-only text as empty.
        return isBlank(value);
    }

    /**
     * True when any of the values is blank.
     */
    public static boolean isEmpty(String... values) {
        return anyBlank(values);
    }

    public static String getInterceptionStr(String origin, int maxChar, String appendString) {
        return truncate(origin, maxChar, appendString);
    }

    public static String safeString(String s) {
        return nullToEmpty(s);
    }
}
