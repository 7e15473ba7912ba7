/*
 * Shows the images of the shared HelperArray.arrayList in a swipeable ViewPager, opening at the
 * "POS" index, and lets the user share or delete the image on screen. currentPage tracks the
 * selected page and is the index that share and delete use, so it has to stay in step with the
 * pager. Deleting passes the file path to the utilities, removes the list entry and refreshes the
 * adapter. A banner AdView is added to the banner container when the device is online.
 */
package app.proxima.statusdownloder.WaDownload;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.proxima.statusdownloder.R;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class InstaImgViewActivity extends AppCompatActivity {
    public String tt;

    public LinearLayout back;
    public ImageView share,delete;
    public TextView title;
    /**
     * Index in HelperArray.arrayList of the page on screen; share and delete read it rather than
     * position.
     */
    public int currentPage;
    public int position;
    public LinearLayout linearAdsBanner;

     public InstaImg_View_adpater adpater;
  public int width = 0;
    public int height = 0;
    public AdView adFBView;

    public String url;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.insta_img_view);

        // Ads are only attempted with a network, and any failure while adding them is caught so
        // the viewer still opens.
        if (isOnline()) {
            try {
                AdMobConsent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        back = findViewById(R.id.back);
        share = findViewById(R.id.btn_share);
        delete= findViewById(R.id.delete);
        title = this.findViewById(R.id.title);

        Intent intent = getIntent();
        tt = intent.getStringExtra("title");
        title.setText(tt);

        position= getIntent().getIntExtra("POS", 0);

        ViewPager pager = findViewById(R.id.border_view_pager);
        // The adapter gets the shared list itself, so removing an entry from HelperArray.arrayList
        // changes the page count it reports.
        adpater = new InstaImg_View_adpater(this, HelperArray.arrayList);
        pager.setAdapter(adpater);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent share = new Intent(Intent.ACTION_SEND);
                // Shares the path of the currently selected page, always typed as an image.
                Uri uri = Uri.parse(HelperArray.arrayList.get(currentPage).getAppPath());
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share image using"));
            }
        });


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(InstaImgViewActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.delete_dialog);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(false);


                Button delete_yes = dialog.findViewById(R.id.delete_yes);
                delete_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both utilities get the path while the entry is still in the list; the
                        // entry is then removed by reference and the adapter told that the data
                        // changed.
                        Utils.deleteFile(getApplicationContext(), HelperArray.arrayList.get(currentPage).getAppPath());
                        Utils.deletefile(getApplicationContext(), HelperArray.arrayList.get(currentPage).getAppPath());
                        HelperArray.arrayList.remove(HelperArray.arrayList.get(currentPage));
                        adpater.notifyDataSetChanged();

                        dialog.dismiss();
                        // Only the "Download" title returns to WpSavedownload_mainactivity after a
                        // delete.
                        if (tt.equals("Download")) {
                            Intent intent = new Intent(getApplicationContext(), WpSavedownload_mainactivity.class);
                            startActivity(intent);

                            finish();
                        }
                    }
                });



                Button delete_no = dialog.findViewById(R.id.delete_no);
                delete_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();


            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });


        // currentPage is set by hand because the page listener is registered after setCurrentItem
        // and so misses this first selection.
        pager.setCurrentItem(position);
        this.currentPage = position;
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int i, float f, int i2) {
            }

            // Keeps currentPage in step with swipes between pages.
            public void onPageSelected(int i) {
                InstaImgViewActivity.this.currentPage = i;

            }
        });

    }

    /**
     * Any failure counts as offline: with no active network getActiveNetworkInfo returns null, and
     * the resulting exception yields false.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }

    }
    private void AdMobConsent() {

        if (isOnline()) {
            addFBBannnerAds();
        }
    }

    public void addFBBannnerAds() {

        linearAdsBanner = findViewById(R.id.banner_container);

        if (isOnline()) {
            // Adds a banner only when the container is empty, so repeated calls do not stack a
            // second one.
            if (linearAdsBanner.getChildCount() <= 0) {

                // Built with the placement id from the fb_banner1 string resource at 50dp banner
                // height, then attached before loadAd.
                adFBView = new AdView(this, this.getResources().
                        getString(R.string.fb_banner1), AdSize.BANNER_HEIGHT_50);

                linearAdsBanner.addView(adFBView);

                adFBView.loadAd();
            }
        }
    }

    /**
     * Back just finishes, returning to whatever activity lies below on the stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }





}
