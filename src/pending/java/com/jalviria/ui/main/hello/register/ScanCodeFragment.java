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

import com.journeyapps.barcodescanner.BarcodeView;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ConnectQrCodeActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.elrelix.chat_implementation.models.conversation.ConversationDetails;

import java.util.List;

import unnamed.AndroidSchedulers;
import unnamed.BaseFragment;
import unnamed.BarcodeResultListener;
import unnamed.ClientCredentials;
import unnamed.CompositeDisposable;
import unnamed.DecodeResult;
import unnamed.Disposable;
import unnamed.EventBus;
import unnamed.IoScheduler;
import unnamed.JsonParseException;
import unnamed.JsonParser;
import unnamed.KeyboardUtils;
import unnamed.Logger2;
import unnamed.LoginFromPhoneEvent;
import unnamed.MessengerTokenManager;
import unnamed.OtpCredentials;
import unnamed.RegisterIdentityServerResponse;
import unnamed.ResultPointItem;
import unnamed.RxPermissions;
import unnamed.ServiceFactory;
import unnamed.ChatRealmRepository;
import unnamed.ToastUtils;

public class ScanCodeFragment extends BaseFragment implements BarcodeResultListener {

    public Toast toast;

    public BarcodeView barcodeView;
    public ConnectQrCodeActivity connectActivity;
    public CompositeDisposable disposables;
    public JalviRiaApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (JalviRiaApplication) getActivity().getApplication();
        disposables = new CompositeDisposable();
        new RxPermissions(getActivity())
                .c(Manifest.permission.CAMERA)
                .c(granted -> {
                    if (!granted) {
                        ToastUtils.show("Camera permission needed to scan QR code", Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.a();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.g();
    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeView.i();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_qr_code, container, false);
        ButterKnife.bind(this, view);
        connectActivity = (ConnectQrCodeActivity) getActivity();
        barcodeView.a(this);
        return view;
    }

    @Override
    public void onPossibleResultPoints(List<ResultPointItem> resultPointItems) {
    }

    public void openChatWindow(int userId) {
        ConversationDetails conversationDetails = ChatRealmRepository.getConversationDetailsByContactId(userId);
        if (conversationDetails != null) {
            KeyboardUtils.hideKeyboard(connectActivity);
            Intent conversationIntent = new Intent(getActivity(), ChatWindowActivity.class);
            conversationIntent.putExtra("conversationId", conversationDetails.getId());
            startActivity(conversationIntent);
            getActivity().finish();
        } else {
            Disposable disposable = MessengerTokenManager.getToken()
                    .b(IoScheduler.b()).a(o ->
                            ServiceFactory.getApiService().createConversation(0, 0, userId, false))
                    .a(AndroidSchedulers.a())
                    .a(result -> {
                                if (result.d()) {
                                    ChatRealmRepository.saveConversationDetails(result.a().getConversationDetails());
                                    KeyboardUtils.hideKeyboard(connectActivity);
                                    Intent conversationIntent = new Intent(getActivity(), ChatWindowActivity.class);
                                    conversationIntent.putExtra("conversationId", result.a().getConversationDetails().getId());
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
            disposables.b(disposable);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBarcodeResult(DecodeResult result) {
        Logger2.log("decoding", result.getText());

        if (toast != null) {
            toast.cancel();
        }
        try {
            JsonParser jsonParser = new JsonParser();
            OtpCredentials credentials = jsonParser.a(result.getText(), OtpCredentials.class);

            if (credentials.getUserId() == app.getUserId()) {
                toast = Toast.makeText(connectActivity, "It's your HELLO Messenger QR code", Toast.LENGTH_SHORT);
                toast.show();
                barcodeView.a(this);
            } else if (credentials.getUserId() > 0) {
                openChatWindow(credentials.getUserId());
                barcodeView.r();
            } else {
                String sessionId = result.getText().substring(14).replaceAll("\"\\}", "");
                Disposable disposable = MessengerTokenManager.getToken().b(IoScheduler.b()).a(s ->
                {
                    ClientCredentials cgCredentials = MessengerTokenManager.getCgCredentials();
                    return ServiceFactory.getIdentityService()
                            .requestToken(cgCredentials.getClientId(),
                                    cgCredentials.getClientSecret(),
                                    "qr_code_login",
                                    "API ChatEndpoints offline_access",
                                    s);
                })
                        .a(apiResponse ->
                                logInWithQrToken(apiResponse, sessionId)
                                , throwable -> {
                                    Logger2.log("LOG_IN_QR_CODETHROWABLE", throwable.getMessage());

                                });
                disposables.b(disposable);

                toast = Toast.makeText(connectActivity, "It's not a valid Brightlane QR code ", Toast.LENGTH_SHORT);
                barcodeView.r();
            }
        } catch (JsonParseException exception) {
            toast = Toast.makeText(connectActivity, "It's not a valid Brightlane QR code", Toast.LENGTH_SHORT);
            toast.show();
            barcodeView.r();
            exception.printStackTrace();
        }
    }

    public final void logInWithQrToken(RegisterIdentityServerResponse response, String sessionId) {
        Logger2.log("LOG_IN_QR_CODE_TOKEN", "SessionId: " + sessionId);
        LoginFromPhoneEvent loginFromPhoneEvent = new LoginFromPhoneEvent(response.getAccessToken(), sessionId);
        EventBus.b().b(loginFromPhoneEvent);
        getActivity().finish();
    }


}
