/*
 * Shows a selectable list of the user's HELLO devices that can be added to the current call.
 * loadHellos builds the list from stored devices. It drops the hidden and VoIP ids and any device
 * that is already a call participant. When a hidden id is given, it then fetches that device's
 * white-listed devices in the background and appends the ones not yet listed. onDoneClicked hands
 * the adapter's selection to the listener set through setActionInterface, and the network
 * subscription is held in disposables, which onDetachedFromWindow disposes.
 */
package com.elrelix.calls_implementation.views;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import unnamed.ChatApplication;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import unnamed.CallManager2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import unnamed.HelloListAdapter;
import unnamed.HelloModel2;
import io.reactivex.schedulers.Schedulers;
import unnamed.KeyboardUtils;
import unnamed.LayoutIds;
import unnamed.MessengerTokenManager;
import unnamed.ServiceFactory;
import unnamed.SessionPreferences;
import unnamed.ToastUtils;
import unnamed.UserModel;
import unnamed.ViewIds;
import unnamed.WhiteListResponse;
import unnamed.WhiteListedDevice;

public class AddHelloInCallView extends RelativeLayout {
    public TextView txtGroupName;
    public TextView txtEmptyList;
    public RecyclerView recyclerView;

    /**
     * Holds the white-list request from loadHellos. Once this is disposed on detach, RxJava
     * disposes any later add immediately, so a later loadHellos on the same object gets no
     * white-list result.
     */
    public CompositeDisposable disposables;
    /**
     * Created only in loadHellos, so onDoneClicked needs loadHellos to have run first.
     */
    public HelloListAdapter adapter;
    public ActionListener listener;


    public AddHelloInCallView(Context context) {
        super(context);

        init();
    }

    public void init() {
        inflate(getContext(), LayoutIds.waiting_members_multiple_choice_layout, this);
        // bind fills txtGroupName, txtEmptyList and recyclerView through
        // AddHelloInCallView_ViewBinding, so those fields are usable only after this call.
        ButterKnife.bind(this);

        // The layout holds both a list view and a RecyclerView; only the RecyclerView is used
        // here.
        findViewById(ViewIds.lvGroupMembers).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        disposables = new CompositeDisposable();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of Back is consumed, to hide the keyboard; the key-down and all other
        // keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            KeyboardUtils.hideKeyboard(this);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void onDoneClicked() {
        if (listener != null) {
            listener.onHellosSelected(adapter.getSelectedHellos());
        }
    }

    public void setActionInterface(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Either id may be null to skip that filter. Example: stored devices 5, 7 and 9, with
     * hiddenHelloId 5, voipHelloId null and a participant with object id 9, give a list of just 7.
     * A white-list reply naming 7 and 12 then appends only 12.
     */
    public void loadHellos(final Integer hiddenHelloId, final Integer voipHelloId) {

        // Leave the hidden HELLO and the VoIP HELLO out of the result list
        List<HelloModel2> helloList = SessionPreferences.getHelloDevices();
        List<HelloModel2> filtered_hellos = new ArrayList<>();
        for (HelloModel2 h : helloList) {
            // The Integer is unboxed here, so the ids are compared by value, not by reference.
            if (hiddenHelloId != null && hiddenHelloId == h.getId())
                continue;
            if (voipHelloId != null && voipHelloId == h.getId())
                continue;

            // Filter HELLOs already in call
            boolean participanting = false;
            // Participants are matched to devices by object id, and the scan stops at the first
            // match.
            for (UserModel participant : CallManager2.getInstance().getCallModel().getParticipants()) {
                if (h.getId() == participant.getObjectId()) {
                    participanting = true;
                    break;
                }
            }
            if (!participanting)
                filtered_hellos.add(h);
        }

        adapter = new HelloListAdapter(filtered_hellos, ChatApplication.getInstance());
        recyclerView.setLayoutManager(new LinearLayoutManager(ChatApplication.getInstance()));
        recyclerView.setAdapter(adapter);

        // Shows the empty message at once, even though the white-list request below may still fill
        // the list.
        if (filtered_hellos.size() == 0) {
            recyclerView.setVisibility(GONE);
            txtEmptyList.setVisibility(VISIBLE);
        }

        txtGroupName.setText("Your HELLOs");

        // Only a hidden id triggers the white-list lookup; without one, the list stays as filtered
        // above.
        if (hiddenHelloId != null) {
            ToastUtils.showToast("Getting your linked HELLOs.", Toast.LENGTH_SHORT);

            // getToken runs on the io scheduler and its token string is not used; the white-list
            // request is only issued after it emits. The result and error handlers run on the main
            // thread because they touch views.
            Disposable d1 = MessengerTokenManager.getToken().subscribeOn(Schedulers.io())
                    .flatMap(new Function<String, Flowable<WhiteListResponse>>() {
                        @Override
                        public Flowable<WhiteListResponse> apply(String s) throws Exception {
                            return ServiceFactory.getV20Service().getWhiteListedDevices(String.valueOf(hiddenHelloId));
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WhiteListResponse>() {
                        @Override
                        public void accept(WhiteListResponse response) {
                            // A reply with getHasSucceed false changes nothing and shows no
                            // message.
                            if (response.getHasSucceed()) {

                                for (WhiteListedDevice d : response.getResult().getWhiteListedDevices()) {
                                    boolean exists = false;
                                    // Duplicates are judged by id against filtered_hellos.
                                    for (HelloModel2 h : filtered_hellos) {
                                        if (h.getId() == d.getHelloId())
                                            exists = true;
                                    }

                                    // We have all of our HELLOs and we found a new one linked to the hidden HELLO
                                    if (!exists) {
                                        // White-listed devices carry only an id, a name and an
                                        // online status, so blocked features start as an empty
                                        // list.
                                        HelloModel2 hm = new HelloModel2();
                                        hm.setId(d.getHelloId());
                                        hm.setName(d.getHelloName());
                                        hm.setStatus(d.isOnline());
                                        hm.setBlockedFeatures(Collections.emptyList());
                                        adapter.add(hm);
                                    }
                                }

                                // Recomputes the empty state from the adapter count after the
                                // additions, and can switch it either way.
                                if (adapter.getItemCount() == 0) {
                                    txtEmptyList.setVisibility(VISIBLE);
                                    recyclerView.setVisibility(GONE);

                                } else {
                                    txtEmptyList.setVisibility(GONE);
                                    recyclerView.setVisibility(VISIBLE);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            ToastUtils.showToast("Failed to get your \"white listed\" HELLOs. Please check your internet connection and try again.", Toast.LENGTH_LONG);
                            e.printStackTrace();
                        }
                    });
            // Tracking the subscription lets onDetachedFromWindow cancel it, so the callbacks
            // don't touch views after detach.
            disposables.add(d1);
        } else {
            ToastUtils.showToast("No linked HELLOs.", Toast.LENGTH_SHORT);
        }
    }

    public interface ActionListener {
        void onHellosSelected(List<HelloModel2> hellos);
    }
}
