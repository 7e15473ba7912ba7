/*
 * Covers the header controls of WSMainActivity: the messaging-app button, rate-us, and the
 * overflow menu. Robolectric's package manager stands in for which apps are installed and whether
 * an intent resolves. Launches are checked through the activity's queue of started intents, and
 * messages through the latest toast.
 */
package app.proxima.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import app.proxima.statusdownloder.Ws.utility.WSMainActivity;

public class HeaderTest extends AppTestBase {

    /**
     * Registers com.whatsapp.Main with a MAIN/LAUNCHER filter, so the package manager can now
     * return a launch intent for that package.
     */
    public static void installWhatsApp(Context app) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void whatsAppButtonOpensWhatsAppOrAsksToInstallIt() {
        allowStorage();
        WSMainActivity main = statuses();
        main.whclick.performClick();
        assertEquals(app.getString(R.string.install_whatsapp), toast());
        // When no launcher exists for the package, the click only shows a toast and starts
        // nothing.
        assertNull(nextStarted(main));

        installWhatsApp(app);
        main.whclick.performClick();
        assertEquals("com.whatsapp", nextStarted(main).getComponent().getPackageName());
    }

    @Test
    public void rateUsOpensTheMarketOrSaysThereIsNone() {
        allowStorage();
        WSMainActivity main = statuses();
        main.rateus.performClick();
        Intent market = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=app.proxima.statusdownloder", market.getDataString());

        // From here on, startActivity throws when no activity resolves the intent, and nothing
        // resolves the market intent. The second click therefore reaches the app's fallback toast,
        // whose text begins with a space.
        shadowOf(app).checkActivities(true);
        main.rateus.performClick();
        assertEquals(" unable to find market app", toast());
    }

    /**
     * Opens the popup menu, clicks the row at position, and returns the intent it started, or null
     * if it started none.
     */
    public static Intent menuItem(WSMainActivity main, int position) {
        main.ivmenu.performClick();
        idle();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, position);
        idle();
        return nextStarted(main);
    }

    @Test
    public void menuSharesTheAppAndOpensMoreAppsAndPolicy() {
        allowStorage();
        WSMainActivity main = statuses();
        // The first menu row starts no activity.
        assertNull(menuItem(main, 0));

        Intent chooser = menuItem(main, 1);
        // The share is wrapped in a chooser; the actual share intent travels in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=app.proxima.statusdownloader"));

        // Rows 2 and 3 open view intents for these addresses.
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", menuItem(main, 2).getDataString());
        assertEquals("https://policy.example/privacy-policy.html", menuItem(main, 3).getDataString());
    }
}
