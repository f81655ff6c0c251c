package es.telvaro.gazzanet.data.remote;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Google's Instance ID service: the details of a Firebase token, with the topics it is subscribed to
 * (rel.topics).
 */
public interface GoogleapisService {

    /**
     * The token is a path segment, so Retrofit URL-encodes it. The Authorization value is sent
     * exactly as the caller passes it.
     */
    @GET("iid/info/{token}?details=true")
    Call<ResponseBody> getSubscribedTopics(@Path("token") String token, @Header("Authorization") String authorization);
}
