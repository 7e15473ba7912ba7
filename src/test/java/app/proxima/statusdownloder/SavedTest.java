/*
 * Covers the saved-downloads screen. Its image grid and video grid list the saved folder newest
 * first. A tap opens the viewer or player with POS and title. A pull reloads the videos, whose
 * list changes only once the background load reaches the main looper. A long press starts
 * multi-select, and delete then asks before removing files. The grids read static lists that the
 * tests inspect directly.
 */
package app.proxima.statusdownloder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import app.proxima.statusdownloder.WaDownload.FullScreenViewActivity;
import app.proxima.statusdownloder.WaDownload.HelperArray;
import app.proxima.statusdownloder.WaDownload.InstaImgViewActivity;
import app.proxima.statusdownloder.WaDownload.WAFragmentVideo;
import app.proxima.statusdownloder.WaDownload.WAFragmentimage;
import app.proxima.statusdownloder.WaDownload.WpSavedownload_mainactivity;

public class SavedTest extends AppTestBase {

    public static WpSavedownload_mainactivity saved() {
        return Robolectric.buildActivity(WpSavedownload_mainactivity.class).setup().get();
    }

    /**
     * Ages of 4, 3, 2 and 1 hours give b.png, a.jpg for images and w.mp4, v.mp4 for videos.
     */
    public static void savedFiles() throws Exception {
        file(savedDir(), "a.jpg", 4);
        file(savedDir(), "b.png", 3);
        file(savedDir(), "v.mp4", 2);
        file(savedDir(), "w.mp4", 1);
    }

    @Test
    public void savedImagesListNewestFirstAndTapOpensTheViewer() throws Exception {
        savedFiles();
        WpSavedownload_mainactivity main = saved();
        // This test lets the prompt happen and answers it; the others allow storage before the
        // screen starts.
        PermissionTest.allowAtPrompt(this, main);
        WAFragmentimage images = fragment(main, WAFragmentimage.class);
        // Both .png and .jpg count as images; the .mp4 files are left out.
        assertArrayEquals(new String[]{"b.png", "a.jpg"}, names(HelperArray.arrayList));
        assertEquals(2, images.recyclerViewStatus.getAdapter().getItemCount());

        // Row 1 is a.jpg, so the viewer opens at POS 1.
        touch(images.recyclerViewStatus, 1, false);
        Intent viewer = nextStarted(main);
        assertEquals(InstaImgViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("POS", -1));
        assertEquals("Download", viewer.getStringExtra("title"));
    }

    @Test
    public void savedVideosListTapOpensThePlayerAndPullReloads() throws Exception {
        allowStorage();
        savedFiles();
        WpSavedownload_mainactivity main = saved();
        WAFragmentVideo videos = fragment(main, WAFragmentVideo.class);
        assertArrayEquals(new String[]{"w.mp4", "v.mp4"}, names(HelperArray.VideoarrayList));

        touch(videos.recyclerViewStatus, 0, false);
        Intent player = nextStarted(main);
        assertEquals(FullScreenViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, player.getIntExtra("POS", -1));
        assertEquals("Download", player.getStringExtra("title"));

        // At half an hour old, x.mp4 is the newest file and must come first after the pull.
        file(savedDir(), "x.mp4", 0.5);
        pull(videos.swipeToRefresh);
        assertArrayEquals(new String[]{"x.mp4", "w.mp4", "v.mp4"}, names(WAFragmentVideo.arrayList));
        assertEquals(3, videos.recyclerViewStatus.getAdapter().getItemCount());

        // The grid's list changes on the main thread only, when the background load comes back.
        List<Runnable> background = holdBackground();
        file(savedDir(), "y.mp4", 0.2);
        pull(videos.swipeToRefresh);
        runHeld(background);
        // The held load has run, but its result has not been delivered yet, so the list still
        // holds the earlier three.
        assertArrayEquals(new String[]{"x.mp4", "w.mp4", "v.mp4"}, names(WAFragmentVideo.arrayList));
        idle();
        assertArrayEquals(new String[]{"y.mp4", "x.mp4", "w.mp4", "v.mp4"}, names(WAFragmentVideo.arrayList));
        assertEquals(4, videos.recyclerViewStatus.getAdapter().getItemCount());
    }

    @Test
    public void longPressSelectsAndDeleteRemovesTheChosenVideos() throws Exception {
        allowStorage();
        savedFiles();
        file(savedDir(), "x.mp4", 0.5);
        WAFragmentVideo videos = fragment(saved(), WAFragmentVideo.class);
        // The order is x, w, v, so holding row 0 selects x.mp4 and tapping row 2 then adds v.mp4.
        touch(videos.recyclerViewStatus, 0, true);
        assertEquals("1  Selected", videos.mActionMode.getTitle());
        touch(videos.recyclerViewStatus, 2, false);
        assertEquals("2  Selected", videos.mActionMode.getTitle());

        // Calls the action-mode callback directly with the delete menu item, as a tap on that
        // action would.
        videos.mActionModeCallback.onActionItemClicked(videos.mActionMode, videos.context_menu.findItem(R.id.action_delete));
        answerDelete(true);
        assertEquals("Delete Succesfully", toast());
        assertFalse(new File(savedDir(), "x.mp4").exists());
        assertFalse(new File(savedDir(), "v.mp4").exists());
        assertTrue(new File(savedDir(), "w.mp4").exists());
        // Only the unselected w.mp4 is left, and deleting ends the action mode.
        assertArrayEquals(new String[]{"w.mp4"}, names(WAFragmentVideo.arrayList));
        assertNull(videos.mActionMode);
    }

    @Test
    public void selectionEndsWithItsLastItemAndNoKeepsTheFiles() throws Exception {
        allowStorage();
        savedFiles();
        WAFragmentVideo videos = fragment(saved(), WAFragmentVideo.class);
        touch(videos.recyclerViewStatus, 0, true);
        // Tapping the only selected row again deselects it, which ends the action mode and
        // multi-select.
        touch(videos.recyclerViewStatus, 0, false);
        assertNull(videos.mActionMode);
        assertFalse(videos.isMultiSelect);

        // In the order w, v, row 1 is v.mp4; answering "no" keeps the file, and the selection
        // stays open.
        touch(videos.recyclerViewStatus, 1, true);
        videos.mActionModeCallback.onActionItemClicked(videos.mActionMode, videos.context_menu.findItem(R.id.action_delete));
        answerDelete(false);
        assertTrue(new File(savedDir(), "v.mp4").exists());
        assertEquals("1  Selected", videos.mActionMode.getTitle());
    }

    @Test
    public void emptySavedFolderShowsEmptyGrids() {
        allowStorage();
        WpSavedownload_mainactivity main = saved();
        // With no files written, the saved folder is empty and both grids report zero items.
        assertEquals(0, fragment(main, WAFragmentimage.class).recyclerViewStatus.getAdapter().getItemCount());
        assertEquals(0, fragment(main, WAFragmentVideo.class).recyclerViewStatus.getAdapter().getItemCount());
    }
}
