// Stand-in for the Melsadex SDK (tv.melsadex.sdk), written from its callers in this app: no ad is ever served.
package tv.melsadex.sdk.android.infeed.core.jsEngine

/** A command that a JSEngine executes in the ad core's script. */
class JsCommand private constructor()
