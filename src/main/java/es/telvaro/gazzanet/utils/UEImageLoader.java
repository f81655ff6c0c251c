/*
 * Loads images through Picasso after rewriting their URLs with UEMaster's replacement domains.
 * getImage fetches a bitmap synchronously. The loadImage overloads all lead into the
 * seven-argument version, passing null for any size, placeholder or listener they lack. That
 * version builds one request, applies the optional resize and placeholder, loads the result into
 * the view and reports Picasso's success or error to the optional listener.
 */
package es.telvaro.gazzanet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;

import es.telvaro.gazzanet.interfaces.ImageListener;

import java.io.IOException;

public class UEImageLoader {

    /**
     * Blocks until the image is downloaded and decoded, and Picasso requires this call to run off
     * the main thread; failures come out as IOException.
     */
    public static Bitmap getImage(final Context context, final String imageUrl) throws IOException {
        String imageUrlFixed = UEMaster.fixURLWithReplacementDomains(imageUrl);
        return Picasso.get().load(imageUrlFixed).get();
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        loadImage(context, imageUrl, imageView, null, null);
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView, Integer resizeWidth) {
        loadImage(context, imageUrl, imageView, resizeWidth, null);
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView, ImageListener imageListener) {
        loadImage(context, imageUrl, imageView, null, imageListener);
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView, Integer resizeWidth, ImageListener imageListener) {
        loadImage(context, imageUrl, imageView, resizeWidth, null, null, imageListener);
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView, Integer resizeWidth, Integer resizeHeight, ImageListener imageListener) {
        loadImage(context, imageUrl, imageView, resizeWidth, resizeHeight, null, imageListener);
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView, Integer resizeWidth, Drawable placeholderDrawable, ImageListener imageListener) {
        loadImage(context, imageUrl, imageView, resizeWidth, null, placeholderDrawable, imageListener);
    }

    public static void loadImage(Context context, final String imageUrl, ImageView imageView, Integer resizeWidth, Integer resizeHeight, Drawable placeholderDrawable, final ImageListener imageListener) {
        String imageUrlFixed = UEMaster.fixURLWithReplacementDomains(imageUrl);
        // An empty rewritten URL returns without touching the view or calling the listener.
        if (TextUtils.isEmpty(imageUrlFixed)) {
            return;
        }
        RequestCreator requestCreator = Picasso.get().load(imageUrlFixed);
        if (resizeWidth != null) {
            // A missing height becomes 0, which Picasso reads as keeping the aspect ratio: width
            // 300 with no height scales a 600x400 image to 300x200. A height given without a width
            // is ignored.
            requestCreator.resize(resizeWidth, (resizeHeight != null) ? resizeHeight : 0);
        }

        if (placeholderDrawable != null) {
            requestCreator.placeholder(placeholderDrawable);
        }

        // Both callbacks check for a null listener, and the exception is not passed on to onError.
        requestCreator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (imageListener != null) {
                    imageListener.onSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                if (imageListener != null) {
                    imageListener.onError();
                }
            }
        });
    }
}
