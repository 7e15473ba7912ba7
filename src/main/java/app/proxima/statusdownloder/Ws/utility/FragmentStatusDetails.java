/*
 * Shows one status file, passed as a serialized ModelStatus: type 1 appears as an image loaded
 * through Glide, and any other type appears in a VideoView. fragmentBecameVisible loads the video
 * and starts it once it is prepared, and fragmentBecameHide pauses it. Tapping the video pauses it
 * and shows the play icon; tapping the icon hides the icon and resumes; when playback completes
 * the icon shows again. onPause records, in pauseWhilePlaying, whether the video was playing, and
 * onResume restarts only in that case.
 */
package app.proxima.statusdownloder.Ws.utility;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import app.proxima.statusdownloder.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class FragmentStatusDetails extends BaseFragment implements FragmentInterfaceDetails {
    public ImageView imgStatus;
    public static String EXTRA_MODEL_STATUS = "model";
    public ModelStatus modelStatus;
    public VideoView video_view;
    public ImageView playicon;
    /**
     * Set only when onPause actually stopped a playing video, so onResume never starts a video the
     * user had paused.
     */
    public boolean pauseWhilePlaying = false;

    public static FragmentStatusDetails newInstance(ModelStatus modelStatus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_MODEL_STATUS, modelStatus);
        FragmentStatusDetails fragmentStatusDetails = new FragmentStatusDetails();
        fragmentStatusDetails.setArguments(bundle);
        return fragmentStatusDetails;
    }

    @Override
    public void fragmentBecameHide() {
        // video_view is null until onCreateView runs, so hide calls made before that do nothing.
        if (video_view != null && video_view.isPlaying()) {
            video_view.pause();
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public void fragmentBecameVisible() {
        // Applies only to video pages; image pages keep the VideoView hidden and skip loading.
        if (video_view != null && video_view.getVisibility() == View.VISIBLE) {
            // Loads the file again on every show; playback begins in VideoPreparedListener.
            video_view.setVideoURI(Uri.fromFile(new File(modelStatus.filePath)));
            video_view.setOnPreparedListener(new VideoPreparedListener());
        }
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.status_status_details, container, false);

        // Requires arguments built by newInstance; any other source makes modelStatus null here.
        modelStatus = (ModelStatus) getArguments().getSerializable(EXTRA_MODEL_STATUS);

        imgStatus = view.findViewById(R.id.imgStatus);
        video_view = view.findViewById(R.id.video_view);
        playicon = view.findViewById(R.id.imgPlayIco);
        playicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playicon.setVisibility(View.GONE);
                video_view.start();
            }
        });

        // Both views are hidden first, then exactly one is made visible according to fileType.
        imgStatus.setVisibility(View.GONE);
        video_view.setVisibility(View.GONE);
        if (modelStatus.fileType == 1) {
            imgStatus.setVisibility(View.VISIBLE);
            // Disk caching is turned off for this local file, so only the memory cache holds it.
            Glide.with(getActivity()).load(Uri.fromFile(new File(modelStatus.filePath))).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgStatus);
        } else {
            video_view.setVisibility(View.VISIBLE);
        }

        video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playicon.setVisibility(View.VISIBLE);
                video_view.pause();
            }
        });
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playicon.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPause() {
        // Checks only visible video views, and records the flag only when the video was actually
        // playing.
        if (video_view.getVisibility() == View.VISIBLE) {
            if (video_view.isPlaying()) {
                video_view.pause();
                pauseWhilePlaying = true;
            }
        }
        super.onPause();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        // Restarts only when onPause recorded a playing video, then clears the flag so a later
        // resume does not start it again.
        if (video_view.getVisibility() == View.VISIBLE) {
            if (pauseWhilePlaying) {
                video_view.start();
                pauseWhilePlaying = false;
            }
        }
        super.onResume();
    }

    public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer media) {
            video_view.start();
        }
    }
}
