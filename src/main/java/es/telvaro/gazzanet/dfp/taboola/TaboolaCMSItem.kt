/*
 * A CMS list cell that carries Taboola feed settings; the feed view holder reads its page URL,
 * page type, placement and mode.
 */
package es.telvaro.gazzanet.dfp.taboola

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

class TaboolaCMSItem (
        var active: Boolean? = null,
        var publisher: String? = null,
        var pageType: String? = null,
        var mode: String? = null,
        var placement: String? = null,
        var pageUrl: String? = null): CMSCell() {

}
