/*
 * Forwards video player callbacks to GazzanetOmnitureTracker. Each callback gets the tracker
 * registered with UETrackingManager and passes its arguments to the matching track method.
 * onPrepared has to fire before the other callbacks, because the tracker keeps the video data from
 * that call for start, milestone and complete.
 */
package es.telvaro.gazzanet.analitica;

import android.content.Context;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.videos.listener.UEVideoListener;

public class VideoAnalyticListener extends UEVideoListener {

    /**
     * Returns the manager's Omniture tracker only when it is a GazzanetOmnitureTracker, and null
     * otherwise. Every callback casts and calls the result directly, so they depend on that
     * tracker being registered.
     */
    private UEOmnitureTracker getOmnitureTracker() {

        final UEOmnitureTracker omnitureTracker = UETrackingManager.getInstance()
                .getOmnitureTracker();

        if (omnitureTracker != null && omnitureTracker instanceof GazzanetOmnitureTracker) {
            return omnitureTracker;
        } else {
            return null;
        }
    }

    @Override
    public void onPrepared(final Context ctx, final String channel, final String section, final String subsection, final String player, final String provider, final String feed, final String date, final String autoplay, final String site, final String newspaper, final String type, final String page, final String container) {

        ((GazzanetOmnitureTracker) getOmnitureTracker()).trackVideoLoad(ctx, channel, section, subsection, player, provider, feed, date, autoplay, site, newspaper, type, page, container);
    }

    @Override
    public void onStart(final Context ctx) {
        ((GazzanetOmnitureTracker) getOmnitureTracker()).trackVideoStart(ctx);
    }

    @Override
    public void onMilestone(final Context ctx, final String segment, final String timespent) {
        ((GazzanetOmnitureTracker) getOmnitureTracker()).trackVideoMilestone(ctx, segment, timespent);
    }

    @Override
    public void onComplete(final Context ctx, final String timespent) {
        ((GazzanetOmnitureTracker) getOmnitureTracker()).trackVideoComplete(ctx, timespent);
    }

}
