/*
 * Full-screen pager over the status list handed in by StatusAdapter. It restores the list, start
 * index and status code from saved state or from the launching intent, builds one fragment per
 * item, and tells fragments when they become visible or hidden as the user swipes. A button copies
 * the current item to the saved folder when status is 5 and shares it otherwise, with an
 * interstitial on every second copy tap. A banner ad is added when the device reports a network.
 * position is the shared state: the page listener updates it, the button reads it and
 * onSaveInstanceState stores it.
 */
package app.proxima.statusdownloder.Ws.utility;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.proxima.statusdownloder.Activity.BaseActivity;
import app.proxima.statusdownloder.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class StatusDetails extends BaseActivity {

    public static final String EXTRA_LIST_MODEL_STATUS = "model_status";
    /**
     * Static placeholder shown while an interstitial loads; each load replaces it, and the
     * callbacks dismiss whatever it holds at that moment.
     */
    public static Dialog ad_dialog;
    //Facebook Banner and Interstitial ADS
    public AdView adFBView;
    public LinearLayout linearAdsBanner;
    public InterstitialAd ad_fb_interstitial;
    public ArrayList<ModelStatus> listModels;
    public ViewPager pagerStatus;
    /**
     * True when the starting item's fileType is 2; only then is the first page told it became
     * visible.
     */
    public boolean isPlayingStart = true;
    /**
     * position is the current page index, kept in step by onPageSelected; status defaults to 5
     * when no value was passed.
     */
    public int status, position = 0;
    public Toolbar toolbar;
    public ImageView btn_download;
    public LinearLayout back;
    /**
     * Copy taps since the last interstitial; the second tap triggers one.
     */
    public int adcount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_status_details);

        // Banner setup is skipped entirely when offline, and any exception in it is swallowed, so
        // the screen still opens.
        if (isOnline()) {
            try {
                AdMobConsent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Saved state takes priority after recreation, so the user returns to the page they were
        // on rather than the one first tapped.
        if (savedInstanceState != null) {
            listModels = (ArrayList<ModelStatus>) savedInstanceState.getSerializable(EXTRA_LIST_MODEL_STATUS);
            position = savedInstanceState.getInt("position", 0);
            status = savedInstanceState.getInt("status", 5);
        } else {
            // The list arrives as a serializable extra, so ModelStatus must be serializable for
            // this cast to work.
            listModels = (ArrayList<ModelStatus>) getIntent().getSerializableExtra(EXTRA_LIST_MODEL_STATUS);
            position = getIntent().getIntExtra("position", 0);
            status = getIntent().getIntExtra("status", 5);
        }
        toolbar = findViewById(R.id.toolbar);
        pagerStatus = findViewById(R.id.pagerStatus);
        btn_download = findViewById(R.id.btn_download);

        // All pager setup sits in this try; if it throws ArrayIndexOutOfBoundsException, the
        // activity shows a toast and closes.
        try {
            ModelStatus model = listModels.get(position);
            if (model.fileType == 2) {
                isPlayingStart = true;
            } else {
                isPlayingStart = false;
            }
            final StatusPagerAdapter pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager());
            pagerStatus.setAdapter(pagerAdapter);
            pagerStatus.setCurrentItem(position);
            // Posted so it runs after the pager has attached its first fragments; instantiateItem
            // then returns the fragment already added for position instead of creating a new one.
            pagerStatus.post(new Runnable() {
                @Override
                public void run() {
                    if (isPlayingStart) {
                        FragmentInterfaceDetails baseVideoFragment = (FragmentInterfaceDetails) pagerAdapter.instantiateItem(pagerStatus, position);
                        if (baseVideoFragment != null) {
                            baseVideoFragment.fragmentBecameVisible();
                        }
                    }
                }
            });
            try {
                // The transformer is created by reflection; a failure only skips the page
                // animation.
                pagerStatus.setPageTransformer(true, RotateDownTransformer.class.newInstance());
            } catch (Exception e) {
                // cannot set page transformer
                e.printStackTrace();
            }
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads position at tap time, so the button acts on the page now showing, not
                    // the one first opened.
                    final ModelStatus model = listModels.get(position);
                    // Example: with status 5, taps 1 and 2 both copy, and tap 2 also loads an
                    // interstitial and resets the count; any other status shares instead.
                    if (status == 5) {
                        copyTask(model);
                        adcount++;
                        if (adcount == 2) {
                            adcount = 0;
                            loadFBFullAds();
                        }
                    } else {
                        Utility.shareVideoAndImage(StatusDetails.this, model.filePath);
                    }

                }
            });
            pagerStatus.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps position current for the button and for saved state.
                    position = i;
                    FragmentInterfaceDetails baseVideoFragment = (FragmentInterfaceDetails) pagerAdapter.instantiateItem(pagerStatus, i);
                    if (baseVideoFragment != null) {
                        baseVideoFragment.fragmentBecameVisible();
                    }
                    // Hides the page after this one only when it exists; for example, with 4 items
                    // and page 3 selected, 3 < 3 fails and nothing is touched.
                    if (pagerStatus.getCurrentItem() < listModels.size() - 1) {
                        FragmentInterfaceDetails previousBaseVideoFragment = (FragmentInterfaceDetails) pagerAdapter.instantiateItem(pagerStatus, i + 1);
                        if (previousBaseVideoFragment != null) {
                            previousBaseVideoFragment.fragmentBecameHide();
                        }
                    }

                    // Likewise hides the page before this one, which is skipped on page 0.
                    if (pagerStatus.getCurrentItem() > 0) {
                        FragmentInterfaceDetails nextBaseVideoFragment = (FragmentInterfaceDetails) pagerAdapter.instantiateItem(pagerStatus, i - 1);
                        if (nextBaseVideoFragment != null) {
                            nextBaseVideoFragment.fragmentBecameHide();
                        }

                    }
                }
                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            showToast("Something went wrong try again");
            finish();
        }
    }

    /**
     * Counts a connecting network as online; any exception from the service lookup is read as
     * offline.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks the network again and adds the banner only when online.
     */
    private void AdMobConsent() {
        if (isOnline()) {
            addFBBannnerAds();
        }
    }

    public void addFBBannnerAds() {
        linearAdsBanner = findViewById(R.id.banner_containerdow);
        //---Facebook Banner Ads Code---//
        if (isOnline()) {
            // Adds a banner only to an empty container, so repeated calls never stack a second
            // AdView.
            if (linearAdsBanner.getChildCount() <= 0) {
                adFBView = new AdView(this, getResources().getString(R.string.fb_banner2), AdSize.BANNER_HEIGHT_50);
                linearAdsBanner.addView(adFBView);
                // Request an ad
                adFBView.loadAd();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down; the field is null when no banner
        // was ever created.
        if (adFBView != null) {
            adFBView.destroy();
        }
        super.onDestroy();
    }

    private void loadFBFullAds() {
        // The same transparent blocking placeholder as the list screen uses; it stays up until the
        // interstitial loads, shows, is dismissed or errors.
        ad_dialog = new Dialog(this);
        ad_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ad_dialog.setContentView(R.layout.ads_dialog_layout);
        ad_dialog.setCancelable(false);
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ad_dialog.show();

        ad_fb_interstitial = new InterstitialAd(StatusDetails.this, getResources().getString(R.string.fbFfull));
        // onAdLoaded closes the placeholder and shows the ad only if the SDK confirms it has
        // loaded.
        ad_fb_interstitial.loadAd((InterstitialAd.InterstitialLoadAdConfig) ad_fb_interstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                ad_dialog.dismiss();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                ad_dialog.dismiss();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                ad_dialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                ad_dialog.dismiss();
                if (ad_fb_interstitial.isAdLoaded()) {
                    ad_fb_interstitial.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item acts like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private void copyTask(final ModelStatus model) {
        Log.d("myFilName", model.toString());
        if (Utility.isFileExistInSavedDire(model.fileName)) {
            Utility.showToast(getApplicationContext(), "Already downloaded");
        } else {
            new AsyncTask<Void, Void, Boolean>() {
                private AlertDialog progressDialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Shown before the background copy starts, so the user sees progress for its
                    // whole duration.
                    progressDialog = new SpotsDialog(StatusDetails.this, "Downloading");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Returns false on any exception from the copy.
                    return Utility.copyFileInSavedDir(model.filePath);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // The dialog closes one second after the result regardless of outcome; the
                    // toasts use the application context rather than this activity.
                    new Handler().postDelayed(new DismissDialogTask(), 1000L);
                    if (result) {
                        Utility.showToast(getApplicationContext(), "Status saved");
                    } else {
                        Utility.showToast(getApplicationContext(), "Failed to save");
                    }
                }

                public class DismissDialogTask implements Runnable {
                    @Override
                    public void run() {
                        // Runs one second later and dismisses the dialog only if it is still
                        // showing.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }.execute();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Steps back one page unless already on the first.
     */
    public void changePreviousTabIfAvailable() {
        if (pagerStatus != null && pagerStatus.getCurrentItem() >= 1) {
            pagerStatus.setCurrentItem(pagerStatus.getCurrentItem() - 1);
        }
    }

    /**
     * Steps forward one page unless on the last; for example, index 2 of 3 items stays where it
     * is.
     */
    public void changeNextTabIfAvailable() {
        if (pagerStatus != null && pagerStatus.getCurrentItem() < listModels.size() - 1) {
            pagerStatus.setCurrentItem(pagerStatus.getCurrentItem() + 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(EXTRA_LIST_MODEL_STATUS, listModels);
        outState.putInt("position", position);
        outState.putInt("status", status);
        super.onSaveInstanceState(outState);
    }

    /**
     * FragmentPagerAdapter keeps each created fragment in the manager, which is why
     * instantiateItem can hand back live fragments for the visibility callbacks.
     */
    public class StatusPagerAdapter extends FragmentPagerAdapter {

        public StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return listModels.size();
        }

        @Override
        public Fragment getItem(int position) {
            // One detail fragment per model; position here is the page index argument, not the
            // activity field.
            ModelStatus model = listModels.get(position);
            return FragmentStatusDetails.newInstance(model);
        }
    }
}
