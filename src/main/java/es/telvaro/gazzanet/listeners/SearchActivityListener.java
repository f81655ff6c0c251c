/*
 * Callback that receives the CMSItem of a clicked news entry.
 */
package es.telvaro.gazzanet.listeners;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

public interface SearchActivityListener {
    void onNoticiaClicked(CMSItem noticiaItem);
}
