/*
 * CMS cell that wraps one album image together with an int position, both exposed through getters
 * and setters.
 */
package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;

public class ElementAlbum extends CMSCell {

    private MultimediaImagen mMultimediaImagen;
    /**
     * The position is kept exactly as the caller gives it; the class neither checks it nor changes
     * it apart from setPosition.
     */
    private int position;

    public ElementAlbum(MultimediaImagen multimediaImagen, int position) {
        mMultimediaImagen = multimediaImagen;
        this.position = position;
    }

    public MultimediaImagen getMultimediaImagen() {
        return mMultimediaImagen;
    }

    public void setMultimediaImagen(MultimediaImagen mMultimediaImagen) {
        this.mMultimediaImagen = mMultimediaImagen;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
