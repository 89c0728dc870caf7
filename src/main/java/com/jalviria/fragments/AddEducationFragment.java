/*
 * Lets the user add, edit or delete one education entry on the profile screen. In onCreate, an
 * arguments bundle holding an educationItem JSON switches the fragment into edit mode;
 * onViewCreated then wires the degree spinner and suggestion watchers and, in edit mode, fills the
 * form. Typing in the school or field-of-study box starts a token-gated search whose JSON reply
 * becomes that box's dropdown, and picking a field-of-study suggestion records its id. The save
 * menu item validates the form and sends an add or update request, and delete asks for
 * confirmation first; every request is added to compositeDisposable, which is disposed with the
 * view.
 */
package com.jalviria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import com.google.gson.Gson;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import com.google.android.material.snackbar.Snackbar;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.ViewProfileActivity;
import com.elrelix.widgets.ClearableAutoCompleteTextView;

import java.util.Calendar;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.ChatApplication;
import unnamed.Education;
import unnamed.EducationListLoader;
import unnamed.EducationModel;
import unnamed.HtmlUtils;
import unnamed.KeyboardUtils;
import unnamed.Logger2;
import unnamed.MessengerTokenManager;
import unnamed.SchoolNameWatcher;
import unnamed.SearchQuery;
import unnamed.SelectableItem;
import unnamed.ServiceFactory;
import unnamed.TextItemAdapter;

public class AddEducationFragment extends BaseFragment {

    /**
     * Assigned by AddEducationFragment_ViewBinding when ButterKnife.bind runs in onViewCreated, so
     * these views are usable only from that point on.
     */
    public ClearableAutoCompleteTextView etSchoolName;
    public Spinner etAcademicDegree;
    public ClearableAutoCompleteTextView etFieldOfStudy;
    public EditText etStartYear;
    public EditText etEndYear;
    public CheckBox chGraduate;
    public ScrollView scrollView;
    public TextView tvDeleteEducation;

    /**
     * Created in onViewCreated and disposed in onDestroyView, so each view instance has its own
     * set of pending requests.
     */
    public CompositeDisposable compositeDisposable;

    public ProgressDialog progressDialog;
    public ViewProfileActivity profileActivity;
    /**
     * Id of the field-of-study suggestion last picked; it is sent as the id of fieldOfStudy on add
     * and update, and stays null when the user only types text.
     */
    public String selectedFieldOfStudyId;
    /**
     * Holds whichever suggestion adapter was built last, for either autocomplete box.
     */
    public TextItemAdapter suggestionAdapter;
    public String educationItemJson;
    public Education educationItem;
    /**
     * One Calendar shared by both year pickers, so each picker opens on the date last chosen in
     * either of them, or on the current date before any pick.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Tells updateYearFromPicker which box receives the picked year: true for the start box, false
     * for the end box.
     */
    public boolean isStartDateSelected = false;
    /**
     * Copies the picked date into calendar before updateYearFromPicker reads the year back out of
     * it.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener =
            (view, year, monthOfYear, dayOfMonth) -> {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateYearFromPicker();
            };
    public boolean isEditMode = false;

    /**
     * Forwards to fetchFieldOfStudySuggestions; the field-of-study TextWatcher calls it with the
     * box text after every edit.
     */
    public static void searchFieldOfStudy(AddEducationFragment fragment, String query) {
        fragment.fetchFieldOfStudySuggestions(query);
    }

    public static void searchSchool(AddEducationFragment fragment, String query) {
        fragment.fetchSchoolSuggestions(query);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any arguments bundle puts the fragment in edit mode, with the entry parsed from its
        // educationItem JSON by Gson.
        Bundle args = getArguments();
        if (args != null) {
            educationItemJson = args.getString("educationItem");
            educationItem = new Gson().fromJson(educationItemJson, Education.class);
            isEditMode = true;

        }

        // The host context must be a ViewProfileActivity, or the cast throws ClassCastException;
        // it supplies the screen title and the profile refresh after each request.
        profileActivity = (ViewProfileActivity) getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_education, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, since every later step here uses the bound views.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        compositeDisposable = new CompositeDisposable();

        // Spinner entries come from R.array.degree_arrays; with an ArrayAdapter the selected item
        // id equals the position, which degreeToId, validateInput and the request models all rely
        // on.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.degree_arrays,
                R.layout.spinner_item);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        etAcademicDegree.setAdapter(adapter);

        // The selection is read on demand through getSelectedItemId, so both callbacks stay empty.
        etAcademicDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // One dialog serves both add and update; its title is set below by mode, outside touches
        // do not dismiss it, and both result callbacks cancel it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);

        etFieldOfStudy.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText calls from populateForm and from
                // picking a suggestion, so each of those starts another search.
                searchFieldOfStudy(AddEducationFragment.this, s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });


        etSchoolName.addTextChangedListener(new SchoolNameWatcher(this));
        if (isEditMode){
            profileActivity.setScreenTitle("Edit Education");
            progressDialog.setTitle("Updating education in progress");
            // Only edit mode fills the form, because educationItem is null otherwise.
            populateForm();
        }else{
            profileActivity.setScreenTitle("Add Education");
            progressDialog.setTitle("Adding education in progress");
        }

        configureEditText(etSchoolName);
        configureEditText(etFieldOfStudy);
    }


    /**
     * The visible-password variation keeps the text shown while the keyboard offers no suggestions
     * or autocorrect; the typeface is then reset to Typeface.DEFAULT, since password variations
     * can switch the view to a monospace font.
     */
    public final void configureEditText(EditText editText){
        editText.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        Typeface typeface = Typeface.DEFAULT;
        editText.setTypeface(typeface);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save path: log the event, hide the keyboard, validate, then either update (edit mode,
        // and only when something differs from the loaded entry) or add; a failed check has
        // already shown its own snackbar.
        if (item.getItemId() == R.id.action_save) {
            ((JalviRiaApplication)ChatApplication.getInstance()).logEvent("myprofile_saveeducation");
            KeyboardUtils.hideKeyboard((Activity) getActivity());
            if(validateInput()){
                if (isEditMode){
                    if (hasEducationChanged()){
                        updateEducation();
                        // The dialog is shown after the request starts; results arrive later on
                        // the main thread, so the callback still finds it showing and cancels it.
                        progressDialog.show();
                    }else{
                        Toast.makeText(getContext(), "No data changed", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    progressDialog.show();
                    saveNewEducation();
                }
            }

        }
        // The up arrow behaves like the back button; both branches still return the superclass
        // result.
        if (item.getItemId() == android.R.id.home) {
            requireActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request body from the current form. idUserEducation 0 marks a new entry, and
     * idTypeOfEducation is the spinner position as a string, so position 3 is sent as "3".
     */
    public final void saveNewEducation(){
        EducationModel educationModel = new EducationModel();
        SelectableItem selectableItem = new SelectableItem();
        educationModel.idUserEducation = 0;
        educationModel.name = etSchoolName.getText().toString();
        educationModel.idTypeOfEducation = String.valueOf(etAcademicDegree.getSelectedItemId()) ;
        selectableItem.Id = selectedFieldOfStudyId;
        selectableItem.Value = etFieldOfStudy.getText().toString();
        educationModel.fieldOfStudy = selectableItem;
        educationModel.startYear = etStartYear.getText().toString();
        educationModel.finishYear = etEndYear.getText().toString();
        educationModel.showOnBc = false;
        educationModel.showProfileUpdatesOnNewsFeed = true;

        // The add call is made only after MessengerTokenManager.getToken emits, though the token
        // value itself isn't passed to addEducation; work runs on the io scheduler and results
        // return on the main thread, where the UI is touched.
        Disposable saveEducation =
                MessengerTokenManager.getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap((Function<String, Flowable<ResponseBody>>) token ->
                                ServiceFactory.getV11Service().addEducation(educationModel))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (Consumer<ResponseBody>) level1EducationResponse -> {
                                    Logger2.log("Education", "Added");
                                    Toast.makeText(getContext(), "You have successfully added your education.", Toast.LENGTH_SHORT).show();
                                    progressDialog.cancel();
                                    hideKeyboard();
                                    // Asks the host activity to reload the profile so the saved
                                    // entry shows up.
                                    profileActivity.refreshProfile();

                                },
                                throwable -> {
                                    // A failure shows a snackbar and closes the dialog, leaving
                                    // the form filled so the user can save again.
                                    showError("Could not add education");
                                    progressDialog.cancel();
                                }
                        );

        compositeDisposable.add(saveEducation);

    }

    /**
     * Needs an attached view, since getView() is used without a null check; in this class it is
     * called only from request callbacks, which onDestroyView stops by disposing them.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Fills the form from educationItem in edit mode. The two autocomplete boxes receive unescaped
     * HTML text through post, so their setText runs on a later main-thread message and their
     * watchers then fire searches; the delete action is made visible only here.
     */
    public final void populateForm(){
        int degreeId = degreeToId(educationItem.degree);
        etSchoolName.post(()-> etSchoolName.setText(HtmlUtils.unescapeHtmlEntities(educationItem.institution)));
        etAcademicDegree.setSelection(degreeId);
        etFieldOfStudy.post(()->etFieldOfStudy.setText(HtmlUtils.unescapeHtmlEntities(educationItem.fieldStudy)));
        etStartYear.setText(educationItem.startYear);
        etEndYear.setText(educationItem.finYear);
        // The field-of-study id starts empty, as for a new entry, until the user picks a
        // suggestion.
        selectedFieldOfStudyId = null;
        tvDeleteEducation.setVisibility(View.VISIBLE);
    }

    // Spinner position of a degree name; 0 when the name is not known
    public final int degreeToId(String degree){
        int id = 0;
        // Switching on a null String throws NullPointerException, so educationItem.degree must be
        // set; "Bachelor" gives 3, while any other text, including a different letter case, gives
        // 0, which validateInput rejects.
        switch (degree) {
            case "Undergraduate":
                id = 1;
                break;
            case "Associate":
                id = 2;
                break;
            case "Bachelor":
                id = 3;
                break;
            case "Graduate":
                id = 4;
                break;
            case "Master":
                id = 5;
                break;
            case "Doctoral":
                id = 6;
                break;
        }

        return id;
    }


    /**
     * One differing field is enough; text boxes are compared with the stored strings exactly as
     * they are, and the spinner position with educationItem.degreeId.
     */
    public final boolean hasEducationChanged(){
       return !etSchoolName.getText().toString().equals(educationItem.institution) ||
                etAcademicDegree.getSelectedItemId() != educationItem.degreeId ||
                !etFieldOfStudy.getText().toString().equals(educationItem.fieldStudy) ||
                !etStartYear.getText().toString().equals(educationItem.startYear) ||
                !etEndYear.getText().toString().equals(educationItem.finYear);
    }

    /**
     * Same request body as saveNewEducation, but keyed by the loaded entry's educationId and sent
     * through updateEducation.
     */
    public final void updateEducation(){
        EducationModel updatedEducationModel = new EducationModel();
        SelectableItem selectableItem = new SelectableItem();
        updatedEducationModel.idUserEducation = educationItem.educationId;
        updatedEducationModel.name = etSchoolName.getText().toString();
        updatedEducationModel.idTypeOfEducation = String.valueOf(etAcademicDegree.getSelectedItemId()) ;
        selectableItem.Id = selectedFieldOfStudyId;
        selectableItem.Value = etFieldOfStudy.getText().toString();
        updatedEducationModel.fieldOfStudy = selectableItem;
        updatedEducationModel.startYear = etStartYear.getText().toString();
        updatedEducationModel.finishYear = etEndYear.getText().toString();
        updatedEducationModel.showOnBc = false;
        updatedEducationModel.showProfileUpdatesOnNewsFeed = true;

        Disposable editEducation =
                MessengerTokenManager.getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap((Function<String, Flowable<ResponseBody>>) token ->
                                ServiceFactory.getV11Service().updateEducation(updatedEducationModel))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (Consumer<ResponseBody>) level1EducationResponse -> {
                                    Logger2.log("Education", "Added");
                                    Toast.makeText(getContext(), "You have successfully updated your education.", Toast.LENGTH_SHORT).show();
                                    progressDialog.cancel();
                                    hideKeyboard();
                                    profileActivity.refreshProfile();

                                },
                                throwable -> {
                                    // Failures here also log the throwable message before showing
                                    // the snackbar.
                                    Logger2.log("Error", throwable.getMessage());
                                    showError("Could not add education");
                                    progressDialog.cancel();
                                }
                        );

        compositeDisposable.add(editEducation);
    }

    /**
     * Checks run in order and stop at the first failure, so only one snackbar appears; the degree
     * check rejects spinner position 0, and both years are known to be non-empty before
     * isDateRangeValid parses them.
     */
    public final boolean validateInput() {

        if (etSchoolName.getText().toString().isEmpty()) {
            showError("School name can not be empty");
            return false;
        }

        if (etAcademicDegree.getSelectedItemId()==0) {
            showError("Academic degree can not be empty");
            return false;
        }

        if (etFieldOfStudy.getText().toString().isEmpty()) {
            showError("Field of study can not be empty");
            return false;
        }

        if (etStartYear.getText().toString().isEmpty()) {
            showError("Start year can not be empty");
            return false;
        }

        if (etEndYear.getText().toString().isEmpty()) {
            showError("End year can not be empty");
            return false;
        }

        if (!isDateRangeValid()) {
            showError("Start Date must be earlier than End Date");
            return false;
        }

        return true;
    }

    /**
     * Equal years pass, so a one-year entry is valid, while an end year below the start fails;
     * text that isn't a whole number makes parseInt throw NumberFormatException, since only
     * emptiness was checked earlier.
     */
    public final boolean isDateRangeValid() {
        int startYear = Integer.parseInt(etStartYear.getText().toString());
        int endYear = Integer.parseInt(etEndYear.getText().toString());

        return endYear >= startYear;
    }


    /**
     * Wraps the keyword in a SearchQuery and runs the school search once a token is fetched. The
     * JSON reply is parsed into SelectableItem objects using the type from EducationListLoader,
     * and errors are only printed. Earlier searches are not cancelled, so whichever reply arrives
     * last sets the dropdown.
     */
    public final void fetchSchoolSuggestions(String keyword) {

        SearchQuery school = new SearchQuery(keyword);

        Disposable schoolsCall =
                MessengerTokenManager.getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap((Function<String, Flowable<String>>) token ->
                                ServiceFactory.getV11Service().searchSchools(school))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (Consumer<String>) s -> {
                                    List<SelectableItem> schoolList = new Gson().fromJson(s,
                                            new EducationListLoader(this).getType());
                                    showSchoolSuggestions(schoolList);
                                },
                                (Consumer<Throwable>) Throwable::printStackTrace
                        );

        compositeDisposable.add(schoolsCall);
    }

    /**
     * Same flow as fetchSchoolSuggestions, against searchFieldsOfStudy, feeding
     * showFieldOfStudySuggestions.
     */
    public final void fetchFieldOfStudySuggestions(String keyword) {

        SearchQuery query = new SearchQuery(keyword);

        Disposable fieldOfStudyCall =
                MessengerTokenManager.getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap((Function<String, Flowable<String>>) token ->
                                ServiceFactory.getV11Service().searchFieldsOfStudy(query))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (Consumer<String>) s -> {

                                    List<SelectableItem> fieldList = new Gson().fromJson(s,
                                            new EducationListLoader(this).getType());
                                    showFieldOfStudySuggestions(fieldList);
                                },
                                (Consumer<Throwable>) Throwable::printStackTrace
                        );

        compositeDisposable.add(fieldOfStudyCall);
    }

    public final void showSchoolSuggestions(List<SelectableItem> suggestions) {
        // The last element of the reply is dropped before display, so four items show as three; an
        // empty list makes remove throw an IndexOutOfBoundsException.
        suggestions.remove(suggestions.size()-1);
        suggestionAdapter = new TextItemAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions);

        // A threshold of 1 lets the dropdown open after a single typed character.
        etSchoolName.setThreshold(1);
        etSchoolName.setAdapter(suggestionAdapter);
        suggestionAdapter.notifyDataSetChanged();

        // A pick replaces the text with the unescaped value and moves the cursor to its end; no id
        // is kept for schools.
        etSchoolName.setOnItemClickListener((parent, view, position, id) -> {
            SelectableItem selectedSuggestion = (SelectableItem) parent.getItemAtPosition(position);
            etSchoolName.setText(HtmlUtils.unescapeHtmlEntities(selectedSuggestion.getValue()));
            etSchoolName.setSelection(etSchoolName.getText().toString().length());
        });
    }

    public final void showFieldOfStudySuggestions(List<SelectableItem> suggestions) {
        suggestions.remove(suggestions.size()-1);
        suggestionAdapter = new TextItemAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions);

        etFieldOfStudy.setThreshold(1);
        etFieldOfStudy.setAdapter(suggestionAdapter);
        suggestionAdapter.notifyDataSetChanged();

        etFieldOfStudy.setOnItemClickListener((parent, view, position, id) -> {
            SelectableItem selectedSuggestion = (SelectableItem) parent.getItemAtPosition(position);
            // Unlike the school box, the picked id is kept for the next add or update request.
            selectedFieldOfStudyId = selectedSuggestion.getId();
            etFieldOfStudy.setText(HtmlUtils.unescapeHtmlEntities(selectedSuggestion.getValue()));
            etFieldOfStudy.setSelection(etFieldOfStudy.getText().toString().length());
        });

    }


    public final void showError(String msg) {
        // Snackbars attach to the bound scroll view, so this works only while the view is bound.
        Snackbar.make(scrollView, msg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops all pending requests so no callback touches the form after the view is
        // gone; onViewCreated creates a fresh composite for the next view.
        if (compositeDisposable != null) compositeDisposable.dispose();
    }

    /**
     * Wired to tvDeleteEducation by the view binding; deletion runs only when the positive button
     * is pressed.
     */
    public void onDeleteClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("Delete Education!");
        builder.setMessage(getContext().getString(R.string.delete_education));
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setPositiveButton("Delete", (dialog, which) -> {
            deleteEducation();
            dialog.dismiss();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends only the entry id, read from educationItem, which is set only in edit mode, the mode
     * in which populateForm makes the delete action visible. Unlike add and update, no progress
     * dialog is shown and errors are only printed.
     */
    public final void deleteEducation() {
        EducationModel deleteEducationModel = new EducationModel();
        deleteEducationModel.idUserEducation = educationItem.educationId;
        Disposable deleteEducation =
                MessengerTokenManager.getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap((Function<String, Flowable<String>>) token ->
                                ServiceFactory.getV11Service().deleteEducation(deleteEducationModel))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (Consumer<String>) s -> {
                                    Toast.makeText(getContext(), "You have successfully deleted your education.", Toast.LENGTH_SHORT).show();
                                    profileActivity.refreshProfile();
                                },
                                (Consumer<Throwable>) Throwable::printStackTrace
                        );

        compositeDisposable.add(deleteEducation);
    }

    /**
     * Marks the start box as the target and opens a picker on the shared calendar's date, then
     * takes focus off the field-of-study box.
     */
    public void onStartDateClick() {
        isStartDateSelected = true;
        new DatePickerDialog(getContext(), dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
                .show();
        etFieldOfStudy.clearFocus();
    }

    public void onEndDateClick() {
        // Clearing the flag sends the picked year to the end box.
        isStartDateSelected = false;
        new DatePickerDialog(getContext(), dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
                .show();
        etFieldOfStudy.clearFocus();
    }

    /**
     * Only the year of the picked date is kept. The start flag is reset after use, so a later pick
     * goes to the end box unless onStartDateClick sets the flag again.
     */
    public final void updateYearFromPicker() {
        int year = calendar.get(Calendar.YEAR);

        if (isStartDateSelected) {
            etStartYear.setText(String.valueOf(year));
            isStartDateSelected = false;
        } else {
            etEndYear.setText(String.valueOf(year));
        }
    }
}
