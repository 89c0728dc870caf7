/*
 * Shows a list of WorkExperience entries decoded from the "workExperienceList" argument. Whether
 * this is the user's own profile is judged by the host activity's type. Inside ViewProfileActivity
 * it sets the title and header, shows the add menu, and tells the adapter to allow editing. The
 * adapter reports edit clicks back through onItemClick, which opens AddWorkExperienceFragment
 * filled with the clicked entry as JSON.
 */
package com.jalviria.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalviria.R;
import com.jalviria.adapters.WorkExperienceListAdapter;
import com.jalviria.ui.ViewProfileActivity;

import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.OnItemClickListener;
import unnamed.WorkExperience;

/**
 * A profile's work experience, passed as JSON ("workExperienceList"); in ViewProfileActivity the
 * user's own, with its add button and the edit icon of each position (as EducationListFragment
 * lists the education).
 */
public class WorkExperienceListFragment extends BaseFragment implements OnItemClickListener {
    /**
     * Replaced by the decoded list when arguments exist. The adapter and onItemClick read this
     * same instance, so their positions match.
     */
    public ArrayList<WorkExperience> workExperience = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The education list's layout is reused; it holds the recyclerView and the btnAddOptions
        // menu this fragment looks up.
        return inflater.inflate(R.layout.fragment_education_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity's type is the only test of ownership. In any other activity the add
        // menu stays as the layout sets it, and the adapter gets false.
        boolean isMyProfile = requireActivity() instanceof ViewProfileActivity;
        FloatingActionMenu btnAddOptions = view.findViewById(R.id.btnAddOptions);
        if (isMyProfile) {
            ((ViewProfileActivity) requireActivity()).setToolbarTitle("My Work Experience");
            ((ViewProfileActivity) requireActivity()).setupHeader();
            btnAddOptions.setVisibility(View.VISIBLE);
            btnAddOptions.setOnMenuButtonClickListener(button ->
                    ((ViewProfileActivity) requireActivity()).addFragment(new AddWorkExperienceFragment()));
        }
        if (getArguments() != null) {
            // The TypeToken carries the full generic type, so Gson builds an ArrayList of
            // WorkExperience rather than of raw maps.
            workExperience = new Gson().fromJson(getArguments().getString("workExperienceList"),
                    new TypeToken<ArrayList<WorkExperience>>() {}.getType());
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(new WorkExperienceListAdapter(workExperience, isMyProfile, this));
    }

    /** The position's edit icon: AddWorkExperienceFragment opens it for editing ("workItem"). */
    @Override
    public void onItemClick(View view, int position) {
        AddWorkExperienceFragment fragment = new AddWorkExperienceFragment();
        Bundle args = new Bundle();
        // The entry is sent as JSON, so the edit screen works on a copy, not on this list's
        // object.
        args.putString("workItem", new Gson().toJson(workExperience.get(position)));
        fragment.setArguments(args);
        ((ViewProfileActivity) requireActivity()).addFragment(fragment);
    }
}
