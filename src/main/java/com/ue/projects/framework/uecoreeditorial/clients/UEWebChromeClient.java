/*
 * WebChromeClient that shows a page's full-screen custom view, such as a video, by adding it over
 * the activity's decor view, and removes it on hide. Showing saves the current requested
 * orientation and switches to sensor orientation, and hiding restores the saved one. The listener
 * is told true when the view is shown. It is told false one second after a hide, through a delayed
 * runnable that a new show cancels, so a quick re-show is never reported as leaving full screen.
 */
package com.ue.projects.framework.uecoreeditorial.clients;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;

public class UEWebChromeClient extends WebChromeClient {

    private Activity mActivity;
    private UEVideoFullscreenListener mUEVideoFullscreenListener;
    //Video View
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;
    /**
     * Holds the orientation that was requested before showing, and onHideCustomView restores it.
     */
    private int mOriginalOrientation;
    //runnable
    Handler handler;
    Runnable mRunnableFullscreen;

    public UEWebChromeClient(Activity activity, UEVideoFullscreenListener ueVideoFullscreenListener) {
        this.mActivity = activity;
        this.mUEVideoFullscreenListener = ueVideoFullscreenListener;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onShowCustomView(View view, int i, CustomViewCallback customViewCallback) {
        // The requested orientation argument is ignored, so both overloads share one path.
        this.onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // if a view is already shown, hide it instead of showing the new one
        if (mCustomView != null) {
            onHideCustomView();
            return;
        }
        if (handler != null && mRunnableFullscreen != null) {
            // Cancels a pending false notice from an earlier hide, so the listener cannot receive
            // false after this show has already sent true.
            handler.removeCallbacks(mRunnableFullscreen);
        }
        mCustomView = view;
        mOriginalOrientation = mActivity.getRequestedOrientation();
        mCustomViewCallback = customViewCallback;
        ((FrameLayout) mActivity.getWindow().getDecorView()).addView(mCustomView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        mActivity.getWindow().getDecorView().setSystemUiVisibility(3846);
        if (mUEVideoFullscreenListener != null) {
            mUEVideoFullscreenListener.setVideoFullscreen(true);
        }
        // Lets the device sensor choose the orientation while the custom view is shown.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onHideCustomView() {
        // revert back to the normal view

        mActivity.setRequestedOrientation(mOriginalOrientation);

        ((FrameLayout) mActivity.getWindow().getDecorView()).removeView(mCustomView);
        mCustomView = null;

        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // This call uses the callback stored by onShowCustomView, so a hide must follow a show.
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
        // The handler and runnable are created on the first hide and reused on every later one.
        if (handler == null || mRunnableFullscreen == null) {
            handler = new Handler();
            mRunnableFullscreen = new Runnable() {
                @Override
                public void run() {
                    if (mUEVideoFullscreenListener != null)
                        mUEVideoFullscreenListener.setVideoFullscreen(false);

                }
            };
        }
        // Waits 1000 ms before reporting that full screen has ended.
        handler.postDelayed(mRunnableFullscreen, 1000);
    }


}
