/*
 * Shows toasts, either through the application context from AppContext or through a given context.
 * Both int overloads treat the number as a string resource ID.
 */
package com.dorletix.android.dorletixBase.utils;

import android.content.Context;
import android.widget.Toast;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

/**
 * Toast提示工具类
 */
public class SJBToastUtil {

    //Toast提示工具
    public static void show(String str){
        Toast.makeText(AppContext.getContext(), str, Toast.LENGTH_SHORT).show();
    }
	public static void show(int resId){
		Toast.makeText(AppContext.getContext(), ResourceUtil.getString(resId), Toast.LENGTH_SHORT).show();
	}
	/**
	 * The duration is passed straight to Toast, so it should be LENGTH_SHORT or LENGTH_LONG.
	 */
	public static void show(String msg,int duration){
		Toast.makeText(AppContext.getContext(), msg, duration).show();
	}
    public static void show(Context context,String str){
        Toast.makeText(context,str,Toast.LENGTH_SHORT).show();
    }
	public static void show(Context context,int str){
		Toast.makeText(context,str,Toast.LENGTH_SHORT).show();
	}
}
