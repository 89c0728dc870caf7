/*
 * Lets the user type skills with server-backed suggestions, shows each added skill as a removable
 * tag in a flow layout, and sends the skill list to the profile service on Save. onCreateView
 * builds the progress dialog and the disposable container and takes the starting list from the
 * hosting ViewProfileActivity. onAddSkillClick checks for duplicates with containsSkill, appends
 * to both skills and newSkills, and calls addSkillTag, which resizes the tag area through
 * updateTagsLayout. Network calls fetch a token first, run on the io scheduler, deliver results on
 * the main thread, and are disposed in onDestroyView.
 */
package com.jalviria.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import com.google.gson.Gson;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ViewProfileActivity;
import com.elrelix.custom_views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.ChatApplication;
import unnamed.KeyboardUtils;
import unnamed.MessengerTokenManager;
import unnamed.SearchQuery;
import unnamed.ServiceFactory;
import unnamed.Skill;
import unnamed.SkillSearchTextWatcher;
import unnamed.SkillSuggestionAdapter;
import unnamed.SkillSuggestionListType;
import unnamed.SkillTag;
import unnamed.SkillTagsRequest;

public class AddSkillsFragment extends BaseFragment{
    public AutoCompleteTextView actSkills;

    public SkillSuggestionAdapter skillsAdapter;

    public FlowLayout flow;

    public LinearLayout scrollTagsLinear;
    public ImageButton addSkill;

    public JalviRiaApplication app;
    /**
     * Whole list the save request is built from; onCreateView replaces it with the activity's list
     * when that is non-null.
     */
    public ArrayList<Skill> skills = new ArrayList<>();
    public List<SkillTag> suggestions = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * Holds only skills added on this screen; Save is refused while it is empty, and removing a
     * tag deletes from skills only entries also found here.
     */
    public ArrayList<Skill> newSkills = new ArrayList<>();
    public String selectedSkillId;

    /**
     * Created in onCreateView, and loadSkills and saveSkills add to it, so both must run after the
     * view is created.
     */
    public CompositeDisposable subscriptions;
    public ScrollView scrollTags;
    public ViewProfileActivity profileActivity;


    /**
     * Builds a white, single-line tag from the current input with commas stripped, so "Java,"
     * shows as "Java"; input that is exactly "," sets an error on the field instead of adding the
     * tag.
     */
    public final void addSkillTag(){
        Context context = getContext().getApplicationContext();

        TextView textView =  new TextView(context);
        textView.setTextAppearance(context, android.R.style.TextAppearance_Small);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(actSkills.getText().toString().replace(",",""));
        textView.setBackgroundResource(R.drawable.tags_blue);

        if (actSkills.getText().toString().equals(",")){
            actSkills.setError("Add a skill");
        }else {
            flow.addView(textView);
            scrollTags.setVisibility(View.VISIBLE);
        }

        // Clicking a tag asks for confirmation before anything is removed.
        textView.setOnClickListener( tag -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Confirm remove skill");
            builder.setMessage("Remove "+ (((TextView) tag).getText())+ " from this skills list?");
            builder.setPositiveButton("Remove", (dialog, which) -> {
                // Tags are matched by their displayed text against the skills added in this
                // screen, so the same entry is removed from both lists.
                for (int i=0; i < skills.size(); i ++ ){
                    // Requiring membership in newSkills keeps skills loaded from the profile in
                    // place even when their text matches; the break stops at the first match.
                    if (newSkills.contains(skills.get(i)) && skills.get(i).skill.replace(",","")
                            .equals(String.valueOf(((TextView) tag).getText()))){
                        skills.remove(skills.get(i));
                        break;
                    }
                }

                for (int i=0; i < newSkills.size(); i ++ ){
                    if ( newSkills.get(i).skill.replace(",","")
                            .equals(String.valueOf(((TextView) tag).getText()))){
                        newSkills.remove(newSkills.get(i));
                        break;
                    }
                }

                flow.removeView(tag);
                dialog.dismiss();
                // Resizing with add=false hides the tag area once no new skills remain.
                updateTagsLayout(false);

            });

            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
            AlertDialog dialog = builder.create();
            dialog.show();
        });

        // The tag already holds its own copy of the text, so the field can be cleared for the next
        // entry.
        actSkills.getText().clear();
        updateTagsLayout(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save needs at least one new skill but sends the full skills list, so earlier entries
        // stay in the request.
        if (item.getItemId() == R.id.action_save){
            ((JalviRiaApplication) ChatApplication.getInstance()).logEvent("myprofile_saveskills");
            if (newSkills.size()==0) Toast.makeText(getActivity(), "Add any skill and click Save",
                    Toast.LENGTH_SHORT).show();
            else {
                progressDialog.show();
                saveSkills(skills);
            }
        }else if (item.getItemId() == android.R.id.home){
            getActivity().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Drops the final element of the list before use, so it expects at least one entry; a
     * threshold of 1 shows the dropdown after one typed character.
     */
    public final void populateSuggestions(List<SkillTag> skills){

        // the last entry of the received list is not offered as a suggestion
        skills.remove(skills.size()-1);
        skillsAdapter = new SkillSuggestionAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, skills);
        actSkills.setThreshold(1);
        actSkills.setAdapter(skillsAdapter);
        skillsAdapter.notifyDataSetChanged();

        // Choosing a suggestion fills the field with its description and moves the cursor to the
        // end, ready for the add button.
        actSkills.setOnItemClickListener((parent, view, position, id) -> {
            SkillTag skill = (SkillTag) parent.getItemAtPosition(position);
            selectedSkillId = skill.getId();
            actSkills.setText(skill.getDescription());
            actSkills.setSelection(actSkills.getText().toString().length());
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // subscriptions is only set in onCreateView, hence the null check.
        if (subscriptions != null) subscriptions.dispose();
    }

    public void onAddSkillClick(){
        // Empty input is rejected before any Skill is made; whitespace-only text passes this
        // check.
        if (TextUtils.isEmpty(actSkills.getText().toString())) {
            Toast.makeText(getActivity(), "Write something to add as a skill", Toast.LENGTH_SHORT).show();
            return;
        }

        Skill skill = new Skill();

        skill.skill = actSkills.getText().toString();


        // The new skill has no skillId, so containsSkill matches it by text; a duplicate only
        // clears the field.
        if (!containsSkill(skills, skill)){
            skills.add(skill);
            newSkills.add(skill);
            addSkillTag();
        }else {
            actSkills.setText("");
            Toast.makeText(getActivity(), "Skill already exist.", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean onEditorAction(TextView tv, int id, KeyEvent event){
        // Done hides the keyboard and consumes the event; other actions return false so default
        // handling continues.
        if (id == EditorInfo.IME_ACTION_DONE){
            KeyboardUtils.hideKeyboard(getActivity());
            return true;
        }else  return false;
    }

    public final void loadSkills(String query) {
        SearchQuery body = new SearchQuery(query);

        // The token's value is not used; it only has to arrive before the search runs, and errors
        // are just printed.
        Disposable disposable = MessengerTokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap(input -> ServiceFactory.getV11Service().searchSkills( body))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Each response replaces the whole suggestion list and rebuilds the adapter.
                    suggestions = new Gson().fromJson(result, new SkillSuggestionListType(
                                    AddSkillsFragment.this).getType());
                    populateSuggestions(suggestions);
                }, Throwable::printStackTrace);
        subscriptions.add(disposable);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_skills, container, false);
        ButterKnife.bind(this, rootView);
        app = (JalviRiaApplication) getActivity().getApplication();
        // The cast requires the host to be ViewProfileActivity; its toolbar, skill list and
        // refresh are used later.
        profileActivity = ((ViewProfileActivity)getActivity());
        profileActivity.setToolbarTitle("Add Skills");
        subscriptions = new CompositeDisposable();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Profile updating in progress");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);

        setHasOptionsMenu(true);

        // The tag area stays hidden until the first tag is added.
        scrollTags.setVisibility(View.GONE);

        if (((ViewProfileActivity) getActivity()).getSkills() != null){
            skills = ((ViewProfileActivity) getActivity()).getSkills();
        }

        actSkills.addTextChangedListener(new SkillSearchTextWatcher(this));
        return rootView;
    }

    /**
     * Turns each skill's text into a SkillTag with only Description set, adds an empty overall
     * description, and posts the tags for the profile user id.
     */
    public final void saveSkills(final ArrayList<Skill> addedSkills) {

        SkillTagsRequest body = new SkillTagsRequest();
        ArrayList < SkillTag > tagsList = new ArrayList<>();

        for (Skill tag: addedSkills){
            SkillTag newTag = new SkillTag();
            newTag.Description = tag.skill;
            tagsList.add(newTag);
        }
        body.Tags = tagsList;
        body.Description = "";

       Disposable disposable=  MessengerTokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap(input -> ServiceFactory.getV20Service()
                        .updateSkills(app.getProfileUserId(), body))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The progress dialog is cancelled on every outcome.
                    if (response.isSuccessful()) {
                        Toast.makeText(getActivity(), "You have successfully updated your professional skills.",
                                Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();
                        KeyboardUtils.hideKeyboard(profileActivity);
                        // On success the passed list is emptied and the activity reloads the
                        // profile.
                        addedSkills.clear();
                        profileActivity.refreshProfile();
                    } else {
                        progressDialog.cancel();
                        Toast.makeText(getActivity(), "Could not update your professional skills.",
                                Toast.LENGTH_SHORT).show();
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    // A thrown error only closes the dialog, with no message shown to the user.
                    progressDialog.cancel();
                });
       subscriptions.add(disposable);
    }

    /**
     * A match needs equal nonzero skillId or the same text; onAddSkillClick creates skills without
     * setting skillId, so typed text is matched by the text.
     */
    public final boolean containsSkill(ArrayList <Skill> skills, Skill skill){
        for (int i=0; i < skills.size(); i ++ ){
            // && binds tighter than ||, so ids 5 and 5 match, ids 0 and 0 match only if the texts
            // are equal, and text is compared exactly, so "java" and "Java" differ.
            if (skills.get(i).skillId == skill.skillId && skill.skillId != 0 || skill.skill.equals(skills.get(i).skill))
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         // The keyboard opens for the skill field as soon as the view exists.
         KeyboardUtils.showKeyboard(getContext(), actSkills);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_save, menu);
    }

    /**
     * Heights are pixels from getHeight. On add, an area taller than 220 caps the scroll view at
     * 400, else it wraps content; on removal the limit is 325, and with no new skills left the
     * area is hidden. Example: removing a tag at height 300 with two new skills left sets
     * WRAP_CONTENT.
     */
    public void updateTagsLayout(Boolean add){
        if (add) {
            if (scrollTagsLinear.getHeight() > 220) {
                scrollTags.getLayoutParams().height = 400;
                scrollTagsLinear.setVisibility(View.VISIBLE);
            } else {
                scrollTags.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                scrollTagsLinear.setVisibility(View.VISIBLE);
            }
        }else {
            if (scrollTagsLinear.getHeight() > 325){
                if (newSkills.size() > 0) {
                    scrollTags.getLayoutParams().height = 400;
                } else scrollTagsLinear.setVisibility(View.GONE);
            }else {
                if (newSkills.size() > 0) {
                    scrollTags.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else scrollTagsLinear.setVisibility(View.GONE);
            }
        }
    }
}
