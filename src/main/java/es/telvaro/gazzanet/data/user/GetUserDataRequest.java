/*
 * Body of the user-data request, whose three exposed fields Gson writes under the same JSON names.
 * The caller fills them through the setters before the call, and any field left unset stays null.
 */
package es.telvaro.gazzanet.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUserDataRequest {

    @SerializedName("applicationId")
    @Expose
    private String applicationId;
    @SerializedName("providerId")
    @Expose
    private String providerId;
    @SerializedName("sessionId")
    @Expose
    private String sessionId;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
