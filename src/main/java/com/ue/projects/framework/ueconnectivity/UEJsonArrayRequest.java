/*
 * Makes a Volley JSON-array request that first passes each HTTP 200 response to the shared cookie
 * manager, so Set-Cookie headers are stored before the body is parsed into a JSONArray.
 */
package com.ue.projects.framework.ueconnectivity;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

import java.net.HttpURLConnection;

public class UEJsonArrayRequest extends JsonArrayRequest {

    /**
     * Used only for cookie storage; when it is null, cookie handling is skipped.
     */
    private Context mContext;
    private String mUrl;

    public UEJsonArrayRequest(Context context, String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);

        mContext = context;
        mUrl = url;
    }

    public UEJsonArrayRequest(Context context, int method, String url, JSONArray jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

        mContext = context;
        mUrl = url;
    }

    /**
     * Cookies are stored only when context and response are non-null and the status is exactly
     * 200; a 201 or 304 goes straight to normal parsing.
     */
    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

        if (mContext != null)
            if (response != null)
                if (response.statusCode == HttpURLConnection.HTTP_OK)
                    UECookiesManager.get().parseNetworkResponse(mContext, mUrl, response);

        return super.parseNetworkResponse(response);
    }
}
