/*
 * View helpers: one crossfades a view in while fading others out and removing them from the
 * layout, the other blocks repeat taps on a view for 300 ms.
 */
package com.ue.projects.framework.uemenu.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

public class Utils {

    /**
     * Crossfading two views for visibility. Used for hide the old view and
     * show the new view
     *
     * @param toShow view to fade in
     * @param toHide views to fade out
     */
    public static void changeVisibility(Context ctx, final View toShow, final View... toHide) {

        // Fallback duration, kept if the platform short animation time cannot be read, for example
        // when ctx is null and the lookup throws.
        int mShortAnimationDuration = 300;

        try {
            mShortAnimationDuration = ctx.getResources().getInteger(android.R.integer.config_shortAnimTime);
        } catch (Exception e) {
        }

        try {
            // Make toShow visible and fade it in.
            if (toShow != null) {
                // The view is made visible before the fade so the animation shows; its alpha is
                // not reset to 0 first, so a view already at alpha 1 appears at once.
                toShow.setVisibility(View.VISIBLE);
                toShow.animate()
                        .setDuration(mShortAnimationDuration)
                        .alpha(1f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                toShow.setVisibility(View.VISIBLE);
                            }
                        });
            }

            if (toHide != null) {
                for (final View hideView : toHide) {
                    if (hideView != null) {
                        // Each view fades to alpha 0 and becomes GONE only in onAnimationEnd, so
                        // it is removed from the layout only after the fade is seen.
                        hideView.animate()
                                .setDuration(mShortAnimationDuration)
                                .alpha(0f)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        hideView.setVisibility(View.GONE);
                                    }
                                });
                    }
                }
            }

        } catch (Exception e) {
            // Fallback: hide without animation.
            for (final View hideView : toHide) {
                // Fallback when the animation setup throws: hidden views go straight to GONE and
                // toShow is left as it stood.
                if (hideView != null) {
                    hideView.setVisibility(View.GONE);
                }
            }
        }

    }

    public static void preventMultiClick(final View view) {
        // A view that is already unclickable, whether locked by an earlier call or disabled
        // elsewhere, is left alone and no re-enable is scheduled.
        if(!view.isClickable()) {
            return;
        }

        view.setClickable(false);
        // The runnable runs on the UI thread 300 ms later and restores clicks; taps during that
        // window are ignored.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 300); // 1/3 de segundo
    }
}
