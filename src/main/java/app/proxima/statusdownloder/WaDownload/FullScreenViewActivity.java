/*
 * Plays the video at the "POS" index of the shared HelperArray.VideoarrayList in a full-screen
 * player with its own play button, seek bar and elapsed and total time labels, and lets the user
 * share or delete that video or swipe to neighbouring entries. onCreate binds views, loads the
 * path into the VideoView and starts playback. PreparedListener then sets the total time and
 * seek-bar range and starts the onEverySecond ticker. mediaPlayPause is the one toggle used by the
 * play button, the delete dialog and back navigation. The position field is shared by playback,
 * swiping, sharing and deletion, so all of them act on the same entry.
 */
package app.proxima.statusdownloder.WaDownload;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.proxima.statusdownloder.R;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.AdView;

import java.net.URLConnection;

public class FullScreenViewActivity extends AppCompatActivity {

    /**
     * Prefix matched against the guessed MIME type, so any "video/..." type counts as a video.
     */
    public static final String BASE_TYPE_VIDEO = "video";
    public TextView title;
    public ImageView imgPlayIco,ivPlay;
    public LinearLayout swipell;
    public Toolbar mToolbar;
    public LinearLayout linearAdsBanner;
    public AdView adView;
    /**
     * Holds the "title" extra; it is shown in the toolbar and, when equal to "Download", makes a
     * confirmed delete return to WpSavedownload_mainactivity.
     */
    public String tt;

    /**
     * Index into HelperArray.VideoarrayList of the video on screen; starts from the "POS" extra
     * and moves with swipes.
     */
    public int position ;

    public VideoView videoView;
        public LinearLayout llMediaController;
    public SeekBar seekBar;
    public TextView tvStartTime;
    public String TAG = FullScreenViewActivity.class.getSimpleName();
    public TextView tvEndTime;



    /**
     * Asks before deleting the current video. A playing video pauses while the dialog is up and
     * plays again on "no"; a paused one stays paused.
     */
    private void deletesingle() {
        final Dialog dialog = new Dialog(FullScreenViewActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.delete_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        // Read before pausing, because once mediaPlayPause has run the view no longer reports
        // playing and the "no" button could not tell whether to resume.
        final boolean wasPlaying = videoView.isPlaying();
        if (wasPlaying) mediaPlayPause();

        Button delete_yes = dialog.findViewById(R.id.delete_yes);
        delete_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry is still in the list here, so both utilities get its path before it is
                // removed below.
                Utils.deleteFile(getApplicationContext(), HelperArray.VideoarrayList.get(position).getAppPath());
                Utils.deletefile(getApplicationContext(), HelperArray.VideoarrayList.get(position).getAppPath());
                // Removes the entry by reference, since the model class does not override equals,
                // so the item at position is what leaves the list.
                HelperArray.VideoarrayList.remove(HelperArray.VideoarrayList.get(position));

                dialog.dismiss();
                // Only the "Download" screen navigates away after a delete; under any other title
                // the activity stays open.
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
                if (wasPlaying) mediaPlayPause();
            }
        });
        dialog.show();
    }

    private void events() {
        seekBar.setOnSeekBarChangeListener(new SeekListener());
    }


    /**
     * Decides from the file name alone: URLConnection guesses a MIME type from the extension, a
     * name it cannot map gives null and returns false, and only types starting with "video" return
     * true.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith(BASE_TYPE_VIDEO);
    }


    private void sharesingle() {


        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = Uri.parse(HelperArray.VideoarrayList.get(position).getAppPath());
        share.setType(FullScreenViewActivity.isVideoFile(String.valueOf(uri)) ? "video/*" : "image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share image using"));
    }

    /**
     * Binds only the player and the swipe container; onCreate calls it first because the listeners
     * set up afterwards use videoView. Calls that pass an id still reach the framework lookup,
     * since this overload takes no arguments.
     */
    public void findViewById() {
        videoView = findViewById(R.id.video_view);
        swipell= findViewById(R.id.swipell);


    }



    @SuppressLint("ResourceType")
    public void mediaPlayPause()
    {
        if(videoView.isPlaying()) {
            ivPlay.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_play));
            videoView.pause();
        }
        else
        {
            ivPlay.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_pause));
            videoView.start();
            // Restarts the once-a-second refresh, because onEverySecond stops rescheduling itself
            // while the video is paused.
            seekBar.postDelayed(onEverySecond, 1000);
        }
    }

    /**
     * Formats milliseconds as [h:]m:ss; only seconds are zero-padded, and hours appear only when
     * nonzero. For 65000 it gives "1:05"; for 3725000, horas 1, minutos 2 and segundos 5 give
     * "1:2:05".
     */
    public String milliSecondsToTimer(long milliSegundos) {
        String timerString = "";
        String segundosString = "";

        int horas = (int) (milliSegundos / (3600 * 1000));
        int restoHoras = (int) (milliSegundos % (3600 * 1000));
        int minutos = restoHoras / (60 * 1000);
        int restoMinutos = restoHoras % (60 * 1000);
        int segundos = restoMinutos / (1000);

        if (horas > 0) {
            timerString = horas + ":";
        }

        if (segundos < 10) {
            segundosString = "0" + segundos;
        } else {
            segundosString = "" + segundos;
        }

        timerString = timerString + minutos + ":" + segundosString;
        return timerString;
    }

    /**
     * Runs when a loaded path is ready: it shows the current and total time, sizes the seek bar to
     * the duration in milliseconds so progress maps one to one onto seek positions, and starts the
     * refresh loop.
     */
    public class PreparedListener implements OnPreparedListener {

        @Override
        public void onPrepared() {
            tvStartTime.setText(milliSecondsToTimer(videoView.getCurrentPosition()));

            Log.e(TAG, "onPrepared: "+videoView.getDuration() );
            Log.e(TAG, "onPrepared: "+milliSecondsToTimer(videoView.getDuration()) );
            tvEndTime.setText(milliSecondsToTimer(videoView.getDuration()));
                    seekBar.setMax((int) videoView.getDuration());
            seekBar.postDelayed(onEverySecond, 1000);
        }

    }

    // Refreshes the elapsed time and progress once a second while the video plays
    public Runnable onEverySecond = new Runnable() {
        @Override
        public void run()
        {
            tvStartTime.setText(milliSecondsToTimer(videoView.getCurrentPosition()));
            if (seekBar != null) {
                seekBar.setProgress((int) videoView.getCurrentPosition());
            }
            // Rescheduling only while playing ends the loop on pause or completion; mediaPlayPause
            // starts it again.
            if (videoView.isPlaying())
            {
                seekBar.postDelayed(onEverySecond, 1000);
            }
        }
    };

    public class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user seek; the ticker's own setProgress calls arrive with fromUser
            // false and would otherwise seek the video onto its own position on every tick.
            if(fromUser) {
                videoView.seekTo(progress);
                tvStartTime.setText(milliSecondsToTimer(videoView.getCurrentPosition()));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            tvStartTime.setText(milliSecondsToTimer(videoView.getCurrentPosition()));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tvStartTime.setText(milliSecondsToTimer(videoView.getCurrentPosition()));
        }
    }

    @Override
    public void onBackPressed() {
        // Pauses a playing video and flips its icon before the activity closes.
        if (videoView.isPlaying()) mediaPlayPause();

        finish();
    }

    @Override
    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_view_activity);
        findViewById();
        title = this.findViewById(R.id.title);

        Intent intent = getIntent();
        tt = intent.getStringExtra("title");
        title.setText(tt);
        mToolbar = findViewById(R.id.f_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImageView back = findViewById(R.id.back);

        ImageView shareb = findViewById(R.id.share);


        ImageView deleteview = findViewById(R.id.delete);


        deleteview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deletesingle();
            }
        });


        shareb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sharesingle();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        videoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onVideoViewClicked();
            }
        });

        ivPlay = findViewById(R.id.ivPlay);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mediaPlayPause();
            }
        });
        llMediaController=findViewById(R.id.llMediaController);
        seekBar=findViewById(R.id.seekBar);
        tvStartTime=findViewById(R.id.tvStartTime);
tvEndTime=findViewById(R.id.tvEndTime);


        // The shared video list must already hold an entry at this index; a missing extra means
        // index 0.
        position = getIntent().getIntExtra("POS", 0);

        videoView.setVideoPath(HelperArray.VideoarrayList.get(position).getAppPath());
        llMediaController.setVisibility(View.VISIBLE);

        videoView.setOnPreparedListener(new PreparedListener());
        // On completion the same path is reloaded and the icon reset to play, so a tap replays the
        // video from the start; the prepared listener is set again to refresh the times and the
        // seek bar.
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            @SuppressLint("ResourceType")
            public void onCompletion() {
                videoView.stopPlayback();
                videoView.setVideoPath(HelperArray.VideoarrayList.get(position).getAppPath());
                ivPlay.setImageDrawable(ContextCompat.getDrawable(FullScreenViewActivity.this, android.R.drawable.ic_media_play));
                videoView.setOnPreparedListener(new PreparedListener());
            }
        });
            // Starts the first video at once; the swipe branches and the completion handler only
            // load a path and make no start call.
            videoView.start();


        swipell.setOnTouchListener(new OnSwipeTouchListener(FullScreenViewActivity.this)
        {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();

                // A right swipe steps back to the previous entry; at index 0 nothing changes.
                if (position==0)
                {

                }
                else {
                    position--;
                    videoView.setVideoPath(HelperArray.VideoarrayList.get(position).getAppPath());
                    videoView.setOnPreparedListener(new PreparedListener());

                }
            }

            @Override
            public void onSwipeLeft()
            {

                super.onSwipeLeft();
                // A left swipe steps forward to the next entry; at the last index nothing changes.
                if (position==HelperArray.VideoarrayList.size()-1)
                {

                }
                else {
                    position++;
                    videoView.setVideoPath(HelperArray.VideoarrayList.get(position).getAppPath());
                    videoView.setOnPreparedListener(new PreparedListener());

                }
            }

        }
        );
        // Must run after seekBar is looked up above, since events() registers the seek listener on
        // it.
        events();


    }


    /**
     * Tapping the video shows or hides the control bar, which onCreate makes visible at start.
     */
    public void onVideoViewClicked()
    {
        if (llMediaController.getVisibility() == View.VISIBLE) {
            llMediaController.setVisibility(View.GONE);
        } else {
            llMediaController.setVisibility(View.VISIBLE);
        }
    }



}
