package app.melnoto.com.ayfix.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance every screen creates its ServiciosService from. The backend's
 * address is the JVM system property "ayfix.api", by default the backend on this machine.
 */
public class Api {

    private static final String URL_DEFAULT = "http://localhost:8080/";

    public static Retrofit getApi() {
        // A new Retrofit is built on each call, so the property is read every time. Retrofit
        // requires the base URL to end in "/".
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("ayfix.api", URL_DEFAULT))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
