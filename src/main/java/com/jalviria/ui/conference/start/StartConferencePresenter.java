/*
 * Does the background and permission work for StartConferenceActivity, which it holds and calls
 * back. Every subscription goes into one CompositeDisposable, so dispose() cancels pending token
 * fetches and permission requests together. Anything added after that is disposed at once.
 */
package com.jalviria.ui.conference.start;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.CallLauncher;
import unnamed.ConferenceStartConsumer;
import unnamed.CurrentUserFetcher;
import unnamed.ErrorLogger;
import unnamed.MessengerTokenManager;

/**
 * Starts the user's own meeting room, in the app or from a phone: the dial-in number and host code
 * come from ConversationService.getSipInfo.
 */
public class StartConferencePresenter {

    private final StartConferenceActivity view;
    private final RxPermissions rxPermissions;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public StartConferencePresenter(StartConferenceActivity view, RxPermissions rxPermissions) {
        this.view = view;
        this.rxPermissions = rxPermissions;
    }

    /**
     * Fetches the token on the io scheduler, then the current user, and hands the result to
     * ConferenceStartConsumer on the main thread; failures go to ErrorLogger.
     */
    public void loadDetails() {
        disposables.add(MessengerTokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(CurrentUserFetcher.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ConferenceStartConsumer(view), ErrorLogger.INSTANCE));
    }

    /** With the microphone and camera allowed, the meeting room starts and the call screen takes over. */
    public void startConference() {
        disposables.add(rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                // Creates the room with an empty list, then finishes the start screen.
                CallLauncher.createMeetingRoom(new ArrayList<>(), 0);
                view.finish();
            } else {
                view.showVideoPermissionSnackbar();
            }
        }, ErrorLogger.INSTANCE));
    }

    public void requestCallPermission(io.reactivex.functions.Consumer<Boolean> onResult) {
        // The caller's consumer decides what a grant or a denial does.
        disposables.add(rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(onResult, ErrorLogger.INSTANCE));
    }

    public void dispose() {
        disposables.dispose();
    }
}
