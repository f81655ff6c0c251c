// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), written from its callers in this app: no recommendation is ever returned.
package com.outbrain.OBSDK.Entities;

import com.outbrain.OBSDK.FetchRecommendations.OBRequest;

import java.util.ArrayList;

public final class OBRecommendationsResponse {
    private final OBRequest request;
    private final ArrayList<OBRecommendation> all;

    public OBRecommendationsResponse(OBRequest request, ArrayList<OBRecommendation> all) {
        this.request = request;
        this.all = all;
    }

    public OBRequest getRequest() {
        return request;
    }

    public ArrayList<OBRecommendation> getAll() {
        return all;
    }
}
