package com.dailymotion.player.android.sdk.timeout

import android.os.Handler
import android.os.Looper

/**
 * [TimeOutTimer] holds a timeout callback and the main-thread handler used to run it.
 */
internal class TimeOutTimer(timeoutInMs: Int, timeOutReachedBlock: () -> Unit) {

    private val timeOutBlock: () -> Unit = timeOutReachedBlock

    /**
     * Bound to the main looper, so the block runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Holding one Runnable keeps a stable reference for the handler.
     */
    private val timeOutRunnable = Runnable {
        invokeTimeOutBlock()
    }

    /**
     * Invoke the callback [timeOutBlock].
     */
    private fun invokeTimeOutBlock() {
        timeOutBlock.invoke()
    }
}
