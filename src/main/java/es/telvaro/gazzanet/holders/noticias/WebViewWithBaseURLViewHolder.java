/*
 * Shows a CMS web element in a WebView. It loads the element's URL directly when one is set.
 * Otherwise it loads its HTML against the given base URL, after rewriting fixed sizes in video
 * iframes and in figures to percentage sizes. Both rewrite helpers walk the HTML one tag at a time
 * and recurse on the rest.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.WebViewCellViewHolder;

import es.telvaro.gazzanet.R;

public class WebViewWithBaseURLViewHolder extends WebViewCellViewHolder {

    protected WebView mWebView;

    public WebViewWithBaseURLViewHolder(View itemView) {
        super(itemView);

        mWebView = (WebView) itemView.findViewById(R.id.ue_cms_item_detail_webview);
    }

    @Override
    public void recycleHolder() {
        ((ViewGroup) mWebView.getParent()).removeAllViews();
    }

    public static RecyclerView.ViewHolder onCreateViewHolderWebViewCell(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.ue_cell_webview, parent, false);

        return new WebViewWithBaseURLViewHolder(v);
    }

    @Override
    public void onBindViewHolderWebViewCell(CMSCell cell, String baseUrl) {
        // The cell must be an ElementWebView; any other CMSCell makes this cast throw.
        ElementWebView elementWebView = (ElementWebView) cell;

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(false);

        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.getSettings().getPluginState();
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient());

        // A non-empty content URL takes priority, and the HTML and its size rewrites are then
        // skipped.
        if (!TextUtils.isEmpty(elementWebView.getContentUrl()))
            mWebView.loadUrl(elementWebView.getContentUrl());
        else {

            String html = replaceVideoSizes(elementWebView.getContentHtml());
            html = replaceImagesSizes(html);
            mWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        }
    }

    /**
     * Splits the HTML at the first "<iframe " and at the first "</iframe>" after it, rewrites that
     * iframe, and recurses on the text that follows. If an iframe has no closing tag, everything
     * from that iframe onward is returned unchanged. Only iframes containing "video" anywhere in
     * their markup are changed. For example, width="640" height='360' becomes width="100%"
     * height="58%", and &width=640 is removed.
     */
    private String replaceVideoSizes(String html) {
        String newHtml = html;
        int startIFrameIdx = html.indexOf("<iframe ");
        if (startIFrameIdx != -1) {
            String beginHtml = html.substring(0, startIFrameIdx);
            String endHtml = html.substring(startIFrameIdx);

            int endIFrameIdx = endHtml.indexOf("</iframe>");

            if (endIFrameIdx != -1) {
                endIFrameIdx += "</iframe>".length();
                String oldIFrame = endHtml.substring(0, endIFrameIdx);
                endHtml = endHtml.substring(endIFrameIdx);

                String newIframe;
                if (oldIFrame.contains("video"))
                    newIframe = oldIFrame.replaceAll("&width=\\d+", "")
                            .replaceAll("&height=\\d+", "")
                            .replaceAll("width=\"\\d+\"", "width=\"100%\"")
                            .replaceAll("height=\"\\d+\"", "height=\"58%\"")
                            .replaceAll("width='\\d+'", "width=\"100%\"")
                            .replaceAll("height='\\d+'", "height=\"58%\"");
                else
                    newIframe = oldIFrame;

                newHtml = beginHtml + newIframe;
                newHtml += replaceVideoSizes(endHtml);
            }
        }

        return newHtml;
    }

    /**
     * Same walk as replaceVideoSizes, but for "<figure " elements. A figure ends at the first
     * "</figure>" after it, or at the first "/>" if there is none. Every figure is rewritten:
     * numeric width and height attributes become 100% and 58%, and an inline "width: 640px"
     * becomes "width: 100%". Any text left after a figure with neither closing token is returned
     * as it is.
     */
    private String replaceImagesSizes(String html) {
        String newHtml = html;
        int startIFrameIdx = html.indexOf("<figure ");
        if (startIFrameIdx != -1) {
            String beginHtml = html.substring(0, startIFrameIdx);
            String endHtml = html.substring(startIFrameIdx);

            int endIFrameIdx = endHtml.indexOf("</figure>");
            String closeToken = "</figure>";
            if (endIFrameIdx == -1) {
                endIFrameIdx = endHtml.indexOf("/>");
                closeToken = "/>";
            }

            if (endIFrameIdx != -1) {
                String oldIFrame = endHtml.substring(0, endIFrameIdx + closeToken.length());
                endHtml = endHtml.substring(endIFrameIdx + closeToken.length());

                String newIframe;
                newIframe = oldIFrame.replaceAll("width=\"\\d+\"", "width=\"100%\"")
                        .replaceAll("height=\"\\d+\"", "height=\"58%\"")
                        .replaceAll("width='\\d+'", "width=\"100%\"")
                        .replaceAll("height='\\d+'", "height=\"58%\"")
                        .replaceAll("width: \\d+px", "width: 100%");

                newHtml = beginHtml + newIframe;
                newHtml += replaceImagesSizes(endHtml);
            }
        }

        return newHtml;
    }
}
