package es.telvaro.gazzanet.data.remote;

import java.util.List;

import es.telvaro.gazzanet.data.notifications.Category;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Categories of a blog of the network that the user can follow through notifications.
 */
public interface NotificationGazzanetService {

    /**
     * The blog goes as the idblog query parameter, so one path serves every blog of the network.
     */
    @GET("wp-json/notifications/categories")
    Call<List<Category>> getCategories(@Query("idblog") String idBlog);
}
