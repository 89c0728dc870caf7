/*
 * Shows the signed-in user's profile and settings screen inside MainActivity. onViewCreated caches
 * the application, creates the presenter and attaches a listener to each row. onResume rebinds the
 * name, picture, business card, phone number and translation language from the application's
 * userInfo, so edits made in other activities appear on return. Row actions either start
 * activities directly or go through ProfileSettingsPresenter. A phone edit reports back through
 * onActivityResult with request code 222.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.ViewProfileActivity
import com.jalviria.ui.ConnectQrCodeActivity
import com.jalviria.ui.ProfilePictureViewerActivity
import com.jalviria.ui.about.AboutActivity
import com.jalviria.ui.main.MainActivity
import com.jalviria.ui.main.me.previewFeatures.PreviewFeaturesActivity
import com.jalviria.ui.phonesettings.PhoneSettingsActivity
import com.jalviria.ui.profile.account.AccountActivity

import java.util.Locale
import androidx.appcompat.app.AlertDialog.Builder as DialogCompatBuilder
import unnamed.ProfileResponse.ProfileResult

class ProfileSettingsFragment : BaseFragment(), ActivityHost {

    /**
     * Holds the userInfo that bindProfile last stored. openProfilePictureScreen reads the picture
     * path from it, so before any bind it is null and the path becomes empty.
     */
    private var accountInfo: ProfileResult? = null
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var globApp: JalviRiaApplication
    /**
     * Stays null until onViewCreated, and every method that uses it asserts non-null.
     */
    private var presenter: ProfileSettingsPresenter? = null
    /**
     * The cast only succeeds while the fragment is attached to a MainActivity.
     */
    override val mainActivity: MainActivity
        get() = activity as MainActivity

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_settings, container, false)
        // Without this call onCreateOptionsMenu is never invoked and the QR menu does not appear.
        setHasOptionsMenu(true)
        return rootView
    }

    /**
     * Whichever item is selected, this opens ConnectQrCodeActivity and logs metab_scanqrcode, then
     * returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        startActivity(Intent(activity, ConnectQrCodeActivity::class.java))
        globApp.trackEvent("metab_scanqrcode")
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the presenter is created and before updatePhoneNumber, because both
        // rely on globApp.
        globApp = activity?.application as JalviRiaApplication
        presenter = ProfileSettingsPresenter(this)

        // The guard is needed because updatePhoneNumber dereferences userInfo.profile directly.
        if (globApp.userInfo != null) {
            updatePhoneNumber()
        }

        val profileImageView: ImageView = view.findViewById(R.id.ivProfile)
        profileImageView.setOnClickListener(ActionClickListener4(this))

        val aboutView: TextView = view.findViewById(R.id.tvAbout)
        aboutView.setOnClickListener(ButtonClickListener3(this))

        val logoutView: TextView = view.findViewById(R.id.tvSignOut)
        logoutView.setOnClickListener(ActionClickListener5(this))

        val translationLayout: TextView = view.findViewById(R.id.tvEditProfile)
        translationLayout.setOnClickListener(EditProfileRowClickListener(this))

        val linkLayout: TextView = view.findViewById(R.id.tvInviteNetwork)
        linkLayout.setOnClickListener(ActionClickListener6(this))

        val notificationsView: TextView = view.findViewById(R.id.tvNotifications)
        notificationsView.setOnClickListener(RetryClickListener3(this))

        val qrCodeView: TextView = view.findViewById(R.id.tvQrCode)
        qrCodeView.setOnClickListener(ButtonClickListener(this))

        val accountView: TextView = view.findViewById(R.id.tvAccount)
        accountView.setOnClickListener(DelegatingClickListener2(this))

        val helloTranslateContainer: RelativeLayout = view.findViewById(R.id.helloTranslateContainer)
        helloTranslateContainer.setOnClickListener(DelegateClickListener(this))

        val supportView: TextView = view.findViewById(R.id.tvSupport)
        supportView.setOnClickListener(RetryClickListener(this))

        val helpCenterView: TextView = view.findViewById(R.id.tvHelpCenter)
        helpCenterView.setOnClickListener(OnClickDelegate(this))

        val phoneNumber: RelativeLayout = view.findViewById(R.id.phoneNumberContainer)
        phoneNumber.setOnClickListener(ToggleClickListener6(this))

        val previewFeatures: TextView = view.findViewById(R.id.previewFeatures)
        previewFeatures.setOnClickListener(DelegatingClickListener(this))

        // The name opens the user's profile with its sections.
        view.findViewById<TextView>(R.id.tvFullName).setOnClickListener { startActivity(Intent(requireContext(), ViewProfileActivity::class.java)) }
    }

    override fun getApplication(): JalviRiaApplication {
        return globApp
    }

    override fun showToast(text: String) {
        // Shows a short Snackbar on rootLayoutFragment. requireView throws if the view has already
        // been destroyed.
        val coordinatorLayout: RelativeLayout = requireView().findViewById(R.id.rootLayoutFragment)
        val snackbar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first so that entries from the host activity or an earlier inflation
        // are not duplicated, then the QR menu is inflated with the activity's inflater.
        menu!!.clear()
        activity?.menuInflater?.inflate(R.menu.menu_qr_code, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        // Both calls read userInfo, and updatePhoneNumber dereferences it directly here, so
        // userInfo must be non-null whenever the fragment resumes.
        bindProfile()
        updatePhoneNumber()
        KeyboardUtils.hideKeyboard(activity)

        // The stored code is shown uppercased, for example "es" becomes "ES". When no code is
        // stored, the label keeps its layout text.
        if (SessionPreferences.getTranslationLanguageCode() != null) {
            val translateLanguageTextView: TextView =
                requireView().findViewById<View>(R.id.translateLanguage) as TextView
            translateLanguageTextView.text = SessionPreferences.getTranslationLanguageCode().toUpperCase()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The full number is built only when both the country code and the number are non-empty. For
     * example, "1" and "5550100" give "15550100", which is formatted as "+15550100" for the device
     * locale's country. If either part is missing, the label shows "Add Number".
     */
    private fun updatePhoneNumber() {
        val phoneNumberCountryCode = globApp.userInfo.profile.phoneNumberCountryCode
        val phoneNumber = globApp.userInfo.profile.phoneNumber
        val fullPhoneNumber = if (!phoneNumberCountryCode.isNullOrEmpty() && !phoneNumber.isNullOrEmpty()) {
            phoneNumberCountryCode + phoneNumber
        } else {
            ""
        }
        var formattedPhoneNumber: String? = if (fullPhoneNumber == "") {
            "Add Number"
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PhoneNumberUtils.formatNumber("+" + fullPhoneNumber, Locale.getDefault().country)
        } else {
            PhoneNumberUtils.formatNumber("+" + fullPhoneNumber)
        }
        // If formatting returns null or an empty string, the raw "+" and digits are shown instead.
        // The "Add Number" case never gets here because that text is not empty.
        if (formattedPhoneNumber == null || formattedPhoneNumber == "") {
            formattedPhoneNumber = "+$fullPhoneNumber"
        }
        // This can run from onActivityResult while no view exists, so the label is updated only
        // when a view is present.
        if (view != null) {
            (view!!.findViewById<View>(R.id.phoneNumber) as TextView).text = formattedPhoneNumber
        }
    }

    /**
     * Does nothing while userInfo is null; a null name then throws because of the non-null
     * assertion, and a null profile picture gives an empty path.
     */
    fun bindProfile() {
        accountInfo = globApp.userInfo
        if (accountInfo != null) {
            // Uses size tier 1, the same settings as thumbnailUri in openProfilePictureScreen.
            val pictureUri = MediaUrlBuilder.Builder.create(0).apply {
                setSizeTier(1)
                setPath(accountInfo?.profile?.profilePicture ?: "")
            }.build()
            val imageView: ImageView = requireView().findViewById(R.id.ivProfile)
            val accountName: TextView = requireView().findViewById(R.id.tvFullName)
            loadProfileImage(imageView, accountInfo?.profile?.fullName()!!, pictureUri)
            accountName.text = HtmlUtils.unescapeHtmlEntities(accountInfo?.profile?.fullName())

            val profession: TextView = requireView().findViewById(R.id.tvProfession)
            val businessCard = accountInfo!!.businessCard

            // A profession is shown only when both job and company are non-empty; for example,
            // "Engineer" and "Acme" give "Engineer at Acme". Otherwise the text is cleared.
            // businessCard itself is dereferenced without a null check.
            if (TextUtils.isEmpty(businessCard.job) || TextUtils.isEmpty(businessCard.company)) {
                profession.text = ""
            } else {
                profession.text =
                    HtmlUtils.unescapeHtmlEntities(businessCard.job + " at " + businessCard.company)
            }

            val livingPlace: TextView = requireView().findViewById(R.id.tvLivingPlace)
            // Hidden again on every bind, whatever the profile contains.
            livingPlace.visibility = View.GONE
        }
    }

    private fun loadProfileImage(imageView: ImageView, name: String, pictureUri: String) {
        AvatarLoader(requireContext()).load(name, pictureUri, imageView)
    }

    /**
     * Builds a tier-3 image URI and a tier-1 thumbnail URI from the same picture path and passes
     * both with isSelf set to true. It relies on accountInfo, so the picture reflects the last
     * bindProfile call.
     */
    fun openProfilePictureScreen() {
        val imageUri = MediaUrlBuilder.Builder.create(0).apply {
            setSizeTier(3)
            setPath(accountInfo?.profile?.profilePicture ?: "")
        }.build()
        val thumbnailUri = MediaUrlBuilder.Builder.create(0).apply {
            setSizeTier(1)
            setPath(accountInfo?.profile?.profilePicture ?: "")
        }.build()
        val intent = Intent(requireContext(), ProfilePictureViewerActivity::class.java)
        intent.putExtra("imageUri", imageUri)
        intent.putExtra("thumbnailUri", thumbnailUri)
        intent.putExtra("isSelf", true)
        // Brings an existing viewer instance to the front instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    fun addPhoneNumberScreen() {
        globApp.trackEvent("myprofile_addphone_open")
        val intent = Intent(requireContext(), PhoneSettingsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // The request code 222 is matched in onActivityResult to refresh the phone label.
        startActivityForResult(intent, 222)
    }

    fun editProfileScreen() {
        presenter!!.editProfile()
    }

    fun inviteNetworkScreen() {
        presenter!!.inviteNetwork()
    }

    fun scanQrCodeScreen() {
        presenter!!.scanQrCode()
        // Logs the same event as the options-menu route to QR scanning.
        globApp.trackEvent("metab_scanqrcode")
    }

    fun openNotificationsScreen() {
        presenter!!.openNotifications()
    }

    fun openAboutScreen() {
        val intent = Intent(requireContext(), AboutActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
        globApp.trackEvent("myprofile_about_open")
    }

    fun signOutNow() {
        presenter!!.signOut()
    }

    fun openAccountScreen() {
        // Uses mainActivity as the context, so this only works while hosted by MainActivity.
        val intent = Intent(mainActivity, AccountActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    fun showTranslateHelpDialog() {
        // The builder is null when the fragment is detached. In that case every step is skipped
        // and no dialog appears.
        val helpAlert: DialogCompatBuilder? = activity?.let { DialogCompatBuilder(it) }
        if (helpAlert != null) {
            helpAlert.setTitle("Hello Translate")
        }
        if (helpAlert != null) {
            helpAlert.setMessage("Choose the language you want to translate your messages on. \nThis will be saved as a default setting and can be changed at any time. \n\nTo translate a message, long click it and choose the option Translate.")
        }
        if (helpAlert != null) {
            helpAlert.setPositiveButton("OK", DialogConfirmListener(this))
        }
        if (helpAlert != null) {
            helpAlert.show()
        }
    }

    fun openHelpCenterPage() {
        BrowserLauncher.openUrl(activity, "https://help.vendor.example/")
        globApp.trackEvent("myprofile_helpcenter_open")
    }

    fun openSupportScreen() {
        presenter!!.openSupport()
    }

    fun openPreviewFeaturesScreen() {
        val intent = Intent(activity, PreviewFeaturesActivity::class.java)
        startActivity(intent)
    }

    fun showTranslationLanguageDialog() {
        val helpAlert: DialogCompatBuilder? = activity?.let { DialogCompatBuilder(it) }
        if (helpAlert != null) {
            helpAlert.setTitle("Select Translation Language")
        }

        if (helpAlert != null) {
            // The items come from R.array.translation_languages, and the chosen index is handled
            // by TranslationLanguageSettingClickListener.
            helpAlert.setItems(R.array.translation_languages, TranslationLanguageSettingClickListener(this))
        }

        if (helpAlert != null) {
            helpAlert.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result refreshes the label; a cancelled edit leaves it as it was.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            updatePhoneNumber()
        }
    }
}
