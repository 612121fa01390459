/*
 * Receives deep link intents, builds a dispatcher over both parsers, lets it start the matching
 * destination, then finishes immediately so this activity does not stay on the back stack.
 */
package com.dorletix.android.dorletix.deeplink;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;

/**
 *  Activity to receive dispatch a deep link request.
 */
@DeepLinkHandler({
        AppDeepLinkModule.class,
        ExtraDeepLinkModule.class
})
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkDispatcher dispatcher = new DeepLinkDispatcher(
                new AppDeepLinkParser(),
                new ExtraDeepLinkParser()
        );
        dispatcher.dispatch(this);

        finish();
    }
}
