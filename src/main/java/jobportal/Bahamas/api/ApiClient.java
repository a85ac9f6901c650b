package jobportal.Bahamas.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the job portal's API service. BASE_URL is the setting that points at the server: the
 * stub server from stubs/ on this machine.
 */
public class ApiClient {

    public static final String BASE_URL = "http://127.0.0.1:8089/";

    public ApiService getService() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
