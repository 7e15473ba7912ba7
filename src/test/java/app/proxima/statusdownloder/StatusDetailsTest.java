/*
 * Drives the full-screen status viewer under Robolectric. open taps a grid thumbnail, checks that
 * the started intent names StatusDetails and builds that activity from it. page finds the pager
 * fragment that shows a given list item. The tests check which item and media view a tap shows,
 * and that paging updates the activity's position. They also check that the download button saves
 * once and then refuses, and that with status 6 the same button shares the file instead of copying
 * it. Every test calls allowStorage before any screen is built.
 */
package app.proxima.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.proxima.statusdownloder.Ws.utility.FragmentStatus;
import app.proxima.statusdownloder.Ws.utility.FragmentStatus2;
import app.proxima.statusdownloder.Ws.utility.FragmentStatusDetails;
import app.proxima.statusdownloder.Ws.utility.ModelStatus;
import app.proxima.statusdownloder.Ws.utility.StatusDetails;
import app.proxima.statusdownloder.Ws.utility.WSMainActivity;

public class StatusDetailsTest extends AppTestBase {

    /** Taps the thumbnail of a grid row and starts the screen that the tap asked for. */
    public static StatusDetails open(Activity main, RecyclerView grid, int position) {
        // Only the row's imgStatus view is clicked. nextStarted then returns the intent that click
        // started, and the assertion fails if it names another screen.
        row(grid, position).findViewById(R.id.imgStatus).performClick();
        Intent intent = nextStarted(main);
        assertEquals(StatusDetails.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume with the tapped intent, so
        // that intent's extras decide the list, position and status. idle() then flushes queued
        // main-looper work.
        StatusDetails details = Robolectric.buildActivity(StatusDetails.class, intent).setup().get();
        idle();
        return details;
    }

    public static FragmentStatusDetails page(StatusDetails details, int position) {
        // Pages are matched by file name because the fragments carry no pager index. Each fragment
        // is cast to FragmentStatusDetails, so any other fragment in the manager throws
        // ClassCastException. A position with no created page ends in the AssertionError below.
        String name = details.listModels.get(position).fileName;
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (((FragmentStatusDetails) f).modelStatus.fileName.equals(name)) return (FragmentStatusDetails) f;
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void thumbnailOpensFullScreenAtThatItemAndSwipingChangesPage() throws Exception {
        allowStorage();
        // The third argument acts as an age, with larger meaning older. a.jpg is older than b.jpg,
        // so the images grid lists b.jpg first and a.jpg at row 1.
        file(statusDir(), "a.jpg", 2);
        file(statusDir(), "b.jpg", 1);
        file(statusDir(), "v.mp4", 1);
        WSMainActivity main = statuses();
        StatusDetails details = open(main, fragment(main, FragmentStatus.class).recyclerViewStatus, 1);
        // A tap from the images tab gives status 5. The pager holds only the two images, with
        // v.mp4 left out, and its current item is row 1, a.jpg.
        assertEquals(5, details.status);
        assertEquals(2, details.listModels.size());
        assertEquals(1, details.pagerStatus.getCurrentItem());
        // A positive height shows that the pager was laid out, not merely created.
        assertTrue(details.pagerStatus.getHeight() > 0);
        FragmentStatusDetails shown = page(details, 1);
        assertEquals("a.jpg", shown.modelStatus.fileName);
        assertEquals(View.VISIBLE, shown.imgStatus.getVisibility());
        // On an image page the image view shows, while the video view and the play icon stay
        // hidden.
        assertEquals(View.GONE, shown.video_view.getVisibility());
        assertEquals(View.GONE, shown.playicon.getVisibility());

        // Changing the page and letting the looper run must update the activity's own position
        // field.
        details.pagerStatus.setCurrentItem(0);
        idle();
        assertEquals(0, details.position);

        // Row 0 of the videos tab is v.mp4, the only video, and its page shows the video view
        // instead of the image.
        StatusDetails video = open(main, fragment(main, FragmentStatus2.class).recyclerViewStatus, 0);
        FragmentStatusDetails videoPage = page(video, 0);
        assertEquals(View.VISIBLE, videoPage.video_view.getVisibility());
        assertEquals(View.GONE, videoPage.imgStatus.getVisibility());
        videoPage.video_view.performClick();
        assertEquals(View.VISIBLE, videoPage.playicon.getVisibility());
        assertEquals(Uri.fromFile(new File(statusDir(), "v.mp4")).toString(),
                shadowOf(videoPage.video_view).getVideoURIString());
    }

    @Test
    public void downloadSavesOnceThenSaysAlreadyDownloadedAndEverySecondSaveOpensAdDialog() throws Exception {
        allowStorage();
        file(statusDir(), "a.jpg", 2);
        file(statusDir(), "b.jpg", 1);
        WSMainActivity main = statuses();
        // Row 0 of the images grid is the newer b.jpg.
        StatusDetails details = open(main, fragment(main, FragmentStatus.class).recyclerViewStatus, 0);

        details.btn_download.performClick();
        // The toast and the copied file are checked only after idleFor(1500) moves the looper
        // clock on 1.5 seconds.
        idleFor(1500);
        assertEquals("Status saved", toast());
        assertTrue(new File(savedDir(), "b.jpg").exists());

        // A second tap on the same file says "Already downloaded" at once. Being the second save
        // attempt, it also opens the static ad dialog before any idling.
        details.btn_download.performClick();
        assertEquals("Already downloaded", toast());
        assertTrue(StatusDetails.ad_dialog.isShowing());
        // idle() runs the main-thread tasks queued meanwhile, after which the dialog is no longer
        // showing.
        idle();
        assertFalse(StatusDetails.ad_dialog.isShowing());
    }

    @Test
    public void otherStatusSharesTheCurrentFile() throws Exception {
        allowStorage();
        ArrayList<ModelStatus> list = new ArrayList<>();
        for (File f : new File[]{file(statusDir(), "a.jpg", 1), file(statusDir(), "v.mp4", 1)}) {
            // The list is built by hand, with type 2 for .mp4 and 1 otherwise. Status 6 goes in as
            // an extra, and position 1 selects v.mp4.
            list.add(new ModelStatus(f.getName().endsWith(".mp4") ? 2 : 1, f.getAbsolutePath(), f.getName()));
        }
        Intent intent = new Intent(app, StatusDetails.class).putExtra(StatusDetails.EXTRA_LIST_MODEL_STATUS, list)
                .putExtra("position", 1).putExtra("status", 6);
        StatusDetails details = Robolectric.buildActivity(StatusDetails.class, intent).setup().get();
        details.btn_download.performClick();
        Intent chooser = nextStarted(details);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(new File(list.get(1).filePath)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(new File(savedDir(), "v.mp4").exists());
    }
}
