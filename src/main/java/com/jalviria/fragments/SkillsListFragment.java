/*
 * Lists the skills passed as JSON under the "skillsList" argument. When the host is
 * ViewProfileActivity, it treats the list as the user's own: the add-skill row is shown and
 * clicking an item asks to delete that skill. A confirmed deletion removes the skill locally and
 * sends the whole remaining list to the server through an RxJava chain that first fetches a
 * messenger token; on success it reports the position to the host activity, and a progress dialog
 * covers the request. Pending requests are dropped in onDestroyView.
 */
package com.jalviria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalviria.R;
import com.jalviria.adapters.SkillsListAdapter;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ViewProfileActivity;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.BaseFragment;
import unnamed.ChatApplication;
import unnamed.MessengerTokenManager;
import unnamed.ServiceFactory;
import unnamed.Skill;
import unnamed.OnItemClickListener;
import unnamed.SkillListType;
import unnamed.SkillTag;
import unnamed.SkillTagsRequest;

import com.google.gson.Gson;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class SkillsListFragment extends BaseFragment implements OnItemClickListener {
    public RecyclerView recyclerView;
    public RelativeLayout rlAddSkill;
    public SkillsListAdapter adapter;
    public CompositeDisposable disposables;
    public JalviRiaApplication application;
    public String skillsJson = "";
    public boolean isMyProfile = false;
    /**
     * Decoded from the arguments in onViewCreated, and stays null when there are none.
     */
    public ArrayList<Skill> skills;
    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the education list layout, which must contain recyclerView and rlAddSkill for the
        // binder.
        View v = inflater.inflate(R.layout.fragment_education_list, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // disposables is created in onViewCreated, so the null check covers a view destroyed
        // before that ran; clearing drops any pending update request.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Opens AddSkillsFragment through the host, so the host must be ViewProfileActivity.
     */
    public void onAddSkillsClick() {
        AddSkillsFragment educationFragment = new AddSkillsFragment();
        ((ViewProfileActivity) requireActivity()).showFragment(educationFragment);

        ((JalviRiaApplication) ChatApplication.getInstance()).logEvent("myprofile_addnewskills");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Lets the fragment add items to the options menu.
        setHasOptionsMenu(true);

        ButterKnife.bind(this, view);

        application = (JalviRiaApplication) requireActivity().getApplication();

        disposables = new CompositeDisposable();
        // Built once here and reused for every deletion, and touching outside it does not dismiss
        // it.
        deleteProgressDialog = new ProgressDialog(requireActivity());
        deleteProgressDialog.setTitle("Deleting skill in progress");
        deleteProgressDialog.setMessage("Please wait...");
        deleteProgressDialog.setCanceledOnTouchOutside(false);

        activity = requireActivity();
        // Only a ViewProfileActivity host counts as the user's own profile; any other host leaves
        // isMyProfile false, and that flag is passed to the adapter.
        if (activity instanceof ViewProfileActivity) {
            ((ViewProfileActivity) activity).setToolbarTitle("My Skills");
            ((ViewProfileActivity) activity).refreshToolbar();
            rlAddSkill.setVisibility(View.VISIBLE);
            isMyProfile = true;
        }

        Bundle bundle = getArguments();

        LinearLayoutManager llm = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(llm);

        if (bundle != null) {
            skillsJson = bundle.getString("skillsList");
            // Gson reads the JSON into the type given by SkillListType, and if the key is missing
            // the JSON string is null and Gson returns null.
            skills =  new Gson().fromJson(skillsJson, new SkillListType(this).getType());
            adapter = new SkillsListAdapter(skills, isMyProfile,
                    this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Delete Skill!");
        // position indexes skills, and the skill name is formatted into the delete_skills string
        // with the default locale.
        builder.setMessage(String.format(Locale.getDefault(), requireActivity().getString(R.string.delete_skills), skills.get(position).skill));

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setPositiveButton("Delete", (dialog, which) -> {
            // The skill is removed before the request so the request carries the list without it;
            // for example, with skills whose ids are 3 and 7, deleting position 0 sends only the
            // tag with Id "7".
            skills.remove(position);
            updateSkills(skills, position);

            adapter.notifyDataSetChanged();

            dialog.dismiss();

            // The progress dialog is shown after the request starts, but the result is posted to
            // the main thread later, so cancel cannot run before this show.
            deleteProgressDialog.show();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public ProgressDialog deleteProgressDialog;

    /**
     * Turns each remaining Skill into a SkillTag, with the id as a string and the name as
     * Description, and sends the whole set, with an empty overall description, for the profile
     * user.
     */
    public final void updateSkills(ArrayList<Skill> skills, final int position) {
        SkillTagsRequest skillsObj = new SkillTagsRequest();

        ArrayList<SkillTag> skillsList = new ArrayList<>();
        for (Skill skill : skills) {
            SkillTag skillObj = new SkillTag();
            skillObj.Id = String.valueOf(skill.skillId);
            skillObj.Description = skill.skill;
            skillsList.add(skillObj);
        }

        skillsObj.Tags = skillsList;
        skillsObj.Description = "";

        Disposable disposable = MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap((Function<String, Flowable<Response<ResponseBody>>>) s -> {
                    return ServiceFactory.getV20Service().updateSkills(application.getProfileUserId(), skillsObj);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        educationFragment -> {
                            // The success path casts the host to ViewProfileActivity and hands it
                            // the removed position.
                            Toast.makeText(requireActivity(), "You have successfully updated your professional skills.", Toast.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();

                            ((ViewProfileActivity) activity).onSkillRemoved(position);

                            deleteProgressDialog.cancel();

                        },
                        e -> {
                            e.printStackTrace();

                            // On failure the progress dialog is closed and a toast asks the user
                            // to retry.
                            deleteProgressDialog.cancel();

                            Toast.makeText(requireActivity(), "Failed to update your professional skill. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                );


        // Kept so that onDestroyView can cancel the request.
        disposables.add(disposable);
    }
}
