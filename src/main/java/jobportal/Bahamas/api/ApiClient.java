/*
 * Builds a new Retrofit client on every getService call, reading the address property at that
 * moment. Gson decodes every reply into ApiResponse.
 */
package jobportal.Bahamas.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the job portal's API service on the server's address: the system property
 * "jobportal.api" where it is set, else the stub server from stubs/ on this machine.
 */
public class ApiClient {

    public ApiService getService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("jobportal.api", "http://127.0.0.1:8089/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
