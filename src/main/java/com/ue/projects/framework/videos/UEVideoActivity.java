package com.ue.projects.framework.videos;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.ue.projects.framework.videos.ima.UEIMAVideoFragment;

import ue.project.framework.video.R;

/**
 * Pantalla base de video: un contenedor (R.id.video_fragment) en el que la subclase pone, en init(), el fragment que
 * reproduce el video. Recibe los eventos del fragment; por defecto no hace nada con ellos.
 */
public abstract class UEVideoActivity extends AppCompatActivity implements UEIMAVideoFragment.UEVideoFragmentListener {

    public static final String ARG_TITLE = "title";

    protected String title;

    private View videoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ue_video_activity);
        // Looked up before init(), so subclasses can use getVideoFragment() there.
        videoFragment = findViewById(R.id.video_fragment);
        title = getIntent().getStringExtra(ARG_TITLE);
        // With no title extra, the activity keeps its own title.
        if (title != null) {
            setTitle(title);
        }
        // Runs last, after the layout and title are set.
        init();
    }

    /**
     * Pone en el contenedor el fragment que reproduce el video.
     */
    protected abstract void init();

    public View getVideoFragment() {
        return videoFragment;
    }

    @Override
    public View getVideoViewError() {
        // Null gives the fragment no error view from this activity.
        return null;
    }

    /**
     * The listener callbacks are empty by default. Subclasses override the ones they need.
     */
    @Override
    public void onVideoCompleted(boolean err) {
    }

    @Override
    public void onVideoError(int codeError, int extra) {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoPlay(int duration) {
    }

    @Override
    public void onVideoClick() {
    }

    @Override
    public void onMilestone(String percent, String duration) {
    }

    @Override
    public void onAdsCompleted(boolean b, Ad ad) {
    }

    @Override
    public void onAdsError(int number, int errorCodeNumber) {
    }

    @Override
    public void onAdsPause(Ad ad) {
    }

    @Override
    public void onAdsSkipped(Ad ad) {
    }

    @Override
    public void onAdsStart(Ad ad) {
    }

    @Override
    public void onAdsVideoClick(Ad ad) {
    }
}
