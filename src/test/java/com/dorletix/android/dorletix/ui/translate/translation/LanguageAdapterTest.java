/*
 * Builds LanguageAdapter from the application context alone and checks that more than one language
 * loads, with zh-CN first. After setSelectedCode("en"), it inflates every row and checks that
 * exactly one row shows its tick and that this row is the en entry.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.dorletix.android.dorletix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The translate screen's language list comes from raw/language.json; the language in use is the
 * one row whose tick shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageAdapterTest {

    @Test
    public void languagesLoadAndTheChosenOneIsTicked() {
        LanguageAdapter adapter = new LanguageAdapter(RuntimeEnvironment.getApplication());
        assertTrue(adapter.getCount() > 1);
        assertEquals("zh-CN", adapter.getLanguage(0).getCode());
        // The full code and the language part differ for the first entry (zh-CN gives zh), so
        // getLanguageCode is not just getCode.
        assertEquals("zh", adapter.getLanguage(0).getLanguageCode());

        adapter.setSelectedCode("en");
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Every row is inflated fresh and its tick counted, so a missing tick and a second ticked
        // row both fail the final count of 1.
        int ticked = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, parent);
            if (row.findViewById(R.id.ivSelect).getVisibility() == View.VISIBLE) {
                ticked++;
                assertEquals("en", adapter.getLanguage(i).getCode());
            }
        }
        assertEquals(1, ticked);
    }
}
