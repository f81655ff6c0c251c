/*
 * Plays one content video in a UEVideoView and, when an ad tag URL is given, runs Google IMA ads
 * around it inside a host that must be a UEIMAVideoActivity, since the context is cast to it.
 * onCreate reads the arguments, onCreateView binds the holder views, and onViewCreated either
 * shows an error state for an empty video URL or calls addConfiguration, which builds the content
 * player and then requests ads. IMA events arrive in onAdEvent and onAdError, which switch
 * visibility between the ad holder and the content holder and pause or resume the player. The
 * substrings "preonly", "preroll", "premidpost" and "postonly" in the ad URL decide when content
 * is attached and when the activity is finished. State shared across these paths includes
 * mIsAdDisplayed, showed, mAdEventState and mAdsManager.
 */
package com.ue.projects.framework.videos.ima;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.ExoPlayer;
import com.ue.projects.framework.videos.controller.UEControllerListener;
import com.ue.projects.framework.videos.controller.UEControllerTopView;
import com.ue.projects.framework.videos.controller.UEControllerView;
import com.ue.projects.framework.videos.interfaces.UEVideoEventListener;
import com.ue.projects.framework.videos.listener.UEVideoListener;
import com.ue.projects.framework.videos.views.UEVideoView;

import java.util.Locale;

import ue.project.framework.video.R;

/**
 * Registered as the error listener on the ads loader and as both the event and error listener on
 * each loaded ads manager, so every IMA callback for this player lands in onAdEvent or onAdError.
 */
public class UEIMAVideoFragment extends Fragment implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {
    /**
     * Argument keys: each newInstance writes its values under these keys, and onCreate reads them
     * back.
     */
    private static final String ARG_ADS_URL = "arg_ads_url";
    /**
     * The analytics listener is stored with putSerializable and cast back to UEVideoListener in
     * onCreate.
     */
    public static final String ARG_ANALYTIC_LISTENER = "listener";
    /*VARIABLES DE ARGUMENTOS*/
    public static final String ARG_AUTOPLAY_VIDEO = "arg_autoplay_video";
    /**
     * The value is passed to Color.parseColor in onCreateView, so it must be a colour string that
     * method accepts, or inflation fails with IllegalArgumentException.
     */
    public static final String ARG_BACKGROUND_COLOR = "arg_background_color";
    public static final String ARG_CHANNEL = "channel";
    public static final String ARG_FORCE_MEDIAPLAYER = "arg_force_mediaplayer";
    public static final String ARG_HIDE_TOP_CONTROLLER = "arg_hide_top";
    public static final String ARG_NEWS_URL = "url";
    public static final String ARG_PUBLICATION_DATE = "publicationDate";
    public static final String ARG_SECTION = "section";
    public static final String ARG_SITE = "site";
    public static final String ARG_VIDEO_TITLE = "arg_video_tit";
    public static final String ARG_VIDEO_URL = "arg_video_url";
    private String LOGTAG = "TAG: ";
    protected String KEY_IS_PLAYING_ANY_VIDEO = "key_is_playing_any_video";
    /**
     * Saved-state keys read in onCreate; KEY_SAVED_INSTANCE_STATE holds a nested Bundle for the
     * player.
     */
    protected String KEY_ADS_COMPLETED = "key_ads_completed";
    protected String KEY_SAVED_INSTANCE_STATE = "key_saved_instance_state";
    /**
     * Content player, created in setVideoViewListener; resetViewHolder destroys it and sets it to
     * null, which is why later callbacks null-check it.
     */
    protected UEVideoView ueVideoView = null;
    protected UEVideoView ueVideoViewAds = null;
    /**
     * Holds the content player and its controllers; onAdEvent and onAdError switch its visibility
     * against videoHolderAds.
     */
    protected RelativeLayout videoHolder = null;
    /**
     * Passed to IMA as the ad container, so the SDK renders ads inside this layout.
     */
    protected RelativeLayout videoHolderAds = null;
    protected RelativeLayout videoHolderLoading = null;
    protected ProgressBar videoProgressBar = null;
    protected TextView messageError = null;
    protected ImageView backIcon = null;
    /**
     * Starts INVISIBLE in onCreateView and is made visible once content or an ad is ready to show.
     */
    protected RelativeLayout videoHolderContent = null;
    /**
     * Restored from saved state in onCreate.
     */
    protected boolean adsCompleted = false;
    protected UEVideoFragmentListener mListener;
    /**
     * Nested Bundle restored in onCreate and handed to ueVideoView.restoreInstanceState at the end
     * of setVideoViewListener.
     */
    protected Bundle savedInstanceState = null;
    protected RelativeLayout progressView = null;
    protected String backgroundColor;
    /**
     * Created in addConfiguration only when an ad URL is present; it stays null otherwise, so
     * every later use is null-checked.
     */
    private AdsLoader mAdsLoader;
    private ImaSdkFactory mSdkFactory;
    /**
     * Set when the loader reports a loaded manager; destroyed and set to null on
     * ALL_ADS_COMPLETED, after which onResume and onPause fall back to the content player.
     */
    private AdsManager mAdsManager;
    /**
     * Type of the most recent ad event of any kind, written at the top of onAdEvent and read by
     * isShowingAds.
     */
    private AdEvent.AdEventType mAdEventState;
    private boolean isPlayingviewHolderAds = false;
    /**
     * True while an ad owns the screen: it is set on CONTENT_PAUSE_REQUESTED and in the
     * no-pre-roll branch of setVideoViewListener, and cleared on CONTENT_RESUME_REQUESTED. The
     * content progress provider and onResume/onPause both branch on it.
     */
    private boolean mIsAdDisplayed;
    protected boolean autoplayVideo = true;
    protected boolean forceMediaPlayer = false;
    protected boolean hideTopController = false;
    /*Variables de listeners*/
    protected UEVideoListener mVideoEventListener;
    private String adsURL;
    private String channel;
    /**
     * Content duration in whole seconds, as text, set by either onStart callback and sent to the
     * analytics listener on completion.
     */
    private String mDuration = "";
    private String newsUrl;
    private String publicationDate;
    private AdsLoader.AdsLoadedListener mAdsLoadedListener;
    private String section;
    /**
     * Latches after the first CONTENT_RESUME_REQUESTED so the player is attached and resumed only
     * once, even if the SDK asks to resume again after a mid-roll.
     */
    private boolean showed = false;
    private String site;
    private String title;
    private String videoURL;
    /**
     * Most recent controller pair built by addController; used to call showControl and then hide
     * on both controllers after layout changes.
     */
    private UEControllerView controlView2;
    private UEControllerTopView viewControlTop2;


    /**
     * Uses autoplay on, the default player choice, a visible top controller and no background
     * colour.
     */
    public static UEIMAVideoFragment newInstance(String url, String urlAd, String title) {
        return newInstance(url, urlAd, title, true, false, false, null);
    }

    /**
     * Builds the same arguments as the three-argument overload.
     */
    public static UEIMAVideoFragment newInstance(String url, String urlAd, String title, UEVideoEventListener listener) {
        return newInstance(url, urlAd, title, true, false, false, null);
    }


    /**
     * Full factory that also stores the analytics fields and the listener, so the fragment can
     * rebuild its state from its arguments after re-creation.
     */
    public static UEIMAVideoFragment newInstance(String url, String urlAds, String title, boolean autoplay, boolean forceMediaPlayer, boolean hideTopController, String urlNews, String section, String publicationDate, String channel, String site, String backgroundColor, UEVideoListener listener) {
        Bundle args = new Bundle();
        UEIMAVideoFragment fragment = new UEIMAVideoFragment();
        args.putString(ARG_ADS_URL, urlAds);
        args.putString(ARG_VIDEO_URL, url);
        args.putString(ARG_BACKGROUND_COLOR, backgroundColor);
        args.putString(ARG_VIDEO_TITLE, title);
        args.putString(ARG_NEWS_URL, urlNews);
        args.putString(ARG_SECTION, section);
        args.putString(ARG_PUBLICATION_DATE, publicationDate);
        args.putBoolean(ARG_AUTOPLAY_VIDEO, autoplay);
        args.putBoolean(ARG_FORCE_MEDIAPLAYER, forceMediaPlayer);
        args.putBoolean(ARG_HIDE_TOP_CONTROLLER, hideTopController);
        args.putString(ARG_CHANNEL, channel);
        args.putString(ARG_SITE, site);
        args.putSerializable(ARG_ANALYTIC_LISTENER, listener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same defaults as the three-argument overload, plus a background colour.
     */
    public static UEIMAVideoFragment newInstance(String url, String urlAds, String title, String backgroundColor) {
        return newInstance(url, urlAds, title, true, false, false, backgroundColor);
    }

    /**
     * Stores only playback and display options; the analytics keys stay absent, so onCreate reads
     * them as null.
     */
    public static UEIMAVideoFragment newInstance(String url, String urlAds, String title, boolean autoplay, boolean forceMediaPlayer, boolean hideTopController, String backgroundColor) {
        Bundle args = new Bundle();
        UEIMAVideoFragment fragment = new UEIMAVideoFragment();
        args.putString(ARG_ADS_URL, urlAds);
        args.putString(ARG_VIDEO_URL, url);
        args.putString(ARG_BACKGROUND_COLOR, backgroundColor);
        args.putString(ARG_VIDEO_TITLE, title);
        args.putBoolean(ARG_AUTOPLAY_VIDEO, autoplay);
        args.putBoolean(ARG_FORCE_MEDIAPLAYER, forceMediaPlayer);
        args.putBoolean(ARG_HIDE_TOP_CONTROLLER, hideTopController);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the arguments into fields; an absent string key reads as null and each absent boolean
     * falls back to false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoURL = bundle.getString(ARG_VIDEO_URL);
            title = bundle.getString(ARG_VIDEO_TITLE);
            adsURL = bundle.getString(ARG_ADS_URL);
            backgroundColor = bundle.getString(ARG_BACKGROUND_COLOR);
            newsUrl = bundle.getString(ARG_NEWS_URL);
            section = bundle.getString(ARG_SECTION);
            publicationDate = bundle.getString(ARG_PUBLICATION_DATE);
            channel = bundle.getString(ARG_CHANNEL);
            site = bundle.getString(ARG_SITE);
            autoplayVideo = false;
            forceMediaPlayer = bundle.getBoolean(ARG_FORCE_MEDIAPLAYER, false);
            hideTopController = bundle.getBoolean(ARG_HIDE_TOP_CONTROLLER, false);
            // Null when the listener key is absent, as it is for every factory except the full
            // one; every later use checks for null.
            mVideoEventListener = (UEVideoListener) bundle.getSerializable(ARG_ANALYTIC_LISTENER);
        }

        // On re-creation, restores the ad completion flag and the player's nested state Bundle.
        if (savedInstanceState != null) {
            adsCompleted = savedInstanceState.getBoolean(KEY_ADS_COMPLETED);
            this.savedInstanceState = savedInstanceState.getParcelable(KEY_SAVED_INSTANCE_STATE);
        }
    }

    /**
     * Inflates the layout and keeps references to every holder that later visibility changes
     * touch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Inflamos el view, como primer parametro inflamos el layout de la pantalla, luego si le
         * pasamos o no el container (algunas pantallas puede que no lo acepten, lo que producira
         * un error) y mandamos false, porque si mandamos true se controla cuando se inicialize
         * el constructor y si mandamos false se controla cuando se cree el fragment*/
        View v = inflater.inflate(R.layout.fragment_video, container, false);

        if (v != null) {
            // Only a non-empty colour is parsed, so with no colour the layout's own background
            // remains.
            if (!TextUtils.isEmpty(backgroundColor))
                v.setBackgroundColor(Color.parseColor(backgroundColor));

            backIcon = (ImageView) v.findViewById(R.id.back_icon);
            messageError = (TextView) v.findViewById(R.id.message_error);
            videoHolder = (RelativeLayout) v.findViewById(R.id.videoHolderV);
            videoHolderAds = (RelativeLayout) v.findViewById(R.id.videoHolderAds);
            videoHolderLoading = (RelativeLayout) v.findViewById(R.id.viewHolderLoading);
            videoHolderContent = (RelativeLayout) v.findViewById(R.id.videoHolderContent);
            // Hidden until an ad or the content is ready, so the empty layout is not shown first.
            videoHolderContent.setVisibility(View.INVISIBLE);
            progressView = (RelativeLayout) v.findViewById(R.id.progress_view);
            videoProgressBar = (ProgressBar) v.findViewById(R.id.ue_video_progress_bar);
        }

        return v;
    }

    /**
     * Makes the host's video container visible, then chooses between the error state and normal
     * setup.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() != null) {
            ((UEIMAVideoActivity) getContext()).getVideoFragment().setVisibility(View.VISIBLE);
            // With no video URL, no player is built: the spinner is hidden, and the error message
            // and a back icon that finishes the activity are shown.
            if (videoURL.isEmpty()) {
                hideProgressBar();
                videoHolderContent.setVisibility(View.VISIBLE);
                messageError.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.VISIBLE);
                backIcon.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null){
                                    getActivity().finish();
                                }
                            }
                        });

            } else {
                // A pre-roll-style tag delays attaching content until the ad ends, so the spinner
                // covers the wait; bringToFront keeps it above the holders.
                if (!TextUtils.isEmpty(adsURL) && (adsURL.contains("preonly") || adsURL.contains("preroll") || adsURL.contains("premidpost"))) {
                    initProgressBar();
                    progressView.bringToFront();
                }

                // Builds the player first, then the IMA loader if an ad URL exists.
                addConfiguration();

            }
        }
    }

    /**
     * Order matters: setVideoViewListener runs first so that ueVideoView exists before any IMA
     * callback or the progress provider reads it.
     */
    private void addConfiguration() {
        setVideoViewListener();
        if (!TextUtils.isEmpty(adsURL)) {

            ueVideoViewAds = new UEVideoView(getContext());

            mSdkFactory = ImaSdkFactory.getInstance();
            ImaSdkSettings settings = mSdkFactory.createImaSdkSettings();
            // The IMA UI language follows the device's default language.
            settings.setLanguage(Locale.getDefault().getLanguage());

            AdDisplayContainer container = mSdkFactory.createAdDisplayContainer();
            container.setAdContainer(videoHolderAds);
            // Uses the application context when it is available, so the loader does not hold the
            // activity.
            if (getContext().getApplicationContext() != null)
                mAdsLoader = mSdkFactory.createAdsLoader(getContext().getApplicationContext(), settings, container);
            else {
                mAdsLoader = mSdkFactory.createAdsLoader(getContext(), settings, container);
            }
            mAdsLoader.addAdErrorListener(this);

            // When a manager arrives, this fragment is registered on it and init() is called; the
            // resulting LOADED event then starts playback in onAdEvent.
            mAdsLoadedListener = new AdsLoader.AdsLoadedListener() {
                @Override
                public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                    mAdsManager = adsManagerLoadedEvent.getAdsManager();
                    mAdsManager.addAdErrorListener(UEIMAVideoFragment.this);
                    mAdsManager.addAdEventListener(UEIMAVideoFragment.this);
                    mAdsManager.init();
                }
            };
            mAdsLoader.addAdsLoadedListener(mAdsLoadedListener);
            requestAds();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Log.i("Deb-pruebas:", "Valor context - attach: " + context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("Deb-pruebas:", "Valor context - detach: " + getContext());

    }

    /**
     * Runs only when the player reports it can use ExoPlayer; otherwise no controllers are added.
     * Each call creates and adds a new controller pair and overwrites controlView2 and
     * viewControlTop2.
     */
    private void addController() {
        if (getContext() != null) {
            if (ueVideoView.canUseExoPlayer()) {

                final UEControllerTopView viewControlTop = initTopControllerView();

                // Top controller spans the width and is pinned to the top of the holder.
                RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, ueVideoView.getId());

                final UEControllerView controlView = new UEControllerView(requireContext(),ueVideoView);
                controlView2 = controlView;
                viewControlTop2 = viewControlTop;
                // Bottom controller spans the width and is pinned to the bottom of the holder.
                RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ueVideoView.getId());

                /*Se agrega el control inferior*/
                videoHolder.addView(controlView, llp);
                /*Se agrega el control superior*/
                if (!hideTopController) {
                    videoHolder.addView(viewControlTop, tlp);
                }

                /*Se agrega el listener del control inferior para que todos los controladores se
                 * muestren y oculta a la vez*/
                if (hideTopController) {
                    // Only the bottom controller is on screen, so it receives player callbacks
                    // directly.
                    ueVideoView.setUEControllerListener(controlView);
                } else {
                    // Fans each player callback out to both controllers so they show, update and
                    // seek together.
                    ueVideoView.setUEControllerListener(new UEControllerListener() {
                        @Override
                        public void showControl() {
                            controlView.showControl();
                            viewControlTop.showControl();
                        }

                        @Override
                        public void updatePlayPauseButton() {
                            controlView.updatePlayPauseButton();
                            viewControlTop.updatePlayPauseButton();
                        }

                        @Override
                        public void seekTo(int time) {
                            controlView.seekTo(time);
                            viewControlTop.seekTo(time);
                        }
                    });
                }
            }
        }
    }

    /**
     * Incializa el controlador superior en el video
     *
     * @return {@link UEControllerTopView}
     */
    private UEControllerTopView initTopControllerView() {
        Log.i("Deb-pruebas:", "Valor context - 2: " + getContext());
        final UEControllerTopView view = new UEControllerTopView(getContext());
        view.mBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onIconBackPressed();
            }
        });

        // Reads through the overridable getter, so a subclass can change the title shown.
        String title = getVideoTitle();
        if (title != null) {
            view.mTitle.setText(title);
        }

        // The base hooks return null, so without a subclass neither extra button gets an image or
        // a click handler.
        Integer buttonAsset = getFirstExtraButtonResource();
        if (buttonAsset != null) {
            view.mExtra1.setImageResource(buttonAsset);
            view.mExtra1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onFirstExtraButtonPressed();
                }
            });
        }

        buttonAsset = getSecondExtraButtonResource();
        if (buttonAsset != null) {
            view.mExtra2.setImageResource(buttonAsset);
            view.mExtra2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onSecondExtraButtonPressed();
                }
            });
        }

        return view;
    }

    /**
     * Default back action delegates to the activity's onBackPressed; subclasses may override it.
     */
    protected void onIconBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    protected String getVideoTitle() {
        return title;
    }

    protected Integer getFirstExtraButtonResource() {
        return null;
    }

    protected Integer getSecondExtraButtonResource() {
        return null;
    }

    /**
     * Muestra cuando ocurre un error
     */
    private void showVideoError() {
        videoHolder.post(new
                                 Runnable() {
                                     @Override
                                     public void run() {
                                         resetViewHolder();
                                         View view = getVideoViewError();
                                         if (view != null) {
                                             videoHolder.addView(view);
                                         }
                                     }

                                 });

    }

    protected void onFirstExtraButtonPressed() {
    }

    protected void onSecondExtraButtonPressed() {
    }


    /**
     * Prefers a view supplied by the listener; otherwise inflates the default error layout, or
     * returns null when the fragment has no activity.
     */
    public View getVideoViewError() {
        if (mListener != null) {
            View videoViewError = mListener.getVideoViewError();
            if (videoViewError != null) {
                return videoViewError;
            }
        }

        View view = null;
        if (getActivity() != null) {
            view = View.inflate(getActivity(), R.layout.video_error, null);
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // -1 is RelativeLayout.TRUE, which centres the view in its parent.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                view.setLayoutParams(layoutParams);

            }
        }

        return view;
    }

    /**
     * Removes every child, controllers included, and destroys the player; after this, code that
     * null-checks ueVideoView skips the player.
     */
    public final void resetViewHolder() {
        videoHolder.removeAllViews();
        if (ueVideoView != null) {
            ueVideoView.destroy();
            ueVideoView = null;
        }
    }


    /**
     * Requests ads for the tag URL. The progress provider reports the content position so the SDK
     * can time mid-rolls against it.
     */
    private void requestAds() {
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adsURL);
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // While an ad plays, before the player exists, or while duration is 0 or less, it
                // reports not ready; otherwise, for example, position 30000 and duration 120000
                // give an update at 30 of 120 seconds.
                if (mIsAdDisplayed || ueVideoView == null || ueVideoView.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(ueVideoView.getCurrentPosition(),
                        ueVideoView.getDuration());
            }
        });
        mAdsLoader.requestAds(request);
    }



    /**
     * Mostrat progresbar
     */
    protected void initProgressBar() {
        progressView.setVisibility(View.VISIBLE);
        videoProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }


    /**
     * Oculta progresbar
     */
    protected void hideProgressBar() {
        progressView.setVisibility(View.GONE);
    }

    public void setUEVideoFragmentListener(UEVideoFragmentListener listener) {
        mListener = listener;
    }


    /**
     * Creates the full-size, centred content player, wires its callbacks to the host and analytics
     * listeners, then attaches it along with its controllers.
     */
    protected void setVideoViewListener() {
        ueVideoView = new UEVideoView(getContext());
        ueVideoView.setForceMediaPlayer(forceMediaPlayer);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ueVideoView.setLayoutParams(params);
        ueVideoView.setVideoUrl(videoURL);
        // Autoplay is enabled only when no ad URL argument was given (adsURL is null).
        ueVideoView.setAutoplay(adsURL == null);
        ueVideoView.setVideoViewListener(new UEVideoView.
                VideoViewListener() {
            @Override
            public void onPrepared() {

                // Builds the analytics payload: referrer and title are empty, the live field is
                // always "vod", and the type is "autoplay" only when autoplayVideo is set.
                String config_referrer_url = "";
                String config_properties = site;
                String video_title = "";
                String video_publication = section;
                String video_site = site;
                String video_type = autoplayVideo ? "autoplay" : "";
                String video_live = "vod";
                String video_url = newsUrl;
                String media_url = videoURL;

                if (mVideoEventListener != null) {
                    mVideoEventListener.onPrepared(getContext(), channel, section, config_referrer_url, config_properties, video_title, video_publication, publicationDate, video_type, site, video_site, video_live, video_url, media_url);
                }

            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onStart(int duration) {
                // Milliseconds to whole seconds by integer division; for example, 95500 gives
                // "95".
                mDuration = String.valueOf((duration / 1000));

                if (mListener != null) {
                    mListener.onVideoPlay(duration);
                }

                if (mVideoEventListener != null) {
                    mVideoEventListener.onStart(getContext());
                }

            }

            @Override
            public void onStart(ExoPlayer exoPlayer) {

                // The ExoPlayer duration is a long in milliseconds; the same division truncates it
                // to seconds.
                mDuration = String.valueOf(exoPlayer.getDuration() / 1000L);

                if (mListener != null) {
                    mListener.onVideoPlay((int) (exoPlayer.getDuration()));
                }

                if (mVideoEventListener != null) {
                    mVideoEventListener.onStart(getContext());
                }
            }

            @Override
            public void onSurfaceCreated() {
                // A player is created and prepared only once its drawing surface exists.
                ueVideoView.createPreparePlayer();
            }

            @Override
            public void onVideoClick() {
                if (mListener != null) {
                    mListener.onVideoClick();
                }
            }

            @Override
            public void onError(int what, int extra) {
                if (mListener != null) {
                    mListener.onVideoError(what, extra);
                }
            }

            // contentComplete tells IMA the content has ended, so any post-roll can play.
            @Override
            public void onComplete(boolean error) {
                if (mListener != null) {
                    mListener.onVideoCompleted(error);
                }

                if (mVideoEventListener != null) {
                    mVideoEventListener.onComplete(getContext(), mDuration);
                }

                if (mAdsLoader != null) {
                    mAdsLoader.contentComplete();
                }

                if (!error && getActivity() != null) {
                    // On a successful end, finishes at once when there are no ads, when the tag is
                    // pre-roll only, or when the URL is "ERROR". With "premidpost" or "postonly"
                    // tags the activity stays open, and ALL_ADS_COMPLETED finishes it instead.
                    if (TextUtils.isEmpty(adsURL) || (!TextUtils.isEmpty(adsURL) && (adsURL.contains("preonly") || adsURL.contains("preroll") || adsURL.equals("ERROR")))) {
                        getActivity().finish();
                    }
                }
            }

            // Variant that carries the duration from the player: the host listener is told only on
            // error, and there is no "ERROR" URL case.
            @Override
            public void onComplete(boolean error, String duraction) {
                if (error) {
                    if (mListener != null) {
                        mListener.onVideoCompleted(error);
                    }

                }

                if (mVideoEventListener != null) {
                    mVideoEventListener.onComplete(getContext(), duraction);
                }

                if (mAdsLoader != null) {
                    mAdsLoader.contentComplete();
                }

                if (!error && getActivity() != null) {
                    if (TextUtils.isEmpty(adsURL) || (!TextUtils.isEmpty(adsURL) && (adsURL.contains("preonly") || adsURL.contains("preroll")))) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onPause() {
                if (mListener != null) {
                    mListener.onVideoPause();
                }
            }

            // Forwards a progress milestone to both the analytics listener and the host listener.
            @Override
            public void onMilestone(String porcentaje, String media_position) {
                if (mVideoEventListener != null) {
                    mVideoEventListener.onMilestone(getContext(), porcentaje, media_position);
                }
                if (mListener != null) {
                    mListener.onMilestone(porcentaje, media_position);
                }
            }
        });

        //Si no hay publicidad antes del contenido
        if (getContext() != null && ((TextUtils.isEmpty(adsURL)) || (!TextUtils.isEmpty(adsURL) && !adsURL.contains("preonly") && !adsURL.contains("preroll") && !adsURL.contains("premidpost")))) {

            // No pre-roll is expected, so the content and its controllers are attached and shown
            // at once and the ad holder is hidden.
            videoHolder.addView(ueVideoView);
            addController();

            ((UEIMAVideoActivity) getContext()).getVideoFragment().setVisibility(View.VISIBLE);
            mIsAdDisplayed = true;
            videoHolderContent.setVisibility(View.VISIBLE);
            videoHolderAds.setVisibility(View.INVISIBLE);
            videoHolder.setVisibility(View.VISIBLE);
            videoHolderLoading.setVisibility(View.INVISIBLE);
            // Calls showControl and then hide on each controller, and repeats the pair for any
            // controller that isVisible reports as hidden.
            if (controlView2 != null && viewControlTop2 != null) {
                controlView2.showControl();
                controlView2.hide();
                viewControlTop2.showControl();
                viewControlTop2.hide();
                if (!controlView2.isVisible()) {
                    controlView2.showControl();
                    controlView2.hide();
                }
                if (!viewControlTop2.isVisible()) {
                    viewControlTop2.showControl();
                    viewControlTop2.hide();
                }
            }


        } else {
            // Pre-roll case: the player and controllers are attached now, but the view stays
            // hidden until onAdEvent or onAdError makes it visible.
            videoHolder.addView(ueVideoView);
            addController();
            if (controlView2 != null && viewControlTop2 != null) {
                controlView2.showControl();
                controlView2.hide();
                viewControlTop2.showControl();
                viewControlTop2.hide();
                if (!controlView2.isVisible()) {
                    controlView2.showControl();
                    controlView2.hide();
                }
                if (!viewControlTop2.isVisible()) {
                    viewControlTop2.showControl();
                    viewControlTop2.hide();
                }
            }

        }

        // The nested state is applied only after the player is configured and attached.
        if (savedInstanceState != null)
            ueVideoView.restoreInstanceState(savedInstanceState);
    }


    /*IMAS*/

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // Handles the ad lifecycle: it records the event type, switches holder visibility and the
        // player state, and forwards ad details to the host listener.
        Log.i("Deb-pruebas:", "Ad Event - 3:" + adEvent.getType());
        Log.i("Deb-pruebas:", "Valor context - 3: " + getContext());
        Log.i("Deb-pruebas:", "Valor mManager - 3: " + mAdsManager);

        // Events that arrive after the fragment has lost its context are ignored, apart from the
        // logging above.
        if (getContext() != null){
            if (getContext() != null) {
                mAdEventState = adEvent.getType();
            }
            switch (adEvent.getType()) {
                // The ad is ready: start it, show the outer holder, hide the content holder and
                // pause content underneath.
                case LOADED:
                    // Ads are ready: start ad playback and hide the content holder.
                    mAdsManager.start();
                    videoHolderContent.setVisibility(View.VISIBLE);
                    videoHolder.setVisibility(View.INVISIBLE);
                    ueVideoView.pausePlayer();
                    break;
                case CONTENT_PAUSE_REQUESTED:
                    // The SDK asks to pause the content so the ad can be shown.
                    ((UEIMAVideoActivity) getContext()).getVideoFragment().setVisibility(View.VISIBLE);
                    // Makes ads win the routing in onResume, onPause and the progress provider
                    // while the ad plays.
                    mIsAdDisplayed = true;
                    videoHolderContent.setVisibility(View.VISIBLE);
                    videoHolder.setVisibility(View.INVISIBLE);
                    videoHolderAds.setVisibility(View.VISIBLE);
                    ueVideoView.pausePlayer();
                    videoHolderLoading.setVisibility(View.INVISIBLE);

                    break;
                // Runs its content setup only on the first request with a non-empty video URL. For
                // pre-roll tags it attaches the player if absent and adds controllers, then
                // creates the ExoPlayer if needed and resumes.
                case CONTENT_RESUME_REQUESTED:
                    // The SDK asks to resume playing the content.
                    mIsAdDisplayed = false;
                    if ((!TextUtils.isEmpty(videoURL) && !showed)) {
                        if (adsURL.contains("preonly") || adsURL.contains("preroll") || adsURL.contains("premidpost")) {
                            // addView throws IllegalStateException for a view that already has a
                            // parent, so the player is added only when it is not already a child.
                            if (!containsViewVideoHolder()) {
                                videoHolder.addView(ueVideoView);
                            }
                            addController();
                        }
                        if (ueVideoView.getExoPlayer() == null) {
                            ueVideoView.createPreparePlayer();
                        }
                        ueVideoView.resumePlayer();

                        videoHolderAds.setVisibility(View.INVISIBLE);
                        videoHolder.setVisibility(View.VISIBLE);
                        videoHolderLoading.setVisibility(View.INVISIBLE);
                        videoHolderContent.setVisibility(View.VISIBLE);
                        if (controlView2 != null && !controlView2.isVisible()) {
                            controlView2.showControl();
                            controlView2.hide();
                        }
                        if (viewControlTop2 != null && !viewControlTop2.isVisible()) {
                            viewControlTop2.showControl();
                            viewControlTop2.hide();
                        }
                        showed = true;
                    }
                    break;
                case CLICKED:
                    if (mListener != null) {
                        mListener.onAdsVideoClick(adEvent.getAd());
                    }
                    break;
                case SKIPPED:
                    if (mListener != null) {
                        mListener.onAdsSkipped(adEvent.getAd());
                    }
                    break;
                case STARTED:
                    // The first ad frame replaces the spinner shown in onViewCreated.
                    hideProgressBar();
                    if (mListener != null) {
                        mListener.onAdsStart(adEvent.getAd());
                    }
                    break;
                case COMPLETED:
                    if (mListener != null) {
                        mListener.onAdsCompleted(false, adEvent.getAd());
                    }
                    break;
                case PAUSED:
                    if (mListener != null) {
                        mListener.onAdsPause(adEvent.getAd());
                    }
                    break;
                // Tags that include a post-roll finish the activity here because the content has
                // already ended. The manager is then destroyed and cleared so that lifecycle calls
                // go to the player.
                case ALL_ADS_COMPLETED:
                    if (getActivity() != null && !TextUtils.isEmpty(adsURL)) {
                        if (adsURL.contains("postonly") || adsURL.contains("premidpost")) {
                            getActivity().finish();
                        }
                    }
                    if (mAdsManager != null) {
                        mAdsManager.destroy();
                        mAdsManager = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any ad failure falls back to content: it creates and resumes the player, attaches it if
     * missing, notifies the host, and shows the content holders.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.e("TAG", "EventJ Ad Error: " + adErrorEvent.getError().getMessage());

        if (ueVideoView.getExoPlayer() == null) {
            ueVideoView.createPreparePlayer();
        }
        ueVideoView.resumePlayer();

        if (!containsViewVideoHolder()) {
            videoHolder.addView(ueVideoView);
        }

        if (mListener != null && adErrorEvent.getError() != null) {
            // Both listener arguments receive the same error code number.
            mListener.onAdsError(adErrorEvent.getError().getErrorCodeNumber(), adErrorEvent.getError().getErrorCodeNumber());
        }
        videoHolderAds.setVisibility(View.INVISIBLE);
        videoHolder.setVisibility(View.VISIBLE);
        videoHolderContent.setVisibility(View.VISIBLE);
        hideProgressBar();
    }


    /**
     * Linear scan of videoHolder's children that stops at the first UEVideoView found.
     */
    private boolean containsViewVideoHolder() {
        boolean isContains = false;
        for (int i = 0; i < videoHolder.getChildCount() && !isContains; i++) {
            isContains = videoHolder.getChildAt(i) instanceof UEVideoView;
        }
        return isContains;
    }

    /**
     * While an ad manager exists and an ad is displayed, the ad is resumed; otherwise the content
     * player is, if it still exists.
     */
    @Override
    public void onResume() {
        if (mAdsManager != null && mIsAdDisplayed) {
            mAdsManager.resume();
        } else if (ueVideoView != null) {
            ueVideoView.resumePlayer();
        }
        super.onResume();
    }

    /**
     * Mirrors onResume: the ad is paused when one is displayed, otherwise the content player.
     */
    @Override
    public void onPause() {
        if (mAdsManager != null && mIsAdDisplayed) {
            mAdsManager.pause();
        } else if (ueVideoView != null) {
            ueVideoView.pause();
        }
        super.onPause();
    }

    /**
     * Releases the manager, then the player, then signals content end to the loader and
     * unregisters the loaded listener before dropping the loader.
     */
    @Override
    public void onDestroy() {

        Log.i("Deb-pruebas:", "onDestroy: " + getContext());


        if (mAdsManager != null) {
            mAdsManager.pause();
            mAdsManager.destroy();
        }
        if (ueVideoView != null) {
            ueVideoView.destroy();
        }

        if (mAdsLoader != null) {
            mAdsLoader.contentComplete();
            mAdsLoader.removeAdsLoadedListener(mAdsLoadedListener);
            mAdsLoader = null;
        }

        super.onDestroy();
    }

    /**
     * Last ad event type received, or null before the first event.
     */
    public AdEvent.AdEventType getAdEventState() {
        return mAdEventState;
    }


    /**
     * Only LOADED or CONTENT_PAUSE_REQUESTED count; because every event overwrites the state, a
     * STARTED event that follows LOADED makes this return false.
     */
    public boolean isShowingAds() {
        return (mAdEventState == AdEvent.AdEventType.LOADED
                || mAdEventState == AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
    }

    /**
     * @return the mIsAdDisplayed
     */
    public boolean isIsAdDisplayed() {
        // True while an ad holds the screen, as tracked by mIsAdDisplayed.
        return mIsAdDisplayed;
    }

    /**
     * Host callbacks for player and ad events; getVideoViewError may return null to fall back to
     * the default error layout.
     */
    public interface UEVideoFragmentListener {
        View getVideoViewError();

        void onVideoCompleted(boolean err);

        void onVideoError(int codeError, int extra);

        void onVideoPause();

        void onVideoPlay(int duration);

        void onVideoClick();

        void onMilestone(String percent, String duration);

        /**
         * The fragment passes false together with the completed ad.
         */
        void onAdsCompleted(boolean b, Ad ad);

        void onAdsError(int number, int errorCodeNumber);

        void onAdsPause(Ad ad);

        void onAdsSkipped(Ad ad);

        void onAdsStart(Ad ad);

        void onAdsVideoClick(Ad ad);
    }


}
