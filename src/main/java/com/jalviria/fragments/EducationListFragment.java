/*
 * Lists Education entries decoded from a JSON string argument in a RecyclerView. When the host is
 * ViewProfileActivity, it also sets the title and header, shows the add menu, and lets the adapter
 * show add options. Tapping an item replaces the fragment container with an AddEducationFragment
 * that receives that item as JSON. The add button adds a blank AddEducationFragment through the
 * activity and logs an analytics event.
 */
package com.jalviria.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionMenu;
import com.jalviria.R;
import com.jalviria.adapters.EducationListAdapter;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ViewProfileActivity;

import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.ChatApplication;
import unnamed.Education;
import unnamed.EducationListTask;
import androidx.fragment.app.FragmentTransaction;
import com.google.gson.Gson;
import unnamed.OnItemClickListener;

public class EducationListFragment extends BaseFragment implements OnItemClickListener {

    public RecyclerView recyclerView;
    public FloatingActionMenu btnAddOptions;

    public Activity activity;
    /**
     * Raw value of the "educationList" argument, kept after decoding.
     */
    public String educationListJson = "";
    public ArrayList<Education> educations;
    public EducationListAdapter adapter;
    public boolean showAddOptions = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // educations and adapter are assigned together in onViewCreated, so a non-null list means
        // the adapter exists. The list is redrawn in case it was changed by another screen.
        if (educations != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        ButterKnife.bind(this, view);
        activity = requireActivity();
        // The add options are shown only inside ViewProfileActivity, and showAddOptions must be
        // set before the adapter below is created.
        if (activity instanceof ViewProfileActivity) {
            ((ViewProfileActivity) activity).setTitle("My Educations");
            ((ViewProfileActivity) activity).setupHeader();
            btnAddOptions.setVisibility(View.VISIBLE);
            showAddOptions = true;
        }

        Bundle bundle = getArguments();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);
        // With no arguments, neither the list nor the adapter is created, and the RecyclerView
        // stays empty.
        if (bundle != null) {
            educationListJson = bundle.getString("educationList");
            // Gson needs the generic list Type from EducationListTask to produce Education objects
            // rather than plain maps.
            educations = new Gson().fromJson(educationListJson, new EducationListTask(this).getType());
            adapter = new EducationListAdapter(educations, showAddOptions, this);
            recyclerView.setAdapter(adapter);
        }

        btnAddOptions.setOnMenuButtonClickListener(view1 -> {
            AddEducationFragment addEducationFragment = new AddEducationFragment();
            ((ViewProfileActivity) activity).addFragment(addEducationFragment);
            ((JalviRiaApplication) ChatApplication.getInstance()).logEvent("myprofile_addneweducation");
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        BaseFragment fragment = new AddEducationFragment();
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // position indexes into the same list the adapter shows.
        bundle.putString("educationItem", new Gson().toJson(educations.get(position)));
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragmentContainer, fragment);
        // Adding to the back stack lets Back return to this list.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
