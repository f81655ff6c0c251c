/*
 * Gson model of the account user in the user-data reply: id, birth date as a raw string, details,
 * privacy settings and subscriptions. It has only getters, so its values come solely from
 * deserialization, and a key absent from the JSON leaves its getter returning null.
 */
package es.telvaro.gazzanet.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {

    @SerializedName("idUser")
    @Expose
    private String idUser;
    @SerializedName("birthDate")
    @Expose
    private String birthDate;
    @SerializedName("userDetails")
    @Expose
    private UserDetails userDetails;
    @SerializedName("privacy")
    @Expose
    private Privacy privacy;
    @SerializedName("subscriptions")
    @Expose
    private List<Subscription> subscriptions;

    public String getIdUser() {
        return idUser;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public Privacy getPrivacy() {
        return privacy;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }
}
