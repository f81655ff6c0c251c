/*
 * Rebuilds a CMSItem from the flat columns of a stored favourite so it can be shown and opened
 * like any news item. The constructor maps the columns onto parent fields and wraps the author in
 * a one-entry signature list. When a media URL exists, it builds a single image registered as the
 * thumbnail, marked with a video icon when the video flag is 1. itemUrl and kalturaId travel
 * through the parcel after the parent's fields, and itemUrl also counts in equality.
 */
package es.telvaro.gazzanet.data.favoritos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A favourite as the favourites table keeps it (one row), shown in the favourites list
 */
public class FavoritosItem extends CMSItem {

    private String itemUrl;
    private String kalturaId;

    public FavoritosItem(String id, String seccion, String cintillo, String titular, String fecha, String autor,
                         String multimediaUrl, int tieneVideo, String tipoElemento, String itemUrl, String kalturaId) {
        super();
        setId(id);
        setSectionId(seccion);
        setCintillo(cintillo);
        setTitulo(titular);
        setPublishedAt(fecha);
        setType(tipoElemento);
        // itemUrl is kept both as the parent link and in its own field below.
        setLink(itemUrl);

        // A signature entry is created even when autor is null or empty.
        ArrayList<FirmaItem> firmas = new ArrayList<>();
        FirmaItem firma = new FirmaItem();
        firma.setName(autor);
        firmas.add(firma);
        setFirmas(firmas);

        // A null or empty media URL leaves the item with no multimedia and no thumbnail.
        if (!TextUtils.isEmpty(multimediaUrl)) {
            MultimediaImagen imagen = new MultimediaImagen(multimediaUrl);
            // Only the value 1 marks a video; any other number leaves the image without an icon.
            if (tieneVideo == 1) {
                imagen.setHasIcon("video");
            }
            LinkedHashMap<String, Multimedia> multimedia = new LinkedHashMap<>();
            // The image is stored under key 1, and setThumbnail below points at that same key, so
            // the two must match.
            multimedia.put("1", imagen);
            setMultimedia(multimedia);
            setThumbnail("1");
        }

        this.itemUrl = itemUrl;
        this.kalturaId = kalturaId;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.itemUrl);
        // Order must match the Parcel constructor: itemUrl, then kalturaId, after the parent's
        // data.
        dest.writeString(this.kalturaId);
    }

    protected FavoritosItem(Parcel in) {
        super(in);
        this.itemUrl = in.readString();
        this.kalturaId = in.readString();
    }

    public static final Parcelable.Creator<FavoritosItem> CREATOR = new Parcelable.Creator<FavoritosItem>() {
        @Override
        public FavoritosItem createFromParcel(Parcel source) {
            return new FavoritosItem(source);
        }

        @Override
        public FavoritosItem[] newArray(int size) {
            return new FavoritosItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FavoritosItem)) {
            return false;
        }
        // kalturaId does not count in equality, so two favourites with equal parent data and the
        // same itemUrl are equal.
        return super.equals(o) && TextUtils.equals(itemUrl, ((FavoritosItem) o).itemUrl);
    }
}
