/*
 * Lets the user pick users from a paged list and shows each pick as a chip in a flow layout above
 * it, then hands the picks back to the caller as JSON. The activity is the view for
 * ChooseUsersPresenter. Row clicks arrive from the adapter in onUserClicked and go to the
 * presenter. The presenter drives the screen through addChosenContact, removeChosenContact,
 * deselectUser, setUsers and addUsers. Scrolling asks it for more pages while canLoadMore allows
 * it, and the result is set either in onUsersChosen or by forwarding the JSON payload of a reply
 * that carries requestCode.
 */
package com.jalviria.ui.main.hello.admins;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalviria.R;
import com.elrelix.custom_views.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.BaseActivity;
import unnamed.ChooseUsersPresenter;
import unnamed.ChooseUsersView;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.google.gson.Gson;
import unnamed.ChooseUsersCallback;
import unnamed.HtmlUtils;
import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import unnamed.SearchItem;

public class ChooseUsersActivity extends BaseActivity implements ChooseUsersView {
    public RecyclerView recyclerView;

    public ProgressBar progressBar;

    public ScrollView bubbleScroll;

    public FlowLayout chosenContactsFlowLayout;

    public EditText searchUsersET;

    public Toolbar toolbar;

    /**
     * Request code matched in onActivityResult; replies with any other code are ignored here.
     */
    public static int requestCode = 111;
    public ChooseUsersPresenter presenter;
    public ChooseUsersAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Chip views keyed by SearchItem id, so removeChosenContact can find which chip to drop from
     * the flow layout.
     */
    public SparseArray<View> tagViews = new SparseArray<>();
    public String searchText = "";

    /**
     * Holds the Rx subscriptions made here so that onDestroy can dispose of them together, which
     * stops scroll events from reaching the presenter once the activity is gone.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_users);
        // Binding must run before the toolbar and list setup below, because both read view fields
        // that stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        setupRecyclerView();
        // The adapter and list are ready before the presenter receives the intent, so any screen
        // updates it makes have views to land on.
        presenter = new ChooseUsersPresenter(this);
        presenter.handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        disposables.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Done is delegated to the presenter; every other item goes to the base handling.
        if (id == R.id.action_done) {
            presenter.onDoneClicked();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    public final void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The navigation arrow behaves like the back key, so leaving this way sets no result here.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public final void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChooseUsersAdapter(ChooseUsersActivity.this, ChooseUsersActivity.this);
        recyclerView.setAdapter(adapter);
        // Load the next page whenever the list scrolls and the presenter allows it
        Disposable infiniteScrollDisposable = RxRecyclerView.scrollEvents(recyclerView).filter((scrollEvent -> {
            // The filter runs on each scroll event, so loadMore is called only while canLoadMore
            // returns true; an error is printed and ends the subscription.
            return ChooseUsersActivity.this.presenter.canLoadMore();
        })).subscribe(
                scrollEvent -> ChooseUsersActivity.this.presenter.loadMore(),
                Throwable::printStackTrace);

        disposables.add(infiniteScrollDisposable);

    }

    @Override
    public EditText getSearchField() {
        return searchUsersET;
    }

    @Override
    public void addChosenContact(SearchItem selectedItem, boolean removable) {
        // Builds a white, single-line chip with the unescaped full name, cut with an ellipsis at
        // the end. A removable chip sends its click to presenter.removeUser, while a fixed one is
        // drawn at 70% opacity with no click listener. The chip is recorded by id before the
        // bubble height is recomputed.
        TextView chip = new TextView(this);
        chip.setTextAppearance(this, android.R.style.TextAppearance_Small);
        chip.setTextColor(Color.WHITE);
        chip.setSingleLine(true);
        chip.setEllipsize(TextUtils.TruncateAt.END);
        chip.setText(HtmlUtils.unescapeHtmlEntities(selectedItem.getFullName()));
        chip.setBackgroundResource(R.drawable.tags_blue);
        if (removable) {
            chip.setOnClickListener(v -> presenter.removeUser(selectedItem));
        } else {
            chip.setAlpha(0.7f);
        }

        tagViews.put(selectedItem.getId(), chip);
        chosenContactsFlowLayout.addView(chip);
        updateBubbleHeight();
    }

    public void updateBubbleHeight() {
        // Posting waits for the next layout pass, so the flow layout's height includes the new
        // chips. Above 220 pixels the scroll box is capped at 324 pixels; a 500 pixel flow, for
        // example, scrolls inside 324. Otherwise the box wraps its content.
        chosenContactsFlowLayout.post(() -> {
            if (chosenContactsFlowLayout.getHeight() > 220) {
                bubbleScroll.getLayoutParams().height = 324;
            } else {
                bubbleScroll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // The delayed scroll to the bottom, 200 ms later, keeps the newest chip in view after
            // the height change.
            bubbleScroll.postDelayed(() -> {
                bubbleScroll.fullScroll(View.FOCUS_DOWN);
            }, 200);
        });
    }

    @Override
    public void removeChosenContact(SearchItem selectedItem) {
        // The chip is looked up by the same id used in addChosenContact, and the map entry is
        // dropped only after the view is removed.
        View chip = tagViews.get(selectedItem.getId());
        chosenContactsFlowLayout.removeView(chip);
        updateBubbleHeight();
        tagViews.remove(selectedItem.getId());
    }

    @Override
    public void onUserClicked(SearchItem user) {
        // The adapter toggles the item before calling here, so isSelected already holds the new
        // state: selected means add, otherwise remove.
        if (user.isSelected()) {
            presenter.addUser(user);
        } else {
            presenter.removeUser(user);
        }
    }

    @Override
    public void deselectUser(SearchItem user) {
        adapter.deselectUser(user);
    }

    @Override
    public void onUsersChosen(Set<SearchItem> selectedUsers) {
        // A result is set only when at least one user was chosen, as a JSON array made from the
        // set. With none, the activity just finishes, so the caller gets the default cancelled
        // result unless one was set earlier.
        if (selectedUsers.size() > 0) {
            Intent i = new Intent();
            i.putExtra("selected_users_key", new Gson().toJson(new ArrayList<>(selectedUsers)));
            setResult(RESULT_OK, i);
        }
        finish();
    }

    @Override
    public void setUsers(List<SearchItem> users) {
        adapter.setItems(users);
    }

    @Override
    public void addUsers(List<SearchItem> newUsers) {
        adapter.addItems(newUsers);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Unseen count is items loaded minus the items up to the end of the visible window; for
     * example 50 items with 12 visible starting at position 20 gives 18.
     */
    @Override
    public int getUnseenCount() {
        int visibleCount = layoutManager.getChildCount();
        // With no rows shown, findFirstVisibleItemPosition returns -1 and visibleCount is 0, so an
        // empty list reports 1.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        return adapter.getItemCount() - firstVisible - visibleCount;
    }

    @Override
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply with this class's requestCode is handled. The permission payload
        // is parsed only to check that it holds at least one user. The original JSON string is
        // then passed on under the selected users key and the screen finishes; a null or empty
        // list leaves it open.
        if (resultCode == RESULT_OK) {
            if (requestCode == ChooseUsersActivity.requestCode) {
                String usersPayload = data.getStringExtra("selected_users_with_permission_key");
                List<SearchItem> items = new Gson().fromJson(usersPayload, new ChooseUsersCallback(this).getType());
                if (items != null && items.size() > 0) {
                    Intent i = new Intent();
                    i.putExtra("selected_users_key", usersPayload);
                    setResult(RESULT_OK, i);

                    finish();
                }

            }
        }
    }
}
