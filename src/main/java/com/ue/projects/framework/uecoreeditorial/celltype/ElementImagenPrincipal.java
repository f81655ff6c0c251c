/*
 * CMS cell that carries a click callback, onImagenPrincipalCellClick, which code holding the cell
 * can fetch and invoke.
 */
package com.ue.projects.framework.uecoreeditorial.celltype;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

public class ElementImagenPrincipal extends CMSCell {
    private OnImagenPrincipalCellListener mListener;

    public ElementImagenPrincipal(OnImagenPrincipalCellListener listener) {
        mListener = listener;
    }

    public OnImagenPrincipalCellListener getListener() {
        return mListener;
    }

    public void setmListener(OnImagenPrincipalCellListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Since the interface has a single method, it can be supplied as a lambda.
     */
    public interface OnImagenPrincipalCellListener {
        void onImagenPrincipalCellClick();
    }
}
