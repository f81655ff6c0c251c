// Stand-in for the Dailymotion player SDK's subtitle type (com.dailymotion.player.android.sdk.webview.events): the
// page names each subtitle track by a string, as PlayerEventFactory reads them and VideoListener hands them on.
package com.dailymotion.player.android.sdk.webview.events

typealias Subtitle = String
