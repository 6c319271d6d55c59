/*
 * Builds the Retrofit client on the first getInstance call and hands out the single ApiSet proxy
 * it creates, so every caller shares one client and one base URL.
 */
package britevio.in.tworingz.componentFiles.ApiHandlers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, with Gson converting the bodies.
 */
public class ApiControllers {

    /**
     * The backend's address, which also serves the uploaded images. The system property
     * "tworingz.server" points the app at another backend.
     */
    public static final String BASE_URL = System.getProperty("tworingz.server", "https://matrimony.example/server/");

    private static ApiControllers instance;
    private final ApiSet api;

    private ApiControllers() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(ApiSet.class);
    }

    /**
     * Synchronized so that two threads racing on first use still create one client. BASE_URL is a
     * static final read when the class initializes, so the tworingz.server property must be set
     * before the class is first touched, as App.server does.
     */
    public static synchronized ApiControllers getInstance() {
        if (instance == null) {
            instance = new ApiControllers();
        }
        return instance;
    }

    public ApiSet getApi() {
        return api;
    }
}
