/*
 * Shows downloaded status media in a two-tab pager (images, then videos), but only once storage
 * write permission is held. onCreate wires the back button and an animated rate button, builds the
 * tabs, and calls checkPermission. If that returns true, or onRequestPermissionsResult later
 * reports a grant, initData attaches the adapter, and tabBoldSelected gives each tab a TextView
 * and installs the select listener. The select listener and WpClearSavedDirTask both fetch the
 * current fragment through myPagerAdapter and tell it, through FragmentInterface, that it became
 * visible, so both need initData to have run first.
 */
package app.proxima.statusdownloder.WaDownload;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.proxima.statusdownloder.Activity.BaseActivity;
import app.proxima.statusdownloder.R;
import app.proxima.statusdownloder.Ws.utility.FragmentInterface;
import app.proxima.statusdownloder.Ws.utility.PrefManager;
import app.proxima.statusdownloder.Ws.utility.Utility;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

public class WpSavedownload_mainactivity extends BaseActivity {


    public ViewPager pagerHome;
    public TabLayout tabLayout;
    public ProgressDialog progress;
    public WpTabPagerAdapter myPagerAdapter;
    public Dialog dialog;
    public ImageView rateus;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public PrefManager prefManager;

    public LinearLayout back;
    public Animation animation;

    /**
     * Request code sent with each storage request from checkPermission; onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    private static final int REQUEST_WRITE_PERMISSION = 100;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    public static int AdF = 1;
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadactivity);


        rateus = findViewById(R.id.rate);

        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the header back button through the same path as the system back key.
                onBackPressed();
            }
        });



        // The loaded animation is attached to the rate view below so that it plays on that view.
        animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.blin);
        rateus = findViewById(R.id.rateus);
        rateus.setAnimation(animation);
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a market details URI from this app's own package name; if no installed
                // app can handle it, ActivityNotFoundException leads to a toast instead of a
                // crash.
                Uri uri = Uri.parse(new StringBuilder().append("market://details?id=").append(getPackageName()).toString());
                Intent gotoPlayStore = new Intent(android.content.Intent.ACTION_VIEW, uri);
                try {
                    startActivity(gotoPlayStore);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WpSavedownload_mainactivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Must be created before checkPermission runs, because that method reads and writes the
        // stored permission flag through it.
        prefManager = new PrefManager(this);

        pagerHome = findViewById(R.id.pagerHome);
        tabLayout =  findViewById(R.id.pages_tabs);

        // The first tab added is the one selected by default, which is why tabBoldSelected styles
        // index 0 as selected; getItem maps position 0 to the image fragment and every other
        // position to the video one.
        tabLayout.addTab(tabLayout.newTab().setText("IMAGES"));
        tabLayout.addTab(tabLayout.newTab().setText("VIDEOS"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Check for storage permissions
        if (checkPermission(WpSavedownload_mainactivity.this)) {
            // When the permission is not yet held, the pager stays empty here, and initData runs
            // later from onRequestPermissionsResult once the user grants it.
            initData();
        }

    }


    //region *Functional Methods

    // Delete the Saved status directory and reload the viewPager
    private void deleteTask() {

        // To Delete the SavedDir on a separate Thread
        WpClearSavedDirTask clearAsync = new WpClearSavedDirTask();
        // doInBackground deletes the directory off the main thread, then onPostExecute toasts and
        // refreshes the current page through myPagerAdapter, so initData must already have run.
        clearAsync.execute();
    }

    //endregion


    //region *Init Functions

    // Loading or inflate data into the variables
    private void initData() {

        // The page count comes from the two tabs added in onCreate, so adapter and tabs stay in
        // step; adding a tab there adds a page.
        myPagerAdapter = new WpTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pagerHome.setAdapter(myPagerAdapter);
        // Moves the tab indicator when the user swipes pages; tab taps drive the pager the other
        // way through WpTabSelectListener.
        pagerHome.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit of 3 is more than the two pages, so neither fragment is torn down while the
        // other one is shown.
        pagerHome.setOffscreenPageLimit(3);
        pagerHome.setVisibility(View.VISIBLE);

        tabBoldSelected();

        // Mark the how-to dialog as shown on first launch
        if (!prefManager.isDialogHowToShown()) {
            prefManager.setDialogHowToIsShown();

        }

    }

    //endregion


    //region *ViewPager Functions

    // Apply the Bold done for the selected tab of the ViewPager
    private void tabBoldSelected() {

        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Each tab gets its own TextView so the select listener can restyle it; that
                // listener casts getCustomView to TextView and depends on this loop having run.
                TextView tv = new TextView(this);
                // setCustomView must come before the layout-param lines: attaching tv to the tab's
                // view is what gives it layout params, and before that getLayoutParams returns
                // null.
                tab.setCustomView(tv);
                tv.setTextColor(getColorWrapper(R.color.tab_unselected));
                tv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.setText(tab.getText());
                // Index 0 is styled as selected because it is the tab selected by default; every
                // other tab keeps the unselected color and normal weight.
                if (i == 0) {
                    tv.setTypeface(null, Typeface.BOLD);
                    tv.setTextColor(getColorWrapper(R.color.white));
                }
            }
        }

        // Installed only after the custom views exist, since its callbacks cast getCustomView to
        // TextView.
        tabLayout.setOnTabSelectedListener(new WpTabSelectListener());
    }

    //endregion


    //region *Permission Functions

    // Check required Storage Permission needed for this app
    private boolean checkPermission(final Activity context) {
        // Below API 23 (M), storage permission is granted at install time, so the method returns
        // true without prompting.
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {

            // To Check the Permissions
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Show the rationale if the user denied the permission before
                if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                    // Rationale branch: the user denied the permission before, so Grant requests
                    // it again and Cancel only closes the dialog.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setTitle("Need Storage Permission");
                    alertBuilder.setMessage("This app needs storage permission.");
                    alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_PERMISSION);
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel",
                            new WpDismissDialogListener());
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else if (!prefManager.getPermissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // First request: the stored flag is still false because the flag write below
                    // has never run, so the system dialog is shown directly.
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_PERMISSION);
                } else {


                    // If User "Never asked again" is checked
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    // Reached when no rationale is due and the flag is already true; here Grant
                    // opens the app's settings page instead of asking again.
                    alertBuilder.setTitle("Need Storage Permission");
                    alertBuilder.setMessage("This app needs storage permission.");
                    alertBuilder.setPositiveButton("Grant", new WpOpenSettingsListener());
                    alertBuilder.setNegativeButton("Cancel", new WpCancelDialogListener());
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                }

                // Set on every denied check, whichever branch ran, so only the first denied check
                // ever takes the direct-request branch.
                prefManager.setPermissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                // false means the permission is not held yet; onCreate then skips initData and
                // waits for the result callback.
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    // The answer to the storage request fills the tabs at once
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request code 100 fills the pager; a denial or an empty result array
        // leaves it empty. A grant made on the settings page does not arrive here, and onResume
        // does not call initData.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData();
        }
    }

    //endregion


    //region *AlertDialog Custom Command Classes

    // Opens app settings for user to manually set the permission for this application
    public class WpOpenSettingsListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the prompt before leaving for the settings page; the toast tells the user
            // where to grant storage.
            dialog.cancel();
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI carrying this app's own name makes the settings action open this app's
            // detail page.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            i.setData(uri);
            startActivity(i);
            showToast("Go to Permissions to Grant Storage");
        }
    }

    //  Dismiss the Dialog
    public class WpDismissDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    //  Cancel the Dialog
    public class WpCancelDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            // Same effect as WpDismissDialogListener; only the settings-redirect prompt uses this
            // one.
            arg0.cancel();
        }
    }

    //endregion


    //region *On Creation Functions
    @Override
    public void onDestroy() {
        // Releases the ad view before the activity is torn down; the null check covers runs where
        // no ad view was set.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //endregion


    //region *ViewPager Custom Command Classes

    // Have a pager adapter for the paging of the ViewPager
    public class WpTabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Set once from the tab count in initData; getCount returns it unchanged.
         */
        public int tabCount;

        public WpTabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                // Position 0 is the IMAGES tab; any other position, including 1, yields the video
                // fragment. Both receive the same argument, 5.
                return WAFragmentimage.newInstance(5);
            }
            return WAFragmentVideo.newInstance(5);
        }

    }

    // Implements the tab select listener functions
    public class WpTabSelectListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Set Current Item
            pagerHome.setCurrentItem(tab.getPosition());

            // The cast needs the TextView set in tabBoldSelected; a tab without a custom view
            // would throw here.
            TextView tv = (TextView) tab.getCustomView();
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextColor(getColorWrapper(R.color.white));

            // Notify the selected fragment that it became visible
            FragmentInterface fragmentToShow = (FragmentInterface) myPagerAdapter.instantiateItem(pagerHome, tab.getPosition());
            // instantiateItem returns the fragment already held for that position or creates it.
            // The cast above requires WAFragmentimage and WAFragmentVideo to implement
            // FragmentInterface.
            if (fragmentToShow != null)
                fragmentToShow.fragmentBecameVisible();

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

            // Restores the unselected look, so only the selected tab shows bold white text.
            TextView tv = (TextView) tab.getCustomView();
            tv.setTypeface(null, Typeface.NORMAL);
            tv.setTextColor(getColorWrapper(R.color.tab_unselected));

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

            // Nothing to do when the Tab is selected again
        }
    }



    //endregion

    //region *AsyncTask

    // Start with an Async Task to return status of deletion of the directory on a background Thread!
    public class WpClearSavedDirTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... voids) {
            // Runs on a worker thread; its Boolean result is handed to onPostExecute on the main
            // thread.
            return Utility.deleteSavedDir();
        }

        @Override
        public void onPostExecute(Boolean isCleared) {
            super.onPostExecute(isCleared);

            // The toast reports the Boolean returned by Utility.deleteSavedDir.
            if (isCleared)
                showToast("Successfully cleared");
            else
                showToast("Failed to cleared");

            // Refresh the current page
            if (pagerHome.getCurrentItem() >= 0) {
                // Telling the current fragment it became visible again lets it reload after the
                // deletion. This needs the adapter that initData creates.
                FragmentInterface fragmentToShow = (FragmentInterface) myPagerAdapter.instantiateItem(pagerHome, pagerHome.getCurrentItem());

                if (fragmentToShow != null)
                    fragmentToShow.fragmentBecameVisible();
            }
        }
    }


    //endregion
}
