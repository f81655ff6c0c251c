/*
 * Marker type with no members for the preferences bridge.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

interface PreferencesInterface
