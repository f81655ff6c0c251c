/*
 * Holds the summary of one news item and moves it between Android components as a Parcelable. The
 * summary covers identifiers, heading texts, two timestamps, section, links, image addresses and
 * two flags. Most fields are protected, so subclasses and classes in this package can reach them
 * directly. image, thumbnail and hasIcon are private and are reached only through accessors.
 * Instances start empty from the no-argument constructor and are filled through setters.
 * writeToParcel and the Parcel constructor copy all sixteen values in one shared order.
 */
package es.telvaro.gazzanet.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticiaItemLite implements Parcelable {

    protected String id;
    protected String titulo;
    protected String type;
    protected String cintillo;
    protected String entradilla;
    protected String antetitulo;
    /**
     * Both timestamps are longs stored exactly as given, and no unit or time zone is applied here.
     * An unset value stays zero.
     */
    protected long publishedAt;
    protected long firstPublishedAt;
    protected String sectionId;
    protected String sectionName;
    protected String linkRedireccion;
    protected String link;
    private String image;
    private String thumbnail;

    /**
     * hasVideo is a real boolean flag. hasIcon, below it, is a String whose values this class
     * never interprets.
     */
    protected boolean hasVideo;
    private String hasIcon;

    public String getHasIcon() {
        return hasIcon;
    }

    public void setHasIcon(String hasIcon) {
        this.hasIcon = hasIcon;
    }

    public String getLinkRedireccion() {
        return linkRedireccion;
    }

    public void setLinkRedireccion(String linkRedireccion) {
        this.linkRedireccion = linkRedireccion;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCintillo() {
        return cintillo;
    }

    public void setCintillo(String cintillo) {
        this.cintillo = cintillo;
    }

    public String getEntradilla() {
        return entradilla;
    }

    public void setEntradilla(String entradilla) {
        this.entradilla = entradilla;
    }

    public String getAntetitulo() {
        return antetitulo;
    }

    public void setAntetitulo(String antetitulo) {
        this.antetitulo = antetitulo;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public long getFirstPublishedAt() {
        return firstPublishedAt;
    }

    public void setFirstPublishedAt(long firstPublishedAt) {
        this.firstPublishedAt = firstPublishedAt;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * Leaves strings null, both timestamps zero and hasVideo false.
     */
    public NoticiaItemLite(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is six strings, two longs, six more strings, one byte and a final string,
        // sixteen values in all. The Parcel constructor reads them in exactly this sequence with
        // matching readString, readLong and readByte calls. A mismatch in type or order shifts
        // every later value.
        dest.writeString(this.id);
        dest.writeString(this.titulo);
        dest.writeString(this.type);
        dest.writeString(this.cintillo);
        dest.writeString(this.entradilla);
        dest.writeString(this.antetitulo);
        dest.writeLong(this.publishedAt);
        dest.writeLong(this.firstPublishedAt);
        dest.writeString(this.sectionId);
        dest.writeString(this.sectionName);
        dest.writeString(this.linkRedireccion);
        dest.writeString(this.link);
        dest.writeString(this.image);
        dest.writeString(this.thumbnail);
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(hasVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.hasIcon);
    }

    protected NoticiaItemLite(Parcel in) {
        this.id = in.readString();
        this.titulo = in.readString();
        this.type = in.readString();
        this.cintillo = in.readString();
        this.entradilla = in.readString();
        this.antetitulo = in.readString();
        this.publishedAt = in.readLong();
        this.firstPublishedAt = in.readLong();
        this.sectionId = in.readString();
        this.sectionName = in.readString();
        this.linkRedireccion = in.readString();
        this.link = in.readString();
        this.image = in.readString();
        this.thumbnail = in.readString();
        this.hasVideo = in.readByte() != 0;
        this.hasIcon = in.readString();
    }

    /**
     * Android uses this to recreate the item from a Parcel. A subclass that adds fields has to
     * write them after super.writeToParcel and read them after super(in), as the video classes do
     * with their parent.
     */
    public static final Creator<NoticiaItemLite> CREATOR = new Creator<NoticiaItemLite>() {
        @Override
        public NoticiaItemLite createFromParcel(Parcel source) {
            return new NoticiaItemLite(source);
        }

        @Override
        public NoticiaItemLite[] newArray(int size) {
            return new NoticiaItemLite[size];
        }
    };
}
