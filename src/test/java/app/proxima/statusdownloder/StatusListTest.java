/*
 * Checks the two status grids of the main screen as they load files from the status folder: images
 * in FragmentStatus and videos in FragmentStatus2. Each test writes files with the base helpers,
 * builds the screen with statuses(), and reads the fragment's list, grid and empty view. The
 * refresh tests catch background tasks with holdBackground and run them with runHeld, so the
 * moment the list changes can be seen. Other tests cover saving from a grid row, the one-day
 * limit, files already saved, and a status folder that is missing or empty or a saved folder that
 * cannot be made.
 */
package app.proxima.statusdownloder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;

import java.io.File;
import java.util.List;

import app.proxima.statusdownloder.Ws.utility.FragmentStatus;
import app.proxima.statusdownloder.Ws.utility.FragmentStatus2;
import app.proxima.statusdownloder.Ws.utility.StatusAdapter;
import app.proxima.statusdownloder.Ws.utility.WSMainActivity;

public class StatusListTest extends AppTestBase {

    @Test
    public void imagesTabListsRecentImagesNewestFirstAndPullReloads() throws Exception {
        allowStorage();
        // a.jpg is the oldest, so the expected order is b.png then a.jpg, newest first. v.mp4
        // belongs to the videos tab only.
        file(statusDir(), "a.jpg", 2);
        file(statusDir(), "b.png", 1);
        file(statusDir(), "v.mp4", 1);
        FragmentStatus images = fragment(statuses(), FragmentStatus.class);
        assertArrayEquals(new String[]{"b.png", "a.jpg"}, names(images.list));
        // The grid has two columns, and the empty view stays hidden while there are rows.
        assertEquals(2, ((GridLayoutManager) images.recyclerViewStatus.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, images.empty.getVisibility());

        // c.jpg is newer than both, so after the pull it leads the list, and the adapter count
        // follows the list.
        file(statusDir(), "c.jpg", 0.5);
        pull(images.swipeToRefresh);
        assertArrayEquals(new String[]{"c.jpg", "b.png", "a.jpg"}, names(images.list));
        assertEquals(3, images.recyclerViewStatus.getAdapter().getItemCount());
        // The refresh indicator must be switched off once the reload has finished.
        assertFalse(images.swipeToRefresh.isRefreshing());

        // The grid's list changes on the main thread only, when the background load comes back.
        List<Runnable> background = holdBackground();
        pull(images.swipeToRefresh);
        // d.jpg is written after the pull but before the held background work runs, so that load
        // finds it.
        file(statusDir(), "d.jpg", 0.2);
        runHeld(background);
        // Running the background work alone leaves the list as it was. The result reaches the list
        // only once idle() runs the main looper.
        assertArrayEquals(new String[]{"c.jpg", "b.png", "a.jpg"}, names(images.list));
        idle();
        assertArrayEquals(new String[]{"d.jpg", "c.jpg", "b.png", "a.jpg"}, names(images.list));
        assertEquals(4, images.recyclerViewStatus.getAdapter().getItemCount());
    }

    @Test
    public void videosTabListsVideosWithPlayOverlay() throws Exception {
        allowStorage();
        // a.mp4 is older than b.mp4, and i.jpg stays on the images tab.
        file(statusDir(), "a.mp4", 3);
        file(statusDir(), "b.mp4", 1);
        file(statusDir(), "i.jpg", 1);
        FragmentStatus2 videos = fragment(statuses(), FragmentStatus2.class);
        assertArrayEquals(new String[]{"b.mp4", "a.mp4"}, names(videos.list));
        // A video row carries the playbutton drawable over its thumbnail, and the shadow tells
        // which resource the drawable was made from.
        ImageView overlay = row(videos.recyclerViewStatus, 0).findViewById(R.id.txtVideoImage);
        assertEquals(R.drawable.playbutton, shadowOf(overlay.getDrawable()).getCreatedFromResId());

        List<Runnable> background = holdBackground();
        pull(videos.swipeToRefresh);
        file(statusDir(), "c.mp4", 0.2);
        runHeld(background);
        // As on the images tab, the new c.mp4 appears only after the main looper runs.
        assertArrayEquals(new String[]{"b.mp4", "a.mp4"}, names(videos.list));
        idle();
        assertArrayEquals(new String[]{"c.mp4", "b.mp4", "a.mp4"}, names(videos.list));
    }

    @Test
    public void savingFromGridCopiesFileAndDropsRowAndEveryThirdSaveOpensAdDialog() throws Exception {
        allowStorage();
        // Row 0 is the newest, c.jpg, then b.jpg and a.jpg.
        file(statusDir(), "a.jpg", 3);
        file(statusDir(), "b.jpg", 2);
        file(statusDir(), "c.jpg", 1);
        FragmentStatus images = fragment(statuses(), FragmentStatus.class);

        // Tapping the row's download icon copies c.jpg into the saved folder and shows the toast
        // after the 1.5 second wait. It also drops that row from both the list and the adapter, so
        // 3 rows become 2.
        row(images.recyclerViewStatus, 0).findViewById(R.id.imgDownloadShare).performClick();
        idleFor(1500);
        assertEquals("Status saved", toast());
        assertTrue(new File(savedDir(), "c.jpg").exists());
        assertArrayEquals(new String[]{"b.jpg", "a.jpg"}, names(images.list));
        assertEquals(2, images.recyclerViewStatus.getAdapter().getItemCount());

        row(images.recyclerViewStatus, 0).findViewById(R.id.imgDownloadShare).performClick();
        idleFor(1500);
        // The second save takes b.jpg. The third takes a.jpg and opens the static ad dialog at
        // once; 1.5 seconds later the dialog is closed and the list is empty.
        row(images.recyclerViewStatus, 0).findViewById(R.id.imgDownloadShare).performClick();
        assertTrue(StatusAdapter.ad_dialog.isShowing());
        idleFor(1500);
        assertFalse(StatusAdapter.ad_dialog.isShowing());
        assertEquals(0, images.list.size());
        assertTrue(new File(savedDir(), "a.jpg").exists());
        // With no rows left, the empty view replaces the refresh layout.
        assertEquals(View.VISIBLE, images.empty.getVisibility());
        assertEquals(View.GONE, images.swipeToRefresh.getVisibility());
    }

    @Test
    public void emptyOrMissingStatusFolderShowsEmptyView() {
        allowStorage();
        // Before mkdirs the status folder does not exist. A missing folder and an empty one both
        // show the same empty view.
        WSMainActivity missing = statuses();
        assertEquals(View.VISIBLE, fragment(missing, FragmentStatus.class).empty.getVisibility());
        assertEquals(View.GONE, fragment(missing, FragmentStatus.class).swipeToRefresh.getVisibility());
        statusDir().mkdirs();
        WSMainActivity empty = statuses();
        assertEquals(View.VISIBLE, fragment(empty, FragmentStatus.class).empty.getVisibility());
        assertEquals(View.VISIBLE, fragment(empty, FragmentStatus2.class).empty.getVisibility());
    }

    @Test
    public void filesOlderThanADayOrAlreadySavedAreLeftOut() throws Exception {
        allowStorage();
        // Read as hours, 25 is past the one-day limit and 23 is not. kept.jpg is dropped because a
        // file of the same name is already in the saved folder.
        file(statusDir(), "old.jpg", 25);
        file(statusDir(), "fresh.jpg", 23);
        file(statusDir(), "kept.jpg", 1);
        file(savedDir(), "kept.jpg", 1);
        assertArrayEquals(new String[]{"fresh.jpg"}, names(fragment(statuses(), FragmentStatus.class).list));
    }

    @Test
    public void statusesStillListWhenTheSavedFolderCannotBeMade() throws Exception {
        allowStorage();
        file(statusDir(), "a.jpg", 1);
        file(statusDir(), "v.mp4", 1);
        // A plain file where the Pictures folder should be.
        file(Environment.getExternalStorageDirectory(), "Pictures", 1);
        // Building the screen must not fail here, and each tab still lists the file of its own
        // type.
        WSMainActivity main = statuses();
        assertArrayEquals(new String[]{"a.jpg"}, names(fragment(main, FragmentStatus.class).list));
        assertArrayEquals(new String[]{"v.mp4"}, names(fragment(main, FragmentStatus2.class).list));
    }
}
