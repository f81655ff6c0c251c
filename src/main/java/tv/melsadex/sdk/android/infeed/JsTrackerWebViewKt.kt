@file:JvmName("JsTrackerWebViewKt")

package tv.melsadex.sdk.android.infeed

/**
 * Removes every "<...>" span, so "<b>a</b>" becomes "a".
 */
fun String.toPlainText(): String = this.stripTags()

// Tags are removed as an approximation
private fun String.stripTags(): String = this.replace("<[^>]*>".toRegex(), "")
