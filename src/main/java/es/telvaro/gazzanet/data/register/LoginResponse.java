/*
 * Gson model of the login reply. LoginActivity treats status 0 as success and then passes the
 * whole object, with its session id and user, to SessionData.login.
 */
package es.telvaro.gazzanet.data.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import es.telvaro.gazzanet.data.user.User;

public class LoginResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    @SerializedName("user")
    @Expose
    private User user;

    public Integer getStatus() {
        return status;
    }

    public String getSessionId() {
        return sessionId;
    }

    public User getUser() {
        return user;
    }
}
