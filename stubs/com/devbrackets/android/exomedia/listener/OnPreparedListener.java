// Stand-in for ExoMedia, whose served release has another API: a callback for a prepared video.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
