/*
 * Plays a video URL on a SurfaceView with either ExoPlayer or MediaPlayer, and play, pause, seek
 * and position calls go to whichever player exists. createPreparePlayer releases any old player,
 * builds a new one and carries the playback position over. Player callbacks then pass through
 * onPlayingChanged and complete, which notify the VideoViewListener and refresh the controls.
 * goodState records that the current player has prepared, and MediaPlayer calls are guarded by it
 * because MediaPlayer rejects them before preparation. While the video plays, progressAction polls
 * every 500 ms so each 25/50/75% milestone fires once per player.
 */
package com.ue.projects.framework.videos.views;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;
import com.ue.projects.framework.videos.controller.UEControllerListener;

import es.telvaro.gazzanet.configuration.Configuration;

/**
 * Reproduce el video de una url en una superficie, con ExoPlayer si la configuracion lo permite
 * (Configuration.canUseExoPlayer()) y no se fuerza MediaPlayer, y con MediaPlayer si no. Cuenta lo que pasa al
 * VideoViewListener (preparado, inicio, hitos del 25/50/75%, pausa, error, fin) y a los controles
 * (UEControllerListener).
 */
public class UEVideoView extends FrameLayout implements SurfaceHolder.Callback {

    /** Posicion (ms) desde la que sigue el video, en el Bundle de restoreInstanceState. */
    public static final String KEY_POSITION = "ue_video_position";

    /**
     * Thresholds in ascending order; milestonesSent is the index of the next one still owed.
     */
    private static final int[] MILESTONES = {25, 50, 75};
    /**
     * Milestone polling period, so a milestone fires at most about half a second after it is
     * crossed.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private SurfaceView surfaceView;
    private String videoUrl;
    private boolean forceMediaPlayer = false;
    private boolean autoplay = true;
    private boolean showControls = true;
    private boolean canSeekForward = true;

    private ExoPlayer exoPlayer;
    private MediaPlayer mediaPlayer;
    /**
     * True from prepared or ready until an error or release; while false the MediaPlayer accessors
     * return 0 or false.
     */
    private boolean goodState = false;
    /**
     * Follows the SurfaceHolder callbacks so a MediaPlayer created before surfaceCreated gets its
     * display from that callback.
     */
    private boolean surfaceReady = false;
    /**
     * Limits onStart to the first switch to playing for each player; reset in createPreparePlayer.
     */
    private boolean started = false;
    private int milestonesSent = 0;
    /**
     * Position from restoreInstanceState, used only when createPreparePlayer finds no existing
     * player to read the position from.
     */
    private long restoredPosition = 0;
    private int videoWidth;
    private int videoHeight;

    private VideoViewListener videoViewListener;
    private UEControllerListener controllerListener;

    private final Runnable progressAction = new Runnable() {
        @Override
        public void run() {
            // Checks milestones, then re-posts only while playing, so a pause or the end stops the
            // loop.
            checkMilestones();
            if (isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final Player.Listener exoListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // READY repeats after buffering or seeking; the goodState check sends onPrepared only
            // the first time for this player.
            if (playbackState == Player.STATE_READY && !goodState) {
                goodState = true;
                if (videoViewListener != null) {
                    videoViewListener.onPrepared();
                }
            } else if (playbackState == Player.STATE_ENDED) {
                complete(false);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // ExoPlayer's playing flag takes the same path as MediaPlayer start and pause, so
            // start events, polling and the button stay in step.
            onPlayingChanged(isPlaying);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            goodState = false;
            if (videoViewListener != null) {
                // The ExoPlayer error code is reported as "what", with 0 as "extra".
                videoViewListener.onError(error.errorCode, 0);
            }
            complete(true);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            setVideoSize(videoSize.width, videoSize.height);
        }
    };

    public UEVideoView(Context context) {
        super(context);
        init(context);
    }

    public UEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UEVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public UEVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoViewListener != null) {
                    videoViewListener.onVideoClick();
                }
                // The click is always passed to the listener, but it toggles the controls only
                // when controls are enabled and a controller is set.
                if (showControls && controllerListener != null) {
                    controllerListener.showControl();
                }
            }
        });
    }

    public boolean canUseExoPlayer() {
        // Boolean.TRUE.equals treats a null configuration value as false, which selects
        // MediaPlayer.
        return !forceMediaPlayer && Boolean.TRUE.equals(Configuration.getInstance().canUseExoPlayer());
    }

    /**
     * Crea el reproductor para la url y lo prepara; empieza solo si autoplay. Si ya habia uno, el nuevo sigue donde
     * iba el anterior.
     */
    public void createPreparePlayer() {
        // Read before releasePlayer drops the player: recreating at 42 s starts the new player at
        // 42 s, while a first creation uses the restored position.
        long startPosition = (exoPlayer != null || mediaPlayer != null) ? getCurrentPosition() : restoredPosition;
        releasePlayer();
        // A new player starts a new session: the onStart guard and milestone counter reset, so a
        // replay reports its start and milestones again.
        started = false;
        milestonesSent = 0;
        if (videoViewListener != null) {
            videoViewListener.onLoading();
        }
        if (canUseExoPlayer()) {
            exoPlayer = new ExoPlayer.Builder(getContext()).build();
            exoPlayer.addListener(exoListener);
            exoPlayer.setVideoSurfaceView(surfaceView);
            // The start position goes with the media item, and playWhenReady set to autoplay
            // decides whether READY begins playback.
            exoPlayer.setMediaItem(MediaItem.fromUri(videoUrl), startPosition);
            exoPlayer.setPlayWhenReady(autoplay);
            exoPlayer.prepare();
        } else {
            createMediaPlayer((int) startPosition);
        }
    }

    private void createMediaPlayer(final int startPosition) {
        final MediaPlayer mp = new MediaPlayer();
        // Stored before preparation so surfaceCreated can attach the display to this player while
        // it prepares.
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                goodState = true;
                // MediaPlayer takes no start position before preparation, so the saved position is
                // applied by seeking here.
                if (startPosition > 0) {
                    player.seekTo(startPosition);
                }
                if (videoViewListener != null) {
                    videoViewListener.onPrepared();
                }
                if (autoplay) {
                    // resumePlayer now passes its goodState check and fires onPlayingChanged
                    // itself.
                    resumePlayer();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                complete(false);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                goodState = false;
                if (videoViewListener != null) {
                    videoViewListener.onError(what, extra);
                }
                complete(true);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and complete runs once.
                return true;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                setVideoSize(width, height);
            }
        });
        // Without a ready surface the display is attached later in surfaceCreated.
        if (surfaceReady) {
            mp.setDisplay(surfaceView.getHolder());
        }
        try {
            mp.setDataSource(getContext(), Uri.parse(videoUrl));
            mp.prepareAsync();
        } catch (Exception e) {
            if (videoViewListener != null) {
                videoViewListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
            complete(true);
        }
    }

    public void resumePlayer() {
        if (exoPlayer != null) {
            // ExoPlayer reports its own state change through onIsPlayingChanged; MediaPlayer has
            // no such callback, so its branch calls onPlayingChanged directly.
            exoPlayer.play();
        } else if (mediaPlayer != null && goodState && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            onPlayingChanged(true);
        }
    }

    public void pausePlayer() {
        // Captured before pausing so onPause fires only when playback was actually running.
        boolean wasPlaying = isPlaying();
        if (exoPlayer != null) {
            exoPlayer.pause();
        } else if (wasPlaying) {
            mediaPlayer.pause();
            onPlayingChanged(false);
        }
        if (wasPlaying && videoViewListener != null) {
            videoViewListener.onPause();
        }
    }

    /**
     * Pausa al salir de la pantalla: el video sigue donde estaba con resumePlayer().
     */
    public void pause() {
        pausePlayer();
    }

    public void seekTo(long position) {
        // With forward seeking off, only targets ahead are dropped, even before the controls hear
        // of it: at 30 s, seekTo(60000) returns and seekTo(10000) seeks.
        if (!canSeekForward && position > getCurrentPosition()) {
            return;
        }
        if (exoPlayer != null) {
            exoPlayer.seekTo(position);
        } else if (mediaPlayer != null && goodState) {
            mediaPlayer.seekTo((int) position);
        }
        // The controls are told even when neither player could seek, so the bar repaints from the
        // real position.
        if (controllerListener != null) {
            controllerListener.seekTo((int) position);
        }
    }

    public boolean isPlaying() {
        if (exoPlayer != null) {
            return exoPlayer.isPlaying();
        }
        return mediaPlayer != null && goodState && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        if (exoPlayer != null) {
            // ExoPlayer's value can be negative while the duration is unknown; checkMilestones
            // skips non-positive durations and the controller clamps them to 0.
            return exoPlayer.getDuration();
        }
        return mediaPlayer != null && goodState ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        if (exoPlayer != null) {
            return exoPlayer.getCurrentPosition();
        }
        return mediaPlayer != null && goodState ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * @return si el reproductor esta preparado para empezar
     */
    public boolean isGoodState() {
        return goodState;
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        restoredPosition = savedInstanceState.getLong(KEY_POSITION, 0);
    }

    public void destroy() {
        releasePlayer();
    }

    private void releasePlayer() {
        // Polling stops and goodState drops before the players go, so the accessors fall back to 0
        // at once.
        removeCallbacks(progressAction);
        goodState = false;
        if (exoPlayer != null) {
            // The listener is removed before release so the released player's callbacks no longer
            // reach complete or onPlayingChanged.
            exoPlayer.removeListener(exoListener);
            exoPlayer.release();
            exoPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void onPlayingChanged(boolean playing) {
        // Cleared first so repeated play events never run two polling loops.
        removeCallbacks(progressAction);
        if (playing) {
            if (!started) {
                started = true;
                if (videoViewListener != null) {
                    if (exoPlayer != null) {
                        // ExoPlayer listeners receive the player; MediaPlayer ones receive the
                        // duration in milliseconds as an int.
                        videoViewListener.onStart(exoPlayer);
                    } else {
                        videoViewListener.onStart((int) getDuration());
                    }
                }
            }
            // Posted, not called, so the first milestone check runs on the next message-loop pass
            // and then every 500 ms.
            post(progressAction);
        }
        if (controllerListener != null) {
            controllerListener.updatePlayPauseButton();
        }
    }

    private void complete(boolean error) {
        removeCallbacks(progressAction);
        if (videoViewListener != null) {
            if (exoPlayer != null) {
                // ExoPlayer completion sends whole seconds reached: a position of 95400 ms sends
                // "95", on error as well as at the end.
                videoViewListener.onComplete(error, String.valueOf(getCurrentPosition() / 1000));
            } else {
                videoViewListener.onComplete(error);
            }
        }
        if (controllerListener != null) {
            controllerListener.updatePlayPauseButton();
        }
    }

    /**
     * Avisa de cada hito (25, 50 y 75%) que la reproduccion ha pasado, con el tramo ("0-25", "25-50", "50-75") y la
     * posicion en segundos.
     */
    private void checkMilestones() {
        long duration = getDuration();
        long position = getCurrentPosition();
        // A loop, so a jump past several thresholds sends each in order, with multiplication
        // instead of division: duration 200000 and position 100000 send "0-25" and "25-50" but not
        // "50-75".
        while (duration > 0 && milestonesSent < MILESTONES.length && position * 100 >= duration * MILESTONES[milestonesSent]) {
            String segment = (milestonesSent == 0 ? 0 : MILESTONES[milestonesSent - 1]) + "-" + MILESTONES[milestonesSent];
            milestonesSent++;
            if (videoViewListener != null) {
                videoViewListener.onMilestone(segment, String.valueOf(position / 1000));
            }
        }
    }

    private void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        fitSurface();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitSurface();
    }

    /** Ajusta la superficie al tamano del video, centrada y sin deformarlo. */
    private void fitSurface() {
        // Waits until both the video size and the view size are known; setVideoSize and
        // onSizeChanged each try again.
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits the video inside the frame: 1920x1080 in a 1080x1920 view scales
        // by 0.5625 to a 1080x608 surface, centred with bars above and below.
        float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        surfaceView.setLayoutParams(new LayoutParams(Math.round(videoWidth * scale), Math.round(videoHeight * scale), Gravity.CENTER));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
        if (videoViewListener != null) {
            videoViewListener.onSurfaceCreated();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mediaPlayer != null) {
            // The display is detached so the player stops using the destroyed surface.
            mediaPlayer.setDisplay(null);
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setForceMediaPlayer(boolean forceMediaPlayer) {
        this.forceMediaPlayer = forceMediaPlayer;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public void setShow_controls(boolean showControls) {
        // Read by the frame's click listener: false keeps taps from toggling the controls.
        this.showControls = showControls;
    }

    public void setCanSeekForward(boolean canSeekForward) {
        this.canSeekForward = canSeekForward;
    }

    public void setVideoViewListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    public void setUEControllerListener(UEControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public interface VideoViewListener {
        void onPrepared();

        void onLoading();

        /** Empieza la reproduccion con MediaPlayer (duracion en ms). */
        void onStart(int duration);

        /** Empieza la reproduccion con ExoPlayer. */
        void onStart(ExoPlayer exoPlayer);

        void onSurfaceCreated();

        void onVideoClick();

        void onError(int what, int extra);

        /** Fin con MediaPlayer. */
        void onComplete(boolean error);

        /** Fin con ExoPlayer, con los segundos reproducidos. */
        void onComplete(boolean error, String duration);

        void onPause();

        void onMilestone(String porcentaje, String media_position);
    }
}
