/*
 * Holds three nullable Boolean flags that Gson reads from and writes to JSON under the keys named
 * in the annotations. The fields are boxed Booleans, so any key absent from the JSON leaves its
 * field null, and callers must check for null before unboxing.
 */
package es.telvaro.gazzanet.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Privacy {

    @SerializedName("rcs")
    @Expose
    private Boolean rcs;
    @SerializedName("others")
    @Expose
    private Boolean others;
    @SerializedName("tracking")
    @Expose
    private Boolean tracking;

    public Boolean getRcs() {
        return rcs;
    }

    public void setRcs(Boolean rcs) {
        this.rcs = rcs;
    }

    public Boolean getOthers() {
        return others;
    }

    public void setOthers(Boolean others) {
        this.others = others;
    }

    public Boolean getTracking() {
        return tracking;
    }

    public void setTracking(Boolean tracking) {
        this.tracking = tracking;
    }
}
