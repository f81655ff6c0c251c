/*
 * Renders a video cell either as an embedded HTML player in a WebView or as a clickable thumbnail.
 * The bind method takes the HTML from a GazzanetMultimediaVideo, adjusts its autoplay and size
 * attributes, and wraps it in a full page with stylesheets. It then sizes the WebView to the
 * screen through resizeVideo and loads the page against a base URL taken from the HTML. If there
 * is no HTML, it shows the image and sends taps to the listener. Any other MultimediaVideo goes to
 * the parent class's binding.
 */
package es.telvaro.gazzanet.holders.noticias;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MultimediaVideoCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.GazzanetMultimediaVideo;
import es.telvaro.gazzanet.utils.UEImageLoader;
import es.telvaro.gazzanet.utils.Utils;

public class MCMultimediaVideoViewHolder extends MultimediaVideoCellViewHolder {

    /**
     * Literal fragments swapped inside the embed HTML, so they must match the player's query text
     * exactly, including case.
     */
    private static final String AUTOPLAY_ENABLED = "autoPlay=true";
    private static final String AUTOPLAY_DISABLED = "autoPlay=false";

    /**
     * Either view may be missing from the inflated layout, so bind checks both for null before
     * use.
     */
    private WebView mWebView;
    private View mImageLayout;

    public MCMultimediaVideoViewHolder (View itemView, boolean hasToResizeTextSize) {
        super(itemView, hasToResizeTextSize);

        mWebView = itemView.findViewById(R.id.webView);
        mImageLayout = itemView.findViewById(R.id.native_layout);
    }

    public static MCMultimediaVideoViewHolder onCreateViewHolderMultimediaVideoCell(ViewGroup parent, boolean hasToResizeTextSize) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.marca_cell_multimedia_video, parent, false);

        return new MCMultimediaVideoViewHolder(v, hasToResizeTextSize);
    }

    @Override
    public void onBindViewHolderMultimediaVideoCell(Context context, MultimediaVideo multimediaVideo, UECMSItemDetailFragment.OnCMSHolderActionListener listener) {
      if (multimediaVideo instanceof GazzanetMultimediaVideo) {
          GazzanetMultimediaVideo galleryVideo = (GazzanetMultimediaVideo) multimediaVideo;
          String htmlContent = galleryVideo.getHtmlContent();
          // When the parent's isViewVisible flag is false, the embed is loaded with autoPlay=false
          // instead of autoPlay=true.
          if (!isViewVisible && htmlContent != null)
            htmlContent = htmlContent.replace(AUTOPLAY_ENABLED, AUTOPLAY_DISABLED);
          String baseURL = es.telvaro.gazzanet.utils.Utils.getBaseUrl(htmlContent,"https://video.sportsnews.example");
          // The player path needs both non-empty HTML and a WebView. Otherwise bind falls through
          // to the thumbnail branch, which runs only when the parent's image view exists.
          if (!TextUtils.isEmpty(htmlContent) && mWebView != null) {
              mWebView.setVisibility(View.VISIBLE);
              if (mImageLayout != null)
                  mImageLayout.setVisibility(View.GONE);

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

              UEWebChromeClient c = new UEWebChromeClient((Activity) getContext(), null);
              mWebView.setWebChromeClient(c);

              mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

              // Fixed pixel sizes are stripped so the player fills its box. For example,
              // src="...&width=640&height=360" loses both parameters, and width="640" height="360"
              // becomes width='100%' height='100%'.
              String innerHTML = String.format("<html lang=\"es\"><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/><link rel=\"stylesheet\" type=\"text/css\" href=\"https://css.sportsnews.example/includes2013/LIBS/css/font.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"https://css.sportsnews.example/includes2013/LIBS/css/mobile-video.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"https://css.sportsnews.example/player/css/player-video.min.css\"><body style=\"font: 15px Lato-Regular; background-color:#fff\">%s</body></html>",
                      htmlContent.replaceAll("&width=\\d+", "")
                              .replaceAll("&height=\\d+", "")
                              .replaceAll("width=\"\\d+\"", "width='100%'")
                              .replaceAll("height=\"\\d+\"", "height='100%'")
              );

              // Layout params are set before loading, so the page is first laid out at the final
              // WebView size.
              this.resizeVideo((Activity) context);
              mWebView.loadDataWithBaseURL(baseURL, innerHTML, "text/html", "utf-8", null);
          } else if (image != null) {
              if (mImageLayout != null)
                  mImageLayout.setVisibility(View.VISIBLE);
              if(mWebView!=null)mWebView.setVisibility(View.GONE);

              // Shows the thumbnail through the app's image loader, passing 800 as the size
              // argument.
              UEImageLoader.loadImage(getContext(), galleryVideo.getImageUrl(), image, 800);
              image.setOnClickListener(v -> {
                  if (listener != null) {
                      listener.onMultimediaVideoClick(multimediaVideo);
                  }
              });
          }
          } else {
              super.onBindViewHolderMultimediaVideoCell(context, multimediaVideo, listener);
          }
    }

    /**
     * Gives the WebView a 17:11 box. The threshold 1.5454545 is 17/11, and the result uses integer
     * division. In portrait 1080x1920 the ratio is 0.5625, so the box is 1080 wide by 1080*11/17 =
     * 698 tall. In landscape 1920x1080 the ratio is 1.78, so the box is 1080*17/11 = 1669 wide by
     * 1080 tall.
     */
    private void resizeVideo (Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int displayWidth  = point.x;
        int displayHeight = point.y;
        float ratio = (float) displayWidth / displayHeight;

        if (ratio < 1.5454545f){
            // resize for video with 17x11 aspect ratio
            int height = ((displayWidth * 11) / 17);
            // LinearLayout.LayoutParams assumes the WebView's parent is a LinearLayout.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(displayWidth,height);
            mWebView.setLayoutParams(layoutParams);
        }
        else {
            int width = ((displayHeight * 17) / 11);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,displayHeight);
            mWebView.setLayoutParams(layoutParams);
        }
    }
}
