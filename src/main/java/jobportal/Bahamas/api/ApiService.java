/*
 * Retrofit interface: every call posts a form-encoded body to a path relative to the base address
 * ApiClient sets. Every reply is decoded as an ApiResponse, whatever the call.
 */
package jobportal.Bahamas.api;

import jobportal.Bahamas.models.ApiResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The job portal's calls. A null field is left out of the form.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("login")
    Call<ApiResponse> login(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("register")
    Call<ApiResponse> register(@Field("name") String name, @Field("email") String email, @Field("password") String password, @Field("country") String country);

    @FormUrlEncoded
    @POST("forgot")
    Call<ApiResponse> forgotPassword(@Field("email") String email);

    /**
     * Each parameter maps to the form field named in its annotation. A null filter is omitted, so
     * only the filters that are set reach the server. searchType travels as one more field beside
     * the filters.
     */
    @FormUrlEncoded
    @POST("search")
    Call<ApiResponse> searchJobs(@Field("state") String state, @Field("keyword") String keyword, @Field("gender") String gender,
                                 @Field("city") String city, @Field("salary") String salary, @Field("jobType") String jobType,
                                 @Field("experience") String experience, @Field("careerLevel") String careerLevel,
                                 @Field("functionalArea") String functionalArea, @Field("searchType") String searchType);
}
