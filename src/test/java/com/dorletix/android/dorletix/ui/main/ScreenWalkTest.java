/*
 * Walks the app by synthetic touches and audits every screen it reaches. open() builds each
 * activity and makes it visible, keeping its controller so that closeScreens() can destroy it
 * after the test. touch() sends a down and an up through the root view. check() saves a PNG and a
 * text dump of the view tree, and its call to measure() adds problems to the faults set instead of
 * failing at once. The test goes from the launcher through the agreement and the poster, then
 * through each tab and its listed ways, and fails only at the end, listing every fault.
 */
package com.dorletix.android.dorletix.ui.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Walks from the launcher by touch, on a phone of 360 by 740 dp with native graphics, through the screens within
 * three touches of the start. Each screen's shown views are measured: none that the code finds by id or that takes
 * a tap may be 0 px, off the screen or covered by another that takes the touch, no text may be in the colour of its
 * background, and each tap goes through the window as a touch. Pictures and the views' places are written to
 * target/walk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /**
     * An insertion-ordered set: faults come out in the order they were found, and an identical
     * fault text found twice is listed once.
     */
    private final Set<String> faults = new LinkedHashSet<>();
    /**
     * Every controller built by open(), in build order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Counts check() calls; the count prefixes each file name, so the files sort in the order the
     * screens were seen.
     */
    private int shots;

    @After
    public void closeScreens() {
        // no screen left behind keeps its place on the event bus for the tests that follow
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void everyControlWithinThreeTouchesHasRoomAndTakesATouch() throws Exception {
        AppStandIn.ensure();
        // Pictures from an earlier run are deleted first; listFiles gives null when the folder
        // does not exist yet, and the empty array covers that case.
        File[] pictures = new File("target/walk").listFiles();
        for (File old : pictures == null ? new File[0] : pictures) {
            old.delete();
        }
        AppPrefs.getInstance().getPrefs().edit().clear().commit();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each screen is opened and checked in turn, then the activity it started is followed,
        // until a screen starts nothing; that last screen is taken to be home.
        while (intent != null) {
            screen = open(intent);
            check(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            intent = shadowOf(screen).getNextStartedActivity();
        }
        final Activity home = screen;
        // The cast assumes the chain ended on HomeActivity and fails with a ClassCastException if
        // it ended elsewhere.
        AppStandIn.waitFor("the agreement", () -> ((HomeActivity) home).getSupportFragmentManager()
                .findFragmentByTag("AgreementDialogImpl") != null);
        Dialog agreement = ((android.support.v4.app.DialogFragment) ((HomeActivity) home).getSupportFragmentManager()
                .findFragmentByTag("AgreementDialogImpl")).getDialog();
        check("agreement", agreement.getWindow().getDecorView());
        // Agreeing keeps home open. The poster then appears and is closed with its cancel view
        // before the tabs are walked, so it is not over them.
        touch(agreement.findViewById(com.dorletix.android.common.R.id.dialog_ok));
        AppStandIn.waitFor("the poster", () -> dialog(R.id.ivNewContent) != null);
        check("poster", dialog(R.id.ivNewContent).getWindow().getDecorView());
        touch(dialog(R.id.ivNewContent).findViewById(R.id.ivNewContentCancel));
        TabLayout tabs = home.findViewById(R.id.tabHome);
        // the touches after the tab's, one way a line; a > b: b is touched on what a opened
        String[][] ways = {
                {"目的地", "消息>通知", "Crete", "Castles children love", "电话", "活动", "Family"},
                {"泰国>线路组合", "海岛", "日本", "所有目的地"},
                {"出行年份", "出行月份／日期", "出行天数", "了解更多", "下一步"},
                {"京都 3日 示例行程>地图", "京都 3日 示例行程>行程目录", "热门线路", "京都 岚山 3日", "登录"},
                {"登录 / 注册>验证码登录", "登录 / 注册>忘记密码", "登录 / 注册>注册", "设置>关于我们", "设置>意见反馈",
                        "设置>营业执照", "用户反馈", "我的收藏", "我的消息", "我的行程", "退改服务", "常用旅客信息", "消息"}};
        // ways has five rows, one per tab in order, and is indexed by tab, so the tab count must
        // not exceed five.
        for (int tab = 0; tab < tabs.getTabCount(); tab++) {
            // The touch goes to the custom view's parent, the view that holds it in the strip and
            // takes the tap.
            touch((View) tabs.getTabAt(tab).getCustomView().getParent());
            // 3000 ms let the tab's content load before it is checked.
            run(3000);
            check("tab" + tab, home.getWindow().getDecorView());
            for (String way : ways[tab]) {
                List<Activity> opened = new ArrayList<>();
                Activity on = home;
                // Any failure on one way is recorded with its tab and text, and the walk goes on
                // to the next way, so one broken screen does not hide the rest.
                try {
                    for (String text : way.split(">")) {
                        Activity next = tapAndOpen(on, text);
                        if (next != null) {
                            opened.add(next);
                            on = next;
                        }
                    }
                } catch (Throwable e) {
                    faults.add("tab" + tab + " " + way + ": " + e);
                }
                // Each screen opened on the way is finished, so the next way starts from home
                // again; its controller stays in screens until closeScreens().
                for (Activity a : opened) {
                    a.finish();
                }
            }
        }
        // Every fault is listed in the failure message, one per line.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Touches the text on the screen (or its dialog), checks what it opens and returns the screen it starts, if any. */
    private Activity tapAndOpen(Activity from, String text) throws Exception {
        // The screen is searched first, then each dialog still showing, and the first match wins.
        View view = find(from.getWindow().getDecorView(), text);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (view == null && d.isShowing()) {
                view = find(d.getWindow().getDecorView(), text);
            }
        }
        if (view == null) {
            throw new AssertionError("no " + text + " shown");
        }
        // The number of dialogs shown before the tap tells a dialog opened by this tap from one
        // shown earlier.
        int before = ShadowDialog.getShownDialogs().size();
        touch(view);
        run(1500);
        // A started activity takes precedence: it is opened, given 1500 ms, checked under the
        // tapped text's name and returned, so the next part of the way is tapped on it.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null) {
            Activity screen = open(next);
            run(1500);
            check(text + "-" + screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            return screen;
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // A new dialog is checked and then dismissed. If none opened, the same screen is checked
        // again, since the tap may have changed it in place. In both cases null keeps the way on
        // the current screen.
        if (ShadowDialog.getShownDialogs().size() > before && latest.isShowing()) {
            check(text + "-dialog", latest.getWindow().getDecorView());
            latest.dismiss();
        } else {
            check(text, from.getWindow().getDecorView());
        }
        return null;
    }

    /**
     * A depth-first search that skips hidden subtrees and returns the first TextView, in child
     * order, whose whole text equals the given one and which is at least partly visible.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the whole text, so a longer text that contains the given one does
        // not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog showing the view of that id, or null. */
    private static Dialog dialog(int id) {
        // Dismissed dialogs stay in the shown list, so only one still showing is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * An intent without a component is first resolved against the manifest. The activity is then
     * set up and made visible, its controller is kept for destroy, and the looper runs for 1500 ms
     * before it is returned.
     */
    private Activity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup().visible();
        screens.add(screen);
        run(1500);
        return screen.get();
    }

    private static void run(long millis) throws InterruptedException {
        // The main looper advances in 50 ms steps, each with 20 ms of real sleep so other threads
        // get time between steps; for example, 1500 ms makes 30 steps and about 600 ms of wall
        // time.
        for (long done = 0; done < millis; done += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A tap as a touch through the window: down and up at the view's centre. */
    private void touch(View view) throws Exception {
        AppStandIn.assertOnScreen(view);
        View root = view.getRootView();
        int[] at = new int[2];
        // The centre is the view's offset in its window plus half its size, the coordinate space
        // the root's dispatchTouchEvent uses; for example, a 100x40 view at 20,300 is touched at
        // 70,320.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time, with the up 50 ms later and the looper idled between
        // them, so the gesture is a short tap and not a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A further 500 ms let whatever the tap started settle.
        run(500);
    }

    private void check(String name, View root) throws Exception {
        // Each call takes the next shot number, so a third call named tab1 writes 03-tab1.png and
        // 03-tab1.txt; a slash in the name becomes an underscore so the name stays a single file
        // name.
        String file = String.format("target/walk/%02d-%s", ++shots, name.replace('/', '_'));
        new File("target/walk").mkdirs();
        // A root of 0 px still gets a 1x1 bitmap, since createBitmap does not accept a zero size.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(file + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(file + ".txt")) {
            measure(name, root, root, "", out);
        }
    }

    /**
     * Writes one indented line per visible view and records its faults. A control is a view that
     * has an id or takes taps and that shows something. Size and off-screen faults are skipped
     * when the parent itself has no room, so only the outermost collapsed view is reported, and
     * off-screen faults are also skipped inside scrolling containers.
     */
    private void measure(String screen, View root, View view, String indent, PrintWriter out) {
        // Views that are invisible or gone, and everything under them, are neither written nor
        // checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // A view without a positive id prints no name and counts as a control only if it takes
        // taps.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? name(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + " " + id + " " + view.getWidth() + "x" + view.getHeight()
                + " at " + at[0] + "," + at[1] + (view.isClickable() ? " clickable" : "") + text);
        boolean control = (!id.isEmpty() || view.isClickable()) && shows(view);
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        boolean parentHasRoom = parent == null || parent.getWidth() > 0 && parent.getHeight() > 0;
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        // The chain is else-if, so a view gets at most one of the 0 px, off-screen and covered
        // faults.
        if (control && parentHasRoom && (view.getWidth() == 0 || view.getHeight() == 0)) {
            faults.add(screen + ": 0 px: " + id + " " + view.getClass().getSimpleName() + text);
        } else if (control && parentHasRoom && !scrolls(view)
                && (at[0] >= root.getWidth() || at[0] + view.getWidth() <= 0 || at[1] >= root.getHeight() || at[1] + view.getHeight() <= 0)) {
            faults.add(screen + ": off the screen: " + id + " " + view.getClass().getSimpleName() + text + " at " + at[0] + "," + at[1]);
        } else if (control && view.isClickable() && visibleAt(view, x, y)) {
            View taker = taker(root, x, y);
            // a sticky list's day header floats over the rows that scroll under it, as the library draws it
            boolean sticky = taker != null && taker.getParent() instanceof se.emilsjolander.stickylistheaders.StickyListHeadersListView;
            if (taker != null && !sticky && !within(taker, view) && !within(view, taker)) {
                faults.add(screen + ": covered: " + id + " " + view.getClass().getSimpleName() + text + " by " + name(taker)
                        + " " + taker.getClass().getSimpleName());
            }
        }
        // Controls that take taps but show no text or image are flagged, except edit fields,
        // lists, recycler views, web views and compound buttons.
        if (control && view.isClickable() && !(view instanceof android.widget.EditText || view instanceof AbsListView
                || view instanceof android.support.v7.widget.RecyclerView || view instanceof android.webkit.WebView
                || view instanceof android.widget.CompoundButton) && !named(view)) {
            faults.add(screen + ": without a word or picture: " + id + " " + view.getClass().getSimpleName());
        }
        // text is the quoted form with a leading space, so a length over 3 means the text itself
        // is not empty.
        if (view instanceof TextView && text.length() > 3 && view.getWidth() > 0) {
            int colour = ((TextView) view).getCurrentTextColor();
            // Only the nearest plain-colour background, on the view or an ancestor, is compared.
            // ORing in 0xFF000000 sets both alphas to opaque, so 0x80FFFFFF text on 0xFFFFFFFF
            // counts as a match.
            for (View p = view; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
                    if ((((android.graphics.drawable.ColorDrawable) p.getBackground()).getColor() | 0xFF000000) == (colour | 0xFF000000)) {
                        faults.add(screen + ": text in the colour of its background: " + id + text);
                    }
                    break;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                measure(screen, root, ((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /**
     * Whether the view has something to show: a text, a picture or a background, or a child that shows one (an empty
     * container's background is none). A web page is not drawn here: Robolectric's WebView takes no part in layout.
     */
    private static boolean shows(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            // An empty TextView with a hint still counts as showing something.
            return ((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null;
        }
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null
                || view.getBackground() != null && !(view instanceof ViewGroup)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view shows a text or a picture, or holds one that does. */
    private static boolean named(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Unlike shows(), a background alone never counts here, so a coloured box that takes taps
        // but has no text or image is flagged.
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)
                || view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (named(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at x, y (on the screen) goes to, as ViewGroup hands it on: the topmost that takes taps. */
    private static View taker(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth()
                || y >= at[1] + view.getHeight()) {
            return null;
        }
        // Adapter views are not searched into; the list stands for its rows, so a row is never
        // reported as the view that covers another.
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried last to first, because later children are drawn on top and
            // receive the touch first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = taker(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A view that takes neither taps nor long presses passes the touch on; null lets the
        // caller try the next sibling down.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Whether the point lies in the part of the view that its parents leave on the screen. */
    private static boolean visibleAt(View view, int x, int y) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.contains(x, y);
    }

    private static boolean within(View view, View ancestor) {
        // The walk includes the view itself and stops at the first parent that is not a View.
        for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        // An id with no resource entry makes getResourceEntryName throw, and the raw number is
        // printed instead.
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }

    /** Whether the view lies in a list, pager or scroll view, which brings it into the screen. */
    private static boolean scrolls(View view) {
        // The walk starts at the parent, so a scroll view that is itself the control does not
        // count as scrolling.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof android.support.v7.widget.RecyclerView || p instanceof android.support.v4.view.ViewPager
                    || p instanceof android.support.v4.widget.NestedScrollView) {
                return true;
            }
        }
        return false;
    }
}
