package com.dailymotion.player.android.sdk.ads.omid

/**
 * Verification Script Resource data.
 */
internal data class VerificationScriptData(
    val url: String?,
    val vendorKey: String?,
    val parameters: String?
)
