/*
 * Binds a list of status files to rows and handles their actions. Each row shows a Glide thumbnail
 * and a button that either copies the file into the saved folder or shares it, depending on the
 * status code passed in. Tapping the image opens StatusDetails at that row. Copies run on an
 * AsyncTask behind a progress dialog; a successful copy removes the item from the shared list,
 * refreshes the adapter and tells the Listener once the list is empty. Every third copy tap also
 * loads and shows a full-screen interstitial behind a static placeholder dialog.
 */
package app.proxima.statusdownloder.Ws.utility;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.proxima.statusdownloder.R;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.AcademicVH> {

    /**
     * Static, so every adapter instance shares it; each ad load overwrites it, and all listener
     * callbacks dismiss whatever dialog it holds at that moment.
     */
    public static Dialog ad_dialog;
    public static int AdF = 1;
    public Context context;
    /**
     * The same list object the caller passed in; copyTask removes saved items from it, so the
     * caller's list shrinks too.
     */
    public ArrayList<ModelStatus> list;
    /**
     * Chooses the button's action in onBindViewHolder: 6 shares, and any other value copies.
     */
    public int status;
    /**
     * Only read here; when it is true and status is 6, a tap on the button does nothing.
     */
    public boolean deleteMode = false;
    public InterstitialAd ad_fb_interstitial;
    /**
     * Counts copy taps toward the interstitial and is reset to 0 on the third tap.
     */
    public int adcount = 0;
    /**
     * Optional; notified after a copy attempt leaves the list empty.
     */
    public Listener listener;

    public StatusAdapter(Context context, ArrayList<ModelStatus> list, int status) {
        this.context = context;
        this.list = list;
        this.status = status;
    }

    @SuppressLint("StaticFieldLeak")
    private void copyTask(final ModelStatus model) {
        Log.d("myFilName", model.toString());
        if (!Utility.isFileExistInSavedDire(model.fileName)) {
            new AsyncTask<Void, Void, Boolean>() {
                private AlertDialog progressDialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Built in onPreExecute, so it is on screen on the UI thread before the
                    // background copy starts.
                    progressDialog = new SpotsDialog(context, "Downloading");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Runs on a worker thread; copyFileInSavedDir returns false on any exception
                    // rather than throwing.
                    return Utility.copyFileInSavedDir(model.filePath);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // The dialog closes one second after the result, not immediately, whatever the
                    // outcome.
                    new Handler().postDelayed(new DismissDialogTask(), 1000L);
                    if (result) {
                        Utility.showToast(context, "Status saved");
                        model.isDownloaded = true;
                        // Removing the saved model makes it disappear from this list;
                        // notifyDataSetChanged rebinds every row because the positions after it
                        // shift.
                        list.remove(model);
                        notifyDataSetChanged();
                    } else {
                        Utility.showToast(context, "Failed to save");
                    }
                    // Fires once the last item has been saved and removed.
                    if (list.isEmpty() && listener != null) {
                        listener.onListClearListener();
                    }
                }

                // Reads progressDialog from the enclosing task, so it relies on onPreExecute
                // having set it.
                public class DismissDialogTask implements Runnable {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }.execute();
        }
    }

    //Facebook interstitial ad
    private void loadFBFullAds() {
        // Shows a transparent, untitled, non-cancelable dialog with the ads layout while the
        // interstitial loads; every listener outcome except click and impression dismisses it.
        ad_dialog = new Dialog(context);
        ad_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ad_dialog.setContentView(R.layout.ads_dialog_layout);
        ad_dialog.setCancelable(false);
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ad_dialog.show();

        ad_fb_interstitial = new InterstitialAd(context, context.getResources().getString(R.string.fbSull));
        // The SDK drives these callbacks; onAdLoaded is the only one that shows the ad, and only
        // after isAdLoaded confirms it.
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
    public int getItemCount() {
        return list.size();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(AcademicVH holder, final int position) {
        ModelStatus model = list.get(position);
        // Rows with fileType 2 get the play-button overlay; other rows keep whatever image the
        // view already has.
        if (model.fileType == 2) {
            holder.txtVideoImage.setImageResource(R.drawable.playbutton);
        }
        // The thumbnail is loaded from the local file path and center-cropped.
        Glide.with(context).load(Uri.fromFile(new File(model.filePath))).centerCrop().into(holder.imgStatus);
        holder.imgDownloadShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with status 5 a tap copies; with status 6 and delete mode off it opens
                // the share chooser.
                if (status != 6) {
                    copyTask(model);
                    // Counted even when copyTask skipped an existing file; taps 1 and 2 do nothing
                    // extra, and tap 3 loads the ad and resets the count to 0.
                    adcount++;
                    if (adcount == 3) {
                        adcount = 0;
                        loadFBFullAds();
                    }
                } else if (!isDeleteMode()) {
                    Utility.shareVideoAndImage(context, model.filePath);
                }
            }
        });
        holder.imgStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole list plus this row's index and status; StatusDetails reads them
                // under the same keys, so these names must stay in step.
                Intent intent = new Intent(context, StatusDetails.class);
                intent.putExtra(StatusDetails.EXTRA_LIST_MODEL_STATUS, list);
                intent.putExtra("position", position);
                intent.putExtra("status", status);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public AcademicVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself.
        return new AcademicVH(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item, viewGroup, false));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The single callback a host implements to react when the list becomes empty.
     */
    public interface Listener {
        void onListClearListener();
    }

    /**
     * Holds the three row views, looked up once per inflated row.
     */
    public static class AcademicVH extends RecyclerView.ViewHolder {
        public FancyButton imgDownloadShare;
        public ImageView imgStatus, txtVideoImage;


        public AcademicVH(View itemView) {
            super(itemView);
            imgDownloadShare = itemView.findViewById(R.id.imgDownloadShare);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            txtVideoImage = itemView.findViewById(R.id.txtVideoImage);
        }


    }
}
