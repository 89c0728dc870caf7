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

import unnamed.ApiResponse2;
import unnamed.BaseFragment;
import unnamed.ChatApplication;
import unnamed.MessengerTokenManager;
import unnamed.ServiceFactory;
import unnamed.Skill;
import unnamed.SkillActionListener;
import unnamed.SkillListType;
import unnamed.SkillTag;
import unnamed.SkillsUpdateRequest;
import unnamed._Wb;
import unnamed._Zb;
import unnamed.bXb;
import unnamed.cXb;
import unnamed.sXb;
import unnamed.twa;

/**
 * Lists a profile's skills; when shown in ViewProfileActivity it is the user's own list, with add
 * and delete.
 */
public class SkillsListFragment extends BaseFragment implements SkillActionListener {
    public RecyclerView recyclerView;
    public RelativeLayout rlAddSkill;
    public SkillsListAdapter adapter;
    public bXb disposables;
    public JalviRiaApplication application;
    public String skillsJson = "";
    public boolean isMyProfile = false;
    public ArrayList<Skill> skills;
    public Activity activity;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_education_list, container, false);
        return v;
    }

    @Override
    public void mb() {
        super.mb();

        // disposables is only created in a, so it may be null if the view was never made.
        if (disposables != null) {
            disposables.a();
        }
    }

    public void onAddSkillsClick() {
        AddSkillsFragment educationFragment = new AddSkillsFragment();
        ((ViewProfileActivity) Ba()).showFragment(educationFragment);

        ((JalviRiaApplication) ChatApplication.getInstance()).logEvent("myprofile_addnewskills");

    }

    @Override
    public void a(View view, Bundle savedInstanceState) {

        super.a(view, savedInstanceState);
        m(true);

        ButterKnife.bind(this, view);

        application = (JalviRiaApplication) Ba().getApplication();

        disposables = new bXb();
        deleteProgressDialog = new ProgressDialog(Ba());
        deleteProgressDialog.setTitle("Deleting skill in progress");
        deleteProgressDialog.setMessage("Please wait...");
        deleteProgressDialog.setCanceledOnTouchOutside(false);

        activity = Ba();
        // Only ViewProfileActivity shows the add row and allows edits.
        if (activity instanceof ViewProfileActivity) {
            ((ViewProfileActivity) activity).setToolbarTitle("My Skills");
            ((ViewProfileActivity) activity).refreshToolbar();
            rlAddSkill.setVisibility(View.VISIBLE);
            isMyProfile = true;
        }

        Bundle bundle = Ga();

        LinearLayoutManager llm = new LinearLayoutManager(Ba());
        recyclerView.setLayoutManager(llm);

        // With no arguments, neither the skills list nor the adapter is set, so delete and update
        // would fail.
        if (bundle != null) {
            skillsJson = bundle.getString("skillsList");
            // skillsList arguments hold JSON, parsed into the skill list.
            skills =  new twa().a(skillsJson, new SkillListType(this).b());
            adapter = new SkillsListAdapter(skills, isMyProfile,
                    this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDeleteSkill(View view, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Ba());
        builder.setTitle("Delete Skill!");
        builder.setMessage(String.format(Locale.getDefault(), Ba().getString(R.string.delete_skills), skills.get(position).skill));

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setPositiveButton("Delete", (dialog, which) -> {
            // The skill is removed locally before the server confirms, and is not restored if the
            // update fails.
            skills.remove(position);
            updateSkills(skills, position);

            adapter.d();

            dialog.dismiss();

            deleteProgressDialog.show();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public ProgressDialog deleteProgressDialog;

    /**
     * Sends the full remaining list as tags to replace the server's skills; the description is
     * always sent empty.
     */
    public final void updateSkills(ArrayList<Skill> skills, final int position) {
        SkillsUpdateRequest skillsObj = new SkillsUpdateRequest();

        ArrayList<SkillTag> skillsList = new ArrayList<>();
        for (Skill skill : skills) {
            SkillTag skillObj = new SkillTag();
            skillObj.Id = String.valueOf(skill.skillId);
            skillObj.Description = skill.skill;
            skillsList.add(skillObj);
        }

        skillsObj.Tags = skillsList;
        skillsObj.Description = "";

        // Fetches a token off the main thread, calls the update, then handles the reply on the
        // main thread.
        cXb disposable = MessengerTokenManager.getToken()
                .b(_Zb.b())
                .a((sXb<String, ApiResponse2>) s -> {
                    return ServiceFactory.getService().updateSkills(application.getAuthToken(), skillsObj);
                }).a(_Wb.a())
                .a(
                        educationFragment -> {
                            Toast.makeText(Ba(), "You have successfully updated your professional skills.", Toast.LENGTH_SHORT).show();
                            adapter.d();

                            ((ViewProfileActivity) activity).onSkillRemoved(position);

                            deleteProgressDialog.cancel();

                        },
                        e -> {
                            e.printStackTrace();

                            deleteProgressDialog.cancel();

                            Toast.makeText(Ba(), "Failed to update your professional skill. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                );


        // Tracked so mb can cancel the request if the view goes away.
        disposables.b(disposable);
    }
}
