/*
 * Checks the small helpers of Utils and Utility: the saved-file path, the fixed bar heights, the
 * video check by path, and the installed-app check and WhatsApp launch, both with and without
 * WhatsApp present.
 */
package app.proxima.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.proxima.statusdownloder.WaDownload.InstaImgViewActivity;
import app.proxima.statusdownloder.WaDownload.Utils;
import app.proxima.statusdownloder.Ws.utility.Utility;
import app.proxima.statusdownloder.Ws.utility.WSMainActivity;

public class UtilsTest extends AppTestBase {

    @Test
    public void helpersGiveWhatTheirCallersExpect() {
        WSMainActivity activity = Robolectric.buildActivity(WSMainActivity.class).setup().get();
        // Underscores in the name become spaces, so my_status_clip.mp4 gives Status Downloader/my
        // status clip.mp4 under external storage. The folder is created along the way.
        File clip = Utils.createFile(activity, "my_status_clip.mp4");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Status Downloader/my status clip.mp4"), clip);
        assertTrue(clip.getParentFile().isDirectory());
        // These are the heights the test expects under Robolectric's default screen.
        assertEquals(48, Utils.getTabsHeight(activity));
        assertEquals(56, Utils.getToolbarHeight(activity));
        assertTrue(Utility.isVideoFile("/x/a.mp4"));
        assertFalse(Utility.isVideoFile("/x/a.jpg"));

        // Once WhatsApp is installed, code 1 passes and openWhatsApp starts an intent in that
        // package.
        HeaderTest.installWhatsApp(app);
        assertTrue(Utils.checkIfAppInstallForAction(activity, 1));
        Utility.openWhatsApp(activity);
        assertEquals("com.whatsapp", nextStarted(activity).getComponent().getPackageName());
    }

    @Test
    public void missingAppsAreReportedAndUnknownCodesPass() {
        // Robolectric starts each test afresh, so the WhatsApp installed by the first test is
        // absent here.
        InstaImgViewActivity activity = Robolectric.buildActivity(InstaImgViewActivity.class).setup().get();
        assertFalse(Utils.checkIfAppInstallForAction(activity, 1));
        assertEquals("Install WhatsApp first", toast());
        assertFalse(Utils.checkIfAppInstallForAction(activity, 4));
        assertEquals("Install Facebook Messenger first", toast());
        assertFalse(Utils.checkIfAppInstallForAction(activity, 5));
        assertEquals("Install Hike first", toast());
        // Clearing the toasts first lets assertNull prove that an unknown code such as 9 passes
        // without showing any toast.
        ShadowToast.reset();
        assertTrue(Utils.checkIfAppInstallForAction(activity, 9));
        assertNull(toast());

        // Without WhatsApp, the launch shows the install toast and starts nothing.
        Utility.openWhatsApp(activity);
        assertEquals("Install WhatsApp first", toast());
        assertNull(nextStarted(activity));
    }
}
