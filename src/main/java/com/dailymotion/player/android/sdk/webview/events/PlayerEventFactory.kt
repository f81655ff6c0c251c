/*
 * Turns a player message, already split into an event type name, its raw payload text and its
 * parsed JSON body, into a typed PlayerEvent. A single when expression on the type string picks
 * the event class and reads that event's fields from the JSON. The raw payload is handed unchanged
 * to every event that is built. No state is kept between calls, so calls may come in any order. An
 * unrecognised type yields null rather than an error.
 */
package com.dailymotion.player.android.sdk.webview.events

import com.dailymotion.player.android.sdk.utils.JsonFieldReader
import org.json.JSONObject

/**
 * Stateless Kotlin object, so one shared instance serves all callers; it has no fields, and each
 * create call depends only on its three arguments.
 */
object PlayerEventFactory {
    /**
     * JvmStatic exposes create as a real static method, so Java code can call
     * PlayerEventFactory.create(...) without going through INSTANCE. Callers must check for a null
     * result, which means the type string matched no branch. Parsing failures are not caught here.
     * Any branch that uses a get accessor (getString, getLong, getBoolean, getDouble,
     * getJSONArray) throws org.json's JSONException when the key is absent or holds the wrong kind
     * of value. For example, a progress message without a time key propagates an exception instead
     * of returning null.
     */
    @JvmStatic
    fun create(type: String, payload: String, json: JSONObject): PlayerEvent? {
        // Branches differ in how strictly they parse. List fields keep only String elements
        // through as? String, so ["en", 3, "fr"] becomes ["en", "fr"]. For an empty array,
        // subtitlesavailable and qualitiesavailable give an empty list, while playerstate's
        // videoQualitiesList and videoSubtitlesList give null for an absent, empty or string-free
        // array. ad_timeupdate turns time "12.5" into 12.5 and ad_loaded turns skipOffset "5" into
        // 5; non-numeric text throws NumberFormatException. In playerstate, opt reads fall back to
        // false, 0L or NaN. playerError and adCompanion are built only from a JSON object.
        // videoPosters keys must be integer widths, so {"720": "a.jpg"} maps 720 to "a.jpg", and a
        // key like "hd" throws.
        return when (type) {
            "scalemodechange" -> ScaleModeChangeEvent(payload, json.getString("scaleMode"))
            "subtitlesavailable" -> SubtitlesAvailableEvent(payload, json.getJSONArray("subtitles").let { arr -> if (arr != null && arr.length() != 0) { (0 until arr.length()).mapNotNull { i -> arr.get(i) as? String }.toList() } else { listOf() } })
            "fullscreenchange" -> FullscreenChangeEvent(payload, json.getBoolean("fullscreen"))
            "presentationmodechange" -> PresentationModeChangeEvent(payload, json.getString("mode"))
            "subtitlechange" -> SubtitleChangeEvent(payload, json.getString("subtitle"))
            "ad_impression" -> AdImpressionEvent(payload)
            "ad_end" -> PlayerEvent.AdEnd(payload, type = json.optString("type"), position = json.optString("position"), reason = json.optString("reason"), error = json.optString("error"))
            "ad_click" -> AdClickEvent(payload)
            "ad_pause" -> AdPauseEvent(payload)
            // adData is read, but none of its values are passed on to the event
            "ad_start" -> { json.optJSONObject("adData")?.let { adData -> if (adData.has("adDuration")) adData.get("adDuration"); if (adData.has("vastDuration")) adData.get("vastDuration"); adData.optString("advertiserName"); adData.optString("adDataDescription"); adData.optString("title"); adData.optString("creativeId"); adData.optString("id") }
            // Unlike the get-based branches, ad_start reads type and position through optString,
            // so a message lacking them still yields an AdStartEvent rather than throwing. ad_end
            // reads its four strings the same way. ad_loaded's verificationScripts likewise falls
            // back to an empty list when the array is absent, keeping only its object elements.
            AdStartEvent(payload, type = json.optString("type"), position = json.optString("position")) }
            "volumechange" -> VolumeChangeEvent(payload, json.getDouble("volume"), json.getBoolean("muted"))
            "ad_play" -> AdPlayEvent(payload)
            "ima_ad_requested" -> { val adTagUrl = json.getString("adTagUrl"); json.getLong("vastLoadTimeout"); ImaAdRequestedEvent(payload, adTagUrl) }
            "progress" -> ProgressEvent(payload, json.getLong("time"))
            "seeked" -> SeekedEvent(payload, json.getLong("time"))
            "qualitychange" -> QualityChangeEvent(payload, json.getString("quality"))
            "playing" -> PlayingEvent(payload)
            "video_durationchange" -> VideoDurationChangeEvent(payload, json.getLong("duration"))
            "ima_ad_stopped" -> ImaAdStoppedEvent(payload)
            "end" -> EndEvent(payload)
            "play" -> PlayEvent(payload)
            "error" -> ErrorEvent(payload, json.getString("code"), json.getString("title"), json.getString("message"))
            "pause" -> PauseEvent(payload)
            "start" -> StartEvent(payload)
            "ad_timeupdate" -> AdTimeUpdateEvent(payload, json.getString("time").toDouble())
            "ad_durationchange" -> AdDurationChangeEvent(payload, json.getLong("duration"))
            "ad_loaded" -> PlayerEvent.AdLoaded(payload, position = json.getString("position"), skipOffset = json.getString("skipOffset").toInt(), autoplay = json.getBoolean("autoplay"), skippable = json.getBoolean("skippable"), verificationScripts = json.optJSONArray("verificationScripts")?.let { arr -> (0 until arr.length()).mapNotNull { i -> arr.get(i) as? JSONObject }.map { obj -> PlayerEvent.AdLoaded.VerificationScript(resource = obj.optString("resource"), vendor = obj.optString("vendor"), parameters = obj.optString("parameters")) } } ?: listOf())
            "playerstate" -> PlayerEvent.PlayerState(payload, adDescription = JsonFieldReader.readString("adDescription", json), adAdvertiserName = JsonFieldReader.readString("adAdvertiserName", json), adCreativeAdId = JsonFieldReader.readString("adCreativeAdId", json), adCreativeId = JsonFieldReader.readString("adCreativeId", json), adEndedReason = JsonFieldReader.readString("adEndedReason", json), adError = JsonFieldReader.readString("adError", json), adId = JsonFieldReader.readString("adId", json), adIsPlaying = json.optBoolean("adIsPlaying", false), adIsSkippable = json.optBoolean("adIsSkippable", false), adPosition = JsonFieldReader.readString("adPosition", json), adSkipOffset = json.optLong("adSkipOffset", 0L), adTitle = JsonFieldReader.readString("adTitle", json), playerAspectRatio = JsonFieldReader.readString("playerAspectRatio", json), playerIsCriticalPathReady = json.optBoolean("playerIsCriticalPathReady", false), playerIsPlaybackAllowed = json.optBoolean("playerIsPlaybackAllowed", false), playerPlaybackPermissionReason = JsonFieldReader.readString("playerPlaybackPermissionReason", json), playerPresentationMode = JsonFieldReader.readString("playerPresentationMode", json), playerScaleMode = JsonFieldReader.readString("playerScaleMode", json), videoIsCreatedForKids = json.optBoolean("videoIsCreatedForKids", false), playerAreControlsEnabled = json.optBoolean("playerAreControlsEnabled", false), playerIsMuted = json.optBoolean("playerIsMuted", false), playerIsPlaying = json.optBoolean("playerIsPlaying", false), playerIsBuffering = json.optBoolean("playerIsBuffering", false), playerPlaybackSpeed = json.optLong("playerPlaybackSpeed", 0L), playerIsNavigationEnabled = json.optBoolean("playerIsNavigationEnabled", false), playerIsReplayScreen = json.optBoolean("playerIsReplayScreen", false), videoIsPasswordRequired = json.optBoolean("videoIsPasswordRequired", false), playerIsStartScreen = json.optBoolean("playerIsStartScreen", false), playerIsAlertDialogDisplayed = json.optBoolean("playerIsAlertDialogDisplayed", false), playerPrevVideo = JsonFieldReader.readString("playerPrevVideo", json), playerNextVideo = JsonFieldReader.readString("playerNextVideo", json), videoOwnerId = JsonFieldReader.readString("videoOwnerId", json), videoOwnerUsername = JsonFieldReader.readString("videoOwnerUsername", json), videoOwnerScreenname = JsonFieldReader.readString("videoOwnerScreenname", json), videoQualitiesList = json.optJSONArray("videoQualitiesList")?.let { arr -> if (arr.length() != 0) { (0 until arr.length()).mapNotNull { i -> arr.get(i) as? String }.ifEmpty { null } } else { null } }, videoQuality = JsonFieldReader.readString("videoQuality", json), videoSubtitlesList = json.optJSONArray("videoSubtitlesList")?.let { arr -> if (arr.length() != 0) { (0 until arr.length()).mapNotNull { i -> arr.get(i) as? String }.ifEmpty { null } } else { null } }, videoSubtitles = JsonFieldReader.readString("videoSubtitles", json), videoId = JsonFieldReader.readString("videoId", json), videoTitle = JsonFieldReader.readString("videoTitle", json), videoCreatedTime = json.optDouble("videoCreatedTime"), playerVolume = json.optDouble("playerVolume"), adTime = json.optDouble("adTime"), adDuration = json.optDouble("adDuration"), videoTime = json.optDouble("videoTime"), videoDuration = json.optDouble("videoDuration"), playerError = json.opt("playerError")?.let { v -> when (v) {
                    is JSONObject -> PlayerEvent.PlayerState.Error(title = JsonFieldReader.readString("title", v), message = JsonFieldReader.readString("message", v))
                    else -> null
                } }, adCompanion = json.opt("adCompanion")?.let { v -> when (v) {
                    is JSONObject -> PlayerEvent.PlayerState.AdCompanion(id = JsonFieldReader.readString("id", v), adId = JsonFieldReader.readString("adId", v), sequence = JsonFieldReader.readString("sequence", v), apiFramework = JsonFieldReader.readString("apiFramework", v), type = JsonFieldReader.readString("type", v), adCompanionRequired = v.optBoolean("adCompanionRequired", false))
                    else -> null
                } }, videoStreamUrl = json.optString("videoStreamUrl", ""), videoPosters = json.opt("videoPosters")?.let { v -> when (v) {
                    is JSONObject -> { val map = mutableMapOf<Int, String>(); val keys = v.keys(); while (keys.hasNext()) { val key = keys.next(); val width = key.toInt(); JsonFieldReader.readString(key, v)?.let { value -> map[width] = value } }; map }
                    else -> null
                } }
            )
            "qualitiesavailable" -> QualitiesAvailableEvent(payload, json.getJSONArray("qualities").let { arr -> if (arr != null && arr.length() != 0) { (0 until arr.length()).mapNotNull { i -> arr.get(i) as? String }.toList() } else { listOf() } })
            "apiready" -> ApiReadyEvent(payload)
            "waiting" -> WaitingEvent(payload)
            "video_end" -> VideoEndEvent(payload)
            "video_start" -> VideoStartEvent(payload)
            "videochange" -> PlayerEvent.VideoChange(payload, videoId = JsonFieldReader.readString("videoId", json), videoTitle = JsonFieldReader.readString("title", json), createdTime = json.optLong("createdTime", 0L), videoOwnerId = JsonFieldReader.readString("ownerId", json), videoOwnerUsername = JsonFieldReader.readString("ownerUsername", json), videoOwnerScreenname = JsonFieldReader.readString("ownerScreenname", json), videoDuration = json.optLong("duration", 0L))
            "playback_ready" -> PlaybackReadyEvent(payload)
            "playback_resolution" -> PlayerEvent.PlaybackPermission(payload, status = json.getString("status"), reason = json.getString("reason"))
            "timeupdate" -> TimeUpdateEvent(payload, json.getLong("time"))
            "ad_companions" -> AdCompanionsEvent(payload)
            "seeking" -> SeekingEvent(payload, json.getLong("time"))
            "fullscreen_toggle_requested" -> FullscreenToggleRequestedEvent(payload)
            else -> null
        }
    }
}
