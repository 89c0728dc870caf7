/*
 * Holds all contacts from ChatRealmRepository, the matches of the current search, and a count of
 * matches already in the view. handleIntent must run first: it loads contacts, marks preselected
 * ones and subscribes to the search field, whose current text triggers a first search at once.
 * Each search replaces the list, and loadMore appends to it. Preselected contacts are marked and
 * shown, but only users passed to addUser enter the set that onDoneClicked returns.
 */
package unnamed;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Picks users among the contacts: the list is filtered by the search field and shown a page at a
 * time; the users named in "preselected_user_ids" show as chosen and can't be removed. Done hands
 * the users chosen here to the view.
 */
public class ChooseUsersPresenter {

    private static final int PAGE_SIZE = 20;

    private final ChooseUsersView view;
    private final Set<SearchItem> selected = new LinkedHashSet<>();
    private List<SearchItem> contacts = new ArrayList<>();
    private List<SearchItem> shown = new ArrayList<>();
    private int loaded;

    public ChooseUsersPresenter(ChooseUsersView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        // Gson returns null for a missing extra, hence the null check below.
        List<Integer> preselected = new Gson().fromJson(intent.getStringExtra("preselected_user_ids"), new TypeToken<List<Integer>>() {}.getType());
        contacts = ChatRealmRepository.getContactSearchModels();
        for (SearchItem contact : contacts) {
            if (preselected != null && preselected.contains(contact.getId())) {
                contact.setSelected(true);
                contact.setPreSelected(true);
                view.addChosenContact(contact, false);
            }
        }
        RxTextView.textChanges(view.getSearchField()).subscribe(text -> search(text.toString()));
        view.hideProgress();
    }

    private void search(String text) {
        view.setSearchText(text);
        shown = new ArrayList<>();
        for (SearchItem contact : contacts) {
            // This is a trimmed, locale-aware, case-insensitive substring match, so blank text
            // matches every contact.
            if (contact.getFullName().toLowerCase(Locale.getDefault()).contains(text.trim().toLowerCase(Locale.getDefault()))) {
                shown.add(contact);
            }
        }
        // With 45 matches, the first page is 0–20 and loaded becomes 20, then loadMore adds 20–40
        // and 40–45.
        loaded = Math.min(PAGE_SIZE, shown.size());
        view.setUsers(new ArrayList<>(shown.subList(0, loaded)));
    }

    /** Near the end of the list, while contacts are left. */
    public boolean canLoadMore() {
        // PAGE_SIZE / 4 is 5 in integer division, so more is loaded only when fewer than 5 rows
        // remain unseen.
        return loaded < shown.size() && view.getUnseenCount() < PAGE_SIZE / 4;
    }

    public void loadMore() {
        int end = Math.min(loaded + PAGE_SIZE, shown.size());
        view.addUsers(new ArrayList<>(shown.subList(loaded, end)));
        loaded = end;
    }

    public void addUser(SearchItem user) {
        if (selected.add(user)) {
            view.addChosenContact(user, true);
        }
    }

    public void removeUser(SearchItem user) {
        if (selected.remove(user)) {
            view.removeChosenContact(user);
            view.deselectUser(user);
        }
    }

    public void onDoneClicked() {
        view.onUsersChosen(selected);
    }
}
