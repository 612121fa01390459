package com.dorletix.android.dorletix.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

/**
 * Deep link module registered with {@link DeepLinkActivity}.
 */
@DeepLinkModule
public class AppDeepLinkModule {

}
