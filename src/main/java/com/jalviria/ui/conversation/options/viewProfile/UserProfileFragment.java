/*
 * onViewCreated binds the views with ButterKnife and fills the name and job from the profile held
 * by ChatApplication. It then asks ConversationPresenter2 to fetch by the user's id. The presenter
 * answers through the SearchResultsView callbacks. clearFiles and clearResults show and hide the
 * spinner. showMessages, showFiles and showLinks deliver work experience, education and skills,
 * and showEmptyState feeds all three an empty list. Each section's full list is kept: two lists in
 * fields here, and skills on the activity. The edit and "See all" handlers turn that list into
 * Gson JSON for the list fragment's arguments. onDestroyView disposes the presenter, then unbinds
 * the views.
 */
package com.jalviria.ui.conversation.options.viewProfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jalviria.R;
import com.jalviria.adapters.EducationListAdapter;
import com.jalviria.adapters.SkillsListAdapter;
import com.jalviria.adapters.WorkExperienceListAdapter;
import com.jalviria.fragments.AddEducationFragment;
import com.jalviria.fragments.AddSkillsFragment;
import com.jalviria.fragments.AddWorkExperienceFragment;
import com.jalviria.fragments.EducationListFragment;
import com.jalviria.fragments.SkillsListFragment;
import com.jalviria.fragments.WorkExperienceListFragment;
import com.jalviria.ui.ProfilePictureViewerActivity;
import com.jalviria.ui.ViewProfileActivity;
import com.jalviria.ui.editprofile.EditProfileActivity;

import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.ChatApplication;
import unnamed.ConversationPresenter2;
import unnamed.Education;
import unnamed.MediaUrlBuilder;
import unnamed.ProfileResponse;
import unnamed.SearchResultsView;
import unnamed.Skill;
import unnamed.WorkExperience;

/**
 * The signed-in user's profile in ViewProfileActivity: name, job, picture and the sections (work
 * experience, education, skills) of the business card that ConversationPresenter2 fetches, two
 * entries of each inline with "See all" when there are more. The add and edit icons open the
 * section screens in the activity; a section without entries shows its add card.
 */
public class UserProfileFragment extends BaseFragment implements SearchResultsView {
    /**
     * These views are filled by ButterKnife.bind in onViewCreated, so nothing may touch them
     * before that call or after onDestroyView unbinds them.
     */
    public TextView tvFullName;
    public TextView tvProfession;
    public TextView emptyText;
    public ImageView ivProfile;
    public CardView cvWorkExperience;
    public CardView cvEducation;
    public CardView cvSkills;
    public CardView cvAddWork;
    public CardView cvAddEducation;
    public CardView cvAddSkills;
    public TextView llSeeAllWork;
    public TextView llSeeAllEdu;
    public TextView llSeeAllSkills;
    public RecyclerView rvWorkExperience;
    public RecyclerView rvEducation;
    public RecyclerView rvSkills;
    public ProgressBar progressBar;
    public RelativeLayout rootLayout;
    public ImageView ivEditEducation;
    public ImageView ivEditWork;
    public ImageView ivEditSkills;
    public ImageView ivAddSkills;
    public ImageView ivAddWork;
    public ImageView ivAddEducation;

    /**
     * A new presenter is created with each view and disposed in onDestroyView.
     */
    public ConversationPresenter2 presenter;
    public Unbinder unbinder;
    /**
     * Both lists start empty, so an edit tap before the first response hands the list screen an
     * empty JSON array; the presenter's callbacks replace them.
     */
    public ArrayList<Education> education = new ArrayList<>();
    public ArrayList<WorkExperience> workExperience = new ArrayList<>();
    /**
     * Read from the application, not from the fetch, and used again by onImageClick for the
     * picture path.
     */
    public ProfileResponse.ProfileResult profile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        ((ViewProfileActivity) requireActivity()).setScreenTitle(getString(R.string.profile_title));
        rvWorkExperience.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvEducation.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvSkills.setLayoutManager(new LinearLayoutManager(requireContext()));
        // getUserInfo must already hold a profile with its business card, because the next lines
        // dereference both without checks.
        profile = ChatApplication.getInstance().getUserInfo();
        tvFullName.setText(profile.getProfile().fullName());
        tvProfession.setText(profile.getBusinessCard().getJob());
        presenter = new ConversationPresenter2(this);
        // The results come back later through the callbacks below, which also run the progress
        // bar.
        presenter.fetchConversation(profile.getProfile().getUserId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is disposed before the unbind, so no late callback reaches views that are
        // no longer bound.
        presenter.dispose();
        unbinder.unbind();
    }

    @Override
    public void clearFiles() {
        // clearFiles marks the start of the fetch. clearResults hides the spinner with INVISIBLE,
        // which keeps its layout space.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearResults() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEmptyState() {
        // Each section gets an empty list, so all three section cards hide and their add cards
        // show.
        emptyText.setVisibility(View.VISIBLE);
        showMessages(new ArrayList<>());
        showFiles(new ArrayList<>());
        showLinks(new ArrayList<>());
    }

    @Override
    public void showMessages(ArrayList<WorkExperience> workExperience) {
        // The full list is kept for the edit and "See all" screens, while the adapter gets at most
        // the first two entries. With 5 entries, subList(0, 2) shows two and showSection gets 5;
        // with 0 entries, subList(0, 0) is empty.
        this.workExperience = workExperience;
        rvWorkExperience.setAdapter(new WorkExperienceListAdapter(workExperience.subList(0, Math.min(2, workExperience.size())), false, null));
        showSection(workExperience.size(), cvWorkExperience, llSeeAllWork, cvAddWork);
    }

    @Override
    public void showFiles(ArrayList<Education> education) {
        this.education = education;
        rvEducation.setAdapter(new EducationListAdapter(education.subList(0, Math.min(2, education.size())), false, null));
        showSection(education.size(), cvEducation, llSeeAllEdu, cvAddEducation);
    }

    @Override
    public void showLinks(ArrayList<Skill> skills) {
        ((ViewProfileActivity) requireActivity()).skills = skills;
        rvSkills.setAdapter(new SkillsListAdapter(skills.subList(0, Math.min(2, skills.size())), false, null));
        showSection(skills.size(), cvSkills, llSeeAllSkills, cvAddSkills);
    }

    /** The section's card with "See all" past two entries, or its add card when it has none. */
    public final void showSection(int count, CardView section, TextView seeAll, CardView addCard) {
        // With a count of 2 the card shows and both "See all" and the add card are gone. With 3,
        // "See all" appears. With 0, only the add card shows.
        section.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        seeAll.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
        addCard.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    public void onImageClick() {
        Intent intent = new Intent(requireContext(), ProfilePictureViewerActivity.class);
        // The same picture path is built twice with size tiers 3 and 1, and goes out as the
        // "imageUri" and "thumbnailUri" extras.
        intent.putExtra("imageUri", MediaUrlBuilder.Builder.Companion.create(0).setSizeTier(3).setPath(profile.getProfile().getProfilePicture()).build());
        intent.putExtra("thumbnailUri", MediaUrlBuilder.Builder.Companion.create(0).setSizeTier(1).setPath(profile.getProfile().getProfilePicture()).build());
        intent.putExtra("isSelf", true);
        startActivity(intent);
    }

    public void onConnectionClicked() {
        startActivity(new Intent(requireContext(), EditProfileActivity.class));
    }

    public void onAddEducationClick() {
        ((ViewProfileActivity) requireActivity()).addFragment(new AddEducationFragment());
    }

    /** The whole education list, editable, as EducationListFragment reads it ("educationList"). */
    public void onEditEducationClick() {
        Fragment listFragment = new EducationListFragment();
        Bundle args = new Bundle();
        // The list fragment gets a JSON snapshot, so later changes to this field do not reach it.
        args.putString("educationList", new Gson().toJson(education));
        listFragment.setArguments(args);
        ((ViewProfileActivity) requireActivity()).addFragment(listFragment);
    }

    public void onSeeMoreEducationClick() {
        // "See all" opens the same list screen as the edit icon; the same holds for skills and
        // work.
        onEditEducationClick();
    }

    public void onAddSkillsClick() {
        ((ViewProfileActivity) requireActivity()).addFragment(new AddSkillsFragment());
    }

    /** The skill list, with delete, as SkillsListFragment reads it ("skillsList"). */
    public void onEditSkillsClick() {
        Fragment listFragment = new SkillsListFragment();
        Bundle args = new Bundle();
        // This reads the list that showLinks stored on the activity.
        args.putString("skillsList", new Gson().toJson(((ViewProfileActivity) requireActivity()).getSkills()));
        listFragment.setArguments(args);
        ((ViewProfileActivity) requireActivity()).addFragment(listFragment);
    }

    public void onSeeMoreSkillsClick() {
        onEditSkillsClick();
    }

    public void onAddWorkClick() {
        ((ViewProfileActivity) requireActivity()).addFragment(new AddWorkExperienceFragment());
    }

    /** The work experience, editable, as WorkExperienceListFragment reads it ("workExperienceList"). */
    public void onEditWorkClick() {
        Fragment listFragment = new WorkExperienceListFragment();
        Bundle args = new Bundle();
        // The full list is serialized here, not the two entries the inline adapter shows.
        args.putString("workExperienceList", new Gson().toJson(workExperience));
        listFragment.setArguments(args);
        ((ViewProfileActivity) requireActivity()).addFragment(listFragment);
    }

    public void onSeeMoreWorkClick() {
        onEditWorkClick();
    }
}
