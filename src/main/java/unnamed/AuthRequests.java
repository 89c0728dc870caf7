/*
 * Exchanges user or client credentials for tokens at the identity service, with one public method
 * per grant type. Most methods follow one path: read client credentials from
 * MessengerTokenManager, join a ChatApplication channel, and call one AuthApi grant with client
 * id, secret, push token, grant-type text and scope. They then save the returned token data and
 * hand the access token to the AuthCallback. Failures are usually announced on the channel with
 * the raw message and passed to onFailure as text from ErrorMessageResolver. The push token held
 * by ChatApplication is shared state: three methods replace it with a random UUID, and most others
 * send whatever is stored.
 */
package unnamed;

import android.annotation.SuppressLint;
import androidx.annotation.Nullable;

import com.auth0.android.jwt.JWT;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The Disposable returned by each subscribe below is dropped, which this lint suppression allows,
 * so a started request cannot be cancelled from here.
 */
@SuppressLint("CheckResult")
public class AuthRequests {

  /**
   * For every grant here, the identity call runs on Schedulers.io(), and the callbacks run on the
   * main thread.
   */
  public static void signInWithPassword(String email, String password,
      @Nullable final AuthCallback authCallback) {
    // Only this method uses the read-only credentials; every other method in this class takes
    // getCgCredentials.
    final ClientCredentials credentials = MessengerTokenManager.getReadOnlyCredentials();
    AuthApi authApi = ServiceFactory.getIdentityService();

    // The new random push token must be stored before the grant call, which reads it back through
    // getPushToken; later grants that do not regenerate it reuse this value.
    ChatApplication.getInstance().setPushToken(UUID.randomUUID().toString());
    // The channel is joined before the request starts, so it is joined even when the grant later
    // fails.
    ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.Authenticate);

    // Positional arguments must follow the order of AuthApi.passwordGrant: client id, secret, push
    // token, grant type, scope, then the user's email and password.
    authApi.passwordGrant(credentials.getClientId(), credentials.getClientSecret(),
            ChatApplication.getInstance().getPushToken(), "password",
            "API ChatEndpoints offline_access", email, password)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
                 response -> {
                   String accessToken = response.getAccessToken();
                    // Token data is saved before the decode and the callback check, so it stays
                    // stored even if either of them throws.
                    MessengerTokenManager.saveTokenData(response);

                    // The JWT is built only to decode the token and is then discarded; the auth0
                    // constructor throws on a token it cannot decode, so onSuccess is not reached
                    // for such a token.
                    new JWT(accessToken);
                    if (authCallback != null) {
                      authCallback.onSuccess(accessToken);
                    } else {
                      // A missing callback is treated as an error only on success; the failure
                      // path below skips a null callback silently.
                      throw new RuntimeException("Parent activity must implement identity server callback");
                    }
                  },
            throwable -> {
              // The channel gets throwable.getMessage(), which can be null, while the user-facing
              // text comes separately from ErrorMessageResolver.
              ChatApplication.getInstance().sendMessage(EventSection.SignIn,
                  SignalingEvent.AuthenticationFailed, throwable.getMessage());

              if (authCallback != null) {
                authCallback.onFailure(ErrorMessageResolver.INSTANCE.getErrorMessage(throwable));
              }

            });
  }

  public static void signInWithFacebook(String authentication,
      @Nullable final AuthCallback authCallback) {
    // This grant does not regenerate the push token, so it sends whatever value an earlier call
    // stored.
    final ClientCredentials credentials = MessengerTokenManager.getCgCredentials();
    AuthApi authApi = ServiceFactory.getIdentityService();

    ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.Authenticate);
    authApi.facebookGrant(credentials.getClientId(), credentials.getClientSecret(),
            ChatApplication.getInstance().getPushToken(), "Facebook", "API ChatEndpoints offline_access",
            authentication, 3)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
              String accessToken = response.getAccessToken();
              MessengerTokenManager.saveTokenData(response);
              if (authCallback != null) {
                authCallback.onSuccess(accessToken);

                // The event is reported only when a callback exists, after onSuccess returns, with
                // the push token as its actionType argument.
                reportEvent("Facebook", ChatApplication.getInstance().getPushToken());
              } else {
                throw new RuntimeException("Parent activity must implement identity server callback");
              }
            },
            throwable -> {
              ChatApplication.getInstance().sendMessage(EventSection.SignIn,
                  SignalingEvent.AuthenticationFailed, throwable.getMessage());

              if (authCallback != null) {
                authCallback.onFailure(ErrorMessageResolver.INSTANCE.getErrorMessage(throwable));
              }

            });
  }

  /**
   * Like signInWithPassword, this regenerates the push token first, then exchanges the activation
   * code through the ActivateAccount grant under the SignIn section.
   */
  public static void activateAccount(String activationCode, @Nullable final AuthCallback authCallback) {
    final ClientCredentials credentials = MessengerTokenManager.getCgCredentials();
    AuthApi authApi = ServiceFactory.getIdentityService();
    ChatApplication.getInstance().setPushToken(UUID.randomUUID().toString());

    ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.Authenticate);
    authApi.activateAccountGrant(credentials.getClientId(), credentials.getClientSecret(),
            ChatApplication.getInstance().getPushToken(), "ActivateAccount", "API ChatEndpoints offline_access",
            activationCode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
              String accessToken = response.getAccessToken();
              MessengerTokenManager.saveTokenData(response);
              if (authCallback != null) {
                authCallback.onSuccess(accessToken);
              } else {
                throw new RuntimeException("Parent activity must implement identity server callback");
              }
            },
            throwable -> {
              ChatApplication.getInstance().sendMessage(EventSection.SignIn,
                  SignalingEvent.AuthenticationFailed, throwable.getMessage());

              if (authCallback != null) {
                authCallback.onFailure(ErrorMessageResolver.INSTANCE.getErrorMessage(throwable));
              }

            });
  }

  /**
   * Uses the SignUp section throughout and, unlike most methods here, does nothing on success when
   * the callback is null.
   */
  public static void verifyEmail(String emailToken, @Nullable final AuthCallback authCallback) {
    final ClientCredentials credentials = MessengerTokenManager.getCgCredentials();
    AuthApi authApi = ServiceFactory.getIdentityService();

    ChatApplication.getInstance().joinChannel(EventSection.SignUp, SignalingEvent.ActivateAccount);

    authApi.validateEmailGrant(credentials.getClientId(), credentials.getClientSecret(),
            ChatApplication.getInstance().getPushToken(), "validate_email",
            "API ChatEndpoints offline_access", emailToken)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            response -> {

              // connectChannel is called before saveTokenData, so anything it triggers at once
              // still sees the previously stored token.
              ChatApplication.getInstance().connectChannel(EventSection.SignUp, SignalingEvent.AccountActivatedSuccessfully);

              String accessToken = response.getAccessToken();
              MessengerTokenManager.saveTokenData(response);
              if (authCallback != null) {
                authCallback.onSuccess(accessToken);
              }
            },
            throwable -> {
              ChatApplication.getInstance().sendMessage(EventSection.SignUp,
                  SignalingEvent.ActivateAccountFailed, throwable.getMessage());

              if (authCallback != null) {
                authCallback.onFailure(ErrorMessageResolver.INSTANCE.getErrorMessage(throwable));
              }

            });
  }

  /**
   * Mirrors signInWithFacebook with the Google grant type: reportEvent is sent only when a
   * callback exists.
   */
  public static void signInWithGoogle(String token, @Nullable final AuthCallback authCallback) {
    final ClientCredentials credentials = MessengerTokenManager.getCgCredentials();
    AuthApi authApi = ServiceFactory.getIdentityService();

    ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.Authenticate);
    authApi.googleGrant(credentials.getClientId(), credentials.getClientSecret(),
            ChatApplication.getInstance().getPushToken(), "Google", "API ChatEndpoints offline_access",
            token, 3)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
              String accessToken = response.getAccessToken();
              MessengerTokenManager.saveTokenData(response);
              if (authCallback != null) {
                authCallback.onSuccess(accessToken);
                reportEvent("Google", ChatApplication.getInstance().getPushToken());
              } else {
                throw new RuntimeException("Parent activity must implement identity server callback");
              }
            },
            throwable -> {
              ChatApplication.getInstance().sendMessage(EventSection.SignIn,
                  SignalingEvent.AuthenticationFailed, throwable.getMessage());

              if (authCallback != null) {
                authCallback.onFailure(ErrorMessageResolver.INSTANCE.getErrorMessage(throwable));
              }

            });
  }

  /**
   * Differs from the Facebook and Google paths: a null callback is tolerated, and the LinkedIn
   * event is reported either way.
   */
  public static void signInWithLinkedIn(String token, @Nullable final AuthCallback authCallback) {
    final ClientCredentials credentials = MessengerTokenManager.getCgCredentials();
    AuthApi authApi = ServiceFactory.getIdentityService();

    ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.Authenticate);
    authApi.linkedInGrant(credentials.getClientId(), credentials.getClientSecret(),
            ChatApplication.getInstance().getPushToken(), "linkedin_v2", "API ChatEndpoints offline_access",
            token)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
              String accessToken = response.getAccessToken();
              MessengerTokenManager.saveTokenData(response);
              // Decoding happens before the callback, so a token the auth0 library cannot decode
              // skips both onSuccess and the event report.
              new JWT(accessToken);

              if (authCallback != null) {
                authCallback.onSuccess(accessToken);
              }

              reportEvent("LinkedIn", ChatApplication.getInstance().getPushToken());

            },
            throwable -> {

              ChatApplication.getInstance().sendMessage(EventSection.SignIn,
                  SignalingEvent.AuthenticationFailed, throwable.getMessage());
              if (authCallback != null) {
                authCallback.onFailure(ErrorMessageResolver.INSTANCE.getErrorMessage(throwable));
              }

            });
  }

  /**
   * Sends only the phone number; failures are announced under the SignIn section even though the
   * grant type names a sign-up.
   */
  public static void signUpWithPhone(String phone, @Nullable final AuthCallback authCallback) {
    final ClientCredentials credentials = MessengerTokenManager.getCgCredentials();
    AuthApi authApi = ServiceFactory.getIdentityService();

    ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.Authenticate);
    authApi.phoneSignupGrant(credentials.getClientId(), credentials.getClientSecret(),
            ChatApplication.getInstance().getPushToken(), "phone_number_signup",
            "API ChatEndpoints offline_access", phone)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
              String accessToken = response.getAccessToken();
              MessengerTokenManager.saveTokenData(response);
              if (authCallback != null) {
                authCallback.onSuccess(accessToken);
              } else {
                throw new RuntimeException("Parent activity must implement identity server callback");
              }
            },
            throwable -> {
              ChatApplication.getInstance().sendMessage(EventSection.SignIn,
                  SignalingEvent.AuthenticationFailed, throwable.getMessage());

              if (authCallback != null) {
                authCallback.onFailure(ErrorMessageResolver.INSTANCE.getErrorMessage(throwable));
              }
            });
  }

  public static void signInWithPhone(String phone, String token, String otp, @Nullable final AuthCallback authCallback) {
    final ClientCredentials credentials = MessengerTokenManager.getCgCredentials();
    AuthApi authApi = ServiceFactory.getIdentityService();

    ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.Authenticate);
    // The argument after phone is phone followed directly by token: phone 123 and token abc give
    // 123abc. The phone itself is also sent on its own just before it.
    authApi.phoneSigninGrant(credentials.getClientId(), credentials.getClientSecret(),
            ChatApplication.getInstance().getPushToken(), "phone_number_signin",
            "API ChatEndpoints offline_access", phone, phone+token, otp)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
              String accessToken = response.getAccessToken();
              MessengerTokenManager.saveTokenData(response);
              if (authCallback != null) {
                authCallback.onSuccess(accessToken);
              } else {
                throw new RuntimeException("Parent activity must implement identity server callback");
              }
            },
            throwable -> {
              ChatApplication.getInstance().sendMessage(EventSection.SignIn,
                  SignalingEvent.AuthenticationFailed, throwable.getMessage());

              if (authCallback != null) {
                authCallback.onFailure(ErrorMessageResolver.INSTANCE.getErrorMessage(throwable));
              }
            });
  }

  /**
   * Subscribes and observes on Schedulers.io(), so onChannelEvent runs off the main thread, and
   * the caller is never told whether the report succeeded.
   */
  public static void reportEvent(String section, String  actionType) {
    ServiceFactory.getApiService().reportEvent(section, actionType)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(response -> {
          // isSuccessful is true only for 2xx status codes; any other response is dropped without
          // logging.
          if (response.isSuccessful()) {
            // Both values are lower-cased before forwarding, so a section of SignIn arrives as
            // signin.
            String eventSection = response.body().getEvent().getSection().toLowerCase();
            String eventActionType = response.body().getEvent().getActionType().toLowerCase();

            ChatApplication.getInstance().onChannelEvent(eventSection,eventActionType);
          }
        }, error -> {
          // Errors from the request are only printed; they reach neither ChatApplication nor any
          // caller.
          error.printStackTrace();
        });

  }

  /**
   * Authenticates the app itself with the client_credentials grant, whose scope lacks
   * offline_access. It regenerates the push token first and announces progress under the SignUp
   * section.
   */
  public static void authenticateClient(final AuthCallback authCallback) {
    final ClientCredentials credentials = MessengerTokenManager.getCgCredentials();
    AuthApi authApi = ServiceFactory.getIdentityService();
    ChatApplication.getInstance().setPushToken(UUID.randomUUID().toString());

    ChatApplication.getInstance().joinChannel(EventSection.SignUp, SignalingEvent.AuthenticateSignUp);
    authApi.clientCredentialsGrant(credentials.getClientId(), credentials.getClientSecret(),
            ChatApplication.getInstance().getPushToken(), "client_credentials", "API ChatEndpoints")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        // Retry after five seconds on network errors, fail on anything else.
        .retryWhen(errors -> errors.flatMap(t -> {
          // Retries are unbounded: each IOException waits five seconds and resubscribes, so while
          // the device stays offline neither callback is called.
          if (t instanceof IOException) {
            return Flowable.timer(5L, TimeUnit.SECONDS);
          }
          // Any other error ends the retry stream and reaches the failure consumer, which reports
          // AuthenticationForSignUpFailed.
          return Flowable.error(t);
        }))
        .subscribe(response -> {
              String accessToken = response.getAccessToken();
              MessengerTokenManager.saveTokenData(response);
              if (authCallback != null) {
                authCallback.onSuccess(accessToken);
              }
            },
            throwable -> {
              ChatApplication.getInstance().sendMessage(EventSection.SignUp,
                  SignalingEvent.AuthenticationForSignUpFailed, throwable.getMessage());

              if (authCallback != null) {
                authCallback.onFailure(ErrorMessageResolver.INSTANCE.getErrorMessage(throwable));
              }
            });
  }

  /**
   * Sends no push token, joins no channel and announces no failure; only senderId and the
   * direct_link grant type go to the server.
   */
  public static void signInWithDirectLink(String senderId, final AuthCallback authCallback) {
    final ClientCredentials credentials = MessengerTokenManager.getCgCredentials();
    AuthApi authApi = ServiceFactory.getIdentityService();

    authApi.directLinkGrant(credentials.getClientId(), credentials.getClientSecret(),
            "direct_link", "API ChatEndpoints offline_access", senderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
              String accessToken = response.getAccessToken();
              MessengerTokenManager.saveTokenData(response);
              if (authCallback != null) {
                authCallback.onSuccess(accessToken);
              }
            },
            throwable -> {
              if (authCallback != null) {
                authCallback.onFailure(ErrorMessageResolver.INSTANCE.getErrorMessage(throwable));
              }
            });
  }

  /**
   * onSuccess receives the raw access token after it has been saved; onFailure receives display
   * text, not the throwable.
   */
  public interface AuthCallback {

    void onSuccess(String accessToken);

    void onFailure(String errorDescription);
  }

}
