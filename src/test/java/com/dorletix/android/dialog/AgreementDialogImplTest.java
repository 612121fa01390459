/*
 * Shows AgreementDialogImpl over a Robolectric BaseActivity and checks two things: its content
 * view displays the text passed as an argument, and each button reaches the matching callback. The
 * shared show helper builds, attaches and shows the dialog before any view is touched.
 */
package com.dorletix.android.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.dorletix.android.common.R;
import com.dorletix.android.ui.template.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogImplTest {

    /**
     * Records each callback as a word in calls, in the order they fire, so a test can compare the
     * whole sequence at once.
     */
    private static AgreementDialogImpl show(BaseActivity host, final List<String> calls) {
        AgreementDialogImpl dialog = new AgreementDialogImpl();
        Bundle args = new Bundle();
        args.putString(AgreementDialogImpl.WEB_SITE_TAG, "the agreement");
        dialog.setArguments(args);
        dialog.setCallback(new AgreementDialogImpl.AgreementCallback() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        });
        dialog.show(host.getSupportFragmentManager(), "agreement");
        // Runs the show transaction now rather than later, so getDialog() and its views exist when
        // the caller looks them up.
        host.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    @Test
    public void showsTheAgreementAndReportsTheChoice() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        AgreementDialogImpl dialog = show(host, calls);

        assertEquals("the agreement",
                ((TextView) dialog.getDialog().findViewById(R.id.dialog_content)).getText().toString());
        dialog.getDialog().findViewById(R.id.dialog_cancel).performClick();
        // Runs the work queued on the main looper so the dialog's removal has happened before the
        // fragment manager is asked for it.
        ShadowLooper.idleMainLooper();

        assertEquals("[cancel]", calls.toString());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("agreement"));
    }

    @Test
    public void okConfirms() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        AgreementDialogImpl dialog = show(host, calls);

        dialog.getDialog().findViewById(R.id.dialog_ok).performClick();

        assertEquals("[confirm]", calls.toString());
    }
}
