package com.dorletix.android.dorletix.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

/**
 *  特殊的 DeepLink 处理
 */
@DeepLinkModule
public class ExtraDeepLinkModule {
}
