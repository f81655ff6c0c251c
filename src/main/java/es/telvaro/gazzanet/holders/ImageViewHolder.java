/*
 * Holder for the image row of a cover list. The adapter creates it through the static factory and
 * then binds a URL; an empty or null URL hides the image instead of loading it.
 */
package es.telvaro.gazzanet.holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.utils.UEImageLoader;

/**
 * Celda de imagen de las portadillas: el icono del item del menú, arriba de su lista.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {

    private ImageView mImage;

    public ImageViewHolder(View itemView) {
        super(itemView);
        mImage = itemView.findViewById(R.id.portadilla_item_image);
    }

    public static ImageViewHolder onCreateViewHolderImagenCell(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.portadilla_image_item, parent, false);
        return new ImageViewHolder(v);
    }

    public void onBindViewHolderImagen(String urlImage) {
        // Guards a layout without the portadilla_item_image view; binding then does nothing.
        if (mImage == null) {
            return;
        }
        if (TextUtils.isEmpty(urlImage)) {
            mImage.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly because a recycled holder may have been hidden by
            // an earlier empty URL.
            mImage.setVisibility(View.VISIBLE);
            UEImageLoader.loadImage(itemView.getContext(), urlImage, mImage);
        }
    }
}
