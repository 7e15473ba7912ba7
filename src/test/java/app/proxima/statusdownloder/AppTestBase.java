package app.proxima.statusdownloder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.proxima.statusdownloder.Ws.utility.PrefManager;
import app.proxima.statusdownloder.Ws.utility.Utility;
import app.proxima.statusdownloder.Ws.utility.WSMainActivity;

/**
 * What the tests share: real files in the emulated external storage, the app's static state
 * cleared as on a fresh start, and the user's and the device's part (permission, taps, time).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final long HOUR = 60 * 60 * 1000L;
    public Application app;

    @Before
    public void freshStart() {
        app = RuntimeEnvironment.getApplication();
        // A new process starts with none of these set.
        PrefManager.pref = null;
        Utility.isShareClicked = false;
        // Background work runs at once; its result still comes back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Background work waits in the returned list until runHeld runs it off the main thread. */
    public static List<Runnable> holdBackground() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the held work on a thread of its own; its result waits for the main looper. */
    public static void runHeld(List<Runnable> held) throws InterruptedException {
        for (Runnable work : held) {
            Thread thread = new Thread(work);
            thread.start();
            thread.join();
        }
        held.clear();
    }

    public void allowStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static File statusDir() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    public static File savedDir() {
        return new File(Environment.getExternalStorageDirectory(), "Pictures/Status Downloader");
    }

    /** Writes a file changed the given hours ago: a real PNG for .png/.jpg names, bytes otherwise. */
    public static File file(File dir, String name, double hoursAgo) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            // A "wide" picture is twice as wide as it is tall; the others are small squares.
            boolean wide = name.startsWith("wide");
            ImageIO.write(new BufferedImage(wide ? 320 : 4, wide ? 160 : 4, BufferedImage.TYPE_INT_RGB), name.endsWith(".png") ? "png" : "jpg", f);
        } else {
            Files.write(f.toPath(), name.getBytes());
        }
        f.setLastModified(System.currentTimeMillis() - (long) (hoursAgo * HOUR));
        return f;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static View row(RecyclerView list, int position) {
        // Lays out the rows at the list's own size, as the next frame would.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger on a row of the list: a tap, or a press held past the long-press time. */
    public static void touch(RecyclerView list, int position, boolean hold) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis() + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static WSMainActivity statuses() {
        return Robolectric.buildActivity(WSMainActivity.class).setup().get();
    }

    /** A finger pulling the list down from its top, far enough to refresh. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 640; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 640, 0));
        // The screen would draw the spinner to its place; its end starts the refresh.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) end.invoke(layout.getChildAt(i));
        }
        idle();
    }

    /** A finger flung across a view, to the left or to the right, handed to its touch listener. */
    public static void fling(View view, boolean toLeft) {
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        float from = toLeft ? 400 : 100, to = toLeft ? 100 : 400;
        listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 200, 0));
    }

    /** Answers the app's own delete dialog, the latest one shown. */
    public static void answerDelete(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(yes ? R.id.delete_yes : R.id.delete_no).performClick();
        idle();
    }

    /** The file names of a list of status or saved-file models, in the list's order. */
    public static String[] names(List<?> models) throws ReflectiveOperationException {
        String[] names = new String[models.size()];
        for (int i = 0; i < names.length; i++) {
            Object model = models.get(i);
            names[i] = new File((String) model.getClass().getField("filePath").get(model)).getName();
        }
        return names;
    }
}
