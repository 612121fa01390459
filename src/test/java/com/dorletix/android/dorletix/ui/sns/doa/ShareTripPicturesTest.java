/*
 * Walks from the Mine tab's travel stories list to a shared day's places, through the place editor
 * and back, and checks what the server saved when the day is shared. myStories signs in and waits
 * for the list, so each test calls AppStandIn.ensure first and keeps the server it returns. Each
 * screen started for a result gets that result by hand through receiveResult, in the order the app
 * would: the gallery picker to the editor, then the editor to the day.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.graphics.Rect;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.MineScreens;
import com.dorletix.android.libshijiebang.SelectPhotoActivityTest;
import com.dorletix.android.libshijiebang.ui.SelectPhotoActivity;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a trip day's pictures: from the Mine tab's 我的旅行故事 and my shared trips (a shared day's 分享) to the day's places,
 * whose pictures show; one place's text edited and one of its pictures dropped, then shared; the stand-in keeps what was shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTripPicturesTest {

    /** Signed in, Mine → 我的旅行故事, once its one shared trip is listed. */
    private static MineDoashareActivity myStories() throws Exception {
        AppStandIn.signIn("linxiao", "travel123");
        HomeActivity home = MineScreens.mineTab();
        PoaScreens.tap(MineScreens.mine(home), "我的旅行故事");
        MineDoashareActivity mine = MineScreens.open(MineDoashareActivity.class, shadowOf(home).getNextStartedActivity());
        final RecyclerView trips = mine.findViewById(R.id.recycler);
        AppStandIn.waitFor("my shared trips", () -> trips.getAdapter() != null && trips.getAdapter().getItemCount() == 1);
        return mine;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEditedPlaceIsShared() throws Exception {
        ApiStubServer server = AppStandIn.ensure();
        MineDoashareActivity mine = myStories();
        final RecyclerView trips = mine.findViewById(R.id.recycler);
        // a shared day's 分享 starts its share, which needs WeChat (not on this phone)
        AppStandIn.tap(PoaScreens.onScreen(trips, 0).findViewById(R.id.img_share_icon));
        assertEquals("检测到您还没有安装微信，安装微信客户端后才能分享", ShadowToast.getTextOfLatestToast());
        // The same row is looked up again for the second tap, on its content area, which opens the
        // day.
        AppStandIn.tap(PoaScreens.onScreen(trips, 0).findViewById(R.id.rl_content));

        final ShareDOAPOAListActivity day = MineScreens.open(ShareDOAPOAListActivity.class, shadowOf(mine).getNextStartedActivity());
        final ListView places = day.findViewById(R.id.lvContent);
        AppStandIn.waitFor("the day's places", () -> AppStandIn.listShows(places, "Fish market"));
        // the place's two pictures
        View row = PoaScreens.onScreen(places, places.getHeaderViewsCount());
        ViewPager pictures = row.findViewById(R.id.share_poa_view_pager);
        // The wait holds until the pager has at least two pages, then the first two are checked on
        // screen.
        AppStandIn.waitFor("the pictures", () -> pictures.getChildCount() >= 2);
        for (int i = 0; i < 2; i++) {
            AppStandIn.assertOnScreen(pictures.getChildAt(i).findViewById(R.id.img_share_poa_pic));
        }
        // its 编辑 shows in full below them, with no scrolling
        View editButton = row.findViewById(R.id.tv_share_doa_poa_edit);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns true when any part of the view shows, so matching the
        // visible height to the view's height requires all of it.
        assertTrue("编辑 shown", editButton.getGlobalVisibleRect(shown) && shown.height() == editButton.getHeight());
        AppStandIn.tap(editButton);

        // The editor was started for a result, so its intent is taken with the request and used
        // later to return the result.
        ShadowActivity.IntentForResult toEdit = shadowOf(day).getNextStartedActivityForResult();
        SharePoaEditActivity edit = MineScreens.open(SharePoaEditActivity.class, toEdit.intent);
        ((EditText) edit.findViewById(R.id.et_share_poa_edit)).setText("Prawns and brown cheese");
        GridView grid = edit.findViewById(R.id.grid_poa_pic);
        // Grid cell 0 is the picker cell, so cell 2 is the second of the place's two pictures, and
        // its delete icon drops it.
        AppStandIn.tap(PoaScreens.onScreen(grid, 2).findViewById(R.id.iv_share_poa_pic_del));
        AppStandIn.tap(edit.findViewById(R.id.tv_share_poa_save));
        // The screens are built separately, so the editor's result code and intent are handed to
        // the day here.
        shadowOf(day).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        AppStandIn.tap(day.findViewById(R.id.tvShareMy));
        AppStandIn.waitFor("the share saved", () -> server.savedDoa(9201, 2) != null);
        // The saved record's content list holds the places, and the first one is the edited place.
        Map<String, Object> place = (Map<String, Object>) ((List<Object>) server.savedDoa(9201, 2).get("content")).get(0);
        assertEquals("Prawns and brown cheese", place.get("desc"));
        // String.valueOf prints the list in brackets, so exactly one picture address is left and
        // the deleted one is gone.
        assertEquals("[" + server.baseUrl() + "/files/plain.png?doa=71a]", String.valueOf(place.get("images")));
        // Runs what the share left queued on the main thread before the screens are closed.
        ShadowLooper.idleMainLooper();
        MineScreens.closeAll();
    }

    /** A picture picked from the phone's gallery whose file is gone by the time the day is shared: the day is still shared. */
    @Test
    public void aPickedPictureWhoseFileIsGoneDoesNotStopTheShare() throws Exception {
        ApiStubServer server = AppStandIn.ensure();
        MineDoashareActivity mine = myStories();
        final RecyclerView trips = mine.findViewById(R.id.recycler);
        AppStandIn.tap(PoaScreens.onScreen(trips, 0).findViewById(R.id.rl_content));
        ShareDOAPOAListActivity day = MineScreens.open(ShareDOAPOAListActivity.class, shadowOf(mine).getNextStartedActivity());
        final ListView places = day.findViewById(R.id.lvContent);
        AppStandIn.waitFor("the day's places", () -> AppStandIn.listShows(places, "Fish market"));
        AppStandIn.tap(PoaScreens.onScreen(places, places.getHeaderViewsCount()).findViewById(R.id.tv_share_doa_poa_edit));
        ShadowActivity.IntentForResult toEdit = shadowOf(day).getNextStartedActivityForResult();
        SharePoaEditActivity edit = MineScreens.open(SharePoaEditActivity.class, toEdit.intent);

        // the edit's first cell picks from the gallery, whose pictures' files are not on the phone
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new SelectPhotoActivityTest.Gallery());
        // The zone is saved here so it can be put back once the gallery has loaded.
        TimeZone zone = TimeZone.getDefault();
        GridView grid = edit.findViewById(R.id.grid_poa_pic);
        View add = PoaScreens.onScreen(grid, 0);
        AppStandIn.assertOnScreen(add);
        // The picker cell is clicked through the grid's item click, not through the cell view's
        // own click.
        grid.performItemClick(add, 0, 0);
        ShadowActivity.IntentForResult toPick = shadowOf(edit).getNextStartedActivityForResult();
        SelectPhotoActivity picker = MineScreens.open(SelectPhotoActivity.class, toPick.intent);
        final GridView gallery = picker.findViewById(R.id.asset_grid);
        AppStandIn.waitFor("the gallery", () -> gallery.getAdapter() != null);
        TimeZone.setDefault(zone); // the gallery's scan sets the process's zone
        int picture = 0;
        // Some gallery positions hold null items, so the first non-null one is picked.
        while (gallery.getAdapter().getItem(picture) == null) {
            picture++;
        }
        // The selector marks the picture and btnCustom confirms the pick.
        AppStandIn.tap(PoaScreens.onScreen(gallery, picture).findViewById(R.id.ivSelector));
        AppStandIn.tap(picker.findViewById(R.id.btnCustom));
        shadowOf(edit).receiveResult(toPick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStandIn.tap(edit.findViewById(R.id.tv_share_poa_save));
        shadowOf(day).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // The wait compares references, so any newly saved record counts, even if an earlier
        // record already exists.
        final Map<String, Object> before = server.savedDoa(9201, 2);
        AppStandIn.tap(day.findViewById(R.id.tvShareMy));
        // No field of the record is checked; the test passes once the share is saved despite the
        // missing file.
        AppStandIn.waitFor("the share saved", () -> server.savedDoa(9201, 2) != before);
        ShadowLooper.idleMainLooper();
        MineScreens.closeAll();
    }
}
