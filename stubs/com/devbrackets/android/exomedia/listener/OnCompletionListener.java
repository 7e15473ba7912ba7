// Stand-in for ExoMedia, whose served release has another API: a callback for a finished video.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
