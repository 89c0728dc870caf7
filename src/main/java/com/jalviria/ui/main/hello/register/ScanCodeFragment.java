/*
 * Scans QR codes with the camera and acts on their content. A code for another user opens a chat
 * with that user. A code for the signed-in user is rejected and scanning resumes. Any other parsed
 * code leads to a token request and then a login event. Camera permission is requested in
 * onCreate, the scanner is bound and armed for one decode in onCreateView and paused and resumed
 * with the fragment, and network work collected in one CompositeDisposable is cleared in
 * onDestroy.
 */
package com.jalviria.ui.main.hello.register;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ConnectQrCodeActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.elrelix.chat_implementation.models.conversation.ConversationDetails;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseFragment;
import unnamed.ClientCredentials;
import unnamed.KeyboardUtils;
import unnamed.Logger2;
import unnamed.LoginFromPhoneEvent;
import unnamed.MessengerTokenManager;
import unnamed.OtpCredentials;
import unnamed.RegisterIdentityServerResponse;
import unnamed.ServiceFactory;
import unnamed.ChatRealmRepository;
import unnamed.ToastUtils;

public class ScanCodeFragment extends BaseFragment implements BarcodeCallback {

    /**
     * Holds the last toast so a new scan can cancel it before showing another.
     */
    public Toast toast;

    public BarcodeView barcodeView;
    /**
     * Host activity, cast in onCreateView; the cast fails if the fragment is placed in a different
     * activity type.
     */
    public ConnectQrCodeActivity connectActivity;
    public CompositeDisposable disposables;
    public JalviRiaApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (JalviRiaApplication) getActivity().getApplication();
        disposables = new CompositeDisposable();
        new RxPermissions(getActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (!granted) {
                        ToastUtils.show("Camera permission needed to scan QR code", Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeView.resume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_qr_code, container, false);
        ButterKnife.bind(this, view);
        connectActivity = (ConnectQrCodeActivity) getActivity();
        // decodeSingle delivers at most one result, so barcodeResult must arm it again to keep
        // scanning.
        barcodeView.decodeSingle(this);
        return view;
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPointItems) {
    }

    /**
     * Uses the locally stored conversation when one exists. Otherwise it fetches a token, then the
     * conversation details for userId on the io scheduler, saves them locally and opens them on
     * the main thread. Either success path finishes the activity; a failed response or an error
     * only shows a toast.
     */
    public void openChatWindow(int userId) {
        ConversationDetails conversationDetails = ChatRealmRepository.getConversationDetailsByContactId(userId);
        if (conversationDetails != null) {
            KeyboardUtils.hideKeyboard(connectActivity);
            Intent conversationIntent = new Intent(getActivity(), ChatWindowActivity.class);
            conversationIntent.putExtra("conversationId", conversationDetails.getId());
            startActivity(conversationIntent);
            getActivity().finish();
        } else {
            // The token value is not passed on; the details request runs only after the token call
            // succeeds.
            Disposable disposable = MessengerTokenManager.getToken()
                    .toObservable().subscribeOn(Schedulers.io()).flatMap(o ->
                            ServiceFactory.getApiService().getConversationDetails(0, 0, userId, false))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                if (result.isSuccessful()) {
                                    ChatRealmRepository.saveConversationDetails(result.body().getConversationDetails());
                                    KeyboardUtils.hideKeyboard(connectActivity);
                                    Intent conversationIntent = new Intent(getActivity(), ChatWindowActivity.class);
                                    conversationIntent.putExtra("conversationId", result.body().getConversationDetails().getId());
                                    startActivity(conversationIntent);
                                    getActivity().finish();

                                } else {
                                    ToastUtils.show("Failed to open chat window. Please try again", Toast.LENGTH_SHORT);

                                }
                            }
                            , throwable -> {
                                throwable.printStackTrace();
                                ToastUtils.show("Failed to open chat window. Please try again", Toast.LENGTH_SHORT);
                            }
                    );
            disposables.add(disposable);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void barcodeResult(BarcodeResult result) {
        Logger2.log("decoding", result.getText());

        if (toast != null) {
            toast.cancel();
        }
        // A JSON parse failure and a text too short for the session branch both end in the catch
        // below.
        try {
            Gson jsonParser = new Gson();
            OtpCredentials credentials = jsonParser.fromJson(result.getText(), OtpCredentials.class);

            // A code with the signed-in user's own id shows a toast and arms the scanner again
            // instead of opening a chat.
            if (credentials.getUserId() == app.getProfileUserId()) {
                toast = Toast.makeText(connectActivity, "It's your HELLO Messenger QR code", Toast.LENGTH_SHORT);
                toast.show();
                barcodeView.decodeSingle(this);
            } else if (credentials.getUserId() > 0) {
                openChatWindow(credentials.getUserId());
                barcodeView.stopDecoding();
            } else {
                // Keeps the text from index 14 on with every quote-brace pair removed; a text
                // shorter than 14 characters throws IndexOutOfBoundsException.
                String sessionId = result.getText().substring(14).replaceAll("\"\\}", "");
                // Exchanges the messenger token and client credentials for an access token; on
                // success logInWithQrToken gets it with the session id, and errors are only
                // logged.
                Disposable disposable = MessengerTokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(s ->
                {
                    ClientCredentials cgCredentials = MessengerTokenManager.getCgCredentials();
                    return ServiceFactory.getIdentityService()
                            .requestToken(cgCredentials.getClientId(),
                                    cgCredentials.getClientSecret(),
                                    "qr_code_login",
                                    "API ChatEndpoints offline_access",
                                    s);
                })
                        .subscribe(apiResponse ->
                                logInWithQrToken(apiResponse, sessionId)
                                , throwable -> {
                                    Logger2.log("LOG_IN_QR_CODETHROWABLE", throwable.getMessage());

                                });
                disposables.add(disposable);

                toast = Toast.makeText(connectActivity, "It's not a valid Brightlane QR code ", Toast.LENGTH_SHORT);
                barcodeView.stopDecoding();
            }
        } catch (JsonParseException | IndexOutOfBoundsException exception) {
            toast = Toast.makeText(connectActivity, "It's not a valid Brightlane QR code", Toast.LENGTH_SHORT);
            toast.show();
            barcodeView.stopDecoding();
            exception.printStackTrace();
        }
    }

    /**
     * Posts the access token and session id as a login event for any EventBus subscriber, then
     * finishes the host activity.
     */
    public final void logInWithQrToken(RegisterIdentityServerResponse response, String sessionId) {
        Logger2.log("LOG_IN_QR_CODE_TOKEN", "SessionId: " + sessionId);
        LoginFromPhoneEvent loginFromPhoneEvent = new LoginFromPhoneEvent(response.getAccessToken(), sessionId);
        EventBus.getDefault().post(loginFromPhoneEvent);
        getActivity().finish();
    }


}
