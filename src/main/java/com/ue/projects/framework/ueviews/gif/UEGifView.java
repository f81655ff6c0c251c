/*
 * Shows a still preview image with a centered GIF icon on top, and on a tap hides both and plays
 * the GIF at the stored URL in a web view that lies beneath them; a further tap returns to the
 * preview. The image reports its height-to-width ratio through UEMeasuredListener.setSize, and the
 * web view uses that ratio for its own height so the GIF fills the same box. A progress view is
 * shown while the web view loads a page: either a child found by id or a default spinner.
 */
package com.ue.projects.framework.ueviews.gif;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ue.projects.framework.ueviews.R;
import com.ue.projects.framework.ueviews.images.UEWidthMeasuredImageView;

public class UEGifView extends FrameLayout implements View.OnTouchListener, UEMeasuredListener {


    /**
     * Sentinel meaning no gif_progress attribute was given, so initViews creates a default
     * ProgressBar instead of looking one up.
     */
    public static final int DEFAULT_CUSTOM_PROGRESS = -1;
    public static final int DEFAULT_WEBVIEW_BACKGROUND = Color.BLACK;
    public static final int DEFAULT_IC_GIF = R.drawable.ic_gif;


    //Custom properties
    private int mCustomProgressId;
    private int mWebViewBackGroundColor;
    /**
     * Resource id of the drawable shown in the play icon, taken from gif_button or else ic_gif.
     */
    private int mButtonDrawable;

    //View properties
    private View mProgressView;
    private ImageView mIcon;
    private UEWidthMeasuredImageView mImage;
    private UEWidthMeasuredWebView mWebView;
    /**
     * True while the GIF shows in place of the preview; each finger lift handled in onTouch flips
     * it.
     */
    private boolean mIsPlaying;


    /**
     * Set through setUrl and loaded on the tap that starts playback; setGifURL alone does not
     * store it.
     */
    private String mGifUrl;

    /**
     * Instances built in code have no inflated children and get no onFinishInflate call, so the
     * child views are built here right away.
     */
    public UEGifView(Context context) {
        super(context);
        init(null, 0);
        initViews(context);
    }

    /**
     * Inflated instances defer initViews to onFinishInflate, after their XML children exist.
     */
    public UEGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public UEGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public UEGifView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }


    public ImageView getImageView() {
        return mImage;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Reads the three custom attributes into fields, falling back to the DEFAULT_ constants when
     * an attribute is absent.
     */
    public void init(AttributeSet attrs, int defStyle) {

        final TypedArray styledAttributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.UEGifView, defStyle, 0);

        mCustomProgressId = styledAttributes.getResourceId(R.styleable.UEGifView_gif_progress, DEFAULT_CUSTOM_PROGRESS);
        mWebViewBackGroundColor = styledAttributes.getColor(R.styleable.UEGifView_gif_webview_background, DEFAULT_WEBVIEW_BACKGROUND);
        mButtonDrawable = styledAttributes.getResourceId(R.styleable.UEGifView_gif_button,DEFAULT_IC_GIF);

        styledAttributes.recycle();
    }

    /**
     * Each child is added at index 0, so each later one sits below the earlier ones: from bottom
     * to top the order is web view, default progress bar, image, icon, then any XML children.
     */
    private void initViews(Context context) {
        if (mCustomProgressId != DEFAULT_CUSTOM_PROGRESS) {
            // The lookup only finds inflated children, which is why inflated instances run this
            // from onFinishInflate; if the id is not found, a default spinner is created below.
            mProgressView = this.findViewById(mCustomProgressId);
        }
        initImageViewIcon(context);
        initImageView(context);
        if (mProgressView == null) {
            initProgressView(context);
        }
        initWebView(context);
        mIsPlaying = false;
    }

    @Override
    protected void onFinishInflate() {
        initViews(getContext());
        super.onFinishInflate();
    }

    private void initProgressView(Context context) {
        mProgressView = new ProgressBar(context);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        mProgressView.setLayoutParams(mLayoutParams);
        // Stays hidden until UEGifWebViewClient reports a page start.
        mProgressView.setVisibility(View.GONE);
        addView(mProgressView, 0);
    }

    private void initWebView(Context c){
        mWebView = new UEWidthMeasuredWebView(c);
        // Starts on a blank page and hidden; only setGifURL makes it visible.
        mWebView.loadUrl("about:blank");
        mWebView.clearCache(false);
        mWebView.setVisibility(View.GONE);
        mWebView.setBackgroundColor(getWebViewBackgroundColor());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Shares onTouch with the preview views, so a tap on the playing GIF also stops it.
        mWebView.setOnTouchListener(this);
        mWebView.setWebViewClient( new UEGifWebViewClient());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollContainer(false);
        addView(mWebView, 0);
    }

    public int getWebViewBackgroundColor() {
        return mWebViewBackGroundColor;
    }

    private void initImageView(Context c) {
        mImage = new UEWidthMeasuredImageView(c);
        mImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImage.setOnTouchListener(this);
        // The view's own onMeasure sets its height from the drawable's aspect ratio, and FIT_START
        // pins the picture to the top-left.
        mImage.setScaleType(ImageView.ScaleType.FIT_START);
        mImage.setClickable(true);
        mImage.setBackgroundColor(Color.WHITE);
        // Measure results arrive in setSize, which passes the ratio on to the web view.
        mImage.setListener(this);
        addView(mImage,0);
    }

    private void initImageViewIcon(Context c) {
        mIcon = new ImageView(c);
        mIcon.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mIcon.setOnTouchListener(this);
        mIcon.setBackgroundColor(Color.WHITE);
        mIcon.setClickable(true);
        // Newer SDK levels use the theme-aware getDrawable overload; older ones use the
        // single-argument form.
        Drawable drawable = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ?  getContext().getResources().getDrawable(getGifIconResourceId()) : getContext().getResources().getDrawable(getGifIconResourceId(), getContext().getTheme());
        mIcon.setImageDrawable(drawable);
        addView(mIcon, 0);
    }

    public int getGifIconResourceId(){
        return mButtonDrawable;
    }

    public void setDrawable(Drawable d){
        if(mImage!=null){
            mImage.setImageDrawable(d);
        }
    }

    /**
     * Shows the web view and loads the URL as an img at full width with no body margin, so the GIF
     * scales to the view width; a null url becomes the text null.
     */
    public void setGifURL(String url){
        if(mWebView != null){
            mWebView.setVisibility(View.VISIBLE);
            // The URL is placed inside an HTML attribute, so it is escaped first
            String s = "<html><body style=\"margin:0\"><img style=\"width: 100%\" src=\"" + TextUtils.htmlEncode(String.valueOf(url)) + "\"></body></html>";
            mWebView.loadData(s, "text/html", "UTF-8");
        }
    }

    public void setUrl(String url) {
        mGifUrl = url;
    }

    public String getUrl() {
        return mGifUrl;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lift toggles playback; returning false lets the clickable views still
        // handle the click themselves.
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(mImage!=null){
                if(!mIsPlaying) {
                    mIsPlaying = true;
                    setPreviewImagesVisibility(INVISIBLE);
                    setGifURL(mGifUrl);
                }else{
                    resetViews();
                }
            }
            return false;
        }
        else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return false;
    }

    /**
     * Returns to the preview state; loading about:blank stops the GIF, and clearCache(false) drops
     * the in-memory cache but keeps disk files.
     */
    public void resetViews(){
        mIsPlaying = false;
        setPreviewImagesVisibility(VISIBLE);
        if(mWebView!=null){
            mWebView.loadUrl("about:blank");
            mWebView.clearCache(false);
            mWebView.setVisibility(GONE);
        }
    }

    /**
     * Releases the drawables and drops the child references without removing the views from the
     * layout; afterwards the null checks make setDrawable, setGifURL, setSize and taps do nothing.
     */
    public void destroy() {
        if(mImage!=null){
            mImage.setImageDrawable(null);
            mImage = null;
        }
        if(mIcon!=null){
            mIcon.setImageDrawable(null);
            mIcon = null;
        }
        if(mWebView!=null){
            mWebView.loadUrl("about:blank");
            mWebView.clearCache(false);
            mWebView = null;
        }
        mProgressView = null;
    }

    /**
     * Shows the progress view while the web view reports a page load in progress and hides it when
     * the load finishes.
     */
    private class UEGifWebViewClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if(mProgressView!=null){
                mProgressView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(mProgressView!=null){
                mProgressView.setVisibility(GONE);
            }
        }
    }

    public void setPreviewImagesVisibility(int visibility){
        mImage.setVisibility(visibility);
        mIcon.setVisibility(visibility);
    }

    /**
     * Called from the image's onMeasure with height divided by width; for example, a 1080-wide
     * image of an 800x600 drawable measures 810 high, which gives 0.75, so the web view at 1080
     * wide also measures 810.
     */
    @Override
    public void setSize(double ratio) {
        if (mWebView != null) {
            mWebView.setRatio(ratio);
        }
    }
}
