/*
 * Drives the photo picker end to end under Robolectric, with a fake MediaStore provider that holds
 * three pictures. The test starts the picker through startWithMax with a limit of 2, waits for the
 * grid's adapter, then reads the day headers from the adapter and the tick views from the laid-out
 * grid. It taps three ticks, checks the limit dialog and the count on the done button, and reads
 * the chosen pictures back from the result intent. The default time zone is captured before the
 * test and put back after it.
 */
package com.dorletix.android.libshijiebang;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.ui.SelectPhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gallery picker: the phone's pictures under one header a day, newest day first; taps select
 * up to the caller's limit, the next gets the limit dialog; "完成" hands the chosen paths back.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

    /** The phone's pictures as MediaStore gives them: path, date added (seconds), id, album. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The column names match the MediaStore image columns; projection, selection,
            // arguments and sort order are ignored, so every query gets the same three rows.
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "date_added", "_id", "bucket_display_name"});
            // Times are in seconds: b is 86400 s, one day, after a, and c is 3600 s after b, so b
            // and c share a day and a stands alone.
            c.addRow(new Object[]{"/sdcard/DCIM/a.jpg", 1714521600L, 1, "Camera"}); // 2024-05-01
            c.addRow(new Object[]{"/sdcard/DCIM/b.jpg", 1714608000L, 2, "Camera"}); // 2024-05-02
            c.addRow(new Object[]{"/sdcard/DCIM/c.jpg", 1714611600L, 3, "Camera"}); // 2024-05-02
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Captured when the test instance is created, before the picker runs.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone); // the scan sets the process's zone to Asia/Shanghai
    }

    @Test
    public void picturesAreGroupedByDayAndUpToTheLimitAreHandedBack() throws Exception {
        // Registered under the MediaStore authority so the picker's queries reach Gallery.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startWithMax only asks the caller to start the screen; the test takes the intent back
        // from the caller's shadow and builds the picker from it.
        SelectPhotoActivity.startWithMax(caller, 2);
        Intent started = shadowOf(caller).getNextStartedActivity();
        SelectPhotoActivity screen = Robolectric.buildActivity(SelectPhotoActivity.class, started).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.asset_grid);
        // The scan finishes asynchronously, so this polls for the adapter for up to 100 × 20 ms,
        // two seconds, idling the main looper each round so that posted results are applied.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // rows of the grid: a header row per day, then that day's pictures
        ListAdapter cells = grid.getAdapter();
        ArrayList<String> days = new ArrayList<>();
        for (int i = 0; i < cells.getCount(); i++) {
            View cell = cells.getView(i, null, grid);
            // Null items are header cells; a header row also holds blank cells, and only the
            // visible cell's title is recorded, which gives one entry per day.
            if (cells.getItem(i) == null) {
                View content = ((ViewGroup) cell).getChildAt(0); // blanks hold an invisible copy
                if (content.getVisibility() == View.VISIBLE) {
                    days.add(((TextView) content.findViewById(R.id.tvTitle)).getText().toString());
                }
            }
        }
        // Newest day first: the header for b and c comes before the one for a.
        assertEquals("[2024年05月02日, 2024年05月01日]", days.toString());
        // the pictures' ticks as the grid lays them out on the screen
        AppStandIn.assertOnScreen(grid);
        // Only laid-out children have views, so adding the first visible position turns a child
        // index into an adapter position; non-null items are pictures.
        ArrayList<View> selectors = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (cells.getItem(grid.getFirstVisiblePosition() + i) != null) {
                selectors.add(grid.getChildAt(i).findViewById(R.id.ivSelector));
            }
        }
        // All three pictures fit on the screen.
        assertEquals(3, selectors.size());

        // Going by the expected result, the first tick is b's and the third is a's; the third tap,
        // on c, goes past the limit of 2 and raises the dialog.
        AppStandIn.tap(selectors.get(0));
        AppStandIn.tap(selectors.get(2));
        AppStandIn.tap(selectors.get(1));
        TextView limit = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info);
        assertEquals("最多只能选择2张图片", limit.getText().toString());
        Button done = (Button) screen.findViewById(R.id.btnCustom);
        // The done button's label ends with the number of chosen pictures.
        assertEquals("完成2", done.getText().toString());

        AppStandIn.tap(done);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The chosen pictures come back as parcelables under KEY_SELECTED_PHOTOES, in the order b,
        // then a.
        ArrayList<ImageDesInfo> chosen = shadowOf(screen).getResultIntent()
                .getParcelableArrayListExtra(SelectPhotoActivity.KEY_SELECTED_PHOTOES);
        assertEquals(2, chosen.size());
        assertEquals("/sdcard/DCIM/b.jpg", chosen.get(0).mAssetUrl);
        assertEquals("/sdcard/DCIM/a.jpg", chosen.get(1).mAssetUrl);
    }
}
