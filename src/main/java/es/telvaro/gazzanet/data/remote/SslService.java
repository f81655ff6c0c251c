/*
 * Retrofit declarations of the account calls: a sign-in under a provider id, then a sign-out and a
 * user-data lookup addressed by user id. Each call posts its request object as the body,
 * serialized by the converter of the Retrofit instance that builds it, and maps the reply to its
 * own response type.
 */
package es.telvaro.gazzanet.data.remote;

import es.telvaro.gazzanet.data.register.LoginRequest;
import es.telvaro.gazzanet.data.register.LoginResponse;
import es.telvaro.gazzanet.data.register.LogoutRequest;
import es.telvaro.gazzanet.data.register.LogoutResponse;
import es.telvaro.gazzanet.data.user.GetUserDataRequest;
import es.telvaro.gazzanet.data.user.GetUserDataResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sign-in service of the user's account (https).
 */
public interface SslService {

    @POST("providers/{providerId}/login")
    Call<LoginResponse> loginPost(@Path("providerId") String providerId, @Body LoginRequest loginRequest);

    @POST("users/{userId}/logout")
    Call<LogoutResponse> logoutPost(@Path("userId") String userId, @Body LogoutRequest logoutRequest);

    @POST("users/{userId}/data")
    Call<GetUserDataResponse> getUserData(@Path("userId") String userId, @Body GetUserDataRequest getUserDataRequest);
}
