package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.PasswordRecoveryActivity;
import com.jalviria.ui.conference.join.JoinConferenceActivity;
import com.jalviria.ui.login.signup.SignUpActivity;
import com.jalviria.ui.main.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of LoginActivity: e-mail and password sign-in through the identity server
 * (AuthRequests.signInWithPassword), then the profile of the signed-in user (V20Service.getProfile),
 * which is stored before MainActivity opens. Errors go to the screen's snackbar (LoginView.setToken).
 * The Facebook, Google and LinkedIn sign-ins are handed to an AuthController.
 */
public class SessionManager2 {

    public final LoginView view;
    public JalviRiaApplication app;
    public CompositeDisposable disposables;
    /** Runs the social sign-ins; the screen is also a LoginView2. */
    public AuthController auth;

    /** Room or ticket a deep link asked for; kept for after the sign-in. */
    public RoomType pendingRoomType;
    public String pendingRoomId;
    public String pendingTicket;

    public SessionManager2(LoginView view) {
        this.view = view;
    }

    public void setApplication(JalviRiaApplication app) {
        this.app = app;
    }

    public void init() {
        disposables = new CompositeDisposable();
        auth = new AuthController((LoginView2) view);
        auth.setJalviRiaApplication(app);
        auth.setupFacebookCallbacks();
    }

    /** The keyboard's done action on the password field signs in, like the sign-in button. */
    public void setupPasswordField(EditText password) {
        password.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                signIn();
                return true;
            }
            return false;
        });
    }

    /** The screen opens in sign-in mode: e-mail and password; the names belong to sign-up. */
    public void start() {
        view.hideKeyboard();
    }

    public void stop() {
        disposables.clear();
        auth.clearDisposables();
    }

    public void signIn() {
        view.setLoading(true);
        AuthRequests.signInWithPassword(view.getUsername(), view.getPassword(), new SessionUserIdListener(this));
    }

    /** Called with the app_user_id claim of the new access token. */
    public static void handleUserId(SessionManager2 owner, int userId, boolean socialLogin) {
        owner.requestUserProfile(userId);
    }

    public static LoginView getView(SessionManager2 owner) {
        return owner.view;
    }

    public void requestUserProfile(int userId) {
        ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.GetProfile);
        disposables.add(ServiceFactory.newV20Service(60).getProfile(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profileResponse -> {
                    view.setLoading(false);
                    ChatApplication.getInstance().setUserInfo(profileResponse.getResult());
                    openMain();
                }, throwable -> {
                    ChatApplication.getInstance().sendMessage(EventSection.SignIn, SignalingEvent.FetchingProfileFailed, String.valueOf(throwable.getMessage()));
                    view.setLoading(false);
                    view.setToken("Failed to process your request. Please check your internet connection and try again!");
                    throwable.printStackTrace();
                }));
    }

    public void openMain() {
        ChatApplication.getInstance().setLoggedIn(true);
        Activity activity = view.getActivity();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        if (pendingRoomType == RoomType.MeetingRoom) {
            // The meeting room a link asked for opens over the main screen, by its room link.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ChatApplication.getInstance().getMessengerBaseUrl()
                    + pendingRoomId + "/room"), activity, JoinConferenceActivity.class));
        } else if (pendingRoomType != null) {
            // A conversation's or a HELLO's room opens its join screen over the main screen, by id and entity type.
            activity.startActivity(new Intent(activity, JoinConferenceActivity.class).putExtra("roomId", pendingRoomId)
                    .putExtra("roomType", (pendingRoomType == RoomType.HelloRoom ? EntityType.HELLO_DEVICE : EntityType.CONVERSATION).getObjectType()));
        }
        activity.finish();
    }

    public void openRoom(RoomType roomType, String roomId) {
        pendingRoomType = roomType;
        pendingRoomId = roomId;
        Logger2.debug("SessionManager2", "room link " + roomType + " " + roomId);
    }

    public void handleTicket(String ticket) {
        pendingTicket = ticket;
        Logger2.debug("SessionManager2", "ticket link " + ticket);
    }

    public void createAccount() {
        view.getActivity().startActivity(new Intent(view.getActivity(), SignUpActivity.class));
    }

    public void forgotPassword() {
        view.getActivity().startActivity(new Intent(view.getActivity(), PasswordRecoveryActivity.class));
    }

    /** 1 Facebook, 2 Google, 3 LinkedIn. */
    public void socialLogin(int option) {
        auth.onLoginOptionSelected(option);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        auth.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        auth.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
