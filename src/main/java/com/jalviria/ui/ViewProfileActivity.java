package com.jalviria.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalviria.R;
import com.jalviria.ui.conversation.options.viewProfile.UserProfileFragment;

import java.util.ArrayList;

import unnamed.Skill;

/**
 * The signed-in user's profile (opened from the Me tab): UserProfileFragment with the profile's
 * sections, and over it the section screens (lists, add and edit forms), each on the back stack.
 */
public class ViewProfileActivity extends AppCompatActivity {
    /** The profile's skills as last fetched; AddSkillsFragment adds to them and saves the whole list. */
    public ArrayList<Skill> skills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            showProfile();
        }
    }

    public final void showProfile() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new UserProfileFragment()).commit();
    }

    /** Shows a section screen over the current one; back returns to it. */
    public void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit();
    }

    public void showFragment(Fragment fragment) {
        addFragment(fragment);
    }

    public void setScreenTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void setToolbarTitle(String title) {
        setScreenTitle(title);
    }

    public void refreshToolbar() {
        setupHeader();
    }

    public ArrayList<Skill> getSkills() {
        return skills;
    }

    /** A skill deleted in SkillsListFragment leaves the list here too. */
    public void onSkillRemoved(int position) {
        if (skills != null && position < skills.size()) {
            skills.remove(position);
        }
    }

    /** A list screen has its own title and the up arrow, and no menu of the screen before it. */
    public void setupHeader() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();
    }

    /** After an entry was added, changed or deleted: back to the profile, fetched anew. */
    public void refreshProfile() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showProfile();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
