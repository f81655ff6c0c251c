/*
 * Gson body for the login call. The constructor takes the application id from the appId string
 * resource and stores the email and password as given, with no checks.
 */
package es.telvaro.gazzanet.data.register;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import es.telvaro.gazzanet.R;

public class LoginRequest {

    @SerializedName("applicationId")
    @Expose
    private String applicationId;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;

    public LoginRequest(Context context, String email, String password) {
        this.applicationId = context.getString(R.string.appId);
        this.email = email;
        this.password = password;
    }
}
