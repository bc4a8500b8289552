/*
 * Shows one media item taken from the launching intent's data URI, using the content resolver's
 * MIME type to pick one of three displays: an image view, a video view that closes the screen when
 * playback ends, or an audio panel driven by a MediaPlayer with play, pause and stop buttons and a
 * seek bar. The activity finishes when the type is null or is not image, video or audio. For
 * audio, the handler polls the position once a second while playing, and isSeeking keeps those
 * updates off the bar while the user drags it. onPause pauses playback, and onDestroy releases the
 * player and drops pending polls.
 */
package com.lanratra.ibraceletplus.rayinview.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;

public class MediaViewerActivity extends BaseActivity {
    private ImageView imageView;
    private VideoView videoView;
    private View audioLayout;
    private TextView audioTitle;
    private SeekBar seekBar;
    private ImageButton btnPlay, btnPause, btnStop;
    
    private MediaPlayer mediaPlayer;
    /**
     * Runs the once-a-second updateSeekBar loop; onDestroy clears it with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    /**
     * True from touch start to touch end on the seek bar, so updateSeekBar does not pull the thumb
     * back under the user's finger.
     */
    private boolean isSeeking = false;
    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.tvMediaName)
    TextView tvMediaName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_viewer);

        initView();

        // 初始化视图
        imageView = findViewById(R.id.image_view);
        videoView = findViewById(R.id.video_view);
        audioLayout = findViewById(R.id.audio_layout);
        audioTitle = findViewById(R.id.audio_title);
        seekBar = findViewById(R.id.seek_bar);
        btnPlay = findViewById(R.id.btn_play);
        btnPause = findViewById(R.id.btn_pause);
        btnStop = findViewById(R.id.btn_stop);

        // 获取传入的Uri和类型
        Uri mediaUri = getIntent().getData();
        String mimeType = getContentResolver().getType(mediaUri);
        String mediaDisplayName = MediaUtils.getMediaDisplayName(this, mediaUri);
        tvMediaName.setText(mediaDisplayName);
        if (mimeType == null) {
            finish();
            return;
        }

        // Chosen by prefix: "video/mp4" goes to showVideo, while a type such as "application/pdf"
        // matches none and closes the screen.
        if (mimeType.startsWith("image/")) {
            showImage(mediaUri);
        } else if (mimeType.startsWith("video/")) {
            showVideo(mediaUri);
        } else if (mimeType.startsWith("audio/")) {
            showAudio(mediaUri);
        } else {
            finish();
        }

    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

    }

    private void showImage(Uri uri) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageURI(uri);
    }

    private void showVideo(Uri uri) {
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(uri);
        videoView.start();
        // Finishing on completion means the viewer closes itself once the video has played
        // through.
        videoView.setOnCompletionListener(mp -> finish());
    }

    private void showAudio(Uri uri) {
        audioLayout.setVisibility(View.VISIBLE);
        audioTitle.setText(getFileName(uri));

        try {
            // If creation fails and returns null, the getDuration call in setupAudioControls
            // throws, and the catch below finishes the activity.
            mediaPlayer = MediaPlayer.create(this, uri);
            setupAudioControls();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void setupAudioControls() {
        // 设置进度条范围
        seekBar.setMax(mediaPlayer.getDuration());

        // 播放按钮
        btnPlay.setOnClickListener(v -> {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                // The poll loop is restarted on every play because updateSeekBar stops
                // rescheduling itself once the player is paused.
                updateSeekBar();
            }
        });

        // 暂停按钮
        btnPause.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        });

        // 停止按钮
        btnStop.setOnClickListener(v -> {
            // A stopped MediaPlayer cannot start again until it is prepared, so the player is
            // reset, given the intent's URI again and prepared synchronously, which leaves it at
            // position 0 ready for Play.
            if (mediaPlayer.isPlaying() || mediaPlayer.getCurrentPosition() > 0) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(this, getIntent().getData());
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });

        // 进度条拖动监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from updateSeekBar also reach this callback; the fromUser
                // check keeps each poll from seeking the player to its own position.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
            }
        });
    }

    /**
     * Reads the position, shows it unless the user is dragging, and reposts itself after 1000 ms
     * only while playing, so pause, stop or the end of the track ends the loop.
     */
    private void updateSeekBar() {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            if (!isSeeking) {
                seekBar.setProgress(currentPosition);
            }

            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this::updateSeekBar, 1000);
            }
        }
    }

    private String getFileName(Uri uri) {
        // Uses the URI's last path segment as the title, for example "123" for a URI ending in
        // /media/123, and falls back to a fixed label when there is none.
        String path = uri.getLastPathSegment();
        return path == null ? "音频文件" : path;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting the field to null makes the null checks in the seek bar listener,
            // updateSeekBar and onPause skip the released player.
            mediaPlayer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isShown is true only for a visible, attached view, so only video mode pauses the
        // VideoView here.
        if (videoView.isShown()) {
            videoView.pause();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}
