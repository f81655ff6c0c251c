/*
 * Converts a nullable AdScale into an ImageView scale type.
 */
package tv.melsadex.sdk.renderer

import android.widget.ImageView

internal fun AdScale?.toScaleType() =
    when (this) {
        // A missing scale defaults to center crop.
        null,
        AdScale.CENTER_CROP,
        -> ImageView.ScaleType.CENTER_CROP
        AdScale.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
    }
