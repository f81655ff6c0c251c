/*
 * A host callback that shows or hides the status bar and can force landscape.
 */
package es.telvaro.gazzanet.interfaces

interface ToggleStatusBarListener {
    fun toggleStatusBar(hasToShowStatusBar : Boolean, forceLandscape : Boolean)
}
