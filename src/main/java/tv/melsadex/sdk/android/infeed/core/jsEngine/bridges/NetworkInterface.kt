/*
 * Marker type with no members for the network bridge.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine.bridges

interface NetworkInterface
