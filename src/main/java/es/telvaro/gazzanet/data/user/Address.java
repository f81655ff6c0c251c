/*
 * Read-only Gson model of a user's address, mapping just provinceId from the JSON.
 */
package es.telvaro.gazzanet.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    @SerializedName("provinceId")
    @Expose
    private String provinceId;

    public String getProvinceId() {
        return provinceId;
    }
}
