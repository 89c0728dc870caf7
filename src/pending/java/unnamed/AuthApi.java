package unnamed;

/**
 * Token requests to the identity server. Every method targets the same path core/connect/token
 * with form-encoded content and returns FWb of RegisterIdentityServerResponse; they differ only in
 * the named fields they send. The correlation id, where present, is bound with a different
 * annotation from the other fields, under the name X-Sol-CorrelationId.
 */
public interface AuthApi {

    /**
     * Sends client id, secret, grant type and refresh_token; there is no scope and no correlation
     * id.
     */
    @Rlc
    @Wlc("Content-Type:application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestPasswordToken(@Plc("client_id") String clientId,
                                                                    @Plc("client_secret") String clientSecret,
                                                                    @Plc("grant_type") String grantType,
                                                                    @Plc("refresh_token") String refreshToken);


    /**
     * Client id, secret, grant type and scope only, plus the correlation id.
     */
    @Rlc
    @Wlc("Content-Type: application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestScopedToken(@Plc("client_id") String clientId,
                                                                  @Plc("client_secret") String clientSecret,
                                                                  @Vlc("X-Sol-CorrelationId") String correlationId,
                                                                  @Plc("grant_type") String grantType,
                                                                  @Plc("scope") String scope);

    /**
     * Same fields as requestScopedToken with sol_tenant added.
     */
    @Rlc
    @Wlc("Content-Type: application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestTenantToken(@Plc("client_id") String clientId,
                                                                  @Plc("client_secret") String clientSecret,
                                                                  @Vlc("X-Sol-CorrelationId") String correlationId,
                                                                  @Plc("grant_type") String grantType,
                                                                  @Plc("scope") String scope,
                                                                  @Plc("sol_tenant") String tenant);

    /**
     * Adds google_token_param and an int app_type_param to the scoped fields.
     */
    @Rlc
    @Wlc("Content-Type: application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestGoogleToken(@Plc("client_id") String clientId,
                                                                  @Plc("client_secret") String clientSecret,
                                                                  @Vlc("X-Sol-CorrelationId") String correlationId,
                                                                  @Plc("grant_type") String grantType,
                                                                  @Plc("scope") String scope,
                                                                  @Plc("google_token_param") String googleToken,
                                                                  @Plc("app_type_param") int appType);

    /**
     * Adds username and password to the scoped fields.
     */
    @Rlc
    @Wlc("Content-Type: application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestUserCredentialsToken(@Plc("client_id") String clientId,
                                                                           @Plc("client_secret") String clientSecret,
                                                                           @Vlc("X-Sol-CorrelationId") String correlationId,
                                                                           @Plc("grant_type") String grantType,
                                                                           @Plc("scope") String scope,
                                                                           @Plc("username") String username,
                                                                           @Plc("password") String password);

    /**
     * Adds country_code_param, phone_number_param and token_param to the scoped fields.
     */
    @Rlc
    @Wlc("Content-Type: application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestPhoneToken(@Plc("client_id") String clientId,
                                                                 @Plc("client_secret") String clientSecret,
                                                                 @Vlc("X-Sol-CorrelationId") String correlationId,
                                                                 @Plc("grant_type") String grantType,
                                                                 @Plc("scope") String scope,
                                                                 @Plc("country_code_param") String countryCodeParam,
                                                                 @Plc("phone_number_param") String phoneNumberParam,
                                                                 @Plc("token_param") String token);

    /**
     * Sends token_param with grant type and scope, without a correlation id.
     */
    @Rlc
    @Wlc("Content-Type: application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestTokenWithParam( @Plc("client_id") String clientId,
                                                                      @Plc("client_secret") String clientSecret,
                                                                      @Plc("grant_type") String grantType,
                                                                      @Plc("scope") String scope,
                                                                      @Plc("token_param") String tokenParam);

    /**
     * Same fields as requestTokenWithParam with the correlation id added.
     */
    @Rlc
    @Wlc("Content-Type: application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestTokenWithTokenParam(@Plc("client_id") String clientId,
                                                                          @Plc("client_secret") String clientSecret,
                                                                          @Vlc("X-Sol-CorrelationId") String correlationId,
                                                                          @Plc("grant_type") String grantType,
                                                                          @Plc("scope") String scope,
                                                                          @Plc("token_param") String token);

    /**
     * Adds facebook_token_param and an int app_type_param, matching the layout of
     * requestGoogleToken.
     */
    @Rlc
    @Wlc("Content-Type: application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestFacebookToken(@Plc("client_id") String clientId,
                                                                    @Plc("client_secret") String clientSecret,
                                                                    @Vlc("X-Sol-CorrelationId") String correlationId,
                                                                    @Plc("grant_type") String grantType,
                                                                    @Plc("scope") String scope,
                                                                    @Plc("facebook_token_param") String facebookToken,
                                                                    @Plc("app_type_param") int appType);

    /**
     * Sends full_name_param with grant type and scope, without a correlation id.
     */
    @Rlc
    @Wlc("Content-Type: application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestFullNameToken(@Plc("client_id") String clientId,
                                                                    @Plc("client_secret") String clientSecret,
                                                                    @Plc("grant_type") String grantType,
                                                                    @Plc("scope") String scope,
                                                                    @Plc("full_name_param") String fullName);

    /**
     * The second parameter fills client_secret, whatever its Java name says; validate_param
     * carries the value to check.
     */
    @Rlc
    @Wlc("Content-Type: application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestValidateToken(@Plc("client_id") String clientId,
                                                                    @Plc("client_secret") String if_no_tenant_provided_use_what_we_configured,
                                                                    @Vlc("X-Sol-CorrelationId") String correlationId,
                                                                    @Plc("grant_type") String grantType,
                                                                    @Plc("scope") String scope,
                                                                    @Plc("validate_param") String validateParam);

    /**
     * Adds lnk_token_param to the scoped fields.
     */
    @Rlc
    @Wlc("Content-Type: application/x-www-form-urlencoded")
    @_lc("core/connect/token")
    FWb<RegisterIdentityServerResponse> requestLinkToken(@Plc("client_id") String clientId,
                                                                @Plc("client_secret") String clientSecret,
                                                                @Vlc("X-Sol-CorrelationId") String correlationId,
                                                                @Plc("grant_type") String grantType,
                                                                @Plc("scope") String scope,
                                                                @Plc("lnk_token_param") String lnkToken);
}
