/*
 * Hosts a two-tab pager, FragmentStatus at position 0 and FragmentStatus2 elsewhere, under tabs
 * labelled IMAGES and VIDEOS, and fills it only once storage permission is held. onCreate wires
 * the header buttons, creates the preference store and adds the tabs, then calls checkPermission.
 * initData builds the adapter either right away or later from onRequestPermissionsResult when the
 * grant arrives. Tab and pager selection are kept in step both ways, and the newly shown page, or
 * the current page after the saved folder is cleared, is told through FragmentInterface that it
 * became visible.
 */
package app.proxima.statusdownloder.Ws.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.proxima.statusdownloder.Activity.BaseActivity;
import app.proxima.statusdownloder.R;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import com.google.android.material.tabs.TabLayout.Tab;
import com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener;

public class WSMainActivity extends BaseActivity {
    /**
     * Stays null until initData runs; the tab listener and ClearCacheTask both look up live
     * fragments through it.
     */
    public TabPagerAdapter myPagerAdapter;
    public LinearLayout back;
    public Dialog dialog;
    public ImageView rateus;
    public static int AdF = 1;
    /**
     * Created in onCreate before checkPermission, which reads and writes the permission-asked flag
     * through it.
     */
    public PrefManager prefManager;
    public ViewPager pagerHome;
    public Animation animation;
    public TabLayout tabLayout;
    public ImageView whclick;
    public ImageView ivmenu;

    /**
     * Deletes the saved folder off the main thread, reports the outcome in a toast, then refreshes
     * the page on screen.
     */
    public class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... voids) {
            // The boolean from Utility.deleteSavedDir is handed unchanged to onPostExecute on the
            // main thread.
            return Utility.deleteSavedDir();
        }

        @Override
        public void onPostExecute(Boolean isCleared) {
            super.onPostExecute(isCleared);
            if (isCleared) {
                WSMainActivity.this.showToast("Successfully cleared");
            } else {
                WSMainActivity.this.showToast("Failed to cleared");
            }
            if (WSMainActivity.this.pagerHome.getCurrentItem() >= 0) {
                // On a FragmentPagerAdapter, instantiateItem returns the fragment already added
                // for that position when one exists, so the live page is refreshed rather than a
                // new copy; the cast needs both fragment types to implement FragmentInterface.
                FragmentInterface fragmentInterface = (FragmentInterface) WSMainActivity.this.myPagerAdapter.instantiateItem(WSMainActivity.this.pagerHome, WSMainActivity.this.pagerHome.getCurrentItem());
                if (fragmentInterface != null) {
                    fragmentInterface.fragmentBecameVisible();
                }
            }
        }
    }

    /**
     * Supplies one fragment per tab; the page count is fixed when the adapter is built.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public TabPagerAdapter(FragmentManager fragmentManager, int pageCount) {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 0 gets FragmentStatus; any other position, for example 1, gets
            // FragmentStatus2.
            if (position == 0) {
                return FragmentStatus.newInstance(5);
            }
            return FragmentStatus2.newInstance(5);
        }

        @Override
        public int getCount() {
            // Taken from the tab count in initData, which is 2 with the tabs added in onCreate.
            return this.pageCount;
        }
    }
    /**
     * Moves the pager to the chosen tab and restyles the tab labels.
     */
    public class TabSelectedListener implements OnTabSelectedListener {
        @Override
        public void onTabReselected(Tab tab) {
        }

        @Override
        public void onTabSelected(Tab tab) {
            // This handles the tab-to-pager direction; the pager-to-tab direction comes from the
            // TabLayoutOnPageChangeListener added in initData.
            WSMainActivity.this.pagerHome.setCurrentItem(tab.getPosition());
            // The cast relies on tabBoldSelected having given every tab a TextView custom view
            // before it attaches this listener.
            TextView textView = (TextView) tab.getCustomView();
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(WSMainActivity.this.getColorWrapper(R.color.white));
            // Tells the page that just came into view to refresh.
            FragmentInterface fragmentInterface = (FragmentInterface) WSMainActivity.this.myPagerAdapter.instantiateItem(WSMainActivity.this.pagerHome, tab.getPosition());
            if (fragmentInterface != null) {
                fragmentInterface.fragmentBecameVisible();
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {
            // Returns the label to the normal weight and the unselected colour.
            TextView textView = (TextView) tab.getCustomView();
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(WSMainActivity.this.getColorWrapper(R.color.tab_unselected));
        }
    }

    public class CancelDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }

    public class SettingsClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
            // Opens this app's details screen in system settings, where storage can be granted by
            // hand once the in-app request no longer appears.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", WSMainActivity.this.getPackageName(), null));
            WSMainActivity.this.startActivity(intent);
            WSMainActivity.this.showToast("Go to Permissions to Grant Storage");
        }
    }

    public class DismissDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }

    /**
     * Starts ClearCacheTask; each call needs a new task object because an AsyncTask instance runs
     * only once.
     */
    private void deleteTask() {
        new ClearCacheTask().execute();
    }

    // Returns true only when storage permission is already granted; otherwise asks for it.
    private boolean checkPermission(final Activity activity) {
        // Below API 23 permissions are granted at install time, so no check or request is needed.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            AlertDialog.Builder builder;
            DialogInterface.OnClickListener dismissDialogListener;
            // A true rationale means the user has refused once but can still be asked, so an
            // explanation dialog comes first and its Grant button asks again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                builder = new AlertDialog.Builder(activity);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        // Request code 100 is the one onRequestPermissionsResult matches before
                        // calling initData.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                });
                dismissDialogListener = new CancelDialogListener();
            } else {
                // With no rationale shown, the stored flag tells a first request (flag unset) from
                // a later one (flag set); on a later one the Grant button sends the user to app
                // settings.
                if (this.prefManager.getPermissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new SettingsClickListener());
                    dismissDialogListener = new DismissDialogListener();
                } else {
                    // First request: ask directly and record the flag, so the next call without a
                    // rationale takes the settings route.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    this.prefManager.setPermissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                    return false;
                }
            }
            builder.setNegativeButton("Cancel", dismissDialogListener);
            builder.show();
            // The flag is also recorded after either dialog, so later calls never reach the
            // direct-request branch again.
            this.prefManager.setPermissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            // False defers initData to the permission callback or a later launch.
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to the storage request fills the tabs at once.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the base class; the back button in the header routes here too.
        super.onBackPressed();
        
    }

    private void initData() {
        // The page count is read from the tab count, so the tabs must already be added, giving 2
        // pages.
        this.myPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this.tabLayout.getTabCount());
        this.pagerHome.setAdapter(this.myPagerAdapter);
        this.pagerHome.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this.tabLayout));
        // A limit of 3 exceeds the 2 pages, so both fragments stay alive once created.
        this.pagerHome.setOffscreenPageLimit(3);
        // The pager is only made visible here, once the adapter is attached.
        this.pagerHome.setVisibility(View.VISIBLE);
        tabBoldSelected();
        // The how-to flag is only recorded here; no dialog is shown.
        if (!this.prefManager.isDialogHowToShown()) {
            this.prefManager.setDialogHowToIsShown();
        }
    }

    /**
     * Replaces each tab's label with a TextView so the weight and colour can be changed per tab.
     */
    private void tabBoldSelected() {
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            Tab tabAt = this.tabLayout.getTabAt(i);
            if (tabAt != null) {
                TextView textView = new TextView(this);
                tabAt.setCustomView(textView);
                textView.setTextColor(getColorWrapper(R.color.tab_unselected));
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tabAt.getText());
                // The first tab is styled as selected up front, since TabLayout starts at position
                // 0 and the listener set below has not fired for it.
                if (i == 0) {
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(getColorWrapper(R.color.white));
                }
            }
        }
        // Attached only after every tab has its custom view, because the listener casts those
        // views.
        this.tabLayout.setOnTabSelectedListener(new TabSelectedListener());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.status_main);
        this.whclick = findViewById(R.id.action_whaccess);
        this.whclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null when the fixed package is not installed or has no launcher entry, which
                // leads to the install toast.
                Intent launchIntentForPackage = WSMainActivity.this.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                if (launchIntentForPackage != null) {
                    try {
                        WSMainActivity.this.startActivity(launchIntentForPackage);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(WSMainActivity.this, WSMainActivity.this.getString(R.string.install_whatsapp), Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.back = findViewById(R.id.back);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WSMainActivity.this.onBackPressed();
            }
        });
        this.animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.blin);
        this.ivmenu = findViewById(R.id.ivmenu);
        this.rateus = findViewById(R.id.rateus);
        this.rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a store URI for this app's own package; with no app to handle it,
                // startActivity throws and a toast is shown.
                Uri uri = Uri.parse(new StringBuilder("market://details?id=").append(WSMainActivity.this.getPackageName()).toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    WSMainActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(WSMainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.ivmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WSMainActivity.this.showPopup(view);
            }
        });
        // Must come before checkPermission, which reads the stored permission flag.
        this.prefManager = new PrefManager(this);
        // The two tabs must exist before initData, which sizes the adapter from the tab count.
        this.tabLayout = findViewById(R.id.pages_tabs);
        this.tabLayout.addTab(this.tabLayout.newTab().setText("IMAGES"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("VIDEOS"));
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.pagerHome = findViewById(R.id.pagerHome);
        // When permission is still missing, the tabs stay empty until onRequestPermissionsResult
        // reports a grant.
        if (checkPermission(this)) {
            initData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated options menu be displayed.
        getMenuInflater().inflate(R.menu.recent_stroie_wh, menu);
        return true;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the overflow popup; item clicks open web pages or a share chooser.
     */
    public void showPopup(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
        
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent;
                int itemId = menuItem.getItemId();
                // For the rate item neither branch runs and the click is simply reported as
                // handled.
                if (itemId != R.id.rate) {
                    if (itemId != R.id.share) {
                        String url;
                        if (itemId == R.id.moreapp) {
                            url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
                        } else if (itemId == R.id.policy) {
                            url = "https://policy.example/privacy-policy.html";
                        } else {
                            // Any other item id is reported as handled with no action.
                            return true;
                        }
                        try {
                            WSMainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(WSMainActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        try {
                            // Plain-text share: a fixed subject plus a body holding a store
                            // details link.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                            StringBuilder stringBuilder = new StringBuilder();

                            stringBuilder.append("\nLet me recommend you this application\n\n");
                            stringBuilder.append("https://play.google.com/store/apps/details?id=");
                            stringBuilder.append("app.proxima.statusdownloader");
                            stringBuilder.append("\n\n");
                            intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                            // The chooser lets the user pick the target app; any exception while
                            // building or starting it is dropped without feedback.
                            WSMainActivity.this.startActivity(Intent.createChooser(intent, "choose one"));
                        } catch (Exception unused) {
                        }
                    }
                }
                // Each branch reports the click as handled.
                return true;
            }
        });
    }

}
