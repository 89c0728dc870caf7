package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class ServiceFactory {
    public static V11Service v11Service;
    public static AccountApi v12Service;
    public static V20Service v20Service;
    public static V21Service v21Service;
    public static ContactSyncApi syncService;
    public static AuthApi identityService;
    public static ConversationService apiService;
    public static TranslationApi translatorService;

    /**
     * Conversation calls use a fixed 60 second timeout, unlike the other lazily built services,
     * which get none.
     */
    public static ConversationService createApiService() {
        return new zlc.a().a(currentEnvironment().getApiServiceEndpoint()).a(createAuthHttpClient(Integer.valueOf(60))).a(Klc.a()).a(Jlc.a()).a().a(ConversationService.class);
    }

    public static AuthApi createIdentityService() {
        // The identity service client sends no bearer token, since it is used to obtain one.
        return new zlc.a().a(currentEnvironment().getIdentityServerEndpoint()).a(ServiceFactory.createBasicHttpClient(null)).a(Klc.a()).a(Jlc.a()).a().a(AuthApi.class);
    }

    public static ContactSyncApi createSyncService() {
        return new zlc.a().a(currentEnvironment().getSyncServiceEndpoint()).a(createAuthHttpClient(null)).a(Klc.a()).a(Jlc.a()).a().a(ContactSyncApi.class);
    }

    public static TranslationApi createTranslatorService() {
        // Translator calls go to a fixed public endpoint whatever the environment, using the JSON
        // header client, not the token client.
        return new zlc.a().a("https://api.cognitive.microsofttranslator.com/").a(createCachedHttpClient()).a(Klc.a()).a(Jlc.a()).a().a(TranslationApi.class);
    }

    public static V11Service createV11Service(Integer timeoutSeconds) {
        return new zlc.a().a(currentEnvironment().getRestApiEndpoint(ApiVersion.V1_1)).a(createAuthHttpClient(timeoutSeconds)).a(Klc.a()).a(Jlc.a()).a().a(V11Service.class);
    }

    public static AccountApi createV12Service(Integer timeoutSeconds) {
        return new zlc.a().a(currentEnvironment().getRestApiEndpoint(ApiVersion.V1_2)).a(createAuthHttpClient(timeoutSeconds)).a(Klc.a()).a(Jlc.a()).a().a(AccountApi.class);
    }

    public static V20Service createV20Service(Integer timeoutSeconds) {
        return new zlc.a().a(currentEnvironment().getRestApiEndpoint(ApiVersion.V2_0)).a(createAuthHttpClient(timeoutSeconds)).a(Klc.a()).a(Jlc.a()).a().a(V20Service.class);
    }

    public static V21Service createV21Service(Integer timeoutSeconds) {
        return new zlc.a().a(currentEnvironment().getRestApiEndpoint(ApiVersion.V2_1)).a(createAuthHttpClient(timeoutSeconds)).a(Klc.a()).a(Jlc.a()).a().a(V21Service.class);
    }

    /**
     * Checks run in order, so the first matching environment wins; PROD is used when none match.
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

    /**
     * Adds the bearer token and correlation id to every request, plus a 10 MiB response cache
     * (10485760 bytes) when a cache directory exists.
     */
    public static phc createAuthHttpClient(Integer timeoutSeconds) {
        phc.a httpClientBuilder = new phc.a().a(createAuthorizationInterceptor()).a(createLoggingInterceptor());
        File cacheDir = ChatApplication.getInstance().getCacheDir();
        if (cacheDir != null) {
            httpClientBuilder.a(new Ngc(new File(cacheDir, "HttpResponseCache"), 10485760L));
        }
        // A null timeout keeps the client library defaults; otherwise the same value is applied to
        // all three timeouts.
        if (timeoutSeconds != null) {
            httpClientBuilder.b(timeoutSeconds.intValue(), TimeUnit.SECONDS);
            httpClientBuilder.c(timeoutSeconds.intValue(), TimeUnit.SECONDS);
            httpClientBuilder.d(timeoutSeconds.intValue(), TimeUnit.SECONDS);
        }
        return httpClientBuilder.a();
    }

    public static phc createBasicHttpClient(Integer timeoutSeconds) {
        phc.a httpClientBuilder = new phc.a()
                .a(createLoggingInterceptor());
        // Outside release builds, HTTP/1.1 is forced.
        if (!ConnectionChecker.isRelease()) {
            httpClientBuilder.b(Collections.singletonList(qhc.HTTP_1_1));
        }
        if (timeoutSeconds != null) {
            httpClientBuilder.b(timeoutSeconds.intValue(), TimeUnit.SECONDS);
            httpClientBuilder.c(timeoutSeconds.intValue(), TimeUnit.SECONDS);
            httpClientBuilder.d(timeoutSeconds.intValue(), TimeUnit.SECONDS);
        }
        return httpClientBuilder.a();
    }

    public static phc createCachedHttpClient() {
        phc.a httpClientBuilder = new phc.a().a(createJsonHeaderInterceptor()).a(createLoggingInterceptor());
        File cacheDir = ChatApplication.getInstance().getCacheDir();
        if (cacheDir != null) {
            httpClientBuilder.a(new Ngc(new File(cacheDir, "HttpResponseCache"), 10485760L));
        }
        return httpClientBuilder.a();
    }

    public static lhc createAuthorizationInterceptor() {
        return chain -> {
            thc request = chain.b();
            jhc.a headersBuilder = request.c().a();

            String accessToken = SessionPreferences.getAccessToken();
            // A missing token or push token is logged and its header omitted; the request is still
            // sent.
            if (!TextUtils.isEmpty(accessToken)) {
                headersBuilder.a("Authorization", "Bearer " + accessToken);
            } else {
                Logger2.log("token", "null");
            }

            // The push token doubles as the correlation id header value.
            String correlationId = ChatApplication.getInstance().getPushToken();

            if (!TextUtils.isEmpty(correlationId)) {
                headersBuilder.a("X-Sol-CorrelationId", correlationId);
            } else {
                Logger2.log("CorrelationId", "null");
            }

            thc.a requestBuilder = request.f();
            requestBuilder.a(headersBuilder.a());

            return chain.a(requestBuilder.a());
        };
    }

    public static lhc createJsonHeaderInterceptor() {
        return chain -> {
            thc request = chain.b();
            jhc.a headersBuilder = request.c().a();
            headersBuilder.a("Content-Type", "application/json");
            headersBuilder.a("Ocp-Apim-Subscription-Key", "YOUR_SUBSCRIPTION_KEY");
            thc.a requestBuilder = request.f();
            requestBuilder.a(headersBuilder.a());

            return chain.a(requestBuilder.a());
        };
    }

    /**
     * Bodies are logged only outside release builds; release builds log nothing.
     */
    public static lhc createLoggingInterceptor() {
        ijc logInterceptor = new ijc();

        if (ConnectionChecker.isRelease()) {
            logInterceptor.a(ijc.a.NONE);
        } else {
            logInterceptor.a(ijc.a.BODY);
        }

        return logInterceptor;
    }

    /**
     * The new* methods build a fresh service each call, allowing a custom timeout, and never touch
     * the shared instances.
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
     * Built on first use with default timeouts and then reused; synchronized so concurrent callers
     * share one instance.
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
     * Not synchronized, unlike the other getters, so simultaneous first calls can each build a
     * service.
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

    public synchronized static TranslationApi getTranslatorService() {
        if (translatorService == null) {
            translatorService = createTranslatorService();
        }

        return translatorService;
    }
}
