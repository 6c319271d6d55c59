/*
 * Retrofit endpoint declarations for owner accounts, profiles and profile images. Paths are
 * relative and resolve against the base URL of the Retrofit instance that creates this interface.
 * Each method returns a Call that sends nothing until it is executed or enqueued. That instance's
 * converter serializes the request maps as the request body.
 */
package britevio.in.tworingz.componentFiles.ApiHandlers;

import britevio.in.tworingz.Model.images_response_model;
import britevio.in.tworingz.Model.profile_response_model;
import britevio.in.tworingz.Model.single_image_model;
import britevio.in.tworingz.activities.auth.user_response_model;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiSet {

    @POST("api/user/registerOwner.php")
    Call<user_response_model> registerUser(@Body HashMap<String, String> body);

    @POST("api/user/updateOwner.php")
    Call<user_response_model> updateUser(@Body HashMap<String, String> body);

    @POST("api/user/loginOwner.php")
    Call<user_response_model> loginUser(@Body HashMap<String, String> body);

    /**
     * Sent as a POST with the id in the query string and no body; the reply is parsed as a list,
     * not a single user.
     */
    @POST("api/user/fetchOwner.php")
    Call<List<user_response_model>> fetchUpdatedUserData(@Query("id") String userId);

    @POST("api/profile/create.php")
    Call<profile_response_model> createProfile(@Body HashMap<String, String> body);

    @POST("api/profile/edit.php")
    Call<profile_response_model> editProfile(@Body HashMap<String, String> body);

    /**
     * Call<Void> discards any response body, so success can only be read from the HTTP status.
     */
    @POST("api/profile/deleteProfile.php")
    Call<Void> deleteProfile(@Body HashMap<String, String> body);

    @POST("api/profile/fetchProfileInMobile.php")
    Call<profile_response_model> getProfile(@Body HashMap<String, String> body);


    // Image Uploader or Updater
    @POST("api/images/create.php")
    Call<images_response_model> uploadImages(@Body HashMap<String, images_response_model> body);

    /**
     * The only GET here; profileId travels as a query parameter.
     */
    @GET("api/images/viewByProfileId.php")
    Call<List<single_image_model>> fetchImages(@Query("profileId") String profileId);

    @POST("api/images/edit.php")
    Call<images_response_model> updateImages(@Body HashMap<String, images_response_model> body);

}
