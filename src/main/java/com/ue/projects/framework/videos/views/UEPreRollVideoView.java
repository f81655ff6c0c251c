/*
 * RelativeLayout wrapping a UEVideoView set up for pre-roll playback: the MediaPlayer is forced,
 * autoplay is on, controls are hidden and forward seeking is disabled. Each constructor builds the
 * inner view with the same arguments and then runs init. init inflates the layout into this view
 * and adds the inner view, centered and full width. Subclasses reach the player through
 * getUeVideoView.
 */
package com.ue.projects.framework.videos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import ue.project.framework.video.R;

public class UEPreRollVideoView extends RelativeLayout {

    private UEVideoView ueVideoView;

    public UEPreRollVideoView(Context context) {
        super(context);
        ueVideoView = new UEVideoView(context);
        // Forcing the MediaPlayer happens before init, and every constructor repeats it.
        ueVideoView.setForceMediaPlayer(true);
        init(context);
    }

    public UEPreRollVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ueVideoView = new UEVideoView(context, attrs);
        ueVideoView.setForceMediaPlayer(true);
        init(context);
    }

    public UEPreRollVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ueVideoView = new UEVideoView(context, attrs, defStyleAttr);
        ueVideoView.setForceMediaPlayer(true);
        init(context);
    }

    public UEPreRollVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ueVideoView = new UEVideoView(context, attrs, defStyleAttr, defStyleRes);
        ueVideoView.setForceMediaPlayer(true);
        init(context);
    }

    protected void init(Context context){
        // Inflating with this as root attaches the layout and returns this view, so the cast below
        // is to this layout.
        View layout = inflate(context, R.layout.ueprerollvideoview, this);
        ueVideoView.setAutoplay(true);
        ueVideoView.setShow_controls(false);
        ueVideoView.setCanSeekForward(false);
        // Full width and content height, centered in the parent.
        RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parameters.addRule(CENTER_IN_PARENT);
        ueVideoView.setLayoutParams(parameters);

        ((RelativeLayout)layout).addView(ueVideoView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Propagates the enabled state to the inner video view as well as this layout.
        ueVideoView.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public UEVideoView getUeVideoView() {
        return ueVideoView;
    }

    public void destroy() {
        // Only the inner video view is destroyed. This layout stays attached.
        ueVideoView.destroy();
    }
}
