/*
 * Full-screen dialog that shows how to join a conference by link or by phone, and lets the user
 * share, copy or pick numbers. In onCreate it fills in the room link, starts an Rx chain that
 * fetches a token and the current user and delivers the result to PhoneNumberConsumer on the main
 * thread, and attaches click listeners that call back into the internal methods here. Phone
 * number, meeting id and access pin are plain fields set through the setters, and
 * shareConferenceInfo reads whatever they hold when it runs.
 */
package unnamed

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jalviria.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.StringEscapeUtils
import java.util.Locale

public class ConferenceInfoDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Inflated without a parent and set as the content view in init, so the findViewById calls in
     * onCreate can find the layout's views.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.conference_info_layout, null, false)
    /**
     * Stays null until setAvailableNumbers is called, and while it is null showNumberPicker shows
     * nothing.
     */
    private var availableNumbers: List<PhoneAccessInfo.DialInNumber>? = null
    private val disposables = CompositeDisposable()
    /**
     * These three start empty and are filled only by their setters, so a share before those calls
     * leaves gaps in the text.
     */
    private var phoneNumber: String = ""
    private var meetingId: String = ""
    private var accessPin: String = ""

    init {
        setContentView(rootView)
    }

    public fun setAvailableNumbers(availableNumbers: List<PhoneAccessInfo.DialInNumber>) {
        this.availableNumbers = availableNumbers
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindConferenceLink()
        findViewById<Button>(R.id.btnShareConferenceInfo).setOnClickListener(HbClickListener(this))
        findViewById<TextView>(R.id.txtConferenceLink).setOnClickListener(ConferenceLinkCopyClick(this))
        findViewById<TextView>(R.id.txtPhoneNumber).setOnClickListener(PhoneNumberClickListener(this))
        findViewById<TextView>(R.id.txtAccessCode).setOnClickListener(AccessCodeClickListener(this))
        findViewById<TextView>(R.id.txtHostCode).setOnClickListener(HostCodeClickListener(this))
        findViewById<TextView>(R.id.txtInternational).setOnClickListener(BackClickListener4(this))
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener(BackButtonClickListener(this))
    }

    internal fun shareConferenceInfo() {
        // The one-tap line joins meetingId and accessPin with ",," and ends with "#", so meetingId
        // "15551234" and pin "1234567" give "+15551234,,1234567#". The link line puts the base URL
        // in front of the link view's text.
        val data = "You are invited to a Parley Talk meeting now.\n\n" +
                "Join from Chrome, Firefox, iOS or Android: " + " " +
                ChatApplication.getInstance().messengerBaseUrl + findViewById<TextView>(R.id.txtConferenceLink).text +
                "\n\n" +
                "Or iPhone one-tap: \n" +
                phoneNumber + ": +" + meetingId + ",," + accessPin + "# \n\n" +
                "Or Telephone:\n" + phoneNumber + ": " + findViewById<TextView>(R.id.txtPhoneNumber).text + "\n" +
                "Access code: " + findViewById<TextView>(R.id.txtAccessCode).text
        val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        try {
            StringEscapeUtils.unescapeHtml4(ChatApplication.getInstance().getUserInfo().profile.fullName())
        } catch (exception: IndexOutOfBoundsException) {
            if (TextUtils.isEmpty(HtmlUtils.unescapeHtmlEntities(ChatApplication.getInstance().getUserInfo().profile.fullName())
                )
            ) {
                HtmlUtils.unescapeHtmlEntities(ChatApplication.getInstance().getUserInfo().profile.fullName()).toString()
            } else {
                ChatApplication.getInstance().getUserInfo().profile.fullName()!!
            }
        }

        sharingIntent.putExtra(
            Intent.EXTRA_TEXT,
            data
        )
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"))
    }

    private fun bindConferenceLink() {
        val conferenceLinkView = findViewById<TextView>(R.id.txtConferenceLink)
        // The link view holds only the relative part: a friendlyUrl of "team" shows "team/room".
        conferenceLinkView.text = String.format(
            Locale.getDefault(),
            "%s/room",
            ChatApplication.getInstance().userInfo.profile.friendlyUrl
        )
        // Fetches a token and the current user, and hands the result to PhoneNumberConsumer;
        // errors are only logged.
        val disposable = MessengerTokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(CurrentUserFetcher)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(PhoneNumberConsumer<PhoneAccessInfo>(this), ErrorLogger)

        disposables.add(disposable)
    }

    /**
     * Builds one entry per dial-in number in the form "number (state)" and passes the same array
     * to SelectionClickListener, so a chosen index can be read back as its string.
     */
    internal fun showNumberPicker() {
        availableNumbers?.let { availableNumber ->
            var numbers = emptyArray<String>()
            availableNumber.forEach {
                numbers += (it.number + " (" + it.state + ")")
            }
            val alertDialogBuilder =
                AlertDialog.Builder(context)
            alertDialogBuilder.setTitle("International numbers")
            alertDialogBuilder.setItems(numbers, SelectionClickListener(this, numbers))
            alertDialogBuilder.show()
        }
    }

    internal fun copyToClipboard(text: String) {
        // Gets the clipboard through the application context. After copying it shows a short toast
        // and closes the dialog.
        val clipboard = context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard.primaryClip = clip
        ToastUtils.showToast("Copied to clipboard", 0)
        dismiss()
    }

    internal fun formatPhoneNumber(number: String): String {
        // A "+" is always put in front, so the number is read as international. From Lollipop on,
        // the default locale's country is passed as the region.
        val phoneNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PhoneNumberUtils.formatNumber("+" + number, Locale.getDefault().country)
        } else {
            PhoneNumberUtils.formatNumber("+" + number)
        }
        return phoneNumber
    }

    internal fun formatAccessCode(code: String): String {
        var accessCode = code
        // Only a 7-character code is split into 3 and 4: "1234567" becomes "123 4567". Any other
        // length is returned as given.
        if (code.length == 7) {
            accessCode = code.substring(0, 3) + " " + code.substring(3, 7)
        }
        return accessCode
    }

    fun setPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    fun setAccessPin(accessPin: String) {
        this.accessPin = accessPin
    }

    fun setMeetingId(meetingId: String) {
        this.meetingId = meetingId
    }

}
