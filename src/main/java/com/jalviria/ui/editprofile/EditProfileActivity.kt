/*
 * Lets the user edit the profile cached on the application object. It fills the form from that
 * profile, checks whether anything differs, validates the input and hands an update request to the
 * presenter. onCreate builds the picture URL and sets up the spinner, progress dialog, fields and
 * toolbar, then restores saved state. Saving runs hasProfileChanged, showProgress, submitProfile,
 * validateInputs and sendProfileUpdate in that order; submitProfile cancels the progress dialog
 * when validation fails. The isUploading flag survives recreation through the saved bundle. It
 * decides whether the progress dialog reappears and whether the Up button asks before leaving.
 */
package com.jalviria.ui.editprofile

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import com.jalviria.application.JalviRiaApplication

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_edit_profile.*

import unnamed.BaseActivity
import unnamed.CancelDialogListener
import unnamed.ChatScreen
import androidx.appcompat.app.AlertDialog as DialogCompat
import unnamed.EditProfileBackListener
import unnamed.EditProfileBirthdayClickListener
import unnamed.EditProfileClickListener
import unnamed.EditProfileDateListener
import unnamed.EditProfilePictureClickListener
import unnamed.HtmlUtils
import unnamed.KeyboardUtils
import unnamed.MediaUrlBuilder
import unnamed.ProfileInfoPresenter
import unnamed.ProfileResponse
import unnamed.ProfileUpdateRequest
import unnamed.SpinnerColorListener
import unnamed.StringComparator

class EditProfileActivity : BaseActivity(), ChatScreen {
    var chatApplication: JalviRiaApplication? = null
    /**
     * Read from the application in onCreate. Later reads mostly use safe calls, but populateFields
     * force-unwraps countryId, so a profile without one throws there.
     */
    var userInfo: ProfileResponse.ProfileResult? = null
        private set
    /**
     * Rebuilt in onResume as well as onCreate, so the image reload on every resume uses the
     * current stored picture path.
     */
    private var profilePicture: String = ""
    /**
     * Only ever assigned from the restored bundle here. When true, onCreate shows the progress
     * dialog again and Up opens confirmExit instead of going back.
     */
    private var isUploading = false
    /**
     * Only written to and read back from the saved bundle in this class.
     */
    private var changedPicture = false
    private lateinit var progressDialog: ProgressDialog
    private lateinit var presenter: ProfileInfoPresenter
    /**
     * Starts at the moment the activity is created. Its year, month and day seed the date picker,
     * and setBirthdayToToday formats its time.
     */
    var calendar: Calendar = Calendar.getInstance()!!
    /**
     * Built once with this activity and passed to every DatePickerDialog that showDatePicker
     * opens.
     */
    private val dateSetListener: DatePickerDialog.OnDateSetListener = EditProfileDateListener(this)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        chatApplication = application as JalviRiaApplication
        userInfo = chatApplication!!.userInfo
        presenter = ProfileInfoPresenter(this)
        val urlBuilder = MediaUrlBuilder.Builder.create(0)
        urlBuilder.setSizeTier(1)
        // An empty path is used if the profile or its picture path is null.
        urlBuilder.setPath(userInfo?.profile?.profilePicture ?: "")
        profilePicture = urlBuilder.build()
        setupCountrySpinner()
        setupProgressDialog()
        populateFields()
        setupToolbar()
        // Runs after populateFields so that saved text overwrites the profile values. In the other
        // order, edits the user made before a rotation would be replaced by the stored profile.
        restoreState(savedInstanceState)

        // The upload flag is only known after restoreState, so this check must come last.
        if (isUploading) {
            showProgress()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun showToast(text: String, length: Int) {
        Toast.makeText(this, text, length).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is lateinit but always created in onCreate, so it exists here; dismissing it
        // avoids leaving its window attached to a destroyed activity.
        progressDialog.dismiss()
        presenter.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Save returns true whether or not anything changed. The progress dialog is shown before
        // submitProfile, which cancels it again if validation fails.
        if (item.itemId == R.id.action_save) {
            if (hasProfileChanged()) {
                chatApplication?.trackEvent("myprofile_saveprofile")
                showProgress()
                submitProfile()
            } else {
                Toast.makeText(this, "No data changed!", Toast.LENGTH_LONG).show()
            }
            return true
        }

        // Up is handled here but still falls through to the superclass result below.
        if (item.itemId == android.R.id.home) {
            if (!isUploading) {
                onBackPressed()
            } else {
                confirmExit()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val urlBuilder = MediaUrlBuilder.Builder.create(0)
        urlBuilder.setSizeTier(1)
        urlBuilder.setPath(userInfo?.profile?.profilePicture ?: "")
        profilePicture = urlBuilder.build()
        // Reloads the picture on each resume, with noimageuser as the placeholder resource.
        presenter.loadImage(ivProfile!!, R.mipmap.noimageuser, profilePicture)
    }

    override fun showToast(resId: Int, length: Int) {
        Toast.makeText(this, getString(resId), length).show()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in restoreState. Country is stored as a spinner
        // position, not a country id.
        outState.putBoolean("changedPicture", changedPicture)
        outState.putString("firstName", etFirstName!!.text.toString())
        outState.putString("lastName", etLastName!!.text.toString())
        outState.putInt("country", etCountry!!.selectedItemPosition)
        outState.putString("city", etCity!!.text.toString())
        outState.putString("address", etAddress!!.text.toString())
        outState.putString("zip", etZipCode!!.text.toString())
        outState.putString("birthdate", etBirthday!!.text.toString())
        outState.putBoolean("isUploading", isUploading)
    }

    /**
     * Compares each field with the stored value and returns at the first difference. City, address
     * and zip are skipped when the stored value is null, so typing into them then does not count.
     * A null birth date counts any non-empty text as a change. Zip and birth date are compared
     * raw, the name, city and address fields against their sanitized form.
     */
    fun hasProfileChanged(): Boolean {
        val firstName = etFirstName!!.text.toString()
        if (firstName != HtmlUtils.sanitizeString(userInfo?.profile?.firstName).toString()) {
            return true
        }
        val lastName = etLastName!!.text.toString()
        if (lastName != HtmlUtils.sanitizeString(userInfo?.profile?.lastName).toString()) {
            return true
        }
        val country = etCountry!!.selectedItemId
        // ArrayAdapter item ids equal positions. So item 4 matches countryId 5, and a null
        // countryId always reports a change.
        if (country + 1 != userInfo?.profile?.countryId?.toLong()) {
            return true
        }
        if (userInfo?.profile?.city != null) {
            val city: String = etCity!!.text.toString()
            if (city != HtmlUtils.sanitizeString(userInfo?.profile?.city).toString()) {
                return true
            }
        }
        if (userInfo?.profile?.address != null) {
            val address: String = etAddress!!.text.toString()
            if (address != HtmlUtils.sanitizeString(userInfo?.profile?.address).toString()
            ) {
                return true
            }
        }
        if (userInfo?.profile?.zip != null) {
            val zipCode: String = etZipCode!!.text.toString()
            if (zipCode != userInfo?.profile?.zip) {
                return true
            }
        }
        if (userInfo?.profile?.birthDate != null) {
            val birthDate: String = etBirthday!!.text.toString()
            if (birthDate != userInfo?.profile?.birthDate) {
                return true
            }
        } else {
            val birthDate: String = etBirthday!!.text.toString()
            if (!TextUtils.isEmpty(birthDate)) {
                return true
            }
        }

        return false
    }

    /**
     * Does nothing on first launch, when the bundle is null.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            changedPicture = savedInstanceState.getBoolean("changedPicture")
            etFirstName!!.setText(savedInstanceState.getString("firstName"))
            etLastName!!.setText(savedInstanceState.getString("lastName"))
            etCountry!!.setSelection(savedInstanceState.getInt("country"))
            etCity!!.setText(savedInstanceState.getString("city"))
            etAddress!!.setText(savedInstanceState.getString("address"))
            etZipCode!!.setText(savedInstanceState.getString("zip"))
            etBirthday!!.setText(savedInstanceState.getString("birthdate"))
            isUploading = savedInstanceState.getBoolean("isUploading")
        }
    }

    fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar!!.setTitle("Edit Profile")
    }

    /**
     * A null or empty stored value leaves a text field empty. Country selection subtracts 1 from
     * countryId, the reverse of the +1 applied when sending.
     */
    fun populateFields() {
        // Spaces become "&nbsp;" before sanitizing, so the sanitized text keeps its spaces.
        etFirstName!!.setText(
            if (!userInfo?.profile?.firstName.isNullOrEmpty())
                HtmlUtils.sanitizeString(
                    userInfo?.profile?.firstName!!.replace(
                        " ".toRegex(),
                        "&nbsp;"
                    )
                ) else ""
        )
        etLastName!!.setText(
            if (!userInfo?.profile?.lastName.isNullOrEmpty())
                HtmlUtils.sanitizeString(
                    userInfo?.profile?.lastName!!.replace(
                        " ".toRegex(),
                        "&nbsp;"
                    )
                ) else ""
        )
        etCountry!!.setSelection(userInfo?.profile?.countryId!! - 1)
        etCity!!.setText(
            if (!userInfo?.profile?.city.isNullOrEmpty()) HtmlUtils.sanitizeString(
                userInfo?.profile?.city
            ) else ""
        )
        etAddress!!.setText(
            if (!userInfo?.profile?.address.isNullOrEmpty()) HtmlUtils.sanitizeString(
                userInfo?.profile?.address
            ) else ""
        )
        etZipCode!!.setText(
            if (!userInfo?.profile?.zip.isNullOrEmpty()) HtmlUtils.sanitizeString(
                userInfo?.profile?.zip
            ) else ""
        )

        try {
            // The birthday is filled only when parsing succeeds and the year is at least 1900. For
            // example, "1985-03-02T08:00:00" shows as "1985-03-02", while "1850-01-01" leaves the
            // field as the layout set it. A ParseException is only logged, and the listeners below
            // are still attached.
            if (userInfo?.profile?.birthDate != null && !userInfo?.profile?.birthDate.isNullOrEmpty()) {
                val formattedDate: String = trimTimeSuffix(
                    userInfo?.profile?.birthDate!!
                )
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val date: Date = simpleDateFormat.parse(formattedDate)
                val cal = Calendar.getInstance()
                cal.time = date
                if (cal[Calendar.YEAR] >= 1900)
                    etBirthday.setText(formattedDate)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        ivProfile!!.setOnClickListener(
            EditProfilePictureClickListener(this)
        )

        ivChangeImage.setOnClickListener(EditProfileClickListener(this))
        etBirthday.setOnClickListener(EditProfileBirthdayClickListener(this))
    }

    @Throws(Resources.NotFoundException::class)
    fun confirmExit() {
        // Yes is handled by EditProfileBackListener and No by CancelDialogListener. The builder
        // takes literal strings, not resources.
        val builder = DialogCompat.Builder(this)
        builder.setTitle("Upload in progress...")
        builder.setMessage("Do you want to quit?")
        builder.setPositiveButton("Yes", EditProfileBackListener(this))
        builder.setNegativeButton("No", CancelDialogListener)
        builder.show()
    }

    fun showProgress() {
        progressDialog.show()
    }

    override fun finishEditing() {
        KeyboardUtils.hideKeyboard(this)
    }

    override fun hideProgress() {
        // Cancel rather than dismiss, so any cancel listener on the dialog also runs.
        progressDialog.cancel()
    }

    fun clickProfileImage() {
        ivProfile!!.callOnClick()
    }

    /**
     * Sorting happens after loading the resource, so spinner positions follow the sorted order,
     * not the resource order. Positions are what hasProfileChanged, populateFields and
     * sendProfileUpdate map to country ids.
     */
    fun setupCountrySpinner() {
        val countryAdapter = ArrayAdapter.createFromResource(
            this,
            R.array.country_arrays,
            R.layout.spinner_item
        )
        countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        countryAdapter.sort(StringComparator)
        etCountry?.adapter = countryAdapter
        etCountry?.onItemSelectedListener = SpinnerColorListener(this)
    }

    fun setupProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog.setTitle("Profile updating in progress")
        progressDialog.setMessage("Please wait...")
        // Touching outside cannot close the dialog; the back key still can, since cancelable is
        // left at its default.
        progressDialog.setCanceledOnTouchOutside(false)
    }

    fun submitProfile() {
        if (validateInputs()) {
            sendProfileUpdate()
        } else {
            progressDialog.cancel()
        }
    }

    /**
     * Opens at the calendar's date. Setting maxDate to now stops future dates from being picked.
     */
    fun showDatePicker() {
        val datePickerDialog = DatePickerDialog(
            this, dateSetListener, calendar[Calendar.YEAR],
            calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
        )

        val datePicker: DatePicker = datePickerDialog.datePicker
        datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    /**
     * Writes whatever the calendar holds, which is today only if it has not been changed. A
     * calendar set to 2 March 1985 gives "1985-03-02".
     */
    fun setBirthdayToToday() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        etBirthday!!.setText(format.format(calendar.time))
    }

    /**
     * Only the names are trimmed. Middle name is copied from the stored profile and gender is
     * fixed at 1. A birthday of "1985-03-02" is sent as "1985-03-02 00:00:00", and an empty field
     * as " 00:00:00".
     */
    fun sendProfileUpdate() {
        val request = ProfileUpdateRequest()

        request.firstName = etFirstName!!.text.toString().trim()
        request.middleName = userInfo?.profile?.middleName
        request.lastName = etLastName!!.text.toString().trim()
        request.birthDate = etBirthday!!.text.toString() + " 00:00:00"
        request.gender = 1

        // Every position is sent as position + 1. For example, position 4 is sent as idCountry 5.
        request.idCountry = etCountry!!.selectedItemId.toInt() + 1
        request.city = etCity!!.text.toString()
        request.address = etAddress!!.text.toString()
        request.zipCode = etZipCode!!.text.toString()
        request.showProfileUpdatesOnNewsFeed = true

        presenter.updateBirthDate(request)
    }

    /**
     * The checks run in this order, and the first failure shows its snackbar and stops. The empty
     * checks come first, so the regex checks only see non-empty names.
     */
    fun validateInputs(): Boolean {
        if (etFirstName!!.text.isEmpty()) {
            showSnackbar("First name can not be empty")
            return false
        }

        if (etLastName!!.text.isEmpty()) {
            showSnackbar("Last name can not be empty")
            return false
        }

        // Accepts letters of any script plus space, dot, apostrophe and hyphen: "O'Neil-Smith"
        // passes, "Anna2" fails.
        if (!Regex("^[\\p{L} .'-]+$").matches(etFirstName!!.text.toString())) {
            showSnackbar("Only letters allowed for first name")
            return false
        }

        if (!Regex("^[\\p{L} .'-]+$").matches(etLastName!!.text.toString())) {
            showSnackbar("Only letters allowed for last name")
            return false
        }

        // A zip code made of letters only is rejected
        if (Regex("^[\\p{L} .'-]+$").matches(etZipCode!!.text.toString())) {
            showSnackbar("The zip code does not accept only letters without any number")
            return false
        }

        return true
    }

    fun showSnackbar(message: String) {
        // Anchored to the scroll view, so the message appears over the form.
        Snackbar.make(scrollView!!, message, Snackbar.LENGTH_LONG).show()
    }

    override fun closeScreen() {
        // Same path as the system back button.
        onBackPressed()
    }

    companion object {
        // Drops the time part of a date-time string such as "yyyy-MM-ddTHH:mm:ss"
        @Throws(ParseException::class)
        fun trimTimeSuffix(date: String): String {
            // Only the part before the first "T" is kept: "1985-03-02T10:00:00" gives
            // "1985-03-02", and a string without "T" comes back unchanged.
            if (date.contains("T")) {
                return date.substring(0, date.indexOf("T"))

            }

            return date
        }
    }
}
