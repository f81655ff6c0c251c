/*
 * Runs a two-step AdCore refresh on a network client shared by both steps. checkForUpdate sends a
 * HEAD request and parses the Last-Modified header into epoch seconds. It calls download only when
 * that value is newer than the one in AdCoreStorage. download streams the body into AdCoreStorage,
 * stores the parsed timestamp and reports the elapsed time. Failures at either step are reported
 * through the remote log and nothing is retried. Context and RemoteLog are held weakly, so
 * callbacks that run after either is collected stop early or skip logging.
 */
package tv.melsadex.sdk.android.infeed

import android.content.Context
import android.text.TextUtils
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import tv.melsadex.logger.ConsoleLog
import tv.melsadex.logger.RemoteLog
import tv.melsadex.network.NetworkCall
import tv.melsadex.network.NetworkCallback
import tv.melsadex.network.NetworkClient
import tv.melsadex.network.NetworkFactory
import tv.melsadex.network.NetworkResponse
import tv.melsadex.sdk.android.engine.web.adServices.AdServicesManager
import tv.melsadex.sdk.android.infeed.core.jsRecoverer.AdCoreStorage

/**
 * Checks the remote AdCore file with a HEAD request and downloads it when it is newer than the stored copy.
 */
internal class AdCoreUpdater(
    context: Context,
    remoteLog: RemoteLog
) {

    private val tag = "AdCoreUpdater"

    private val contextRef: WeakReference<Context> = WeakReference(context)
    private val remoteLogRef: WeakReference<RemoteLog> = WeakReference(remoteLog)

    /**
     * Shared between the two requests: the HEAD callback writes it and download's callback reads
     * it. Because download runs only after a successful parse, the -1 default is never what gets
     * saved.
     */
    private var lastModified: Long? = -1

    /**
     * Factories
     */
    private val networkFactory = NetworkFactory()
    /**
     * May be null; every use goes through safe calls, so with no client the update quietly does
     * nothing.
     */
    private val networkClient: NetworkClient? = networkFactory.createNetworkClient()

    // Calls
    private var getCall: NetworkCall? = null
    private var headCall: NetworkCall? = null

    fun checkForUpdate() {
        // The timeout is set on the shared client, so the 2000 ms value holds until download
        // raises it to 15000 ms.
        networkClient?.setTimeout(2000, TimeUnit.MILLISECONDS)
        val requestBuilder = networkFactory.createNetworkRequestBuilder()
        requestBuilder.url("https://sdk-assets.vendor.example/adcore.js.br")
        requestBuilder.head()
        headCall = networkClient?.newCall(requestBuilder.build())
        headCall?.enqueue(object : NetworkCallback {
            override fun onFailure(call: NetworkCall?, e: Exception) {
                remoteLogRef.get()?.sendError(Exception("Unable to fetch the AdCore file HEAD, ${e.message}"))
            }

            override fun onResponse(call: NetworkCall, response: NetworkResponse) {
                if (!response.isSuccessful) {
                    remoteLogRef.get()?.sendError(Exception("Unable to fetch the AdCore file HEAD, response not successful: code ${response.code()}"))
                } else {
                    val context = contextRef.get()
                    if (context == null) {
                        remoteLogRef.get()?.sendError(Exception("Fetching Adcore file: Context null after GET request"))
                        return
                    }
                    // A missing or empty header ends the check with only a console log and no
                    // download.
                    val dateHeader = response.header("Last-Modified")
                    if (TextUtils.isEmpty(dateHeader)) {
                        ConsoleLog.d(tag, "Empty date header")
                        return
                    }
                    // Reassigning the field here also sets the value that download will later
                    // save.
                    lastModified = parseDateHeader(dateHeader)
                    if (lastModified == null) {
                        // On a parse failure the body is closed here, because this return skips
                        // the close at the end of the branch.
                        response.body().close()
                        return
                    }
                    // The comparison is strict, so an equal timestamp counts as up to date and
                    // nothing is downloaded.
                    if (lastModified!! > AdCoreStorage.getLastModified(context)) {
                        download()
                    } else {
                        ConsoleLog.v(tag, "Adcore up to date.")
                    }
                    response.body().close()
                }
            }
        })
    }

    private fun download() {
        networkClient?.setTimeout(15000, TimeUnit.MILLISECONDS)

        val requestBuilder = networkFactory.createNetworkRequestBuilder()
        requestBuilder.url("https://sdk-assets.vendor.example/adcore.js.br")
        // When the advertising ID is non-empty, only its first character is sent in the popId
        // header.
        AdServicesManager.sAdvertisingId?.let {
            if (it.isNotEmpty()) {
                requestBuilder.header("popId", it[0].toString())
            }
        }
        getCall = networkClient?.newCall(requestBuilder.build())
        // Taken before enqueue, so the reported time in milliseconds covers the network transfer
        // and the storage write.
        val startTime = Date().time
        getCall?.enqueue(object : NetworkCallback {
            override fun onFailure(call: NetworkCall?, e: Exception) {
                remoteLogRef.get()?.sendError(Exception("Unable to fetch the Adcore file, ${e.message}"))
            }

            override fun onResponse(call: NetworkCall?, response: NetworkResponse) {
                val context = contextRef.get()
                if (context == null) {
                    remoteLogRef.get()?.sendError(Exception("Fetching Adcore file: Context null after GET request"))
                    return
                }
                if (!response.isSuccessful) {
                    remoteLogRef.get()?.sendError(Exception("Unable to fetch the Adcore file, response not successful: code ${response.code()}"))
                } else {

                    val body = response.body()

                    // The file is written before the timestamp, so the stored timestamp is not
                    // updated unless saveAdCore returns.
                    AdCoreStorage.saveAdCore(context, body.byteStream())
                    // after writing the file to storage, store its Last-Modified time
                    AdCoreStorage.saveLastModified(context, lastModified!!)

                    // Sends the elapsed milliseconds as a string under the key "tm".
                    remoteLogRef.get()?.sendEvent(
                        "downloadAdCore",
                        "tm",
                        (Date().time - startTime).toString()
                    )
                    ConsoleLog.i(tag, "Adcore updated.")
                }
            }
        })
    }

    /**
     * Parses an HTTP date in the GMT time zone with US locale names and returns whole seconds, or
     * null after reporting a ParseException.
     */
    private fun parseDateHeader(date: String?): Long? {
        return try {
            val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
            format.timeZone = TimeZone.getTimeZone("GMT")

            // parse returns milliseconds and integer division truncates them: 1700000000999 ms
            // becomes 1700000000 seconds, the unit compared with AdCoreStorage.
            format.parse(date).time / 1000
        } catch (e: ParseException) {
            remoteLogRef.get()
                ?.sendError(Exception("Fail to parse Last-Modified date: ${e.message}"))
            null
        }
    }

    companion object {
    }
}
