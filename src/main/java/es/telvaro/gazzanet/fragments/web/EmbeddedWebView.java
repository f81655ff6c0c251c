/*
 * Loads the menu item's URL in a WebView with JavaScript enabled, and pull-to-refresh reloads it.
 * Links whose URL does not contain the menu URL are opened in a Chrome Custom Tab instead.
 * analiticaStart tracks the menu selection, and it is called both when a page finishes loading and
 * when the fragment becomes visible. It fires at most once per activation: only when mIsActive is
 * set, nothing has been tracked yet, and the fragment is visible. mIsActive comes from the
 * autoLoad argument or from the visibility callback.
 */
package es.telvaro.gazzanet.fragments.web;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.fragments.BaseFragment;
import es.telvaro.gazzanet.utils.Utils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EmbeddedWebView#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EmbeddedWebView extends BaseFragment {
    private static final String ARG_MENU_ITEM = "arg_menu_item";
    private static final String ARG_AUTO_LOAD = "arg_auto_load";
    private MenuItem mMenuItem;

    private WebView mWebView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True once the fragment may report analytics, set either from the autoLoad argument or by
     * fragmentIsVisibleToUser; it is never cleared.
     */
    private boolean mIsActive;
    /**
     * Set after one tracking attempt and reset by fragmentIsVisibleToUser, so each new activation
     * is tracked again.
     */
    private boolean tracked;

    public static EmbeddedWebView newInstance(MenuItem menuItem, boolean autoLoad) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_MENU_ITEM, menuItem);
        args.putBoolean(ARG_AUTO_LOAD, autoLoad);
        EmbeddedWebView fragment = new EmbeddedWebView();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMenuItem = args.getParcelable(ARG_MENU_ITEM);
            // A value that is already true is kept, so an autoLoad of false cannot switch the
            // fragment back off.
            if (!mIsActive) {
                mIsActive = args.getBoolean(ARG_AUTO_LOAD);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_embedded_webview, container, false);
        mWebView = view.findViewById(R.id.embedded_web_view);
        mSwipeRefreshLayout = view.findViewById(R.id.refresh_container);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebViewClient(new WebViewClient() {
            // Used from API 24 on, while older versions call the deprecated String overload; both
            // defer to checkExternalUrl.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String overrideUrl = request.getUrl().toString();
                return checkExternalUrl(overrideUrl);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return checkExternalUrl(url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Stops the spinner after both a pull-to-refresh and the first load.
                mSwipeRefreshLayout.setRefreshing(false);
                // After the first successful track, later reloads do not track again until the
                // fragment becomes visible anew.
                analiticaStart();
            }
        });
        // Requires mMenuItem, so the fragment must be created through newInstance.
        mWebView.loadUrl(mMenuItem.getUrlJSON());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });
        return view;
    }

    private boolean checkExternalUrl(String url) {
        // This is a substring test: any URL containing the menu URL, such as the same URL with a
        // query string, returns false and stays in the WebView. Any other URL returns true, which
        // cancels the load, and opens in a custom tab.
        if (url.contains(mMenuItem.getUrlJSON())) {
            return false;
        } else {
            Utils.openOnChromeCustomTab(getActivity(), url);
            return true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        mIsActive = true;
        tracked = false;
        analiticaStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void analiticaStart() {
        // All three conditions must hold; isVisible() keeps a page that loads in the background
        // from being counted.
        if (mIsActive && !tracked && isVisible()) {
            if (getActivity() != null) {
                UEOmnitureTracker omnitureTracker = UETrackingManager.getInstance().getOmnitureTracker();
                // The instanceof test already rules out null.
                if (omnitureTracker != null && omnitureTracker instanceof GazzanetOmnitureTracker) {
                    ((GazzanetOmnitureTracker) omnitureTracker).trackMainMenuSelectedState(getContext(), mMenuItem.getIdAnalitica());
                }
            }
            // Marked as tracked even when there is no activity or the tracker is of another type,
            // so that attempt is not retried until the next activation.
            tracked = true;
        }
    }
}
