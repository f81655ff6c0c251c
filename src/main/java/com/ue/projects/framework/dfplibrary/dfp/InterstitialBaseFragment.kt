/*
 * Loads and shows an interstitial ad, optionally asking first for a DTB bid whose key-values are
 * added to the Ad Manager request. A public loadAd takes a process-wide lock in
 * InterstitialDFPSingleton, and the no-argument loadAd then picks the DTB path or the plain one.
 * Both paths reach initInterstitial, which fills the request builder and passes it to the
 * subclass's loadInterstitial. The protected onInterstitialLoaded and onInterstitialFailedToLoad
 * are not called in this class; they continue the flow. Success goes to showInterstitial, which
 * checks several gates, and a failed DTB-built request is retried once with a plain builder.
 */
package com.ue.projects.framework.dfplibrary.dfp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton
import com.ue.projects.framework.dfplibrary.dfp.interstitial.OnInterstitialFragmentListener
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer

/**
 * A base [Fragment] subclass.
 */
abstract class InterstitialBaseFragment<T> : Fragment() {
    protected var mAdUnitId: String? = null // Hierarchy for the targeting
    private var amznSlot: String? = null // Amazon slot id
    private var retry = false // True if a failed load should be retried without Amazon

    /* To add options that you want to pass to the Google mobile ads request */
    private var mOptions: Bundle? = null
    private var autoShow = false
    private var mAmazonInterstitialSize: DTBAdSize.DTBInterstitialAdSize? = null
    /**
     * Together with a non-null size, decides in loadAd() whether the DTB bid is requested before
     * the ad itself.
     */
    private var mLoadAmazon = true
    /**
     * The loaded ad, typed by subclasses. It is cleared once shown, on a failed load, on destroy
     * and when the ad unit changes.
     */
    protected var interstitial: T? = null
    private var mContentUrl: String? = null

    /**
     * When true, onViewCreated repeats the last public loadAd call with its stored arguments. It
     * is cleared once a load attempt has been started or abandoned.
     */
    protected var loadCalled = false

    protected var mListener: OnInterstitialFragmentListener? = null
    /**
     * Gate checked both in showInterstitial and again in showLoadedInterstitial.
     */
    var isEnableShowInterstitial = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads at once if an ad unit id is already set. This path neither checks nor takes the
        // singleton lock.
        loadAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (loadCalled)
            loadAd(mOptions, autoShow, mLoadAmazon, mAmazonInterstitialSize)
    }

    /**
     * Returns the ad only when it is null or an AdManagerInterstitialAd, and null for any other T.
     */
    open val adManagerInterstitial: AdManagerInterstitialAd?
        get() = if (interstitial == null || interstitial as Any is AdManagerInterstitialAd) interstitial as AdManagerInterstitialAd? else null

    /**
     * A null id is ignored. Switching to a different id drops the cached ad so it is not shown for
     * the wrong unit, while setting the first id or the same id again keeps it.
     */
    fun setAdUnitId(adUnitId: String?) {
        if (adUnitId != null) {
            if (mAdUnitId != null && !TextUtils.equals(mAdUnitId, adUnitId))
                interstitial = null
            mAdUnitId = adUnitId
        }
    }

    fun setContentUrl(contentUrl: String?) {
        if (contentUrl != null) {
            mContentUrl = contentUrl
        }
    }

    fun setAmazonInterstitialSize(interstitialSize: DTBAdSize.DTBInterstitialAdSize?) {
        mAmazonInterstitialSize = interstitialSize
    }

    fun loadAd(autoShow: Boolean, loadAmazon: Boolean, interstitialAdSize: DTBAdSize.DTBInterstitialAdSize?) {
        loadAd(null, autoShow, loadAmazon, interstitialAdSize)
    }

    /**
     * autoShow and the DTB choice are stored even while the lock is held, but then nothing loads.
     * Otherwise the lock is taken first, and loading starts only if the fragment has a context.
     */
    fun loadAd(options: Bundle?, autoShow: Boolean, loadAmazon: Boolean, interstitialAdSize: DTBAdSize.DTBInterstitialAdSize?) {
        this.autoShow = autoShow
        mLoadAmazon = loadAmazon

        if (InterstitialDFPSingleton.getInstance().isLocked)
            return

        mAmazonInterstitialSize = interstitialAdSize
        mOptions = options

        InterstitialDFPSingleton.getInstance().isLocked = true

        if (context != null)
            loadAd()
    }

    open fun loadAd() {
        if (mAdUnitId == null)
            return

        // Reset so that key-values from an earlier bid are not reused on this request.
        amznSlot = null

        if (mLoadAmazon && mAmazonInterstitialSize != null)
            tryLoadAmazonAd()
        else
            tryLoadInterstitial()
    }

    open fun tryLoadAmazonAd() {
        // Set so that if the DTB-built request later fails, onInterstitialFailedToLoad falls back
        // to a plain request. A failed bid goes straight to the plain load instead.
        retry = true
        val adLoader = DTBAdRequest()

        adLoader.setSizes(mAmazonInterstitialSize)
        adLoader.loadAd(object : DTBAdCallback {

            override fun onFailure(adError: AdError) {
                Log.e(TAG, "Failed to get the interstitial ad from Amazon " + adError.message)
                tryLoadInterstitial()
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                // Keeps the price points for the first requested size, which initInterstitial
                // turns into key-values.
                amznSlot = dtbAdResponse.getPricePoints(adLoader.adSizes[0])
                if (mAdUnitId != null && !mAdUnitId!!.isEmpty() && context != null) {
                    try {
                        val adRequestBuilder = DTBAdUtil.createAdManagerAdRequestBuilder(dtbAdResponse)
                        initInterstitial(adRequestBuilder!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        InterstitialDFPSingleton.getInstance().isLocked = false
                    }

                    loadCalled = false
                } else
                    InterstitialDFPSingleton.getInstance().isLocked = false
            }
        })
    }

    /**
     * Proceeds only while the app process is at least STARTED. A cached ad is shown instead of
     * reloading, and in the background the lock is released and nothing loads. Clearing retry here
     * makes this the last attempt.
     */
    private fun tryLoadInterstitial() {
        retry = false
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (interstitial != null) {
                InterstitialDFPSingleton.getInstance().isLocked = false
                showInterstitial()
            } else
                initInterstitial(AdManagerAdRequest.Builder())
        } else
            InterstitialDFPSingleton.getInstance().isLocked = false
        loadCalled = false
    }

    open fun initInterstitial(builder: AdManagerAdRequest.Builder) {
        // Without a context the attempt ends and the lock is released.
        val context = context ?: run { InterstitialDFPSingleton.getInstance().isLocked = false; return }
        if (UEDFPHelper.getInstance().hasToSendNewsKeyValues())
            // Key-values are merged only when options were supplied, because mOptions may be null.
            mOptions?.putAll(UEDFPHelper.getNewAmznSlotsKeyValues(context, amznSlot))
        // The options reach the request as network extras for the AdMob adapter.
        mOptions?.run {
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, this)
        }

        if (!TextUtils.isEmpty(mContentUrl)) builder.setContentUrl(mContentUrl ?: "")

        // The shared container's builder hook can adjust the request before the subclass sends it.
        addBuilderToDfpManager(builder)
        loadInterstitial(builder)
    }

    abstract fun loadInterstitial(adBuilder: AdManagerAdRequest.Builder)

    /**
     * Shows now only outside the interaction area, when showing is enabled and when the listener
     * reports no saved state. toast keeps the reason for the log. Example: inside the interaction
     * area, show is false and the log says "interaction area".
     */
    private fun showInterstitial() {
        val interst: AdManagerInterstitialAd? = adManagerInterstitial
        interst?.fullScreenContentCallback = object : FullScreenContentCallback() {
            // Dismissal is where a shown ad releases the lock and notifies the listener.
            override fun onAdDismissedFullScreenContent() {
                Log.d(TAG, "closed ad " + (mAdUnitId ?: ""))
                // Release the lock
                InterstitialDFPSingleton.getInstance().isLocked = false

                if (mListener != null)
                    mListener!!.onInterstitialClosed()
            }

            override fun onAdShowedFullScreenContent() {
                // Dropped once displayed, so a later tryLoadInterstitial loads a new ad instead of
                // reusing this one.
                interstitial = null
                Log.d(TAG, "showed ad " + (mAdUnitId ?: ""))
            }
        }
        interst?.setAppEventListener { name, data -> Log.d(TAG, "event for ad " + (mAdUnitId ?: "") + " var1: " + name + " var2: " + data)  }
        var show = !InterstitialDFPSingleton.getInstance().isInteractionArea
        var toast: Pair<Boolean, String?> = Pair<Boolean, String?>(show, if (show) "activity is in backbround" else "interaction area")

        // Showing stays allowed only when both the interaction-area check and
        // isEnableShowInterstitial pass.
        show = if (show) isEnableShowInterstitial else show

        if (show) {
            if (mListener != null) {
                if (mListener != null && mListener!!.isStateSaved) {
                    show = false
                    toast = Pair<Boolean, String?>(show, "activity is in backbround")
                }
            }
        }

        if (show) {
            showLoadedInterstitial()
        } else {
            Log.d(TAG, "waiting to show loaded ad " + (mAdUnitId ?: "") + " - cause: " + toast.second)
            // Release the lock
            InterstitialDFPSingleton.getInstance().isLocked = false
        }
    }

    /**
     * Shows only when autoShow was requested, the fragment is added, showing is enabled and an
     * activity exists. Returns whether show was called.
     */
    open fun showLoadedInterstitial(): Boolean {
        if (autoShow && isAdded()) {
            if (isEnableShowInterstitial) {
                if (activity != null) {
                    Log.d(TAG, "showing ad " + mAdUnitId)
                    val interst: AdManagerInterstitialAd? = interstitial as? AdManagerInterstitialAd
                    interst?.show(requireActivity() as Activity)
                    // Notify showed particulars
                    notifyInterstitialShowed()
                    return true
                }
            }
        }

        return false
    }

    /**
     * Runs right after show() is called: notifies the listener, resets the singleton's shown flag
     * and drops the ad reference.
     */
    private fun notifyInterstitialShowed() {
        if (mListener != null)
            mListener!!.onInterstitialOpened()

        InterstitialDFPSingleton.getInstance().isInterstitialShowed = false

        interstitial = null
    }

    fun setOnInterstitialDFPFragmentListener(listener: OnInterstitialFragmentListener?) {
        mListener = listener
    }

    private fun addBuilderToDfpManager(adBuilder: AdManagerAdRequest.Builder) {
        val container = UEDFPStructureContainer.getInstance()
        if (container != null && container.adBuilderInterface != null) {
            container.adBuilderInterface!!.appManagementInterstitialBuilder(adBuilder, false)
        }
    }

    /**
     * Marks the singleton as loaded, tells the listener, then tries to show the ad right away.
     */
    protected fun onInterstitialLoaded() {
        // Notify loaded particulars
        InterstitialDFPSingleton.getInstance().isInterstitialLoaded = true
        if (mListener != null)
            mListener!!.onInterstitialLoaded()
        Log.d(TAG, "Loaded ad " + mAdUnitId)
        showInterstitial()
    }

    protected fun onInterstitialFailedToLoad() {
        interstitial = null
        Log.d(TAG, "Failed ad " + (mAdUnitId ?: ""))
        // A non-empty id with retry still set means the DTB-built request failed, so one plain
        // retry follows. Otherwise the lock and both flags are reset and the listener receives -1.
        if (mAdUnitId != null && !mAdUnitId!!.isEmpty() && retry)
            tryLoadInterstitial()
        else {
            InterstitialDFPSingleton.getInstance().isLocked = false
            if (mListener != null)
                mListener!!.onInterstitialFailedToLoad(-1)
            // Reset all flags
            InterstitialDFPSingleton.getInstance().isInterstitialShowed = false
            InterstitialDFPSingleton.getInstance().isInterstitialLoaded = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Verify that the host context implements the callback interface
        if (context is OnInterstitialFragmentListener)
            mListener = context
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the listener so no callback reaches a detached host.
        mListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad with the fragment, so a destroyed fragment never shows it.
        interstitial = null
    }

    companion object {
        const val TAG = "DFPInterstitial"
    }
}
