/*
 * Declares the Retrofit HTTP endpoints the app calls: login, profile, password recovery and reset,
 * profile update, registration, SOS requests, and a social-login check and registration. Most
 * calls are GETs in which every argument is sent as a URL query parameter, and every value,
 * including coordinates, is a String. The two social calls instead POST a JSON body built from a
 * request model. Each method returns a Call that does nothing until the caller executes or
 * enqueues it, and the relative paths resolve against the base URL of the Retrofit instance that
 * builds the implementation.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api;

import com.valvobex.travels.jabalpurtourism.retrofit_api.models.CheckLoginRequest;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.CheckLoginResponse;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.LoginResponseModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.ProfileResponseModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.RegisterReponseModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.ResetPasswordResponseModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.SOSRequestResponseModel;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.SociaRegResponse;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.SocialRegRequest;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.UpdateUserResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitApi {

    /**
     * Sends the email, password and FCM token; LoginResponseModel reads the user record from the
     * "res" key.
     */
    @GET("USER/Login")
    Call<LoginResponseModel> loginUser(@Query("EmailId") String userName, @Query("Password") String passWord, @Query("tokenId") String fcm_token);

    /**
     * Looks up a single user by id; the address and coordinates come back in
     * ProfileResponseModel.UserDetails.
     */
    @GET("USER/Profile")
    Call<ProfileResponseModel> getProfile(@Query("UserId") String userId);


    /**
     * Needs only the email address; the reply is parsed with the same model that updateUser uses.
     */
    @GET("Password/forgotPassword")
    Call<UpdateUserResponseModel> forgotPasword(@Query("Email") String email);



    /**
     * The server receives the user id together with both the old and the new password, so callers
     * must supply all three.
     */
    @GET("USER/ResetPassword")
    Call<ResetPasswordResponseModel> resetPassword(@Query("UserId") String userId, @Query("oldPassword") String oldPassword,
                                                   @Query("NewPassword") String newPassword);


    /**
     * Arguments are bound by position to the query names, so callers must pass them in this order.
     * The keys here ("currentLng", "addressLng", lowercase "address") differ from registerUser's
     * keys, so copying parameters between the two breaks the request.
     */
    @GET("USER/updateUser")
    Call<UpdateUserResponseModel> updateUser(@Query("name") String name, @Query("email") String email,
                                             @Query("mobileNo") String mobileNo, @Query("tokenID") String tokenID,
                                             @Query("contact1") String contact1, @Query("contact2") String contact2,
                                             @Query("userId") String userId, @Query("currentLat") String currentLat,
                                             @Query("currentLng") String currentLng, @Query("address") String address,
                                             @Query("addressLat") String addressLat, @Query("addressLng") String addressLng);



    /**
     * Sends the current position, a status string and the user id; the reply lists entries that
     * each carry only an Id.
     */
    @GET("USER/SOSRequest")
    Call<SOSRequestResponseModel> sosRequest(@Query("Latitude") String currentLat, @Query("Longitude") String currentLng, @Query("Status") String status
            , @Query("UserId") String UserId);


    /**
     * Takes an SOS id and a user id and reuses UpdateUserResponseModel for the reply.
     */
    @GET("USER/updateSOS")
    Call<UpdateUserResponseModel> updateSOS(@Query("sosId") String sosid, @Query("userId") String userid);



    /**
     * This endpoint sits under the Password path rather than USER. Its coordinate keys are spelled
     * "currentLongt" and "AddressLongt", and "Address" is capitalised, so these names must stay
     * exactly as written.
     */
    @GET("Password/register")
    Call<RegisterReponseModel> registerUser(@Query("name") String name, @Query("email") String email, @Query("mobileNo") String mobileNo, @Query("password") String password,
                                            @Query("tokenID") String tokenID, @Query("contact1") String contact1,
                                            @Query("contact2") String contact2, @Query("currentLat") String currentLat,
                                            @Query("currentLongt") String currentLongt, @Query("Address") String address,
                                            @Query("AddressLat") String addressLat, @Query("AddressLongt") String addressLongt);

/********************** Social Login Api ********************************************************/
    @Headers("Content-Type: application/json")
    @POST("login")
    Call<CheckLoginResponse> checkUser(@Body CheckLoginRequest checkLoginRequest);

    /**
     * Like checkUser above, the request model is serialized as the JSON body; the reply puts the
     * UserId under "Result".
     */
    @Headers("Content-Type: application/json")
    @POST("registration")
    Call<SociaRegResponse> registerSocial(@Body SocialRegRequest socialRegRequest);


}
