/*
 * Checks that both launcher activities build a tab layout with exactly two tabs, IMAGES then
 * VIDEOS, once storage is allowed.
 */
package app.proxima.statusdownloder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.proxima.statusdownloder.WaDownload.WpSavedownload_mainactivity;
import app.proxima.statusdownloder.Ws.utility.WSMainActivity;

public class LaunchTest extends AppTestBase {

    @Test
    public void eachLauncherEntryStartsWithImagesAndVideosTabs() {
        allowStorage();
        for (Class<? extends Activity> entry : java.util.Arrays.asList(WSMainActivity.class, WpSavedownload_mainactivity.class)) {
            // setup() takes the activity through create, start and resume, so the tabs exist by
            // the time the layout is read.
            TabLayout tabs = Robolectric.buildActivity(entry).setup().get().findViewById(R.id.pages_tabs);
            assertEquals(2, tabs.getTabCount());
            assertEquals("IMAGES", tabs.getTabAt(0).getText());
            assertEquals("VIDEOS", tabs.getTabAt(1).getText());
        }
    }
}
