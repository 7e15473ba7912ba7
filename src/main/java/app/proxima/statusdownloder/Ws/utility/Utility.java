/*
 * Static helpers shared by the status screens. They locate and create the saved folder on external
 * storage, copy files into it with Commons IO, check whether a name already exists there, and
 * guess from a path whether it is a video. They also show one toast at a time and launch share or
 * app intents. The toast and the share debounce flag are static state shared by every caller.
 */
package app.proxima.statusdownloder.Ws.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.io.File;
import java.net.URLConnection;

import org.apache.commons.io.FileUtils;

public final class Utility {
    public static final String subject = "WhatsApp Status Downloader";
    public final static String BASE_TYPE_VIDEO = "video";
    public static File fileDirecoty;
    /**
     * Holds the last toast so the next showToast call can cancel it.
     */
    public static Toast toast;
    /**
     * Set for one second after a share so that repeated taps are ignored.
     */
    public static boolean isShareClicked;

    /**
     * Copies the file into the saved folder under its own name; any exception becomes false.
     */
    public static boolean copyFileInSavedDir(String filepath) {
        try {
            FileUtils.copyFileToDirectory(new File(filepath), getSavedDir());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the saved folder and its contents; returns false on any exception.
     */
    public static boolean deleteSavedDir() {
        try {
            FileUtils.deleteDirectory(getSavedDir());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Nullable
    public static File getSavedDir() {
        // Points at Pictures/Status Downloader under the external storage root; the folder is
        // created on first use.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Status Downloader" + File.separator);
        if (!file.exists() && !file.isDirectory()) {
            // Returns null when the folder cannot be created, instead of throwing.
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file;
    }

    @SuppressLint("WrongConstant")
    public static void showToast(Context context, String msg) {
        // Cancelling the previous toast makes quick successive messages replace each other instead
        // of queuing.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static boolean isFileExistInSavedDire(String filename) {
        try {
            // The existence check goes by name only, so a different file with the same name counts
            // as already saved.
            File f = new File(getSavedDir() + File.separator + filename);
            Log.d("myFile", f.getAbsolutePath());
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isVideoFile(String path) {
        // The guess comes from the file name only, and a null guess means not a video; for
        // example, video/mp4 passes the prefix check and image/jpeg fails it.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith(BASE_TYPE_VIDEO);
    }

    public static void openWhatsApp(Context context) {
        try {
            // If the package has no launch intent or starting it fails, the catch shows the
            // install toast.
            Intent whatsapp = context.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            context.startActivity(whatsapp);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "Install WhatsApp first");
        }
    }

    @SuppressLint("WrongConstant")
    public static void shareVideoAndImage(Context context, String filepath) {
        if (!isShareClicked) {
            isShareClicked = true;
            // ShareResetTask clears the flag one second later, so a second tap inside that window
            // is dropped.
            new Handler().postDelayed(new ShareResetTask(), 1000L);
            Intent share = new Intent(Intent.ACTION_SEND);
            if (Utility.isVideoFile(filepath)) {
                share.setType("video/*");
            }
            else {
                share.setType("image/*");
            }
            share.putExtra(Intent.EXTRA_SUBJECT, Utility.subject);
            share.putExtra(Intent.EXTRA_TITLE, "Status Downloader App ");
            // Shares a file Uri built from the path, with the read-grant flag set.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath)));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // The chooser lets the user pick a target app; if it cannot be started, a toast is
                // shown instead.
                context.startActivity(Intent.createChooser(share, "Choose one..."));
            } catch (Exception e) {
                showToast(context, "Not any app to handle this action");
            }
        }
    }

    public static class ShareResetTask implements Runnable {
        @Override
        public void run() {
            isShareClicked = false;
        }
    }
}
