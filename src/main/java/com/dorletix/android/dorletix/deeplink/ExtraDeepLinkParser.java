package com.dorletix.android.dorletix.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of {@link ExtraDeepLinkModule}, the special links tried after the app's own
 * ({@link AppDeepLinkParser}). No annotation processor runs in this build, so the handlers of
 * this module are listed in {@link #REGISTRY} by hand; no class carries such a link yet.
 */
public class ExtraDeepLinkParser implements Parser {

    static final List<DeepLinkEntry> REGISTRY = new ArrayList<>();

    /** The first entry matching {@code uri}, or null. */
    @Override
    public DeepLinkEntry parseUri(String uri) {
        for (DeepLinkEntry entry : REGISTRY) {
            if (entry.matches(uri)) {
                return entry;
            }
        }
        return null;
    }
}
