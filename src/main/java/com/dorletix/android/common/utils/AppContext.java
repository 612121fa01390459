/*
 * Keeps one BaseApplication in a static field so any code can reach an application Context without
 * having one passed in. setApplication must run before getContext or getFilesDirPath, because both
 * throw NullPointerException until it does.
 */
package com.dorletix.android.common.utils;

import android.content.Context;

import com.dorletix.android.ui.template.base.BaseApplication;

/**
 * 全局Context 代理，获取APP中任意地方的引用
 */
public class AppContext {

	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_5 = 5;

	private static BaseApplication application;


	public static Context getContext() {
		if (application == null) {
			throw new NullPointerException("MGlobalContext == null. Please init first");
		}
		return application;
	}

	public static void setApplication(BaseApplication application) {
		AppContext.application = application;
	}

	public static String getFilesDirPath() {
		return getContext()
				.getFilesDir()
				.getPath();
	}

}
