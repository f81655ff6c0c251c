/*
 * Callback that receives the URL of a link tapped in text.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces

interface OnTextLinkClicked {
    fun onClicked(url: String)
}
