// Stand-in for ExoMedia, whose served release has another API: hands on to ContextCompat.
package com.devbrackets.android.exomedia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceUtil {

    public static Drawable getDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }
}
