/*
 * Builds Retrofit services with Gson conversion and RxJava2 call adapters for several backend
 * APIs, taking base URLs from the ServerEnvironment chosen by ConnectionChecker flags. Three
 * OkHttp client builders differ in their interceptors. The first adds bearer token and correlation
 * headers and uses a disk cache, the second only logs, and the third adds JSON and subscription
 * headers and uses the cache. The get methods cache one instance per API in static fields on first
 * use, while the create and new methods build a fresh instance on every call. Full request and
 * response bodies are logged except in release builds.
 */
package unnamed;

import android.text.TextUtils;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class ServiceFactory {
    /**
     * These hold the lazily built instances and are null until the matching getter first runs;
     * setting one back to null makes the next getter call build it again.
     */
    public static V11Service v11Service;
    public static AccountApi v12Service;
    public static V20Service v20Service;
    public static V21Service v21Service;
    public static ContactSyncApi syncService;
    public static AuthApi identityService;
    public static ConversationService apiService;
    public static TranslationApi translatorService;

    /**
     * The conversation service always gets a 60 second connect, read and write timeout, while the
     * other lazily built services keep OkHttp's defaults.
     */
    public static ConversationService createApiService() {
        return new Retrofit.Builder().baseUrl(currentEnvironment().getApiServiceEndpoint()).client(createAuthHttpClient(Integer.valueOf(60))).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ConversationService.class);
    }

    /**
     * Identity calls use the basic client: no Authorization header and no cache, only logging, and
     * HTTP/1.1 outside release builds.
     */
    public static AuthApi createIdentityService() {
        return new Retrofit.Builder().baseUrl(currentEnvironment().getIdentityServerEndpoint()).client(ServiceFactory.createBasicHttpClient(null)).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(AuthApi.class);
    }

    public static ContactSyncApi createSyncService() {
        return new Retrofit.Builder().baseUrl(currentEnvironment().getSyncServiceEndpoint()).client(createAuthHttpClient(null)).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ContactSyncApi.class);
    }

    /**
     * Outside local mode the base URL is the public translator host. In local mode "translator/"
     * is appended straight to the property value, so that value needs its own trailing "/".
     */
    public static TranslationApi createTranslatorService() {
        // Translator calls go to the public endpoint whatever the environment (its stand-in under
        // the jalviria.server setting), using the JSON header client, not the token client.
        return new Retrofit.Builder().baseUrl(ConnectionChecker.isLocal() ? System.getProperty(ConnectionChecker.SERVER_PROPERTY) + "translator/" : "https://api.cognitive.microsofttranslator.com/").client(createCachedHttpClient()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(TranslationApi.class);
    }

    /**
     * The four versioned builders differ only in ApiVersion and interface; a null timeout keeps
     * OkHttp's defaults.
     */
    public static V11Service createV11Service(Integer timeoutSeconds) {
        return new Retrofit.Builder().baseUrl(currentEnvironment().getRestApiEndpoint(ApiVersion.V1_1)).client(createAuthHttpClient(timeoutSeconds)).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(V11Service.class);
    }

    public static AccountApi createV12Service(Integer timeoutSeconds) {
        return new Retrofit.Builder().baseUrl(currentEnvironment().getRestApiEndpoint(ApiVersion.V1_2)).client(createAuthHttpClient(timeoutSeconds)).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(AccountApi.class);
    }

    public static V20Service createV20Service(Integer timeoutSeconds) {
        return new Retrofit.Builder().baseUrl(currentEnvironment().getRestApiEndpoint(ApiVersion.V2_0)).client(createAuthHttpClient(timeoutSeconds)).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(V20Service.class);
    }

    public static V21Service createV21Service(Integer timeoutSeconds) {
        return new Retrofit.Builder().baseUrl(currentEnvironment().getRestApiEndpoint(ApiVersion.V2_1)).client(createAuthHttpClient(timeoutSeconds)).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(V21Service.class);
    }

    /**
     * The flags are checked in a fixed order, so if several are set the first one wins, e.g. local
     * beats dev and dev beats QA. PROD is used only when none is set.
     */
    public static ServerEnvironment currentEnvironment() {
        if (ConnectionChecker.isLocal()) {
            return ServerEnvironment.LOCAL;
        } else if (ConnectionChecker.isDev()) {
            return ServerEnvironment.DEV;
        } else if (ConnectionChecker.isQa()) {
            return ServerEnvironment.QA;
        } else if (ConnectionChecker.isAutomation()) {
            return ServerEnvironment.AUTOMATION;
        } else {
            return ServerEnvironment.PROD;
        }
    }

    public static OkHttpClient createAuthHttpClient(Integer timeoutSeconds) {
        // The authorization interceptor runs before the logging one, so the logged request already
        // carries the added headers.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().addInterceptor(createAuthorizationInterceptor()).addInterceptor(createLoggingInterceptor());
        File cacheDir = ChatApplication.getInstance().getCacheDir();
        // Adds a 10485760-byte (10 MiB) cache in "HttpResponseCache" under the app cache
        // directory, the same directory the cached client uses. Without a cache directory the
        // client runs uncached.
        if (cacheDir != null) {
            httpClientBuilder.cache(new Cache(new File(cacheDir, "HttpResponseCache"), 10485760L));
        }
        // One value sets all three timeouts, e.g. 60 gives 60 seconds each for connect, read and
        // write.
        if (timeoutSeconds != null) {
            httpClientBuilder.connectTimeout(timeoutSeconds.intValue(), TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(timeoutSeconds.intValue(), TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(timeoutSeconds.intValue(), TimeUnit.SECONDS);
        }
        return httpClientBuilder.build();
    }

    public static OkHttpClient createBasicHttpClient(Integer timeoutSeconds) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(createLoggingInterceptor());
        // Non-release builds limit this client to HTTP/1.1.
        if (!ConnectionChecker.isRelease()) {
            httpClientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        }
        if (timeoutSeconds != null) {
            httpClientBuilder.connectTimeout(timeoutSeconds.intValue(), TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(timeoutSeconds.intValue(), TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(timeoutSeconds.intValue(), TimeUnit.SECONDS);
        }
        return httpClientBuilder.build();
    }

    public static OkHttpClient createCachedHttpClient() {
        // Adds the JSON and subscription headers but no Authorization header.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().addInterceptor(createJsonHeaderInterceptor()).addInterceptor(createLoggingInterceptor());
        File cacheDir = ChatApplication.getInstance().getCacheDir();
        if (cacheDir != null) {
            httpClientBuilder.cache(new Cache(new File(cacheDir, "HttpResponseCache"), 10485760L));
        }
        return httpClientBuilder.build();
    }

    public static Interceptor createAuthorizationInterceptor() {
        // The token and push token are read on every request, so a new login token takes effect
        // without rebuilding clients.
        return chain -> {
            Request request = chain.request();
            Headers.Builder headersBuilder = request.headers().newBuilder();

            String accessToken = SessionPreferences.getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                // Headers.Builder.add appends, so a header already on the request stays next to
                // this one. With an empty token the header is skipped, the event is logged, and
                // the request still goes out.
                headersBuilder.add("Authorization", "Bearer " + accessToken);
            } else {
                Logger2.log("token", "null");
            }

            // The app's push token is sent as the correlation id header.
            String correlationId = ChatApplication.getInstance().getPushToken();

            if (!TextUtils.isEmpty(correlationId)) {
                headersBuilder.add("X-Sol-CorrelationId", correlationId);
            } else {
                Logger2.log("CorrelationId", "null");
            }

            Request.Builder requestBuilder = request.newBuilder();
            // Only the headers are swapped; method, URL and body come from the original request.
            requestBuilder.headers(headersBuilder.build());

            return chain.proceed(requestBuilder.build());
        };
    }

    public static Interceptor createJsonHeaderInterceptor() {
        return chain -> {
            Request request = chain.request();
            Headers.Builder headersBuilder = request.headers().newBuilder();
            headersBuilder.add("Content-Type", "application/json");
            headersBuilder.add("Ocp-Apim-Subscription-Key", "YOUR_SUBSCRIPTION_KEY");
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.headers(headersBuilder.build());

            return chain.proceed(requestBuilder.build());
        };
    }

    public static Interceptor createLoggingInterceptor() {
        // Each call makes a new interceptor. Level BODY logs headers and bodies, and NONE logs
        // nothing.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();

        if (ConnectionChecker.isRelease()) {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        } else {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }

        return logInterceptor;
    }

    /**
     * The new methods delegate to the create methods and return uncached instances with the given
     * timeout.
     */
    public static V11Service newV11Service(Integer timeoutSeconds) {
        return createV11Service(timeoutSeconds);
    }

    public static AccountApi newV12Service(Integer timeoutSeconds) {
        return createV12Service(timeoutSeconds);
    }

    public static V20Service newV20Service(Integer timeoutSeconds) {
        return createV20Service(timeoutSeconds);
    }

    public static V21Service newV21Service(Integer timeoutSeconds) {
        return createV21Service(timeoutSeconds);
    }

    /**
     * The first call builds the instance with default timeouts. synchronized makes concurrent
     * first calls share that one instance.
     */
    public synchronized static V11Service getV11Service() {
        if (v11Service == null) {
            v11Service = createV11Service(null);
        }

        return v11Service;
    }

    public synchronized static AccountApi getV12Service() {
        if (v12Service == null) {
            v12Service = createV12Service(null);
        }

        return v12Service;
    }

    public synchronized static V20Service getV20Service() {
        if (v20Service == null) {
            v20Service = createV20Service(null);
        }

        return v20Service;
    }

    /**
     * The first call builds the instance with default timeouts and stores it in v21Service.
     */
    public static V21Service getV21Service() {
        if (v21Service == null) {
            v21Service = createV21Service(null);
        }

        return v21Service;
    }

    public synchronized static ConversationService getApiService() {
        if (apiService == null) {
            apiService = createApiService();
        }

        return apiService;
    }

    public synchronized static ContactSyncApi getSyncService() {
        if (syncService == null) {
            syncService = createSyncService();
        }

        return syncService;
    }

    public synchronized static AuthApi getIdentityService() {
        if (identityService == null) {
            identityService = createIdentityService();
        }

        return identityService;
    }

    /**
     * Alias that returns the same cached instance as getV21Service.
     */
    public static V21Service v21Service() {
        return getV21Service();
    }

    /**
     * Both aliases return the single cached translator instance from getTranslatorService.
     */
    public static TranslationApi translationService() {
        return getTranslatorService();
    }

    public static TranslationApi getTranslationService() {
        return getTranslatorService();
    }

    /**
     * The first call builds the translator service, and later calls return that same instance.
     */
    public synchronized static TranslationApi getTranslatorService() {
        if (translatorService == null) {
            translatorService = createTranslatorService();
        }

        return translatorService;
    }
}
