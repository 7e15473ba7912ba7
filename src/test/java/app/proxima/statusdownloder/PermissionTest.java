/*
 * Covers the storage-permission paths that two activities go through on start. A first start shows
 * the system prompt. A start with rationale shows an explaining dialog first. Once the system no
 * longer asks, the dialog sends the user to app settings instead. allowAtPrompt plays the user's
 * "allow", and each test then checks what appears after the answer.
 */
package app.proxima.statusdownloder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import app.proxima.statusdownloder.Ws.utility.FragmentStatus;
import app.proxima.statusdownloder.Ws.utility.FragmentStatus2;
import app.proxima.statusdownloder.Ws.utility.PrefManager;
import app.proxima.statusdownloder.Ws.utility.WSMainActivity;

public class PermissionTest extends AppTestBase {
    public static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** The system's prompt was shown; the user allows it and Android hands the answer back. */
    public static void allowAtPrompt(AppTestBase test, Activity activity) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 100 is the request code the activities use; the answer is handed back under the same
        // code.
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // The grant is made before the callback runs, so any permission check inside the callback
        // already succeeds.
        test.allowStorage();
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    @Test
    public void firstStartAsksAndAllowingFillsTheTabs() throws Exception {
        file(statusDir(), "a.jpg", 2);
        file(statusDir(), "b.jpg", 1);
        WSMainActivity main = Robolectric.buildActivity(WSMainActivity.class).setup().get();
        // The pager gets no adapter until storage is allowed.
        assertNull(main.pagerHome.getAdapter());
        // Making the first request records a mark for the permission in PrefManager.
        assertTrue(new PrefManager(app).getPermissionStatus(STORAGE));

        allowAtPrompt(this, main);
        assertEquals(2, main.pagerHome.getAdapter().getCount());
        // b.jpg (1 hour old) comes before a.jpg (2 hours old): newest first.
        assertArrayEquals(new String[]{"b.jpg", "a.jpg"}, names(fragment(main, FragmentStatus.class).list));
    }

    @Test
    public void afterADenialWithRationaleGrantAsksAgain() {
        // With rationale on, the activity explains in a dialog instead of prompting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        WSMainActivity main = Robolectric.buildActivity(WSMainActivity.class).setup().get();
        // No prompt is made until the dialog's positive button is pressed.
        assertNull(shadowOf(main).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void whenTheSystemNoLongerAsksGrantOpensTheAppSettings() {
        // The mark from an earlier request, with rationale left off, leads the activity to
        // conclude that the system will no longer ask.
        new PrefManager(app).setPermissionStatus(STORAGE, true);
        WSMainActivity main = Robolectric.buildActivity(WSMainActivity.class).setup().get();
        assertNull(shadowOf(main).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = nextStarted(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:app.proxima.statusdownloder", settings.getDataString());
        assertEquals("Go to Permissions to Grant Storage", toast());
        // The positive button also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void statusesScreenOpenedByIntentAsksListsAndOpensWhatsApp() throws Exception {
        file(statusDir(), "a.jpg", 2);
        file(statusDir(), "b.jpg", 1);
        file(statusDir(), "v.mp4", 1);
        // This is the WSMainActivity in the WaDownload package, so it needs its full name next to
        // the imported one.
        Intent intent = new Intent(app, app.proxima.statusdownloder.WaDownload.WSMainActivity.class);
        app.proxima.statusdownloder.WaDownload.WSMainActivity main =
                Robolectric.buildActivity(app.proxima.statusdownloder.WaDownload.WSMainActivity.class, intent).setup().get();
        allowAtPrompt(this, main);
        FragmentStatus images = fragment(main, FragmentStatus.class);
        assertArrayEquals(new String[]{"b.jpg", "a.jpg"}, names(images.list));
        // Of the three files, only v.mp4 reaches the video tab.
        assertEquals(1, fragment(main, FragmentStatus2.class).list.size());
        StatusDetailsTest.open(main, images.recyclerViewStatus, 0);

        main.whclick.performClick();
        // Nothing was installed in this test, so the button falls back to its install message.
        assertEquals(app.getString(R.string.install_whatsapp), toast());
    }
}
