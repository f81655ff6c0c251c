/*
 * Base RecyclerView holder that keeps per-holder activated and ad-column flags and a text-size
 * offset shared by all holders through one static field. Subclasses must supply recycleHolder and
 * hasToPreload, and may override hasToResizeTextSize, which returns true here.
 */
package com.ue.projects.framework.uecoreeditorial.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class UEViewHolder extends RecyclerView.ViewHolder{

    /**
     * Static, so one setTextSizeMod call changes the offset every holder reads on its next bind;
     * it starts at 0.
     */
    protected static int textSizeMod = 0;
    private boolean activated = false;
    private boolean adColumn = false;

    public UEViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void recycleHolder();

    public static int getTextSizeMod() {
        return textSizeMod;
    }

    public static void setTextSizeMod(int textSizeMod) {
        UEViewHolder.textSizeMod = textSizeMod;
    }

    public abstract boolean hasToPreload();

    protected boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    protected boolean hasToResizeTextSize(){
        return true;
    }

    public boolean isAdColumn() {
        return adColumn;
    }

    public void setAdColumn(boolean adColumn) {
        this.adColumn = adColumn;
    }

    public Context getContext(){
        return itemView != null ? itemView.getContext() : null;
    }
}
