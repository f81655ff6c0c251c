/*
 * A host that exposes the toolbar it shows, for callers to use.
 */
package es.telvaro.gazzanet.interfaces

import androidx.appcompat.widget.Toolbar

interface BaseInterface {
    fun getToolbar() : Toolbar
}
