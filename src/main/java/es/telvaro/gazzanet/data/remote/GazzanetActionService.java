/*
 * Retrofit declaration of one form-encoded POST to the site's admin-ajax endpoint. Each argument
 * goes out as a form field of the name in its annotation, and the action field selects what the
 * server does with the rest.
 */
package es.telvaro.gazzanet.data.remote;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Actions of the site (WordPress ajax actions, such as "sendcomment").
 */
public interface GazzanetActionService {

    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    Call<ResponseBody> gazzanetAction(@Field("app") boolean app, @Field("action") String action,
                                      @Field("post_id") String postId, @Field("blog_id") String blogId,
                                      @Field("user_id") String userId, @Field("comment") String comment,
                                      @Field("email") String email, @Field("comment_parent") String commentParent);
}
