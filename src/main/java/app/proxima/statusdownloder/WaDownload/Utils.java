/*
 * Static helpers for package checks, the app's folder on external storage, file deletion, bar
 * heights from resources and the theme, and short toasts. createFile builds on createStorageDir,
 * deleteFile builds on createFile, and the package check and deleteFile report to the user through
 * showToast.
 */
package app.proxima.statusdownloder.WaDownload;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import app.proxima.statusdownloder.R;

import java.io.File;
import java.io.IOException;

public class Utils {
    public static String TAG = "Utils";
    public static final String Watitle = "Download";

    public Utils() {
    }

    /**
     * Asks the package manager for the package's info; a NameNotFoundException means it is absent
     * and gives false after the stack trace is printed.
     */
    public static boolean appInstalledOrNot(Context context, String uri) {
        try {
            context.getPackageManager().getPackageInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Codes 1 to 5 each name one package; if it is missing, the matching message is toasted and
     * false returned. Any other code, or a present package, returns true: from 3 with its package
     * installed fails every earlier test, because each needs its package missing, and reaches the
     * final return.
     */
    public static boolean checkIfAppInstallForAction(Activity activity, int from) {
        String error = "";
        if (from == 1 && !appInstalledOrNot(activity, "com.whatsapp")) {
            error = "Install WhatsApp first";
        } else if (from == 2 && !appInstalledOrNot(activity, "com.instagram.android")) {
            error = "Install Instagram first";
        } else if (from == 3 && !appInstalledOrNot(activity, "com.facebook.katana")) {
            error = "Install Facebook first";
        } else if (from == 4 && !appInstalledOrNot(activity, "com.facebook.orca")) {
            error = "Install Facebook Messenger first";
        } else {
            if (from != 5 || appInstalledOrNot(activity, "com.bsb.hike")) {
                return true;
            }

            error = "Install Hike first";
        }

        showToast(activity, error);
        return false;
    }

    public static File createFile(Context context, String fileName) {
        // Underscores become spaces, so "my_clip" is looked up as "my clip"; the result is null
        // when the folder cannot be made.
        String name = fileName.replaceAll("_", " ");
        File storageDir = createStorageDir(context);
        return storageDir != null ? new File(storageDir, name) : null;
    }

    public static File createStorageDir(Context context) {

        File storageDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                context.getString(R.string.app_name));

        String message;
        // Creates the folder only when nothing is at the path; any existing path is returned as it
        // is, and null means mkdirs failed.
        if (!storageDir.exists() && !storageDir.isDirectory()) {
            if (!storageDir.mkdirs()) {
                Log.w("CreateDir", "Unable to create app dir!");
                return null;
            } else {
                message = "App dir created";
            }
        } else {
            message = "App dir already exists";
        }

        Log.i("CreateDir", message);
        return storageDir;
    }

    public static void deleteFile(Context context, String fileName) {
        try {
            // Keeps the text after the last character with code 47, or the whole string when there
            // is none, since lastIndexOf then gives -1. The name is then resolved inside the app
            // folder. Any exception, including a null file from createFile, is only logged.
            int position = fileName.lastIndexOf(47);
            String name = fileName.substring(position + 1);
            File file = createFile(context, name);
            if (file.delete()) {
                showToast(context, "Successfully Deleted");
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteFile: ", e);
        }

    }

    public static void deletefile(Context context, String fileName) {
        File file = new File(fileName);
        file.delete();
        // While the file still exists, it falls back first to deleting its canonical path, then to
        // Context.deleteFile with the bare name, which targets the app's private files.
        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (file.exists()) {
                context.deleteFile(file.getName());
            }
        }

    }

    public static int getTabsHeight(Context context) {
        return (int) context.getResources().getDimension(R.dimen.tabsHeight);
    }

    public static int getToolbarHeight(Context context) {
        int[] abSzAttr = new int[]{R.attr.actionBarSize};
        // Resolves actionBarSize from the current theme, giving 0 when it is unset; the TypedArray
        // must be recycled after reading.
        TypedArray a = context.getTheme().obtainStyledAttributes(abSzAttr);
        int toolbarHeight = (int) a.getDimension(0, 0.0F);
        a.recycle();
        return toolbarHeight;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
