/*
 * Manages a single bottom-fixed banner ad slot. setFixedPosition or setHuecoSticky chooses the ad
 * item, init binds the banner container, label and close button from a view, and loadSticky
 * requests the banner and sets view visibility when it loads. The chosen item and the loaded flag
 * are state shared with isStickyInitialized, isStickyLoaded and isAdUnitSticky. loadSticky does
 * nothing unless init has found the close button in a non-null view. In ad simulation mode, a text
 * view shows the ad unit id with a per-unit count instead of a real ad.
 */
package es.telvaro.gazzanet.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.dfp.AdHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickyManager implements IStickyManager {

    /**
     * The ad item chosen as sticky; it is null until setHuecoSticky runs, and init resets it to
     * null.
     */
    private UEAdItem ueAdItemSticky;
    private ViewGroup mBannerLay;
    /**
     * Counts, per ad unit id, how many times the simulated sticky has been shown; it is only used
     * in simulation mode.
     */
    private Map<String, Integer> numCount = new HashMap<>();
    private View mCloseStickyView;
    private View mLabelStickyView;
    /**
     * Set to true when the banner listener reports a load, and back to false on a failure or when
     * a new item is set.
     */
    private boolean loaded = false;

    /**
     * Filled only by init with a non-null view, so without that it stays null and the flavor
     * fallback in isStickyFlavorEnabled returns false.
     */
    private List<String> stickyEnableFlavors;

    public static StickyManager newInstance() {
        return new StickyManager();
    }

    /**
     * Binds the views at once; the no-argument factory leaves the views and flavor list unset
     * until init is called.
     */
    public static StickyManager newInstance(View view) {
        StickyManager stickyManager = new StickyManager();
        stickyManager.init(view);
        return stickyManager;
    }

    @Override
    public void init(View view) {
        // Any sticky item chosen before init is dropped, so it has to be set again afterwards.
        ueAdItemSticky = null;
        if (view != null) {
            //añadidos a este array los flavors que quieras que muestre sticky
            stickyEnableFlavors = new ArrayList<>();
            stickyEnableFlavors.add("forzaroma");
            numCount = new HashMap<>();
            mCloseStickyView = view.findViewById(R.id.sticky_closer_btn);
            mLabelStickyView = view.findViewById(R.id.sticky_label_publicidad);
            mBannerLay = view.findViewById(R.id.banner_layout);

            // When no ad structure is available, the banner and label are hidden before any load
            // is attempted.
            if (!AdHelper.isDFPStructureAvailable() && mBannerLay != null) {
                mBannerLay.setVisibility(View.GONE);
                mLabelStickyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadSticky() {
        // The close button stays hidden until the ad reports loaded.
        if (ueAdItemSticky != null && mCloseStickyView != null) {
            mCloseStickyView.setVisibility(View.GONE);

            OnBannerViewListener onBannerViewListener = new OnBannerViewListener() {
                @Override
                public void onBannerViewAdLoaded() {
                    loaded = true;
                    if (mCloseStickyView != null) {
                        final UEBannerView bannerView = (UEBannerView) mBannerLay.findViewById(R.id.bannerview);
                        // An ad that reports width 1 hides the close button, banner and label
                        // instead of showing them.
                        if (bannerView != null && bannerView.getAdViewSize() != null && bannerView.getAdViewSize().getWidth() == 1) {
                            mCloseStickyView.setVisibility(View.GONE);
                            mBannerLay.setVisibility(View.GONE);
                            mLabelStickyView.setVisibility(View.GONE);
                        } else {
                            mLabelStickyView.setVisibility(View.VISIBLE);
                            //Force delay to show the cross
                            mCloseStickyView.postDelayed(() -> {
                                if (mBannerLay.getVisibility() == View.VISIBLE) {
                                    mCloseStickyView.setVisibility(View.VISIBLE);
                                }
                            }, 5000);
                            mCloseStickyView.setOnClickListener(v -> {
                                mCloseStickyView.setVisibility(View.GONE);
                                mLabelStickyView.setVisibility(View.GONE);
                                mBannerLay.setVisibility(View.GONE);
                            });
                        }
                    }
                }

                @Override
                public void onBannerViewAdFailedToLoad(int errorCode) {
                    loaded = false;
                }
            };

            // Real mode hands the container to AdHelper; simulation mode fakes the load locally.
            if (!Utils.isAdsSimulation()) {
                AdHelper.getInstance().loadBannerView(ueAdItemSticky, mBannerLay, true, onBannerViewListener);
            } else {
                TextView textViewSimulator = null;
                // Only bottom-fixed items look up the simulator text view; otherwise nothing is
                // shown and the listener is not called.
                if (ueAdItemSticky.getFixedPosition().equals("bottom")) {
                    textViewSimulator = mBannerLay.findViewById(R.id.textView);
                }

                if (textViewSimulator != null) {
                    int num = 0;
                    if (numCount != null && numCount.containsKey(ueAdItemSticky.getAdUnitId())) {
                        num = numCount.get(ueAdItemSticky.getAdUnitId());
                    }
                    // Example: the first simulated load of unit X shows "X (1)", the second "X
                    // (2)".
                    num++;

                    if (numCount != null) {
                        numCount.put(ueAdItemSticky.getAdUnitId(), num);
                    }
                    textViewSimulator.setText(ueAdItemSticky.getAdUnitId().concat(" (" + num + ")"));
                    textViewSimulator.setVisibility(View.VISIBLE);
                    mBannerLay.setVisibility(View.VISIBLE);
                    mLabelStickyView.setVisibility(View.VISIBLE);
                    // Calling the listener directly sends the simulated load through the same
                    // visibility steps as a real one.
                    onBannerViewListener.onBannerViewAdLoaded();
                }
            }
        }
    }

    @Override
    public boolean isStickyInitialized() {
        return (ueAdItemSticky != null);
    }

    @Override
    public boolean isStickyLoaded() {
        return loaded;
    }

    @Override
    public boolean isStickyFlavorEnabled() {
        // Comprobamos si aparece el parámetro en la configuración
        String isSticky = UEDFPStructureContainer.getInstance().getConfigurationValue("useSticky");

        // A non-empty "useSticky" configuration value decides alone: only the exact string "true"
        // enables sticky, so "false" or "TRUE" disable it.
        if (isSticky != null && !TextUtils.isEmpty(isSticky)) {
            return isSticky.equals("true");
        }

        // o... comprobamos si aparece el flavor en los ya escogidos del array
        return (stickyEnableFlavors != null && stickyEnableFlavors.contains("forzaroma"));
    }

    @Override
    public boolean isAdUnitSticky(UEAdItem adUnit) {
        if (!isStickyFlavorEnabled()) {
            return false;
        }

        // Matches only if the candidate is fixed to "bottom" and its ad unit id and position equal
        // those of the stored item; it is false if the container, the stored item or the candidate
        // is null.
        return (mBannerLay != null && ueAdItemSticky != null && adUnit != null) &&
                TextUtils.equals(ueAdItemSticky.getAdUnitId(), adUnit.getAdUnitId()) &&
                ("bottom".equals(adUnit.getFixedPosition())) &&
                (ueAdItemSticky.getPosition() == adUnit.getPosition());
    }

    @Override
    public void setHuecoSticky(UEAdItem adItem) {
        ueAdItemSticky = adItem;
        // A new item invalidates any earlier load.
        loaded = false;
    }

    @Override
    public void setFixedPosition(List<UEAdItem> gzUeAdItems) {
        // Takes the first item fixed to "bottom" and ignores later ones; if none matches, or
        // sticky is disabled, the earlier item is kept.
        if (gzUeAdItems != null && isStickyFlavorEnabled()) {
            for (UEAdItem adItem : gzUeAdItems) {
                if (TextUtils.equals(adItem.getFixedPosition(), "bottom")) {
                    setHuecoSticky(adItem);
                    break;
                }
            }
        }
    }
}
