/*
 * Gson model of one notification category with four string fields mapped by JSON key; every field
 * is exposed, and parent has only a getter.
 */
package es.telvaro.gazzanet.data.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notification category (a section or team), as the categories service lists them
 */
public class Category {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("parent")
    private String parent;

    /**
     * Read from the shieldIcon key; it stays null when the JSON lacks that key.
     */
    @Expose
    @SerializedName("shieldIcon")
    private String shieldIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getParent() {
        return parent;
    }

    public String getShieldIcon() {
        return shieldIcon;
    }

    public void setShieldIcon(String shieldIcon) {
        this.shieldIcon = shieldIcon;
    }
}
