/*
 * Callbacks through which list holders hand user actions back to their host. In the holders here,
 * NoticiaViewHolder calls onNoticiaClick and OpinionViewHolder calls onOpinionClick, each passing
 * the bound position and the whole row view.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.view.View;

import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;

public interface UECMSListInteractionListener {

    void onNoticiaClick(int position, View viewClicked);

    void onOpinionClick(int position, View viewClicked);

    void onAlbumClick(int position, View viewClicked);

    void onSectionLinkClick(SectionLink sectionLink);

    /**
     * Unlike the other methods, this one returns a view that the implementer builds from the
     * widget data.
     */
    View onCreateViewStoriesWidget(StoriesWidget metadataStoriesWidget);

    void onFlexWidgetItemClick(String event);

    void onPremiumWidgetItemClick(View view);

    void onBlogWidgetItemClick(BlogItem blogWidgetItem);
}
