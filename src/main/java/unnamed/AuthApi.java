/*
 * Declares, for Retrofit, the calls that get or renew tokens from an identity server's token
 * endpoint. Retrofit builds the implementation when this interface is handed to a Retrofit
 * instance, which resolves the relative path against its base URL. Each Field parameter becomes
 * one name=value pair in the URL-encoded body, while X-Sol-CorrelationId travels as an HTTP header
 * and never appears in the body. Every method takes grant_type as an argument, so the caller picks
 * the grant value and none is fixed here. The returned Flowable sends nothing until it is
 * subscribed, and each new subscription sends a new request.
 */
package unnamed;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Token requests to the identity server. Every method targets the same path core/connect/token
 * with form-encoded content and returns Flowable of RegisterIdentityServerResponse; they differ only in
 * the named fields they send. The correlation id, where present, is bound with a different
 * annotation from the other fields, under the name X-Sol-CorrelationId.
 */
public interface AuthApi {

    /**
     * Renews tokens from a refresh token and is the only method that sends refresh_token. It has
     * no correlation header, and it is also the only method without a scope field. Retrofit leaves
     * a field out of the body when its argument is null, so a null refreshToken gives a request
     * without that field rather than an empty value.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> refreshToken(@Field("client_id") String clientId,
                                                                    @Field("client_secret") String clientSecret,
                                                                    @Field("grant_type") String grantType,
                                                                    @Field("refresh_token") String refreshToken);


    /**
     * Client-credentials form: the body holds only client_id, client_secret, grant_type and scope.
     * The third argument goes to the X-Sol-CorrelationId header, and when it is null Retrofit
     * leaves the header out entirely. Form encoding escapes reserved characters in every field, so
     * a secret such as a&b=c is sent as a%26b%3Dc and stays one value.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> clientCredentialsGrant(@Field("client_id") String clientId,
                                                                  @Field("client_secret") String clientSecret,
                                                                  @Header("X-Sol-CorrelationId") String correlationId,
                                                                  @Field("grant_type") String grantType,
                                                                  @Field("scope") String scope);

    /**
     * Same fields as clientCredentialsGrant with sol_tenant added.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> phoneSignupGrant(@Field("client_id") String clientId,
                                                                  @Field("client_secret") String clientSecret,
                                                                  @Header("X-Sol-CorrelationId") String correlationId,
                                                                  @Field("grant_type") String grantType,
                                                                  @Field("scope") String scope,
                                                                  @Field("sol_tenant") String tenant);

    /**
     * Adds google_token_param and app_type_param to the client-credentials fields. appType is a
     * primitive int, so app_type_param is present in every request from this method, written as
     * its decimal text; for example, 2 becomes app_type_param=2. The String fields, by contrast,
     * drop out when null.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> googleGrant(@Field("client_id") String clientId,
                                                                  @Field("client_secret") String clientSecret,
                                                                  @Header("X-Sol-CorrelationId") String correlationId,
                                                                  @Field("grant_type") String grantType,
                                                                  @Field("scope") String scope,
                                                                  @Field("google_token_param") String googleToken,
                                                                  @Field("app_type_param") int appType);

    /**
     * Carries username and password as plain body fields next to the client credentials, scope and
     * correlation header. Both are sent as given after form encoding, with no trimming here, so
     * leading or trailing spaces in either reach the server.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> passwordGrant(@Field("client_id") String clientId,
                                                                           @Field("client_secret") String clientSecret,
                                                                           @Header("X-Sol-CorrelationId") String correlationId,
                                                                           @Field("grant_type") String grantType,
                                                                           @Field("scope") String scope,
                                                                           @Field("username") String username,
                                                                           @Field("password") String password);

    /**
     * Sends the phone number as two separate fields, country_code_param and phone_number_param, so
     * the caller must split it beforehand, and sends the token argument as token_param. That makes
     * seven body fields, the most of any method here.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> phoneSigninGrant(@Field("client_id") String clientId,
                                                                 @Field("client_secret") String clientSecret,
                                                                 @Header("X-Sol-CorrelationId") String correlationId,
                                                                 @Field("grant_type") String grantType,
                                                                 @Field("scope") String scope,
                                                                 @Field("country_code_param") String countryCodeParam,
                                                                 @Field("phone_number_param") String phoneNumberParam,
                                                                 @Field("token_param") String token);

    /**
     * Posts five body fields ending with token_param and takes no header argument, so no request
     * from it carries a correlation id. The argument order matches the body field order one to
     * one.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> requestToken( @Field("client_id") String clientId,
                                                                      @Field("client_secret") String clientSecret,
                                                                      @Field("grant_type") String grantType,
                                                                      @Field("scope") String scope,
                                                                      @Field("token_param") String tokenParam);

    /**
     * Same fields as requestToken with the correlation id added.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> activateAccountGrant(@Field("client_id") String clientId,
                                                                          @Field("client_secret") String clientSecret,
                                                                          @Header("X-Sol-CorrelationId") String correlationId,
                                                                          @Field("grant_type") String grantType,
                                                                          @Field("scope") String scope,
                                                                          @Field("token_param") String token);

    /**
     * Adds facebook_token_param and an int app_type_param, matching the layout of
     * googleGrant.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> facebookGrant(@Field("client_id") String clientId,
                                                                    @Field("client_secret") String clientSecret,
                                                                    @Header("X-Sol-CorrelationId") String correlationId,
                                                                    @Field("grant_type") String grantType,
                                                                    @Field("scope") String scope,
                                                                    @Field("facebook_token_param") String facebookToken,
                                                                    @Field("app_type_param") int appType);

    /**
     * Sends the fullName argument as full_name_param with the client fields and scope. Like
     * refreshToken and requestToken, it has no correlation header parameter, so the header cannot
     * be supplied per call.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> directLinkGrant(@Field("client_id") String clientId,
                                                                    @Field("client_secret") String clientSecret,
                                                                    @Field("grant_type") String grantType,
                                                                    @Field("scope") String scope,
                                                                    @Field("full_name_param") String fullName);

    /**
     * Sends validateParam as validate_param alongside the correlation header. Binding follows the
     * annotation, not the parameter name: whatever string is passed in the second position is sent
     * as client_secret.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> validateEmailGrant(@Field("client_id") String clientId,
                                                                    @Field("client_secret") String if_no_tenant_provided_use_what_we_configured,
                                                                    @Header("X-Sol-CorrelationId") String correlationId,
                                                                    @Field("grant_type") String grantType,
                                                                    @Field("scope") String scope,
                                                                    @Field("validate_param") String validateParam);

    /**
     * Sends lnkToken as lnk_token_param with the client credentials, scope and correlation header.
     * Its shape is googleGrant without the int app type field.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("core/connect/token")
    Flowable<RegisterIdentityServerResponse> linkedInGrant(@Field("client_id") String clientId,
                                                                @Field("client_secret") String clientSecret,
                                                                @Header("X-Sol-CorrelationId") String correlationId,
                                                                @Field("grant_type") String grantType,
                                                                @Field("scope") String scope,
                                                                @Field("lnk_token_param") String lnkToken);
}
