/*
 * Marks the app-wide module for Glide's annotation processor, adding no options besides the
 * manifest setting below.
 */
package com.dorletix.android.dorletix.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 模块
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    /** 不解析清单中声明的 GlideModule */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
