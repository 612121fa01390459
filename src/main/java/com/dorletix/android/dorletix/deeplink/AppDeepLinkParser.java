package com.dorletix.android.dorletix.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entries of {@link AppDeepLinkModule}: every path of {@link AppDeepLink} on
 * {@link HelperH5Activity} under each prefix of the annotation. (No annotation processor runs in
 * this build, so the list is written out here; it follows the annotations.)
 */
public class AppDeepLinkParser implements Parser {

    static final String[] PREFIXES = {
            "http://m.travel.example", "https://m.travel.example",
            "http://www.travel.example", "https://www.travel.example",
            "http://s.travel.example", "https://s.travel.example"};

    private static final String[] H5_PATHS = {"",
            "/{path1}", "/{path1}/", "/{path1}/{path2}/", "/{path1}/{path2}", "/{path1}/{path2}/{params1}/",
            "/{path1}/{path2}/{params1}", "/{path1}/{path2}/{params1}/{params2}/",
            "/{path1}/{path2}/{params1}/{params2}"};

    static final List<DeepLinkEntry> REGISTRY;

    static {
        List<DeepLinkEntry> entries = new ArrayList<>();
        for (String prefix : PREFIXES) {
            for (String path : H5_PATHS) {
                entries.add(new DeepLinkEntry(prefix + path, DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null));
            }
        }
        REGISTRY = Collections.unmodifiableList(entries);
    }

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
