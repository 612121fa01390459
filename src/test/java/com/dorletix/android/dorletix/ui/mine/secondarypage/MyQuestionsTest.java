/*
 * Drives the My questions screen through the ask screen and back as a signed-in account. Both
 * tests wait for a question the account already has. They then click the ask button, type into the
 * ask screen built from the recorded intent, submit, and check that the new question is listed.
 * The first test checks a freshly opened My questions screen; the second hands the ask screen's
 * result to the screen that is already open.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.answer.AskQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * My questions lists what the signed-in user asked; a question asked from there reaches the
 * stand-in and is listed the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionsTest {

    @Test
    public void myQuestionsThenAskOne() throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        // setup() takes the activity through create, start and resume, the state a user would see
        // it in.
        ActivityController<MineQAActivity> first = Robolectric.buildActivity(MineQAActivity.class).setup();
        final MineQAActivity mine = first.get();
        final ListView list = AppStandIn.listIn(mine.getWindow().getDecorView());
        AppStandIn.waitFor("my question", () -> AppStandIn.listShows(list, "Is a rail pass worth it for six days?"));

        // The click only records the start; getNextStartedActivity takes that intent from the
        // shadow, and the ask screen is built from it so it gets what the app sent.
        mine.findViewById(R.id.tour_answer_btn_quiz).performClick();
        final AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ((EditText) ask.findViewById(R.id.tour_quiz_edit_content)).setText("Where to see puffins in June?");
        ask.findViewById(R.id.tour_quiz_submit).performClick();
        // The ask screen finishing is taken as the sign that the submit went through.
        AppStandIn.waitFor("the question sent", ask::isFinishing);

        // A second, separate My questions screen has to load its list again, so the new question
        // showing here means it was kept outside the first screen.
        ActivityController<MineQAActivity> second = Robolectric.buildActivity(MineQAActivity.class).setup();
        final MineQAActivity again = second.get();
        final ListView list2 = AppStandIn.listIn(again.getWindow().getDecorView());
        AppStandIn.waitFor("the asked question", () -> AppStandIn.listShows(list2, "Where to see puffins in June?"));
        first.pause().stop().destroy();
        second.pause().stop().destroy();
    }

    @Test
    public void aQuestionAskedIsListedOnReturn() throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        ActivityController<MineQAActivity> controller = Robolectric.buildActivity(MineQAActivity.class).setup();
        final MineQAActivity mine = controller.get();
        final ListView list = AppStandIn.listIn(mine.getWindow().getDecorView());
        AppStandIn.waitFor("my question", () -> AppStandIn.listShows(list, "Is a rail pass worth it for six days?"));

        mine.findViewById(R.id.tour_answer_btn_quiz).performClick();
        // The intent is kept because receiveResult below must be given the same intent that
        // started the ask screen.
        Intent started = shadowOf(mine).getNextStartedActivity();
        final AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, started).setup().get();
        ((EditText) ask.findViewById(R.id.tour_quiz_edit_content)).setText("Is the ferry to Skye daily in May?");
        ask.findViewById(R.id.tour_quiz_submit).performClick();
        AppStandIn.waitFor("the question sent", ask::isFinishing);

        // The ask screen's result returns to My questions, which lists the question without reopening.
        shadowOf(mine).receiveResult(started, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        // The ListView read before the ask is checked again, so the new row has to come from the
        // open screen's handling of the result.
        AppStandIn.waitFor("the asked question", () -> AppStandIn.listShows(list, "Is the ferry to Skye daily in May?"));
        controller.pause().stop().destroy();
    }
}
