/*
 * Helpers for the in-feed ad views. The bind functions register an asset's view with its NativeAd
 * and then fill the view with the asset's text or image. hitTestChildren finds which child lies
 * under a point, queryToJson turns a query string into JSON, and fillSession copies app, device
 * and SDK details into the session storage.
 */
@file:JvmName("UtilsKt")

package tv.melsadex.sdk.android.infeed

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import java.net.URLDecoder
import tv.melsadex.logger.SessionStorage
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.ApplicationInterface
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.DeviceInterface
import tv.melsadex.sdk.android.infeed.core.jsEngine.bridges.SDKInterface
import tv.melsadex.sdk.android.infeed.core.model.NativeAsset
import tv.melsadex.sdk.android.infeed.imageManager.ImageLoader
import tv.melsadex.sdk.android.infeed.template.MediaView

/**
 * check throws IllegalStateException with this message when the call is not on the main thread.
 */
inline fun ensureMainThread() = check(isMainThread()) { "Method call should happen from the main thread." }

fun isMainThread() = Looper.getMainLooper().thread == Thread.currentThread()

/**
 * A null asset skips registration, and every bind helper calls this first.
 */
internal fun bindAsset(view: View, asset: NativeAsset?, ad: NativeAd) {
    if (asset == null) {
        return
    }
    ad.registerAssetView(view, asset)
}

internal fun bindText(textView: TextView, asset: NativeAsset?, ad: NativeAd) {
    bindAsset(textView, asset, ad)

    // A null asset sets null text, which leaves the TextView empty.
    textView.text = asset?.text
}

internal fun bindMedia(media: MediaView, asset: NativeAsset?, ad: NativeAd) {
    bindAsset(media, asset, ad)

    // The elvis return leaves the view registered but adds no image when there is no asset or URL.
    val contentUri = Uri.parse(asset?.url ?: return)
    media.addImage(contentUri)
}

internal fun bindImage(image: ImageView, asset: NativeAsset?, ad: NativeAd) {
    bindAsset(image, asset, ad)

    val url = asset?.url
    // Null or empty URLs are skipped, and a new ImageLoader is built on every call.
    if (url != null && url.isNotEmpty()) {
        val context: Context = image.context
        val imageLoader = ImageLoader.Builder(context).build()
        imageLoader.load(url).scaleType(ImageView.ScaleType.CENTER_INSIDE).into(image)
    }
}

// Coordinates are relative to this group; nested groups other than MediaView are searched recursively
internal fun ViewGroup.hitTestChildren(x: Float, y: Float): Boolean {
    // Bounds are inclusive. A child group counts as a hit only if one of its own children is hit,
    // so a point 50 over a child at x 40 with width 20 is tested again at 10 inside that child.
    // MediaView is treated as a single target.
    for (i in 0 until childCount) {
        val child: View = getChildAt(i)
        if (x >= child.x && x <= child.x + child.width) {
            if (y >= child.y && y <= child.y + child.height) {
                if (child is ViewGroup && child !is MediaView) {
                    if (!child.hitTestChildren(
                            x - child.x,
                            y - child.y
                        )
                    ) {
                        continue
                    }
                }
                return true
            }
        }
    }
    return false
}

internal fun String.queryToJson(): JsonObject {
    val resultJson = JsonObject()

    if (this.isNotEmpty()) {
        // "a=1&b" gives {"a":"1","b":""}. Only the text after the first "=" is kept, so "a=b=c"
        // maps a to "b", and a repeated key keeps its last value.
        val query = split("&")
        query.forEach {
            val splitQuery = it.split("=")
            val key = splitQuery[0]
            val value = splitQuery.getOrElse(1) { "" }
            resultJson.addProperty(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"))
        }
    }

    return resultJson
}

internal fun SessionStorage.fillSession(
    placementId: Int,
    applicationContext: ApplicationInterface,
    deviceContext: DeviceInterface,
    sdkContext: SDKInterface
) {
    pid = placementId.toString()
    appPackage = applicationContext.bundleId()
    appVersion = applicationContext.version()
    sdkVersion = sdkContext.version()
    // The device's OS version must be an integer string, or toInt throws NumberFormatException.
    osVersion = deviceContext.osVersion().toInt()
}
