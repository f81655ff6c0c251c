/*
 * Makes a Volley JSON-object request that passes each HTTP 200 response to the shared cookie
 * manager before the usual JSONObject parsing. It works the same way as the array request
 * alongside it.
 */
package com.ue.projects.framework.ueconnectivity;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class UEJsonObjectRequest extends JsonObjectRequest {

    private Context mContext;
    private String mUrl;

    public UEJsonObjectRequest(Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

        mContext = context;
        mUrl = url;
    }

    /**
     * This form has no method argument, so Volley picks it: GET when jsonRequest is null,
     * otherwise POST.
     */
    public UEJsonObjectRequest(Context context, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);

        mContext = context;
        mUrl = url;
    }

    /**
     * Cookie storage needs a non-null context and response and status exactly 200; any other case
     * only parses the body. Parsing always runs after cookie storage.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        if (mContext != null)
            if (response != null)
                if (response.statusCode == HttpURLConnection.HTTP_OK)
                    UECookiesManager.get().parseNetworkResponse(mContext, mUrl, response);

        return super.parseNetworkResponse(response);
    }
}
