/*
 * Lists the accounts a user can go live as and reports the chosen one to an AccountSelectListener.
 * loadAccounts puts the user's own profile in the adapter first, attaches the adapter at once,
 * then appends each account from the server response on the main thread. A tap on a row passes
 * that item to the listener, and a tap on the main container passes null.
 */
package com.elrelix.calls_implementation.views;

import android.content.Context;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.ChooseAccountAdapter;
import unnamed.AccountItem;
import unnamed.ChatApplication;
import unnamed.LayoutIds;
import unnamed.MessengerTokenManager;
import unnamed.ServiceFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Screen for selection account before going live.
 */
public class OutgoingLiveStreamChooseAccount extends RelativeLayout {
    /**
     * Set after initView, so it is still null during inflation and binding.
     */
    public AccountSelectListener listener;

    public ListView listView;
    public RelativeLayout rlMainContainer;

    public OutgoingLiveStreamChooseAccount(Context context, AccountSelectListener listener) {
        super(context);

        initView();
        this.listener = listener;
    }

    public final void initView() {
        inflate(getContext(), LayoutIds.header_listview, this);
        // Binding with only this view uses the view itself as the source for the lookup.
        ButterKnife.bind(this);
    }

    public void onMainContainerClick() {
        // A null item means the container was tapped rather than any account row.
        if (listener != null)
            listener.onAccountSelected(null);
    }

    public void loadAccounts(UUID idOrganization) {

        ChatApplication app = ChatApplication.getInstance();
        final ChooseAccountAdapter dataAdapter = new ChooseAccountAdapter(getContext(), idOrganization);
        // The user's own entry is first, with the flag true and both UUID arguments parsed from
        // getUserGuid2. UUID.fromString throws if that string is not a UUID.
        dataAdapter.add(new AccountItem(app.getUserInfo().getProfile().getUserId(), app.getUserInfo().getProfile().fullName(), app.getUserInfo().getProfile().getProfilePicture(), UUID.fromString(app.getUserGuid2()), 1, true, UUID.fromString(app.getUserGuid2())));
        dataAdapter.setOnItemClickListener(position -> {
            if (listener != null)
                listener.onAccountSelected(dataAdapter.getItem(position));
        });

        // LinkedHashMap keeps idUser before ticket in iteration order.
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("idUser", "");
        parameters.put("ticket", "");

        // The request waits for getToken to emit, runs on an io thread, and its results are
        // handled on the main thread, where the adapter may be changed.
        MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(token -> ServiceFactory.getV11Service().getAccounts(parameters))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accountItems -> {
                    for (int i = 0; i < accountItems.size(); i++) {
                        // Server accounts are appended in response order, each with the flag false
                        // and a null last argument.
                        dataAdapter.add(new AccountItem(accountItems.get(i).IdObject, accountItems.get(i).ObjectName, accountItems.get(i).ObjectPhoto, accountItems.get(i).IdObjectGuid, accountItems.get(i).ObjectType, false, null));
                    }

                }, Throwable::printStackTrace);

        // The adapter is attached before the response arrives, so the own-profile row shows first
        // and server rows appear when they are added.
        listView.setAdapter(dataAdapter);
    }

    public interface AccountSelectListener {
        void onAccountSelected(AccountItem item);
    }



}
