package com.ue.projects.framework.videos.listener;

import android.content.Context;

import java.io.Serializable;

/**
 * Recibe los eventos de analitica de un video. Viaja en el intent de la pantalla de video (extra "listener"), por
 * eso es Serializable.
 */
public abstract class UEVideoListener implements Serializable {

    /**
     * Because the class is Serializable, an implementation may only hold serializable fields, or
     * putting it in the intent extra fails.
     */
    public abstract void onPrepared(Context ctx, String channel, String section, String subsection, String player,
                                    String provider, String feed, String date, String autoplay, String site,
                                    String newspaper, String type, String page, String container);

    public abstract void onStart(Context ctx);

    public abstract void onMilestone(Context ctx, String segment, String timespent);

    public abstract void onComplete(Context ctx, String timespent);
}
