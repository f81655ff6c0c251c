/*
 * Bundles nullable settings (channels, a key, numeric timings and counts, segment names) that can
 * be passed between Android components as a Parcelable.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only activateRetux has no default, so every caller must pass it, even as null.
 */
@Parcelize
data class UERetuxConfig(
    var activateRetux: Boolean?,
    var channel: String? = null,
    var channelPremium: String? = null,
    var key: String? = null,
    var tokenLambda: String? = null,
    var timeToken: Int? = null,
    var timeUserDefaultHeavyUser: Int? = null,
    var numberMessagesUserDefaultHeavyUser: Int? = null,
    var timeDelay: Int? = null,
    var timeDelayConnection: Int? = null,
    var percentage: Int? = null,
    var segmentsHeavyUsers: List<String>? = null
) : Parcelable
