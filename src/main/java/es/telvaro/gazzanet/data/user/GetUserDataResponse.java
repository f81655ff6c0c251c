/*
 * Gson model of the user-data reply, wrapping the single user object.
 */
package es.telvaro.gazzanet.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUserDataResponse {

    @SerializedName("user")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }
}
