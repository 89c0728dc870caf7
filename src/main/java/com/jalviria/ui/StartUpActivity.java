package com.jalviria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalviria.ui.login.socialMedia.SocialMediaActivity;
import com.jalviria.ui.main.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.BaseActivity;
import unnamed.ChatApplication;
import unnamed.EventSection;
import unnamed.Logger2;
import unnamed.ServiceFactory;
import unnamed.SessionPreferences;
import unnamed.SignalingEvent;
import unnamed.StartUpCallback;

/**
 * Launcher. With a stored session (access token and profile) it opens MainActivity; with a token
 * but no stored profile it reads the user id from the token (StartUpCallback) and fetches the
 * profile first; without a session it opens the entry login screen, SocialMediaActivity.
 */
public class StartUpActivity extends BaseActivity {

    public Disposable profileRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatApplication app = ChatApplication.getInstance();
        String accessToken = SessionPreferences.getAccessToken();

        if (TextUtils.isEmpty(accessToken)) {
            openLogin();
        } else if (app.getUserInfo() != null) {
            openMain();
        } else {
            new StartUpCallback(this).onSuccess(accessToken);
        }
    }

    /**
     * Called with the app_user_id claim of the stored token: fetches the profile, stores it and
     * opens MainActivity; on failure the login screen opens.
     */
    public static void onAppUserIdReceived(StartUpActivity activity, int userId) {
        ChatApplication.getInstance().joinChannel(EventSection.SignIn, SignalingEvent.GetProfile);
        activity.profileRequest = ServiceFactory.getV20Service().getProfile(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profileResponse -> {
                    ChatApplication.getInstance().setUserInfo(profileResponse.getResult());
                    activity.openMain();
                }, throwable -> {
                    Logger2.debug("StartUpActivity", String.valueOf(throwable.getMessage()));
                    activity.openLogin();
                });
    }

    public void openMain() {
        ChatApplication.getInstance().setLoggedIn(true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void openLogin() {
        Intent intent = new Intent(this, SocialMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (profileRequest != null) {
            profileRequest.dispose();
        }
        super.onDestroy();
    }
}
