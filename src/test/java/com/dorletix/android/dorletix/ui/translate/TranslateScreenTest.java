/*
 * Drives the translate activity in Robolectric on one activity instance. It opens the activity for
 * place 7, waits for the common-sentence list and reads its first row. It then types a sentence
 * and waits for the result view to fill. Last, it taps the switch icon and checks that the source
 * and target labels trade places.
 */
package com.dorletix.android.dorletix.ui.translate;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The translate screen lists the place's common sentences, and a typed sentence comes back
 * translated by the stand-in (Chinese to English by default, as its labels say until 切换 swaps them).
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateScreenTest {

    @Test
    public void commonSentencesThenATypedSentenceIsTranslated() throws Exception {
        AppStandIn.ensure();
        // The extra carries the place id 7, and the three common sentences asserted below are the
        // ones answered for that id, so a different id changes what the list must hold.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TranlateActivity.class)
                .putExtra(TranlateActivity.EXTRA_POA_ID_FLAG, 7);
        TranlateActivity screen = Robolectric.buildActivity(TranlateActivity.class, open).setup().get();
        final ListView list = screen.findViewById(R.id.lvTranslate);
        // The adapter also counts header views, so they are subtracted: with one header it reports
        // 4 for 3 sentences. The list fills later, so the test waits instead of checking at once.
        AppStandIn.waitFor("the common sentences", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 3);
        // Position getHeaderViewsCount() is the first sentence row after any headers. Passing null
        // as convertView inflates a fresh row whose tvRecommend text is read.
        TextView first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tvRecommend);
        assertEquals("请问洗手间在哪里？", first.getText().toString());

        ((EditText) screen.findViewById(R.id.etTranslateMask)).setText("我想去火车站");
        final TextView result = screen.findViewById(R.id.tvTranslateResultMask);
        // Setting the text is enough to start a translation. The result view stays empty until the
        // answer arrives, so a length above zero marks completion.
        AppStandIn.waitFor("the translation", () -> result.length() > 0);
        assertEquals("I would like to go to the railway station", result.getText().toString());

        // The languages it starts with, which 切换 swaps.
        TextView source = screen.findViewById(R.id.tvSourceTranslate);
        TextView target = screen.findViewById(R.id.tvTargetTranslate);
        // Joining both labels checks source and target together, so a swap that updates only one
        // side fails here.
        assertEquals("中文 → 英语", source.getText() + " → " + target.getText());
        AppStandIn.tap(screen.findViewById(R.id.ivSwitchTranslate));
        assertEquals("英语 → 中文", source.getText() + " → " + target.getText());
    }
}
