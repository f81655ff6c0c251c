/*
 * Base class for list row holders. It keeps a per-holder activated flag, a text size modifier
 * shared by every holder, the icon kinds matched against CMS data, and overridable hooks for
 * icons, text resizing and the placeholder drawable.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecoreeditorial.R;

public abstract class UEPortadillaViewHolder extends RecyclerView.ViewHolder{

    private boolean activated = false;

    /**
     * Static, so setTextSizeMod changes the value seen by every holder at once.
     */
    protected static int textSizeMod;

    /**
     * Static and not final, so changing these alters icon matching for every holder.
     */
    protected static String DEFAULT_HASICON_VIDEO = "video";
    protected static String DEFAULT_HASICON_ALBUM = "album";

    public UEPortadillaViewHolder(View itemView) {

        super(itemView);

    }

    public static int getTextSizeMod() {
        return textSizeMod;
    }

    public static void setTextSizeMod(final int textSizeMod) {
        UEPortadillaViewHolder.textSizeMod = textSizeMod;
    }

    protected boolean isActivated(){
        return activated;
    }

    public void setActivated(boolean activated){
        this.activated = activated;
    }

    public int getPlayIconResource(){
        return R.drawable.ic_icon_video;
    }

    public int getAlbumIconResource(){
        return R.drawable.ic_albumes;
    }

    protected boolean hasToResizeTextSize() {

        return true;

    }

    /**
     * Returns null only when itemView is null.
     */
    public Context getContext(){
        return itemView!=null?itemView.getContext():null;
    }

    public Drawable getDrawableImagePlaceHolder(){
        return null;
    }
}
