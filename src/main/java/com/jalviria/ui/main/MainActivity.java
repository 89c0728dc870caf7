package com.jalviria.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.main.chat.newMessageContactPicker.NewMessageContactPickerActivity;
import com.jalviria.ui.main.hello.HelloMessengerFragment;
import com.jalviria.ui.search.NewSearchActivity;

import unnamed.BaseActivity;
import unnamed.ContactsFragment;
import unnamed.FirebasePushHelper;
import unnamed.GroupsFragment;
import unnamed.MainTabListener;
import unnamed.NotificationRouter;
import unnamed.ProfileSettingsFragment;
import unnamed.RecentFragment;
import unnamed.ShortcutHelper;

/**
 * The main screen: five tabs (Recent, Groups, Contacts, HELLO, Me) in a ViewPager under a toolbar
 * holding the shared search field, and a FAB that starts a new message. MainTabListener styles the
 * tabs and retargets the search field by position, so the order here must match its switches.
 */
public class MainActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Toolbar toolbar;
    public TextView txtNoInternet;
    public TextView etSearch;
    public RelativeLayout rootLayout;
    public FloatingActionButton actionButton;

    public JalviRiaApplication analytics;
    /** Set by MainTabListener when the Recent tab is selected. */
    public boolean recentTabSelected = true;

    private Unbinder unbinder;

    private final RecentFragment recentFragment = new RecentFragment();
    private final GroupsFragment groupsFragment = new GroupsFragment();
    private final ContactsFragment contactsFragment = new ContactsFragment();
    private final HelloMessengerFragment helloFragment = new HelloMessengerFragment();
    private final ProfileSettingsFragment profileFragment = new ProfileSettingsFragment();
    private final SearchFragment searchFragment = new SearchFragment(this);

    private static final int HELLO_TAB = 3;
    private static final int[] TAB_TITLES = {R.string.tab_recent, R.string.tab_groups,
            R.string.tab_contacts, R.string.tab_hello, R.string.tab_me};
    private static final int[] TAB_ICONS = {R.drawable.tab_icon_recent, R.drawable.tab_icon_groups,
            R.drawable.tab_icon_contacts, R.drawable.tab_icon_hello, R.drawable.tab_icon_me};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = new MainActivity_ViewBinding(this, getWindow().getDecorView());
        analytics = (JalviRiaApplication) getApplication();

        setupViewPager();
        setupTabs();

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NewSearchActivity.class));
            }
        });

        // The signed-in user's phone gets pushes (FirebaseMessagingService).
        FirebasePushHelper.register(true);
        // The launcher's "New Message" and "QR Code" shortcuts, while signed in.
        ShortcutHelper.publishShortcuts(this);
        // A tapped notification opens this screen with its payload; the router opens what it is about.
        String notificationPayload = getIntent().getStringExtra("notificationPayload");
        if (notificationPayload != null) {
            NotificationRouter.handleNotification(notificationPayload, this);
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    private void setupViewPager() {
        final Fragment[] fragments = {recentFragment, groupsFragment, contactsFragment,
                helloFragment, profileFragment};
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
    }

    /** Each tab gets the tab_item view (a ConstraintLayout with tabText and tabIcon). */
    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            View view = inflater.inflate(R.layout.tab_item, tabLayout, false);
            ((TextView) view.findViewById(R.id.tabText)).setText(TAB_TITLES[i]);
            ImageView icon = view.findViewById(R.id.tabIcon);
            icon.setImageResource(TAB_ICONS[i]);
            int color = ContextCompat.getColor(this, i == 0 ? R.color.primary : R.color.lighter_grey);
            ((TextView) view.findViewById(R.id.tabText)).setTextColor(color);
            icon.setColorFilter(color);
            tabLayout.getTabAt(i).setCustomView(view);
        }
        tabLayout.addOnTabSelectedListener(new MainTabListener(this, viewPager));
        // The HELLO tab picks its look from its empty state; the other tabs use the default one.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == HELLO_TAB) helloFragment.refreshEmptyState();
                else applyDefaultTheme();
            }
        });
        updateSearchBar();
    }

    /** Opens the screen whose class is named, on top of this one. */
    /** The FAB starts a new message: pick the contact first. */
    public void actionButtonClicked() {
        startActivity(new Intent(this, NewMessageContactPickerActivity.class));
    }

    /**
     * The search field opens the search screen on Recent, Groups and Contacts; on HELLO and Me it
     * is disabled and its hint is the page title, so it takes no taps.
     */
    public void updateSearchBar() {
        etSearch.setClickable(etSearch.isEnabled());
    }

    /** The Contacts tab shows the number of pending connection requests; 0 hides it. */
    public void updateRequestCount(int count) {
        TabLayout.Tab tab = tabLayout.getTabAt(2);
        if (tab == null || tab.getCustomView() == null) return;
        TextView badge = tab.getCustomView().findViewById(R.id.badge);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** The HELLO tab's empty state: black bars around it, while that tab shows. */
    public void applyDarkTheme() {
        if (viewPager.getCurrentItem() != HELLO_TAB) return;
        int black = ContextCompat.getColor(this, R.color.black);
        toolbar.setBackgroundColor(black);
        tabLayout.setBackgroundColor(black);
        rootLayout.setBackgroundColor(black);
    }

    public void applyDefaultTheme() {
        int white = ContextCompat.getColor(this, R.color.white);
        toolbar.setBackgroundColor(white);
        tabLayout.setBackgroundColor(white);
        rootLayout.setBackgroundColor(white);
    }

    public static SearchFragment getSearchFragment(MainActivity activity) {
        return activity.searchFragment;
    }

    public static RecentFragment getRecentFragment(MainActivity activity) {
        return activity.recentFragment;
    }

    public static GroupsFragment getGroupsFragment(MainActivity activity) {
        return activity.groupsFragment;
    }

    public static ContactsFragment getContactsFragment(MainActivity activity) {
        return activity.contactsFragment;
    }

    /** The search held by the toolbar's search field; a tab change clears it. */
    public static final class SearchFragment {
        private final MainActivity activity;

        SearchFragment(MainActivity activity) {
            this.activity = activity;
        }

        public void resetSearch() {
            activity.etSearch.setText("");
        }
    }
}
