/*
 * Makes deep copies by serializing an object into an in-memory byte array and reading it back, and
 * also writes and reads the system clipboard. Both copy methods need every reachable object to be
 * Serializable, and both return null if serialization or deserialization fails.
 */
package com.dorletix.android.dorletix.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dorletix.android.dorletixBase.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 复制工具类
 */
public class CopyUtils {
    /**
     * 对象深度复制
     */
    public static <T> List<T> deepCopyList(List<T> src) {
        // Any exception returns null without logging, unlike deepCopy, which prints the stack
        // trace.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            out.close();

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);

            return (List<T>) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 深复制
     */
    public static <T extends Serializable> T deepCopy(T src) {
        // Stays null if any step below throws, so callers get null after the stack trace is
        // printed.
        T dest = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            out.close();

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            dest = (T) in.readObject();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }


    /**
     * Replaces the clipboard with plain text and then shows a success toast, with no branch that
     * skips it.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        ToastUtil.showCenteredToast("复制成功");

    }

    /**
     * 获取剪贴板内容
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // 剪贴板为空时返回空串
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first clip item is read, and coerceToText converts items that are not plain
        // text, such as URIs or intents, into text.
        return clip.getItemAt(0).coerceToText(context).toString();
    }

}
