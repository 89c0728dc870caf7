/*
 * A form for adding, editing or deleting one work-experience entry on the user's profile. When
 * arguments are present, onCreate reads a "workItem" JSON string from them into workExperience and
 * switches to edit mode, and onViewCreated then fills the fields from it. The save menu item
 * validates the inputs and then either posts a new entry or, only when something differs from the
 * loaded entry, posts an update. The start and end date fields share one Calendar and one date-set
 * listener, and the isSettingStartDate flag decides which field a pick lands in. Every server call
 * first fetches a messenger token on the io scheduler, delivers its result on the main thread, and
 * is held in a CompositeDisposable that onDestroyView clears.
 */
package com.jalviria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ViewProfileActivity;
import com.elrelix.widgets.ClearableAutoCompleteTextView;
import com.elrelix.widgets.ClearableEditText;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.BaseFragment;
import unnamed.ChatApplication;
import unnamed.CompanyNameWatcher;
import unnamed.HtmlUtils;
import unnamed.KeyboardUtils;
import unnamed.Logger2;
import unnamed.MessengerTokenManager;
import unnamed.ProfileResponse;
import unnamed.SearchQuery;
import unnamed.SelectableItem;
import unnamed.ServiceFactory;
import unnamed.SuggestionListTypeProvider;
import unnamed.TextItemAdapter;
import unnamed.V11Service;
import unnamed.WorkExperience;
import unnamed.WorkExperienceRequest;
import unnamed.WorkItemTypeProvider;
import com.google.gson.Gson;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The view fields further down are assigned by AddWorkExperienceFragment_ViewBinding through
 * ButterKnife.bind in onCreateView, and unbind sets them back to null.
 */
public class AddWorkExperienceFragment extends BaseFragment {
    public ViewProfileActivity activity;
    public ProfileResponse.ProfileResult userProfile;
    public WorkExperience workExperience;
    public String workItemJson;
    public ProgressDialog progressDialog;
    public JalviRiaApplication app;

    /**
     * One Calendar serves both date dialogs, so each dialog opens on the last date picked in
     * either field, not on the date already in its own field.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Set by onStartDateClick, cleared by onEndDateClick, and reset by updateDateField after it
     * writes the start field.
     */
    public boolean isSettingStartDate = false;

    /**
     * Opens the picker for the start field, capped at the current time so no future day can be
     * picked.
     */
    public void onStartDateClick(){
        isSettingStartDate = true;
        DatePickerDialog d = new DatePickerDialog(
                requireActivity(),
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        d.getDatePicker().setMaxDate(System.currentTimeMillis());
        d.show();
        clearInputFocus();
    }

    /**
     * Clears isSettingStartDate, so a start-date dialog dismissed without a pick cannot send the
     * next end-date pick to the start field.
     */
    public void onEndDateClick(){
        isSettingStartDate = false;
        DatePickerDialog endDateDialog = new DatePickerDialog(
                requireActivity(),
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        endDateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        endDateDialog.show();

        clearInputFocus();
    }

    /**
     * Only enables or disables the end field. Any end text stays in place, and validateInputs and
     * the requests decide whether to use it by reading btnPresent.
     */
    public void onPresentSwitchClick(){
        if (btnPresent.isChecked()) {
            etEndDate.setEnabled(false);
        } else {
            etEndDate.setEnabled(true);
        }
        clearInputFocus();
    }

    public void onbtnBusinessCardClick() {
        clearInputFocus();
    }

    /**
     * Only the "Delete" button calls deleteWorkExperience. "Cancel" just closes the dialog.
     */
    public void onDeleteClick(){
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Delete Work Experience!");
        builder.setMessage(requireActivity().getString(R.string.delete_work_experience));

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton("Delete", (dialog, which) -> {
            deleteWorkExperience();
            dialog.dismiss();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Called after each date, switch or business-card tap, so none of the three text fields keeps
     * focus while a dialog or switch is in use.
     */
    public final void clearInputFocus() {
        etCompanyName.clearFocus();
        etJobTitle.clearFocus();
        etJobDescription.clearFocus();
    }

    public TextItemAdapter companySuggestionAdapter;

    /**
     * DatePicker months are 0-based like Calendar.MONTH, so monthOfYear is stored unchanged. The
     * new date then goes to whichever field updateDateField selects.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        updateDateField();
    };

    /**
     * Writes the shared calendar as dd/MM/yyyy. For example, 5 March 2021 becomes "05/03/2021".
     * The flag is reset after a start write, so a later pick with no new click goes to the end
     * field.
     */
    public final void updateDateField() {
        String format = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);

        if (isSettingStartDate) {
            etStartDate.setText(sdf.format(calendar.getTime()));
            isSettingStartDate = false;
        } else {
            etEndDate.setText(sdf.format(calendar.getTime()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save runs validateInputs first. In edit mode, nothing is sent when hasUnsavedChanges is
        // false. The progress dialog is shown after the request is subscribed, and both callbacks
        // cancel it.
        if (item.getItemId() == R.id.action_save) {
            ((JalviRiaApplication) ChatApplication.getInstance()).trackEvent("myprofile_saveworkexperience");
            KeyboardUtils.hideKeyboard(((Activity) getContext()));

            if (validateInputs()) {
                if (isEditMode) {
                    if (hasUnsavedChanges()) {
                        updateWorkExperience();
                        progressDialog.show();
                    } else {
                        Toast.makeText(requireActivity(), "No data changed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    addWorkExperience();
                    progressDialog.show();
                }

            }
        } else if (item.getItemId() == android.R.id.home) {
            // The toolbar home arrow acts like the back key. Either branch still falls through to
            // the superclass result.
            requireActivity().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in this order, and the first failure shows its toast and returns false. An empty
     * end date passes only while Present is checked, and the range check runs last.
     */
    public final boolean validateInputs() {
        if (etCompanyName.getText().toString().isEmpty()) {
            showToast("Company name can not be empty");
            return false;
        }
        if (etJobTitle.getText().toString().isEmpty()) {
            showToast("Job title can not be empty");
            return false;
        }
        if (etStartDate.getText().toString().isEmpty()) {
            showToast("Start date can not be empty");
            return false;
        }
        if (etEndDate.getText().toString().isEmpty() && !btnPresent.isChecked()) {
            showToast("Write end date or check Present Here");
            return false;
        }

        if (!isDateRangeValid()) {
            showToast("Start Date must be earlier than End Date");
            return false;
        }
        return true;
    }

    public final void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses both fields as dd/MM/yyyy. If the start text does not parse, the exception skips the
     * end parse, so endDate stays null and the result is false. With Present checked the result is
     * always true. Otherwise the end must be strictly after the start, so 01/02/2020 to 01/02/2020
     * returns false.
     */
    public final boolean isDateRangeValid() {
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date startDate = null;
        Date endDate = null;

        try {
            startDate = simpleDateFormat.parse(etStartDate.getText().toString());
            endDate = simpleDateFormat.parse(etEndDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (btnPresent.isChecked()) {
            return true;
        }

        return (endDate != null) && endDate.after(startDate);
    }

    /**
     * Assigned in onViewCreated, so request methods must not run before the view exists.
     */
    public V11Service workExperienceService = null;

    /**
     * Returns null when the text does not match dd/MM/yyyy. The parse error is printed, not
     * thrown.
     */
    public final Date parseDate(String date) {
        String format = "dd/MM/yyyy";
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(format, Locale.getDefault());

        Date dt = null;
        try {
            dt = inputDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt;
    }

    /**
     * Created in onViewCreated and cleared in onDestroyView. Each request method adds its
     * subscription here.
     */
    public CompositeDisposable disposables;

    public final void addWorkExperience() {
        WorkExperienceRequest request = new WorkExperienceRequest();
        // New entries are sent with id 0, while updateWorkExperience and deleteWorkExperience send
        // the loaded entry's id.
        request.IdUserCompanyId = 0;
        request.CompanyName = etCompanyName.getText().toString();
        request.JobTitle = etJobTitle.getText().toString();
        request.JobDescription = etJobDescription.getText().toString();
        request.FromDate = parseDate(etStartDate.getText().toString());

        String endDate = etEndDate.getText().toString();
        boolean isPresent = btnPresent.isChecked();
        request.IsCurrent = isPresent;

        // ToDate is set only when Present is off, so a current job is sent with IsCurrent true and
        // no end date.
        if (!isPresent) {
            request.ToDate = parseDate(endDate);
        }

        request.ShowCompanyOnPage = btnBusinessCard.isChecked();
        request.ShowProfileUpdatesOnNewsFeed = true;

        // The token is fetched on the io scheduler and callbacks come back on the main thread, where views and
        // toasts are touched. Each subscription goes into disposables so onDestroyView can drop
        // it.
        Disposable disposable = MessengerTokenManager
                .getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(messengerToken -> workExperienceService.addWorkExperience(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Logger2.log("Work Experience", "Added");
                    Toast.makeText(requireActivity(), "You have successfully added your work experience.", Toast.LENGTH_SHORT).show();
                    // The business card takes the new company and title only when the added job is
                    // the current one. The change is saved back through app.setUserInfo before the
                    // profile is refreshed.
                    if (request.IsCurrent) {
                        userProfile.getBusinessCard().setCompany(request.CompanyName);
                        userProfile.getBusinessCard().setJob(request.JobTitle);
                        app.setUserInfo(userProfile);
                    }

                    progressDialog.cancel();
                    KeyboardUtils.hideKeyboard(requireActivity());
                    activity.refreshProfile();
                }, e -> {
                    progressDialog.cancel();

                    Toast.makeText(requireActivity(),
                            "Could not add Work Experience. Please check your internet connection and try again",
                            Toast.LENGTH_SHORT).show();
                });

        disposables.add(disposable);
    }

    /**
     * Builds the same request as addWorkExperience but with the loaded entry's id. The main
     * differences are the orientation handling and the business-card condition in the success
     * callback.
     */
    public final void updateWorkExperience() {
        // Fixes the screen orientation while the request runs. Both the success and the error
        // callback set it back to SCREEN_ORIENTATION_SENSOR.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        WorkExperienceRequest request = new WorkExperienceRequest();
        request.IdUserCompanyId = workExperience.workExperienceId;
        request.CompanyName = etCompanyName.getText().toString();
        request.JobTitle = etJobTitle.getText().toString();
        request.JobDescription = etJobDescription.getText().toString();
        request.FromDate = parseDate(etStartDate.getText().toString());

        String endDate = etEndDate.getText().toString();
        boolean isPresent = btnPresent.isChecked();
        if (!isPresent) {
            request.ToDate = parseDate(endDate);
        }
        request.IsCurrent = isPresent;
        request.ShowCompanyOnPage = btnBusinessCard.isChecked();
        request.ShowProfileUpdatesOnNewsFeed = true;

        Disposable disposable = MessengerTokenManager
                .getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(messengerToken -> workExperienceService.updateWorkExperience(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    Logger2.log("Work Experience", "Updated");
                    Toast.makeText(requireActivity(), "You have successfully updated your work experience.", Toast.LENGTH_SHORT).show();
                    // Unlike the add path, the card is updated here when the business-card switch
                    // is on, whatever the Present switch says.
                    if (btnBusinessCard.isChecked()) {
                        userProfile.getBusinessCard().setCompany(request.CompanyName);
                        userProfile.getBusinessCard().setJob(request.JobTitle);
                        app.setUserInfo(userProfile);
                    }

                    progressDialog.cancel();
                    KeyboardUtils.hideKeyboard(requireActivity());
                    activity.refreshProfile();
                }, e -> {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    Logger2.log("Error", e.getMessage());
                    showToast("Could not updated work experience");
                    progressDialog.cancel();
                });

        disposables.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle wbundle = getArguments();
        if (wbundle != null) {
            workItemJson = wbundle.getString("workItem");
            Gson jsonParser = new Gson();
            workExperience = jsonParser.fromJson(workItemJson, new WorkItemTypeProvider(this).getType());
            isEditMode = true;
        }
        app = (JalviRiaApplication) requireActivity().getApplication();
        userProfile = app.getUserInfo();
    }

    public ClearableAutoCompleteTextView etCompanyName;
    public ClearableEditText etJobTitle;
    public ClearableEditText etJobDescription;
    public EditText etStartDate;
    public EditText etEndDate;
    public SwitchCompat btnPresent;
    public ScrollView scrollView;
    public TextView tvDeleteWork;
    public SwitchCompat btnBusinessCard;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_work_experience, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    public boolean isEditMode = false;
    /**
     * Holds the Present state as loaded by populateFields, so hasUnsavedChanges can tell whether
     * the switch was flipped.
     */
    public boolean wasPresent = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (ViewProfileActivity) requireActivity();

        disposables = new CompositeDisposable();

        workExperienceService = ServiceFactory.getV11Service();

        setHasOptionsMenu(true);

        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);

        if (isEditMode) {
            activity.setToolbarTitle("Edit Work Experience");
            progressDialog.setTitle("Updating work experience in progress");
            // A ParseException from a date leaves the steps after it in populateFields undone, for
            // example the delete link staying in its layout state.
            try {
                populateFields();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            activity.setToolbarTitle("Add Work Experience");
            progressDialog.setTitle("Adding work experience in progress");
        }

        // The watcher gets this fragment, and searchCompany and loadCompanySuggestions are the
        // methods here that fetch company matches for it.
        etCompanyName.addTextChangedListener(new CompanyNameWatcher(this));

        setupTextField(etCompanyName);
        setupTextField(etJobTitle);
        setupTextField(etJobDescription);
    }

    /**
     * The visible-password variation keeps the text readable while commonly turning off keyboard
     * suggestions. The typeface is reset because password input types can switch the font.
     */
    public final void setupTextField(EditText editText) {
        editText.setInputType(
                InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        editText.setTypeface(Typeface.DEFAULT);
    }

    /**
     * The three text fields are set through post, so they fill after onViewCreated returns and
     * after the company watcher is attached. The dates, switches and delete link are set at once.
     */
    public final void populateFields() throws ParseException {
        etCompanyName.post(() -> etCompanyName.setText(HtmlUtils.unescapeHtmlEntities(workExperience.company)));
        etJobTitle.post(() -> etJobTitle.setText(HtmlUtils.unescapeHtmlEntities(workExperience.jobTitle)));
        if (workExperience.jobDescription != null) {
            etJobDescription.post(() -> etJobDescription.setText(HtmlUtils.unescapeHtmlEntities(workExperience.jobDescription)));
        } else {
            etJobDescription.setText("");
        }

        // The stored date is split at "T" and only the date part is reformatted. For example,
        // "2019-04-01T00:00:00" becomes "2019-04-01" and then "01/04/2019".
        etStartDate.setText(toDisplayDate(workExperience.fromDate.split("T")[0]));

        // an end date in year 0001 marks a current position
        String endDate = workExperience.toDate;
        if (endDate.contains("0001")) {
            btnPresent.setChecked(true);
            etEndDate.setEnabled(false);
            wasPresent = true;
        } else {
            etEndDate.setText(toDisplayDate(workExperience.toDate.split("T")[0]));
            btnPresent.setChecked(false);
            wasPresent = false;
        }

        tvDeleteWork.setVisibility(View.VISIBLE);
        btnBusinessCard.setChecked(workExperience.showOnBC);
    }

    /**
     * Compares each field with the loaded entry and returns true at the first difference. Dates go
     * through the same split and toDisplayDate conversion used by populateFields, so an untouched
     * date compares equal. A ParseException there falls through to false.
     */
    public final boolean hasUnsavedChanges() {
        if (!etCompanyName.getText().toString().equals(workExperience.company)) {
            return true;
        }
        if (!etJobTitle.getText().toString().equals(workExperience.jobTitle)) {
            return true;
        }
        if (!etJobDescription.getText().toString().equals(workExperience.jobDescription)) {
            return true;
        }
        if (wasPresent != btnPresent.isChecked()) {
            return true;
        }
        if (btnBusinessCard.isChecked() != workExperience.showOnBC) {
            return true;
        }

        try {
            if (!etStartDate.getText().toString().equals(toDisplayDate(workExperience.fromDate.split("T")[0]))) {
                return true;
            }

            if (!etEndDate.getText().toString().equals(toDisplayDate(workExperience.toDate.split("T")[0]))) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Converts yyyy-MM-dd to dd/MM/yyyy. For example, "2020-12-31" becomes "31/12/2020". Any other
     * shape throws ParseException.
     */
    public static String toDisplayDate(String inputDate) throws ParseException {
        Date dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(inputDate);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(dt);
    }

    /**
     * Sends only the entry id. On success it blanks the business card's company and title, saves
     * the profile and refreshes it. A failure is only logged, and no progress dialog is involved.
     */
    public final void deleteWorkExperience() {
        WorkExperienceRequest request = new WorkExperienceRequest();
        request.IdUserCompanyId = workExperience.workExperienceId;

        Disposable disposable = MessengerTokenManager
                .getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(messengerToken -> workExperienceService.deleteWorkExperience(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Toast.makeText(requireActivity(), "You have successfully deleted your work experience.", Toast.LENGTH_SHORT).show();
                    userProfile.getBusinessCard().setCompany("");
                    userProfile.getBusinessCard().setJob("");
                    app.setUserInfo(userProfile);
                    activity.refreshProfile();
                }, e -> {
                    Logger2.log("Error", e.getMessage());
                });

        disposables.add(disposable);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);
    }

    /**
     * Clearing disposes pending requests, so their callbacks cannot touch views that are gone.
     * clear, unlike dispose, leaves the container reusable.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (disposables != null) {
            disposables.clear();
        }

        KeyboardUtils.hideKeyboard(requireActivity());
    }

    /**
     * A static entry point that passes the typed text on to loadCompanySuggestions for the given
     * fragment.
     */
    public static void searchCompany(AddWorkExperienceFragment fragment, String text) {
        fragment.loadCompanySuggestions(text);
    }

    /**
     * The search result is parsed by Gson into a list of SelectableItem, using the type from
     * SuggestionListTypeProvider. Errors are only printed, and the dropdown keeps its previous
     * contents.
     */
    public final void loadCompanySuggestions(String search) {
        SearchQuery searchQuery = new SearchQuery(search);
        Disposable disposable = MessengerTokenManager
                .getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(messengerToken -> workExperienceService.searchCompanies(searchQuery))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Type type = new SuggestionListTypeProvider(this).getType();
                    Gson parser = new Gson();
                    List<SelectableItem> suggestions = parser.fromJson(result, type);
                    showCompanySuggestions(suggestions);
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    public final void showCompanySuggestions(List<SelectableItem> companyNames) {
        // Returns early when the fragment is no longer attached, since the adapter needs an
        // activity.
        if (getContext() == null) { return; }
        // The last element of the result is dropped before display. For example, five results show
        // as four suggestions.
        companyNames.remove(companyNames.size() - 1);
        companySuggestionAdapter = new TextItemAdapter(requireActivity(), android.R.layout.simple_dropdown_item_1line, companyNames);
        // A threshold of 1 lets the dropdown open after a single typed character.
        etCompanyName.setThreshold(1);
        etCompanyName.setAdapter(companySuggestionAdapter);
        companySuggestionAdapter.notifyDataSetChanged();

        // A picked suggestion replaces the field text with its unescaped value, and the cursor
        // moves to the end.
        etCompanyName.setOnItemClickListener((parent, view1, position, id) -> {
            SelectableItem selected = (SelectableItem) parent.getItemAtPosition(position);
            etCompanyName.setText(HtmlUtils.unescapeHtmlEntities(selected.getValue()));
            etCompanyName.setSelection(etCompanyName.getText().toString().length());
        });
    }
}
