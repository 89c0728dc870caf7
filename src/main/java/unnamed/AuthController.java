/*
 * Drives the login screen's entry points (form sign-up, Facebook, Google and LinkedIn sign-in),
 * reporting progress and errors through the LoginView2 it was built with. Sign-up validates the
 * form and asks AuthRequests to authenticate the client with a callback wrapping this controller;
 * signUp posts the request through an Rx chain whose subscriptions are collected in disposables.
 * Google sign-in shares static state across instances: the client, signInStage and the last failed
 * connection's resolution and error code. The stages advance only when the hosting screen forwards
 * onActivityResult and the client reports failures to onConnectionFailed.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.util.Patterns;

import androidx.core.app.ActivityCompat;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ActivateAccountActivity;
import com.jalviria.ui.TermsAndServicesActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Handles sign up as well as Facebook, Google and LinkedIn sign in for the
 * login view.
 *
 * @see FacebookLoginCallback for details about Facebook login authentication.
 */
public class AuthController implements GoogleApiClient.OnConnectionFailedListener {
	/** Current setup stage. */
	public static int signInStage;
	/**
	 * Screen this controller reads form fields from and reports loading and errors to; every flow
	 * dereferences it.
	 */
	public LoginView2 view;
	/**
	 * Not set by the constructor; setJalviRiaApplication must run before openTermsOfService or a
	 * successful sign-up, which both track events through it.
	 */
	public JalviRiaApplication app;
	
 	/** Client used to interact with Google APIs. */
	public static GoogleApiClient googleApiClient;

	/**
	 * Sign in stage in which failed Google connections are resolved.
	 */
	private static final int STAGE_SIGN_IN = 1;

	/**
	 * Sign in stage set once the resolution intent has been started.
	 */
	private static final int STAGE_AVAILABLE_USE = 2;

	/** Used to store the PendingIntent most recently returned by a failed Google connection. */
	public static PendingIntent pendingSignInIntent;

	/**
	 * Used to store the error code most recently returned by a failed Google
	 * connection.
	 */
	public static int connectionErrorCode;

	/** Receives the Facebook sign in results. */
	public CallbackManager callbackManager;

	/** Used to define Rx lifecycle. */
	public CompositeDisposable disposables;

	public boolean progressEnabled = true;
	/** Tracks the enabled state of log in options. */
	public boolean enabled = true;

	/**
	 * Only the view and the disposable container are set here; callbackManager and app come from
	 * setupFacebookCallbacks and setJalviRiaApplication.
	 */
	public AuthController(LoginView2 view) {
		this.view = view;
		disposables = new CompositeDisposable();
	}

	public void setupFacebookCallbacks() {
		Logger2.debug("mira", "setupCallbacks");
		// onActivityResult passes every result to this manager without a null check, so
		// setupFacebookCallbacks must run before the first activity result arrives.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new AuthFacebookCallback(this));
	}

	public void openTermsOfService() {
		Intent intent = new Intent(view.getActivity(), TermsAndServicesActivity.class);
		view.getActivity().startActivity(intent);
		app.trackEvent("signupscreen_termsofservices");
	}

	/**
	 * Validates the sign up form and, if valid, calls
	 * {@link AuthRequests#authenticateClient(ClientAuthCallback)}.
	 */
	public void submitSignUpForm() {
		// An invalid form has already shown its own error message, so nothing more is done.
		if (!validateSignUpForm()) {
			return;
		}

		AuthRequests.authenticateClient(new ClientAuthCallback(this));
	}

	/**
	 * Sends signup request to chat server.
	 */
	public final void signUp() {
		// Loading stays on until the chain below delivers a response or an error; both paths
		// switch it off, even for a null response.
		view.setLoading(true);

		final SignUpRequest request = new SignUpRequest();
		request.setFirstName(view.getFirstName().trim());
		request.setLastName(view.getLastName().trim());
		request.setEmail(view.getEmail());
		request.setPassword(view.getPassword());
		request.setAppType(3);


		ChatApplication.getInstance().joinChannel(EventSection.SignUp, SignalingEvent.CreateAccount);

		// The messenger token is fetched on the io scheduler and only sequences the call: the
		// lambda ignores it and sends the request built above, and results are observed on the
		// main thread so the view can be touched.
		addDisposable(
			MessengerTokenManager.getToken()
				.subscribeOn(Schedulers.io())
				.flatMap((Function<String, Publisher<BaseResponse>>) token -> ServiceFactory.v21Service().signUp(request))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(signUpResponse -> {
					view.setLoading(false);
					if (null != signUpResponse) {
						if (signUpResponse.hasSucceed) {
							app.trackEvent("register_email");
							Intent intent = new Intent(view.getActivity(), ActivateAccountActivity.class);
							// NEW_TASK with CLEAR_TASK replaces the whole back stack, so going
							// back from the activation screen does not return to the login view.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							// The activation screen receives the untrimmed form values, while the
							// request above used trimmed names.
							intent.putExtra("arg_email", view.getEmail());
							intent.putExtra("arg_password", view.getPassword());
							intent.putExtra("arg_firs_name", view.getFirstName());
							intent.putExtra("arg_last_name", view.getLastName());
							view.getActivity().startActivity(intent);
						} else {
							view.showError(signUpResponse.errorMessage);
						}
					}
				}, throwable -> {
					if (throwable instanceof HttpException) {
						HttpException httpException = (HttpException) throwable;
						// A 400 response carries a JSON body whose Message field is shown; other
						// HTTP codes and non-HTTP errors fall back to the throwable's own message.
						if (httpException.code() == 400) {
							JSONObject jsonError = new JSONObject(httpException.response().errorBody().string());
							String message = jsonError.getString("Message");
							ChatApplication.getInstance().sendMessage(EventSection.SignUp, SignalingEvent.CreatingAccountFailed, message);
							view.setLoading(false);
							view.showError(message);
						} else {
							ChatApplication.getInstance().sendMessage(EventSection.SignUp, SignalingEvent.CreatingAccountFailed,throwable.getMessage());
							view.setLoading(false);
							view.showError(throwable.getMessage());
						}
					} else {
						ChatApplication.getInstance().sendMessage(EventSection.SignUp, SignalingEvent.CreatingAccountFailed,throwable.getMessage());
						view.setLoading(false);
						view.showError(throwable.getMessage());
					}

					throwable.printStackTrace();
				})
		);
	}

	/**
	 * Tries to request Facebook permissions to execute facebook SDK requests.
	 */
	public final void signInWithFacebook() {
		// Logging out first drops any cached Facebook session so the permission request starts a
		// fresh login; the result comes back through callbackManager via onActivityResult.
		LoginManager.getInstance().logOut();
		List<String> permissionNeeds = new ArrayList<>();
		permissionNeeds.add("email");
		permissionNeeds.add("public_profile");

		// A new random push token is set before each provider sign-in; the Google and LinkedIn
		// flows do the same.
		ChatApplication.getInstance().setPushToken(UUID.randomUUID().toString());
		ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.SignInWithFacebook);
		LoginManager.getInstance().logInWithReadPermissions(
			view.getActivity(),
			permissionNeeds);
	}

	/**
	 * Connects the Google API client and starts the Google sign in.
	 */
	public final void connectGoogleClient() {
		// The static client is rebuilt when absent or when this instance is not its registered
		// failure listener, so failures reach the current controller; the old client is
		// disconnected first.
		if( googleApiClient == null || !googleApiClient.isConnectionFailedListenerRegistered(this)) {
			if (googleApiClient != null) {
				googleApiClient.disconnect();
			}
			googleApiClient = buildGoogleClient();
		}

		// connect returns before the connection is made, so the sign-out below applies to a client
		// that was already connected when this method began.
		if(!googleApiClient.isConnected()) {
			googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
		}

		if(googleApiClient.isConnected()) {
			Auth.GoogleSignInApi.signOut(googleApiClient);
		}
		signInWithGoogle();
	}

	/**
	 * Shows the LinkedIn authentication dialog and signs in with the received token.
	 */
	public final void signInWithLinkedIn() {
		try {
			ProgressDialog progressDialog = new ProgressDialog(view.getActivity());
			final LinkedInAuthDialog dialog = new LinkedInAuthDialog(view.getActivity(), progressDialog);

			ChatApplication.getInstance().setPushToken(UUID.randomUUID().toString());
			ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.SignInWithLinkedIn);
			dialog.show();
			// Cancelling the dialog dismisses it explicitly and reports the cancellation.
			dialog.setOnCancelListener(dialogInterface -> {
				dialog.dismiss();
				ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.SignInWithLinkedInCanceled);
			});
			// The value handed back by the dialog goes to AuthRequests for the server sign-in;
			// exceptions while starting that request are only printed.
			dialog.setListener((value) -> {
				try {
					view.setLoading(true);
					AuthRequests.signInWithLinkedIn(value, new LinkedInLoginCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			// The progress dialog is shown after the auth dialog and its listeners are in place.
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(true);
			progressDialog.show();
		} catch (LinkedInException ex) {
			ChatApplication.getInstance().sendTypingStatus(EventSection.SignIn, SignalingEvent.SignInWithLinkedInFailed, ex.getMessage());
			view.showError("Failed to authenticate your LinkedIn account! Please check your internet connection and try again.");
		}
	}

	/**
	 * Clears rather than disposes the container, so active subscriptions are cancelled but new
	 * ones can still be added later.
	 */
	public void clearDisposables() {
		disposables.clear();
	}

	/**
	 * Validates sign up form fields .
	 */
	public final boolean validateSignUpForm() {
		// Checks run in order and stop at the first failure, so only one message shows: an empty
		// first name is reported even if every other field is also wrong.
		if (view.getFirstName().trim().isEmpty()) {
			view.showError("Please fill your first name field");
			return false;
		}

		// Names are trimmed before both checks and the pattern allows only ASCII letters, so "Anne
		// Marie" or "José" fails.
		if (!view.getFirstName().trim().matches("^[a-zA-Z]+$")) {
			view.showError("Only letters are allowed for first name");
			return false;
		}

		if (view.getLastName().trim().isEmpty()) {
			view.showError("Please fill your last name field");
			return false;
		}

		if (!view.getLastName().trim().matches("^[a-zA-Z]+$")) {
			view.showError("Only letters are allowed for last name");
			return false;
		}

		// Email and password are not trimmed, so a trailing space makes the email pattern fail and
		// counts toward the password length.
		if (view.getEmail().isEmpty()) {
			view.showError("Please fill your email field");
			return false;
		}

		if (!isValidEmail(view.getEmail())) {
			view.showError("Please write a valid email format");
			return false;
		}

		if (view.getPassword().isEmpty()) {
			view.showError("Please fill your password field");
			return false;
		}

		// Length counts UTF-16 chars: "abcdef" passes, "abcde" does not.
		if (view.getPassword().length() < 6) {
			view.showError("Password must contain minimum 6 characters");
			return false;
		}

		return true;
	}

	public void setJalviRiaApplication(JalviRiaApplication app) {
		this.app = app;
	}

	/**
	 * Static helper that forwards to requestUserProfile for callers holding only the controller.
	 */
	public static void requestUserProfileFor(AuthController controller, int userId) {
		controller.requestUserProfile(userId);
	}

 	/** Starts an activity to handle the Google Sign-in flow. */
	public void signInWithGoogle() {
		// When the client is not mid-connect, the stage becomes STAGE_SIGN_IN and any stored
		// resolution is launched; the sign-in intent is started regardless, with request code 0,
		// which onActivityResult matches.
		if(!googleApiClient.isConnecting()) {
			signInStage = STAGE_SIGN_IN;
			startGoogleResolution();
		}
		ChatApplication.getInstance().setPushToken(UUID.randomUUID().toString());
		ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.SignInWithGoogle);
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
		view.getActivity().startActivityForResult(signInIntent, 0);
	}

	public final void startGoogleResolution() {
		// pendingSignInIntent is static and filled only by onConnectionFailed; with none stored
		// there is nothing to resolve and loading is switched off.
		if (pendingSignInIntent != null) {
			try {
				// 2 equals STAGE_AVAILABLE_USE, which makes onConnectionFailed stop storing and
				// resolving failures while this resolution is pending.
				signInStage = 2;
				view.getActivity().startIntentSenderForResult(pendingSignInIntent.getIntentSender(), 0, null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				Logger2.error(TAG, "Sign in intent could not be sent: " + e.getLocalizedMessage());
				// The intent was canceled before it was sent.  Return to the default
				// state and attempt to connect to get an updated pendingSignInIntent.
				ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.SignInWithGoogleCanceled);
				signInStage = STAGE_SIGN_IN;
				googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
			}
		} else {
			view.setLoading(false);
		}

		// The client is asked to connect on every path, so a later failure can come back through
		// onConnectionFailed.
		googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);

	}

	public final boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	private static final String TAG = "Example GP";

 	/**
	 * Builds the GoogleApiClient used for the Google sign in.
	 *
	 * @return {@link GoogleApiClient} set up with the Google sign in options
	 */
	public final GoogleApiClient buildGoogleClient() {
 		// The options request the email, the email scope and an ID token for the server client id
 		// resource; handleSignInResult sends that ID token to AuthRequests.
 		GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(
			GoogleSignInOptions.DEFAULT_SIGN_IN);

 		builder.requestEmail();
		builder.requestScopes(new Scope("https://www.googleapis.com/auth/userinfo.email"));
		builder.requestIdToken(view.getActivity().getString(R.string.server_client_id));

 		GoogleSignInOptions gso = builder.build();
		
		GoogleApiClient.Builder singinApiBuilder = new GoogleApiClient.Builder(view.getActivity());

		// Registering this controller as the failure listener is what connectGoogleClient checks
		// when deciding whether the static client can be reused.
		singinApiBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.addOnConnectionFailedListener(this);

 		return singinApiBuilder.build();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Logger2.error(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

		// Failures are recorded unless a resolution is already running; only at STAGE_SIGN_IN is
		// it started at once, so at stage 0 the resolution is just stored for the next
		// signInWithGoogle.
		if(signInStage != STAGE_AVAILABLE_USE) {
			pendingSignInIntent = connectionResult.getResolution();
			connectionErrorCode = connectionResult.getErrorCode();
			if (signInStage == STAGE_SIGN_IN) {
				startGoogleResolution();
			}
		}
	}

	public final void requestUserProfile(int memberId) {
		// Fetches the profile off the main thread and opens the profile screen with its result;
		// any error shows a generic network message, and both paths clear loading.
		addDisposable(
			ServiceFactory.newV20Service(60)
				.getProfile(memberId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(profileResponse -> {
					view.setLoading(false);
					if (null != profileResponse) {
						handleProfileResult(profileResponse.getResult());
					}
				}, throwable -> {
					view.setLoading(false);
					view.showError("Failed to process your request. Please check your internet connection and try again.");
					throwable.printStackTrace();
				}));
	}

	public final void handleProfileResult(ProfileResponse.ProfileResult profileResult) {
		ProfileLauncher.startProfileActivity(view.getActivity(), profileResult);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the Facebook manager first; Google results are then picked out by
		// request code 0, the one signInWithGoogle starts.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				handleSignInResult(result);
				// RESULT_OK returns to STAGE_SIGN_IN so later connection failures are resolved at
				// once; any other result resets to stage 0 and clears loading.
				if (resultCode == Activity.RESULT_OK) {
					signInStage = AuthController.STAGE_SIGN_IN;
				} else {
					signInStage = 0;
					view.setLoading(false);
				}

				// Reconnects unless a connect is already in progress.
				if(googleApiClient != null && !googleApiClient.isConnecting()) {
					googleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
				}
			break;
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Request code 42 is the only one handled; a grant restarts Google sign-in, while a
			// denial for which no rationale should be shown points the user to Settings.
			case 42:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission was granted.
				signInWithGoogle();

				} else if (!ActivityCompat.shouldShowRequestPermissionRationale(view.getActivity(), Manifest.permission.GET_ACCOUNTS)) {
					view.showError("Enable Contacts permission in Settings in order to read available accounts.");
				}
				break;
		}
	}

	public final void handleSignInResult(GoogleSignInResult result) {
		// Without Play services the sign-in screen can answer with no result at all: that is a
		// failed Google sign-in, reported with its message rather than a crash.
		if (result == null) {
			view.setLoading(false);
			view.showError("Failed to authenticate your Google account! Please check your internet connection and try again.");
			return;
		}
		Logger2.debug("Google", "handleSignInResult:" + result.isSuccess());
		// Success sends the account's ID token, requested in buildGoogleClient, to AuthRequests
		// with a callback wrapping this controller, keeping loading on.
		if (result.isSuccess()) {
			view.setLoading(true);
			AuthRequests.signInWithGoogle(result.getSignInAccount().getIdToken(), new GoogleLoginCallback(this));
		} else {
			view.setLoading(false);
			// A failure without an account only clears loading; the error is reported and shown
			// only when an account came back.
			if (result.getSignInAccount() != null) {
				ChatApplication.getInstance().sendTypingStatus(
					EventSection.SignIn,
					SignalingEvent.SignInWithGoogleFailed,
					result.getStatus().getStatusMessage());
				view.showError("Failed to authenticate your Google account! Please check your internet connection and try again.");
			}
		}
	}

	/**
	 * Starts the action of the selected login option: 0 sign up, 1 Facebook,
	 * 2 Google, 3 LinkedIn.
	 */
	public void onLoginOptionSelected(int option) {
		// Any other value does nothing.
		switch (option) {
			case 0:
				submitSignUpForm();
				break;
			case 1:
				signInWithFacebook();
				break;
			case 2:
				connectGoogleClient();
				break;
			case 3:
				signInWithLinkedIn();
				break;
		}
	}

	public final void addDisposable(Disposable disposable) {
		disposables.add(disposable);
	}

	/**
	 * Static accessors around enabled, which no other method here reads or changes; setEnabled
	 * returns the value it stores.
	 */
	public static boolean isEnabled(AuthController authController) {
		return authController.enabled;
	}

	public static boolean setEnabled(AuthController authController, boolean enabled) {
		authController.enabled = enabled;
		return enabled;
	}

	public static LoginView2 getView(AuthController controller) {
		return controller.view;
	}

	public static void signInWithFacebookFor(AuthController mPresenter) {
		mPresenter.signInWithFacebook();
	}

	public static void signUpFor(AuthController mPresenter) {
		mPresenter.signUp();
	}
}
