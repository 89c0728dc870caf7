/*
 * Full-screen dialog that turns typed email addresses into chips in a flow layout. The layout is
 * inflated at construction, and onCreate wires the back, add and send buttons and binds an Rx
 * pipeline on the email field. checkEmail fetches server suggestions for the autocomplete
 * dropdown. Every subscription goes into one CompositeDisposable, which is disposed when the
 * dialog leaves the window.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.elrelix.custom_views.FlowLayout
import com.jakewharton.rxbinding2.widget.RxTextView as RxTextViews
import com.jalviria.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class InviteEmailDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * After dispose, RxJava disposes anything added at once, so a pipeline started after detach
     * never runs.
     */
    val disposables = CompositeDisposable()

    var emailTags = ArrayList<String>()

    /**
     * Null until setTagsListener is called.
     */
    private var tagsListener: TagsListener? = null

    fun getTagsListener(): TagsListener? {
        return tagsListener
    }

    fun setTagsListener(listener: TagsListener?) {
        this.tagsListener = listener
    }

    val view: View

    /**
     * Inflating with a null root ignores the XML root's layout params; view is usable right after
     * construction.
     */
    init {
        this.view = LayoutInflater.from(context)
                .inflate(LayoutIds.invite_via_email, null, false)
        setContentView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        view.findViewById<ImageButton>(ViewIds.btnBack).setOnClickListener(DismissClickListener9(this))

        // The tag area stays hidden until addEmailTag adds the first chip.
        view.findViewById<ScrollView>(ViewIds.scrollTags).visibility = View.GONE

        bindEmailInput()

        view.findViewById<ImageButton>(ViewIds.addEmail).setOnClickListener(EmailSubmitClickListener(this))

        view.findViewById<Button>(ViewIds.btnSendInvitation).setOnClickListener(InviteClickListener2(this))

        view.findViewById<ImageButton>(ViewIds.btnBack).setOnClickListener(DismissClickListener9(this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    fun bindEmailInput() {
        val adapterView = view.findViewById<AutoCompleteTextView>(ViewIds.idEmail)
        // Only text left unchanged for 400 ms passes. Debounce emits on the computation scheduler,
        // so observeOn brings items back to the main thread, and subscribeOn keeps the view
        // subscription on the main thread as Android views require.
        disposables.add(RxTextViews.textChanges(adapterView).debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequenceToString)
                .filter(NonEmptyTextFilter)
                .subscribe(EmailChipConsumer(this), PrintStackConsumer))

        view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).setOnKeyListener(EmailEnterKeyListener(this))
    }

    /**
     * matches needs the whole string to be an address, so surrounding spaces fail.
     */
    fun isValidEmail(email: String): Boolean {
        val matcher = Patterns.EMAIL_ADDRESS.matcher(email)
        return matcher.matches()
    }

    /**
     * Only the email field of the ListRequest is sent, and flatMap ignores the token result
     * itself. The lookup runs on io, suggestions are applied on the main thread, and errors are
     * only printed.
     */
    fun checkEmail(email: String) {

        val sb = ListRequest(email)

        disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { ServiceFactory.getV20Service().searchEmails(sb.email) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ArrayList<String>> { strings -> showEmailSuggestions(strings) },
                        PrintStackConsumer))
    }

    fun addEmailTag() {

        val ctx = context
        val textCat = TextView(ctx)

        textCat.setTextAppearance(ctx, android.R.style.TextAppearance_Small)
        textCat.setTextColor(ctx.resources.getColor(ColorRes.white))

        textCat.setSingleLine(true)
        textCat.ellipsize = TextUtils.TruncateAt.END

        textCat.text = view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).text.toString().replace(",", "")
        textCat.setBackgroundResource(DrawableIds.tags_blue)

        if (view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).text.toString() == ",") {

            view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).error = "Add an email"
        } else {

            view.findViewById<FlowLayout>(ViewIds.tagingFlow).addView(textCat)
            view.findViewById<ScrollView>(ViewIds.scrollTags).visibility = View.VISIBLE
        }

        textCat.setOnClickListener(TextDialogClickListener(this))

        view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).text.clear()
        updateTagsHeight(true)
    }

    /**
     * Caps the scroll area at 324 px when the inner layout exceeds 220 after an add, or 325
     * otherwise. For example, height 250 is capped in add mode but stays wrap_content in the other
     * mode. The height comes from the last layout pass, and a null argument throws.
     */
    fun updateTagsHeight(addMode: Boolean?) {

        val linearLayout = view.findViewById<LinearLayout>(ViewIds.scrollTagsLinear)

        if (addMode!!) {
            if (linearLayout.height > 220)
                view.findViewById<ScrollView>(ViewIds.scrollTags).layoutParams.height = 324
            else
                view.findViewById<ScrollView>(ViewIds.scrollTags).layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT

        } else {
            if (linearLayout.height > 325)
                view.findViewById<ScrollView>(ViewIds.scrollTags).layoutParams.height = 324
            else
                view.findViewById<ScrollView>(ViewIds.scrollTags).layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
        }

    }

    /**
     * An empty list keeps the current adapter; threshold 1 lets the dropdown filter after one
     * typed character.
     */
    fun showEmailSuggestions(email: ArrayList<String>) {

        if (email.size > 0) {
            view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).threshold = 1

            val adapter = ArrayAdapter(context,
                    LayoutIds.list_item_simple_textview,
                    email)

            view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).setAdapter(adapter)
            view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).showDropDown()

            Logger2.info("AutoCompleteList", if (email.size > 0) "filled" else "null")

        }
    }

    /**
     * Receives the whole tag list when it changes.
     */
    interface TagsListener {
        fun onTagsChanged(tags: ArrayList<String>)
    }
}
