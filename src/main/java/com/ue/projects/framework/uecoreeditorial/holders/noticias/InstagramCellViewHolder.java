/*
 * Binds a list cell that shows an embedded Instagram post. On bind it builds a request URL from a
 * string resource, the post URL and an app access token from the master config. It fetches that
 * URL through the connections interface and passes the result to onInstagramResult, which fills
 * the image, caption and author views and sets their clicks. Missing credentials and failed
 * requests send an error cell down the same path. recycleHolder clears the views so a reused
 * holder shows nothing stale.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEFacebookConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.noticias.InstagramCell;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;

public class InstagramCellViewHolder extends UEViewHolder {

    /**
     * Any of these may be null when the inflated layout lacks the id, and every use checks for
     * null first.
     */
    protected ImageView mInstagramImage;
    protected TextView mInstagramText;
    protected TextView mInstagramAuthor;

    public InstagramCellViewHolder(View v) {
        super(v);
        mInstagramImage = v.findViewById(R.id.ue_cell_instagram_image);
        mInstagramText = v.findViewById(R.id.ue_cell_instagram_text);
        mInstagramAuthor = v.findViewById(R.id.ue_cell_instagram_user);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderInstagramCell(ViewGroup parent) {
        return new InstagramCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutToLoad(),
                parent, false));
    }

    /**
     * Static, so the factory always calls this version; a subclass declaring its own
     * getLayoutToLoad hides it without changing what onCreateViewHolderInstagramCell inflates.
     */
    protected static int getLayoutToLoad() {
        return R.layout.ue_cell_instagram;
    }

    @Override
    public void recycleHolder() {
        // Binding only sets the caption or image when the result provides them, so without this
        // clearing a reused holder would keep the previous post's content.
        if (mInstagramText != null) {
            mInstagramText.clearComposingText();
            mInstagramText.setText(null);
        }
        if (mInstagramAuthor != null) {
            mInstagramAuthor.clearComposingText();
            mInstagramAuthor.setText(null);
        }
        if (mInstagramImage != null) mInstagramImage.setImageDrawable(null);
    }

    /**
     * The cell must be an ElementInstagram or the cast throws ClassCastException. Nothing is
     * shown, not even the error text, when the post URL is empty, the master is not initialized or
     * the config is null.
     */
    public void onBindViewHolderInstagramCell(CMSCell elementInstagram) {
        final ElementInstagram instagram = (ElementInstagram) elementInstagram;
        if (!TextUtils.isEmpty(instagram.getUrl()) && UEMaster.isInitialized()) {
            UEMaster master = UEMaster.getMaster(getContext());
            UEConfig config = master.getmConfig();
            if (config != null) {
                UEFacebookConfig facebookConfig = config.getUeFacebookConfig();
                // Both the app id and the client token must be non-empty; otherwise the error cell
                // is shown and no request is made.
                if (facebookConfig != null && !TextUtils.isEmpty(facebookConfig.getAppId()) && !TextUtils.isEmpty(facebookConfig.getClientToken())) {
                    // The token is the app id and the client token joined by a pipe, e.g. id 123
                    // and token abc give 123|abc.
                    final String accessToken = facebookConfig.getAppId() + "|" + facebookConfig.getClientToken();
                    String url = getContext().getString(R.string.url_instagram_api, instagram.getUrl(), accessToken);
                    // Commas are percent-encoded, so a,b becomes a%2Cb; the result cell receives
                    // this encoded copy, while the request itself is sent with url.
                    final String finalUrl = url.replaceAll(",", "%2C");
                    UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, new ConnectionsInterface() {
                        @Override
                        public void onSuccess(String json) {
                            InstagramCell cell = new InstagramCell(json, finalUrl, instagram.getUrl());
                            onInstagramResult(cell);
                        }

                        @Override
                        public void onError(String json) {
                            showError(instagram.getUrl());
                        }
                    });
                } else {
                    showError(instagram.getUrl());
                }
            }
        }
    }

    private void showError(String url) {
        InstagramCell cell = new InstagramCell(getContext().getString(R.string.error_instagram_load));
        // Keeping the post URL as the original URL lets the author click on the error cell still
        // open the post.
        cell.setOriginalUrl(url);
        onInstagramResult(cell);
    }

    /**
     * Opens the post in a custom tab through Utils, with an ACTION_VIEW intent as the fallback.
     * Any exception is caught and printed, including the ClassCastException raised when the item
     * view's context is not an Activity.
     */
    protected void onImageClick(InstagramCell instagramCell) {
        try {
            Utils.openOnChromeCustomTab((Activity) itemView.getContext(), instagramCell.getOriginalUrl(), new CustomTabActivityHelper.CustomTabFallback() {
                @Override
                public void openUri(Activity activity, Uri uri) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(instagramCell.getOriginalUrl())));
                }

                @Override
                public String getCustomAction() {
                    return "android.support.customtabs.action.CustomTabsService";
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as onImageClick but without a try block, so an exception here reaches the click
     * listener's caller.
     */
    protected void onAuthorClick(InstagramCell instagramCell) {
        Utils.openOnChromeCustomTab((Activity) itemView.getContext(), instagramCell.getOriginalUrl(), new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(instagramCell.getOriginalUrl())));
            }

            @Override
            public String getCustomAction() {
                return "android.support.customtabs.action.CustomTabsService";
            }
        });
    }

    private void onInstagramResult(final InstagramCell instagramCell) {
        // The image and its click are set only when the cell has an image URL, and the caption
        // only when it has a title; the author text and its click are always set.
        if (instagramCell != null) {
            if (mInstagramImage != null) {
                if (!TextUtils.isEmpty(instagramCell.getUrlImage())) {
                    UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), instagramCell.getUrlImage(), mInstagramImage);
                    mInstagramImage.setOnClickListener(v -> {
                        Utils.preventMultiClick(v);
                        onImageClick(instagramCell);
                    });
                }
            }
            if (mInstagramText != null) {
                if (!TextUtils.isEmpty(instagramCell.getTitle())) {
                    mInstagramText.setText(Html.fromHtml(instagramCell.getTitle()));
                }
            }
            if (mInstagramAuthor != null) {
                mInstagramAuthor.setText(Html.fromHtml(instagramCell.getAuthor()));
                mInstagramAuthor.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    onAuthorClick(instagramCell);
                });
            }
        }
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
