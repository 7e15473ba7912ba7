/*
 * Wraps the private preferences file app_pref, kept in a static field that the first constructor
 * call opens and later instances reuse. It stores booleans under caller-given keys or the
 * how-to-dialog key; each write commits synchronously through a fresh editor, and any unset key
 * reads as false.
 */
package app.proxima.statusdownloder.Ws.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reading & writing SharedPreferences
 */
public class PrefManager {
    public static final String PRE_NAME = "app_pref";
    public SharedPreferences.Editor editor;
    public static SharedPreferences pref;

    public static final String KEY_DIALOG_HOW_TO="dialog_how_to";

    public PrefManager(Context con) {
        if (pref == null) {
            pref = con.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        }
    }

    public boolean getPermissionStatus(String key) {
        return pref.getBoolean(key, false);
    }



    public void setPermissionStatus(String key, boolean isGranted) {
        editor = pref.edit();
        editor.putBoolean(key, isGranted);
        editor.commit();
    }
    public void setDialogHowToIsShown() {
        editor = pref.edit();
        editor.putBoolean(KEY_DIALOG_HOW_TO, true);
        editor.commit();
    } public boolean isDialogHowToShown() {
        return pref.getBoolean(KEY_DIALOG_HOW_TO, false);
    }
}
