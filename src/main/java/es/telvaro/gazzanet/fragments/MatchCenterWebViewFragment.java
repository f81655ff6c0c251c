/*
 * Hosts a match-centre web page for one menu item, with back, refresh and forward buttons. The
 * factory stores the menu item and an active flag in the arguments, onCreate reads them, and
 * onCreateView configures the WebView and starts loading the item's URL. The WebViewClient keeps
 * the buttons in step with page loads: refresh is disabled while a page is loading, and back and
 * forward follow the WebView's history after each page finishes. The button listeners only call
 * the matching WebView navigation method.
 */
package es.telvaro.gazzanet.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;

public class MatchCenterWebViewFragment extends BaseFragment {

    private static final String ARG_MENU_ITEM = "arg_menu_item";
    private static final String ARG_AUTO_LOAD = "arg_auto_load";

    private WebView mWebView;
    private ImageButton mBtnBack, mBtnRefresh, mBtnForward;
    private MenuItem mMenuItem;
    /**
     * Read from the arguments only while it is still false, so once true it stays true for this
     * instance.
     */
    private boolean mIsActive;

    private WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Disabling refresh while a page loads stops reload from being pressed again before
            // the current load ends.
            mBtnRefresh.setEnabled(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mBtnRefresh.setEnabled(true);

            // History can change with every finished load, so back and forward are recomputed here
            // rather than tracked with counters.
            if (mWebView.canGoBack()) {
                mBtnBack.setEnabled(true);
            } else {
                mBtnBack.setEnabled(false);
            }

            if (mWebView.canGoForward()) {
                mBtnForward.setEnabled(true);
            } else {
                mBtnForward.setEnabled(false);
            }
        }
    };

    private View.OnClickListener mOnBtnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mWebView.goBack();
        }
    };

    private View.OnClickListener mOnBtnRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWebView.reload();
        }
    };

    private View.OnClickListener mOnBtnForwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWebView.goForward();
        }
    };

    public static MatchCenterWebViewFragment newInstance(MenuItem item, boolean isActive) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_MENU_ITEM, item);
        args.putBoolean(ARG_AUTO_LOAD, isActive);
        MatchCenterWebViewFragment fragment = new MatchCenterWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMenuItem = getArguments().getParcelable(ARG_MENU_ITEM);
            // Keeps a true value already held by the field. Otherwise the ARG_AUTO_LOAD argument
            // decides the value, and the key defaults to false when absent.
            if (!mIsActive) {
                mIsActive = getArguments().getBoolean(ARG_AUTO_LOAD);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match_center_webview, container, false);
        mWebView = (WebView) rootView.findViewById(R.id.match_center_webview);
        mBtnBack = (ImageButton) rootView.findViewById(R.id.btn_match_center_back);
        mBtnRefresh = (ImageButton) rootView.findViewById(R.id.btn_match_center_refresh);
        mBtnForward = (ImageButton) rootView.findViewById(R.id.btn_match_center_forward);
        // All three buttons start disabled and are enabled only by onPageFinished; this avoids
        // navigating a WebView that has no page yet.
        mBtnBack.setEnabled(false);
        mBtnRefresh.setEnabled(false);
        mBtnForward.setEnabled(false);
        // JavaScript, the database API and DOM storage are enabled for the loaded page, and the
        // cache follows the WebView's normal rules via LOAD_DEFAULT.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The client must be set before loadUrl so that the first page's start and finish events
        // reach the button logic.
        mWebView.setWebViewClient(mWebViewClient);
        mBtnBack.setOnClickListener(mOnBtnBackClickListener);
        mBtnRefresh.setOnClickListener(mOnBtnRefreshClickListener);
        mBtnForward.setOnClickListener(mOnBtnForwardClickListener);
        // Needs mMenuItem to have been set from the arguments in onCreate; a fragment built
        // without them has nothing to load here.
        mWebView.loadUrl(mMenuItem.getUrl());
        return rootView;
    }

}
