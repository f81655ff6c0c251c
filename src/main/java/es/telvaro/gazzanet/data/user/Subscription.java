/*
 * Gson-mapped record of one subscription: an application id, two Long values and an expiration
 * value, each bound to the JSON key in its annotation. The getters and setters neither validate
 * nor convert, so a key missing from the JSON leaves its field null.
 */
package es.telvaro.gazzanet.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subscription {

    @SerializedName("applicationId")
    @Expose
    private String applicationId;
    @SerializedName("subscriptionDate")
    @Expose
    private Long subscriptionDate;
    @SerializedName("subscriptionLastLogin")
    @Expose
    private Long subscriptionLastLogin;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives, such as a Double for a
     * number, a String for text or null, and callers must check its runtime type before use.
     */
    @SerializedName("expirationDate")
    @Expose
    private Object expirationDate;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public Long getSubscriptionDate() {
        return subscriptionDate;
    }

    public void setSubscriptionDate(Long subscriptionDate) {
        this.subscriptionDate = subscriptionDate;
    }

    public Long getSubscriptionLastLogin() {
        return subscriptionLastLogin;
    }

    public void setSubscriptionLastLogin(Long subscriptionLastLogin) {
        this.subscriptionLastLogin = subscriptionLastLogin;
    }

    public Object getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Object expirationDate) {
        this.expirationDate = expirationDate;
    }
}
