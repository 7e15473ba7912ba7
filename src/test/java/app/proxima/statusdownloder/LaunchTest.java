package app.proxima.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;



import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.proxima.statusdownloder.WaDownload.WpSavedownload_mainactivity;
import app.proxima.statusdownloder.Ws.utility.WSMainActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherEntriesShowTheirTabs() {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        for (Class<? extends Activity> c : new Class[]{WSMainActivity.class, WpSavedownload_mainactivity.class}) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            TabLayout tabs = a.findViewById(R.id.pages_tabs);
            assertEquals(2, tabs.getTabCount());
        }
    }
}
