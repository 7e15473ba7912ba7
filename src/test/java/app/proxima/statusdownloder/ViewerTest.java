/*
 * Exercises the viewers for saved and status files. Two are reached from the saved screen's tabs:
 * the paged image viewer and the video player. The third, the preview screen, is built straight
 * from a list of status files. open and preview set these screens up, and sharedThrough unwraps
 * the chooser that a share starts. prepared plays the device's part by giving the shadow video a
 * length and firing its prepared listener. The tests check paging and swiping between items, play
 * and pause, toggling the controls, time labels, seeking, share types, and deleting with a yes or
 * no answer.
 */
package app.proxima.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;

import app.proxima.statusdownloder.WaDownload.FullScreenViewActivity;
import app.proxima.statusdownloder.WaDownload.InstaImgViewActivity;
import app.proxima.statusdownloder.WaDownload.WAFragmentVideo;
import app.proxima.statusdownloder.WaDownload.WAFragmentimage;
import app.proxima.statusdownloder.WaDownload.WAPreviewpix;
import app.proxima.statusdownloder.WaDownload.WpSavedownload_mainactivity;
import app.proxima.statusdownloder.Ws.utility.ModelStatus;

public class ViewerTest extends AppTestBase {

    public static Intent sharedThrough(Activity activity) {
        // Fails unless the next started intent is a chooser, then returns the intent it wraps.
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Opens the saved screen and taps a row of one of its tabs, which starts a viewer. */
    public <T extends Activity> T open(Class<? extends Fragment> tab, Class<T> viewer, int row) throws Exception {
        allowStorage();
        SavedTest.savedFiles();
        WpSavedownload_mainactivity main = SavedTest.saved();
        // The viewer class is not checked against the started intent, so the caller must pass the
        // screen that the tab's row really starts.
        touch((RecyclerView) fragment(main, tab).getView().findViewById(R.id.recyclerViewStatus), row, false);
        return Robolectric.buildActivity(viewer, nextStarted(main)).setup().get();
    }

    /** The device's part of playback: the media is read and reports its length. */
    public static void prepared(VideoView videoView, int durationMillis) {
        ShadowVideoView video = shadowOf(videoView);
        video.setDuration(durationMillis);
        // The listener gets a null MediaPlayer, so a listener that reads its argument would throw;
        // the ExoMedia stub's wrapper drops that argument anyway. If the screen never set a
        // listener, getOnPreparedListener gives null.
        video.getOnPreparedListener().onPrepared(null);
    }

    @Test
    public void imageViewerPagesSharesDeletesAndGoesBack() throws Exception {
        // Row 1 of the images tab opens the viewer with both saved images in its pager, starting
        // at page 1.
        InstaImgViewActivity viewer = open(WAFragmentimage.class, InstaImgViewActivity.class, 1);
        ViewPager pager = viewer.findViewById(R.id.border_view_pager);
        assertTrue(pager.getHeight() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Download", viewer.title.getText().toString());

        pager.setCurrentItem(0);
        viewer.share.performClick();
        Intent share = sharedThrough(viewer);
        assertEquals("image/*", share.getType());
        assertEquals(Uri.parse(new File(savedDir(), "b.png").getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.delete.performClick();
        // A yes removes only b.png. After a layout pass the pager holds one page, and the viewer
        // restarts the saved screen and finishes.
        answerDelete(true);
        pager.requestLayout();
        idle();
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(new File(savedDir(), "b.png").exists());
        assertTrue(new File(savedDir(), "a.jpg").exists());
        assertEquals(WpSavedownload_mainactivity.class.getName(), nextStarted(viewer).getComponent().getClassName());
        assertTrue(viewer.isFinishing());

        InstaImgViewActivity again = open(WAFragmentimage.class, InstaImgViewActivity.class, 0);
        // The back view finishes the viewer.
        again.back.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void videoPlayerPlaysSeeksTogglesControlsSwipesSharesAndDeletes() throws Exception {
        // Row 0 of the video tab is w.mp4, which is already playing before it is prepared.
        FullScreenViewActivity player = open(WAFragmentVideo.class, FullScreenViewActivity.class, 0);
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(new File(savedDir(), "w.mp4").getPath(), video.getVideoPath());
        assertTrue(player.videoView.isPlaying());
        // 65000 ms is 65 seconds, shown as 1:05. The seek bar's max is the length in milliseconds,
        // and the start label reads 0:00.
        prepared(player.videoView, 65000);
        assertEquals("0:00", player.tvStartTime.getText().toString());
        assertEquals("1:05", player.tvEndTime.getText().toString());
        assertEquals(65000, player.seekBar.getMax());

        // ivPlay toggles playback, and a tap on the video itself toggles the control bar.
        player.ivPlay.performClick();
        assertFalse(player.videoView.isPlaying());
        player.ivPlay.performClick();
        assertTrue(player.videoView.isPlaying());
        player.videoView.performClick();
        assertEquals(View.GONE, player.llMediaController.getVisibility());
        player.videoView.performClick();
        assertEquals(View.VISIBLE, player.llMediaController.getVisibility());

        // A forward fling moves to v.mp4 at position 1. A second forward fling keeps position 1,
        // the last video, and two backward flings stop at 0.
        fling(player.swipell, true);
        assertEquals(1, player.position);
        assertEquals(new File(savedDir(), "v.mp4").getPath(), video.getVideoPath());
        fling(player.swipell, true);
        assertEquals(1, player.position);
        fling(player.swipell, false);
        fling(player.swipell, false);
        assertEquals(0, player.position);

        player.findViewById(R.id.share).performClick();
        assertEquals("video/*", sharedThrough(player).getType());

        player.findViewById(R.id.delete).performClick();
        // A no answer keeps the file and the playback. A yes deletes w.mp4, restarts the saved
        // screen and finishes the player.
        answerDelete(false);
        assertTrue(new File(savedDir(), "w.mp4").exists());
        assertTrue(player.videoView.isPlaying());
        player.findViewById(R.id.delete).performClick();
        answerDelete(true);
        assertFalse(new File(savedDir(), "w.mp4").exists());
        assertEquals(WpSavedownload_mainactivity.class.getName(), nextStarted(player).getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    public static WAPreviewpix preview(int position, String... names) throws Exception {
        ArrayList<ModelStatus> list = new ArrayList<>();
        for (String name : names) {
            // Each name is written to the status folder. Only .jpg counts as an image (type 1), so
            // .gif and .mp4 get type 2.
            File f = file(statusDir(), name, 1);
            list.add(new ModelStatus(name.endsWith(".jpg") ? 1 : 2, f.getAbsolutePath(), name));
        }
        // The screen reads its list and starting position from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WAPreviewpix.class)
                .putExtra(WAPreviewpix.EXTRA_LIST_MODEL_STATUS, list).putExtra("position", position);
        return Robolectric.buildActivity(WAPreviewpix.class, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void previewDecodesImagesAndSwipesToItsNeighbours() throws Exception {
        WAPreviewpix preview = preview(0, "wide.jpg", "b.mp4", "c.jpg");
        assertEquals(View.VISIBLE, preview.image.getVisibility());
        assertNotNull(preview.image.getDrawable());
        assertEquals(View.INVISIBLE, preview.videoView.getVisibility());

        // A finger swiped to the left through the window, on the black band below the picture.
        int[] at = new int[2];
        // The location in the window turns swipell's bottom edge into window coordinates, and y
        // sits 10 px above that edge.
        preview.swipell.getLocationInWindow(at);
        float y = at[1] + preview.swipell.getHeight() - 10;
        View window = preview.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Sending the events to the decor view lets the window's own dispatch choose the receiver.
        // The finger moves 280 px to the left, from 300 to 20, within 40 ms.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, y, 0));
        // The swipe steps from wide.jpg to b.mp4. It plays in the video view from the status
        // file's absolute path, with its controls shown.
        assertEquals(1, preview.position);
        assertEquals(View.VISIBLE, preview.videoView.getVisibility());
        assertEquals(View.VISIBLE, preview.llMediaController.getVisibility());
        assertEquals(new File(statusDir(), "b.mp4").getAbsolutePath(),
                shadowOf(preview.videoView).getVideoPath());
        // Forward flings reach c.jpg at position 2 and stop there, at the last item. A backward
        // fling returns to the video at 1.
        fling(preview.swipell, true);
        assertEquals(View.VISIBLE, preview.image.getVisibility());
        assertEquals(View.INVISIBLE, preview.videoView.getVisibility());
        fling(preview.swipell, true);
        assertEquals(2, preview.position);
        fling(preview.swipell, false);
        assertEquals(1, preview.position);
    }

    @Test
    public void previewOfAVideoOrGifPlaysItWithControls() throws Exception {
        // b.gif at position 1 counts as a video, so it opens in the video view with the play icon
        // shown.
        WAPreviewpix preview = preview(1, "a.jpg", "b.gif");
        assertEquals(View.VISIBLE, preview.videoView.getVisibility());
        assertEquals(View.VISIBLE, preview.imgPlayIco.getVisibility());
        assertEquals(View.INVISIBLE, preview.image.getVisibility());
        // 3725000 ms is 3725 s, or 1 hour 2 minutes 5 seconds, shown as 1:2:05: hours and minutes
        // unpadded, seconds in two digits.
        prepared(preview.videoView, 3725000);
        assertEquals("1:2:05", preview.tvEndTime.getText().toString());
        assertEquals(3725000, preview.seekBar.getMax());
        // Tapping ivPlay starts playback and hides the play icon.
        preview.ivPlay.performClick();
        assertTrue(preview.videoView.isPlaying());
        assertEquals(View.GONE, preview.imgPlayIco.getVisibility());

        // A finger on the seek bar's far end seeks to the end.
        long t = SystemClock.uptimeMillis();
        // x is the bar's full width, so the touch seeks to the bar's max, the whole length. The
        // start label then shows the same 1:2:05.
        float x = preview.seekBar.getWidth(), y = preview.seekBar.getHeight() / 2f;
        preview.seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        preview.seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(3725000, preview.videoView.getCurrentPosition());
        assertEquals("1:2:05", preview.tvStartTime.getText().toString());
        // A backward fling from position 1 goes to a.jpg at 0.
        fling(preview.swipell, false);
        assertEquals(0, preview.position);
    }
}
