/*
 * Shows one saved status item at a time, picked by index from a serialized ModelStatus list in the
 * launching intent, as either a zoomable still image or a video with its own play button, seek bar
 * and time labels. onCreate reads the list and position, chooses image or video mode from the path
 * text, and installs swipe handlers that move the position by one and make the same choice again.
 * Playback progress comes from one shared Runnable, onEverySecond, which posts itself again on the
 * seek bar each second while the video plays. VideoPreparedListener sets the seek range and end
 * time and starts that loop. copyFile copies a file and asks the media scanner to index the copy.
 */
package app.proxima.statusdownloder.WaDownload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.proxima.statusdownloder.R;
import app.proxima.statusdownloder.Ws.utility.ModelStatus;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class WAPreviewpix extends AppCompatActivity {
    public static String DIRECTORY_TO_SAVE_MEDIA_NOW = "/storage/emulated/0/WhatsApp Download/";
    /**
     * Intent key under which the launcher puts the ArrayList of ModelStatus; onSaveInstanceState
     * writes under the same key.
     */
    public static final String EXTRA_LIST_MODEL_STATUS = "model_status";
    public static final String TAG_VIDURL = "video_url";
    public PhotoView image;
    public ProgressDialog pDialog;
    public LinearLayout linearAdsBanner;
    public LinearLayout swipell;

    /**
     * Index into arrayList of the item on screen; the swipe handlers keep it within 0..size-1, but
     * the starting value from the intent is used as given.
     */
    public int position;
    public String TAG=WAPreviewpix.class.getSimpleName();
    public ImageView ivPlay;
    public ImageView imgPlayIco;
    public LinearLayout llMediaController;
    public SeekBar seekBar;
    public TextView tvStartTime;
    public TextView tvEndTime;
    public com.devbrackets.android.exomedia.ui.widget.VideoView videoView;
    /**
     * Replaced in onCreate by the intent's list, so this empty list is only seen before then.
     */
    public ArrayList<ModelStatus> arrayList = new ArrayList<>();

    public void alert()
    {
        Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.wapreview_pix_activity);

        image = findViewById(R.id.wimageView);

        videoView = findViewById(R.id.wap_video_view);
       videoView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onVideoViewClicked();
           }
       });

        swipell = findViewById(R.id.swipell);
        // Defaults to 0 when the intent has no "position" extra; it must be a valid index into the
        // list read next, because the first lookup below does no bounds check.
        this.position=getIntent().getIntExtra("position",0);
        // If the extra is absent this is null, and the first get(position) below throws.
        arrayList = (ArrayList<ModelStatus>) getIntent().getSerializableExtra(EXTRA_LIST_MODEL_STATUS);

        ivPlay = findViewById(R.id.w_ivPlay);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mediaPlayPause();
            }
        });
        imgPlayIco = findViewById(R.id.wax_imgPlayIco);
        // Returning false leaves the touch unconsumed, so other touch handling on the view still
        // runs after the toggle.
        imgPlayIco.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mediaPlayPause();
                return false;
            }
        });
        llMediaController = findViewById(R.id.w_llMediaController);

        seekBar = findViewById(R.id.w_seekBar);
        tvStartTime = findViewById(R.id.w_tvStartTime);
        tvEndTime = findViewById(R.id.w_tvEndTime);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FileName = getIntent().getStringExtra("FileName");
        // The mode comes from a substring test on the path: "/x/a.mp4" gives video mode and
        // "/x/b.jpg" gives image mode, so GIFs go to the video player and are not decoded as
        // bitmaps.
        if(arrayList.get(position).getPath().contains(".mp4")||
                arrayList.get(position).getPath().contains(".gif"))
        {
            imgPlayIco.setVisibility(View.VISIBLE);
            image.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);
            llMediaController.setVisibility(View.VISIBLE);
            videoView.setVideoPath(arrayList.get(position).getPath());
            videoView.setOnPreparedListener(new VideoPreparedListener());
        } else {
            imgPlayIco.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
            llMediaController.setVisibility(View.INVISIBLE);
            // decodeFile returns null for a file it cannot decode, and setting a null bitmap
            // leaves the image view empty.
            image.setImageBitmap(BitmapFactory.decodeFile(arrayList.get(position).getPath()));
        }
        // Swipe navigation and the seek bar listener in events() are attached whatever the first
        // item shown is.
        swipell.setOnTouchListener(new OnSwipeTouchListener(WAPreviewpix.this) {
            public void onSwipeLeft() {
                super.onSwipeLeft();
                // Stops at the last item and does not wrap around.
                if(position==arrayList.size()-1){
                    return;
                }
                position=position+1;
                final String url = arrayList.get(position).getPath();
                // The GIF test here matches "gif" without the dot, so any path with those letters
                // anywhere, such as in a folder name, selects video mode.
                if(url.contains(".mp4")||url.contains("gif"))
                {
                    imgPlayIco.setVisibility(View.VISIBLE);
                    image.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(arrayList.get(position).getPath());
                    llMediaController.setVisibility(View.VISIBLE);
                    // A new listener per item makes the new clip's duration reset the seek bar max
                    // and end time once it is prepared.
                    videoView.setOnPreparedListener(new VideoPreparedListener());
                } else {
                    imgPlayIco.setVisibility(View.GONE);
                    // Stops the current clip before switching to image mode, so its audio does not
                    // keep playing behind the picture.
                    videoView.stopPlayback();
                    videoView.setVisibility(View.INVISIBLE);
                    llMediaController.setVisibility(View.INVISIBLE);
                    image.setVisibility(View.VISIBLE);
                    image.setImageBitmap(BitmapFactory.decodeFile(arrayList.get(position).getPath()));
                }
            }
            public void onSwipeRight() {
                super.onSwipeRight();
                // Stops at the first item and does not wrap around.
                if(position==0){
                    return;
                }
                position=position-1;
                final String url = arrayList.get(position).getPath();
                if(url.contains(".mp4")||url.contains("gif") )
                {
                    imgPlayIco.setVisibility(View.VISIBLE);
                    image.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(arrayList.get(position).getPath());
                    llMediaController.setVisibility(View.VISIBLE);
                    videoView.setOnPreparedListener(new VideoPreparedListener());
                } else {
                    imgPlayIco.setVisibility(View.GONE);
                    videoView.stopPlayback();
                    videoView.setVisibility(View.INVISIBLE);
                    llMediaController.setVisibility(View.INVISIBLE);
                    image.setVisibility(View.VISIBLE);
                    image.setImageBitmap(BitmapFactory.decodeFile(arrayList.get(position).getPath()));

                }
            }
        });
        events();

    }

    public String FileName;

    private void events() {
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    @SuppressLint({"ResourceType"})
    public void mediaPlayPause() {
        // Toggles on the player's state. While playing, it pauses and shows the overlay icon.
        // Otherwise it starts playback and schedules the first progress tick one second later.
        if (videoView.isPlaying()) {
            ivPlay.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_play));
            imgPlayIco.setVisibility(View.VISIBLE);
            videoView.pause();
        } else {
            imgPlayIco.setVisibility(View.GONE);
            ivPlay.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_pause));
            videoView.start();
            // ProgressUpdater posts itself again only while the video plays, so after a pause the
            // loop ends by itself and this call starts it again.
            seekBar.postDelayed(onEverySecond, 1000);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Formats as [h:]m:ss with hours left out when zero and minutes not padded. For example,
     * 3723000 ms gives hours 1, a remainder of 123000, minutes 2 and seconds 3, so "1:2:03". 65000
     * ms gives "1:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The remainder is below 3,600,000, so casting it to int before dividing cannot overflow.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String timeString = "";
        String secondsString = "";

        if (hours > 0) {
            timeString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        timeString = timeString + minutes + ":" + secondsString;
        return timeString;
    }

    /**
     * Runs on the UI thread through seekBar.postDelayed. It copies the player's position into the
     * start label and seek bar, and schedules itself one second later only while the video is
     * still playing.
     */
    public class ProgressUpdater implements Runnable {

        public void run() {
            tvStartTime.setText(milliSecondsToTimer(videoView.getCurrentPosition()));
            if (seekBar != null) {
                // The position is in milliseconds, which matches the millisecond max set in
                // onPrepared.
                seekBar.setProgress((int) videoView.getCurrentPosition());
            }
            if (videoView.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }
        }
    }

    // this class handles if user going to change(drag/seek) media.
    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser){
                // Progress equals a millisecond position because the max is the duration, so it
                // passes straight to seekTo. The fromUser check keeps the updater's own
                // setProgress calls from seeking.
                videoView.seekTo(progress);
                // once user seeks the media change its start text position.
                tvStartTime.setText(milliSecondsToTimer( videoView.getCurrentPosition()));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tvStartTime.setText(milliSecondsToTimer( videoView.getCurrentPosition()));

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tvStartTime.setText(milliSecondsToTimer( videoView.getCurrentPosition()));
        }
    }


    /**
     * One shared instance, posted by mediaPlayPause, onPrepared and ProgressUpdater itself.
     */
    public Runnable onEverySecond = new ProgressUpdater();

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onSaveInstanceState(Bundle outState) {
        // The list and position are stored under these keys, but onCreate takes both only from
        // the launching intent.
        outState.putSerializable(EXTRA_LIST_MODEL_STATUS, arrayList);
        outState.putInt("position", this.position);
        super.onSaveInstanceState(outState);
    }

    public void onVideoViewClicked(){
        // INVISIBLE, which image mode sets, counts as not visible here, so a tap from that state
        // makes the controller VISIBLE.
        llMediaController.setVisibility(llMediaController.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public class VideoPreparedListener implements OnPreparedListener {
        @Override
        public void onPrepared() {
            // since now media is prepared its time to set its total time, so we are setting total time in onPrepared event.
            tvStartTime.setText(milliSecondsToTimer(videoView.getCurrentPosition()));
            Log.e(TAG,"onPrepared: "+videoView.getDuration());
            Log.e(TAG,"onPrepared: "+milliSecondsToTimer(videoView.getDuration()));
            tvEndTime.setText(milliSecondsToTimer(videoView.getDuration()));
            // The max is in milliseconds so that seek bar progress values equal player positions.
            seekBar.setMax((int) videoView.getDuration());
            // Starts the progress loop. It keeps going only if the video is playing when a tick
            // runs.
            seekBar.postDelayed(onEverySecond, 1000);
        }


    }

    /**
     * This creates the parent directories and an empty destination, then copies source.length()
     * bytes from offset 0. The media scan broadcast makes the new file visible to gallery apps. A
     * failure reaches the caller, and both channels are closed either way.
     */
    public void copyFile(File source, File destination, Activity activity) throws IOException {
        // getParentFile() returns null for a bare file name, so destination must include a
        // directory.
        if (!destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }
        if (!destination.exists()) {
            destination.createNewFile();
        }
        FileChannel in = new FileInputStream(source).getChannel();
        try {
            FileChannel out = new FileOutputStream(destination).getChannel();
            try {
                out.transferFrom(in, 0, source.length());
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanFileIntent.setData(Uri.fromFile(destination));
                // The broadcast is sent only after transferFrom returns. If the copy throws, no
                // scan is requested.
                activity.sendBroadcast(scanFileIntent);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
