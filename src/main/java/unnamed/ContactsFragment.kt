/*
 * Shows contacts, incoming contact requests and suggested phone contacts in one sticky-header
 * RecyclerView, and acts as the view that ContactsPresenter3 drives. onViewCreated builds the
 * adapter, creates the presenter with two repositories and the main-thread scheduler, loads data
 * and sets the greeting; onDestroyView disposes that presenter. The presenter calls the overridden
 * methods to fill the adapter, toggle the progress bar and empty view, show dialogs or launch
 * activities. Adapter callbacks go back to the presenter, and Google invitations pass through two
 * startActivityForResult calls whose results meet in onActivityResult.
 */
package unnamed

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.gms.appinvite.AppInviteInvitation
import com.google.android.gms.common.AccountPicker
import com.google.android.material.snackbar.Snackbar
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.ConnectQrCodeActivity
import com.jalviria.ui.ContactRequestsActivity
import com.jalviria.ui.conversation.ChatWindowActivity
import com.jalviria.ui.main.MainActivity
import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.PhoneContact
import com.elrelix.chat_implementation.models.RequestContact
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_contacts.*

class ContactsFragment : BaseFragment(), ContactsView4, SearchSelectionListener {

  override fun showContactsList()
  {
    // Only forwards to the presenter's openInviteScreen; the fragment shows nothing itself.
    presenter.openInviteScreen()
  }

  override fun showLoadingIndicator()
  {
    // Hides the empty view through the presenter, then records an analytics event; the cast
    // requires the application instance to be the app's concrete Application subclass.
    presenter.hideEmptyView()
    (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("contactstab_invitepeople")
  }

  fun refreshContactsState()
  {
    // Runs start, loadAll and reloadRequests in that order; presenter is lateinit, so this must
    // not run before onViewCreated assigns it.
    this.presenter.start();
    this.presenter.loadAll();
    this.presenter.reloadRequests();
  }

  override fun refreshContacts()
  {
    refreshContactsState()
  }

  // Opens the conversation with the contact that was shared with this user.
  override fun showSharedContact(contact: ContactModel)
  {
    presenter.openUserProfile(contact.userId)
  }

  fun onContactsReselected()
  {
    scrollToTop()
  }

  fun scrollToTop()
  {
    // The synthetic view lookup yields null when the fragment has no view, so the scroll is
    // skipped then.
    val recyclerView = this.recyclerView ?: return;

    recyclerView.scrollToPosition(0);
  }

  fun showGreeting() {
    // helloUser is a synthetic view reference, so this needs the created view; onViewCreated calls
    // it last.
    val userInfo = ChatApplication.getInstance().userInfo;
    val firstName = userInfo.profile.firstName;

    this.helloUser.text = "Hello $firstName,";
  }

  override fun hideLoadingIndicator()
  {
    presenter.clearContactsView()
    (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("contactstab_scanqrcode")
  }

  fun setupRecyclerView()
  {
    // Both adapters need the host activity; when the fragment is detached either is null, and the
    // NullPointerException below is thrown instead of leaving adapter unset.
    val requestsAdapter = activity?.let {
      ContactRequestAdapter(it, this)
    }
    val syncedContactsAdapter = activity?.let {
      SyncedContactsAdapter(it, this)
    }

    if(requestsAdapter != null && syncedContactsAdapter != null)
    {
      this.adapter = ContactsAdapter(
        activity!!,
        requestsAdapter,
        this,
        syncedContactsAdapter
      )
    } else {
      throw NullPointerException()
    }

    // Stable IDs must be set before setAdapter below, because RecyclerView rejects the change once
    // the adapter has observers.
    this.adapter.setHasStableIds(true)

    this.recyclerView.setLayoutManager(StickyHeadersLinearLayoutManager<ContactsAdapter>(activity!!));
    this.recyclerView.setHasFixedSize(true);
    this.recyclerView.setAdapter(this.adapter);
  }

  override fun showContactsError() {
    this.presenter.showRefreshView();
  }

  override fun addByPhoneNumberClicked()
  {
    presenter.openContactSearch()
    (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("contactstab_addbyphonenumber")
  }

  override fun showLoading() {
    this.horizontalProgressBar.visibility = View.VISIBLE;
  }

  override fun showPhoneContacts(phoneContacts: List<PhoneContact>)
  {
    this.adapter.setSuggestedContacts(phoneContacts)
  }

  override fun showEmptyState()
  {
    this.contactsDiscoverView.visibility = View.VISIBLE
  }

  override fun showCount(i: Int) {
    (activity as MainActivity).updateRequestCount(i);
    adapter.setTotalRequestCount(i);
  }

  override fun showWarning(phoneNo: String) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_phoneno_not_found, null, false);
    val builder = AlertDialog.Builder(context).setView(view).show()

    builder.setOnDismissListener(NotFoundDismissListener(this, phoneNo ));

    // The number is wrapped in strong tags before going into the resource string, so the message
    // is HTML and passes through HtmlUtils before display; for 555 0100 the argument is
    // <strong>555 0100</strong>.
    val messageFormat = getString(R.string.phone_contact_not_found, "<strong>$phoneNo</strong>")
    val message = HtmlUtils.sanitizeString(String.format(messageFormat))

    builder?.findViewById<TextView>(R.id.message)?.text = message
    builder?.findViewById<Button>(R.id.inviteToMessenger)?.setOnClickListener(DismissClickListener(builder))
  }

  override fun onResultCountChanged(contactId: Int) {
    // The suggestion leaves the adapter before the presenter's accept call, and SetFlagAction is
    // given the same id.
    adapter.removeSuggestedContact(contactId);
    this.presenter?.acceptRequestById(contactId, SetFlagAction(this, contactId));
  }

  override fun setContactsCount(selectedContactId: Int) {
    this.presenter.openUserProfile(selectedContactId);
  }

  override fun showInfo(conversationId: String) {
    val ctx = activity;
    // Hides the keyboard before opening the chat window; unlike showErrorMessage, no reorder flag
    // is added here.
    KeyboardUtils.hideKeyboard(ctx);

    val intent = ChatWindowActivity.createIntent(ctx, false, conversationId);
    startActivity(intent);
  }

  override fun hideEmptyState()
  {
    shareAppInvite()
  }

  override fun showRefresh() {
    val intent = ContactRequestsActivity.createIntent(activity);
    startActivity(intent);
  }

  override fun onDestroyView()
  {
    super.onDestroyView()
    // onViewCreated creates a new presenter each time, so each view's presenter is disposed
    // together with that view.
    this.presenter.dispose()
  }

  override fun hideRefresh() {
    // Starts the Google account picker limited to the com.google account type; the chosen account
    // returns in onActivityResult under googleAccountRequestCode.
    val intent = AccountPicker.newChooseAccountIntent(null, null, arrayOf("com.google"), false, null, null, null, null);
    startActivityForResult(intent, googleAccountRequestCode)
  }

  override fun showRetry() {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_phoneno_connect, null, false);
    val builder = AlertDialog.Builder(context).setView(view).show();

    builder.setOnDismissListener(DialogDismissListener6(this  ));

    builder?.findViewById<Button>(R.id.connect)?.setOnClickListener(PhoneNumberDialogClickListener(builder, this));
  }

  override fun showEmptyRequests() {
    // INVISIBLE rather than GONE keeps the bar's layout space, so content does not shift when
    // showLoading makes it VISIBLE again.
    this.horizontalProgressBar.visibility = View.INVISIBLE
  }

  override fun getContacts(): List<ContactModel?> = this.adapter.items

  override fun clearContacts()
  {
    val intent = ConnectQrCodeActivity.createIntent(activity, 0);
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

    startActivity(intent);
  }

  override fun getRequests(): List<RequestContact> = this.adapter.requests

  override fun hideLoading() {
    // Hides the discover view and shows the list; showEmptyState only undoes the first half and
    // leaves recyclerView's visibility alone.
    this.contactsDiscoverView.visibility = View.GONE

    this.recyclerView.visibility = View.VISIBLE
  }

  override fun showTitle(errorMessage: String) {
    // The Snackbar appears only while connected, so offline the message is dropped; -1 is
    // Snackbar.LENGTH_SHORT.
    if(ConnectionChecker.isConnected()) {
      Snackbar.make(rootLayout, errorMessage, -1).setAction("OK", NoOpClickListener).show();
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_contacts, container, false);
  }

  override fun hideProfile(contact: PhoneContact2?) {
    val layoutInflater = LayoutInflater.from(context);
    val rootView: ViewGroup? = null
    val view = layoutInflater.inflate(R.layout.dialog_phoneno_user, rootView,false);
    val dialog = AlertDialog.Builder(context).setView(view).show()

    dialog.setOnDismissListener(DismissListener(this, contact));

    // Same layout and steps as showProfile, differing only in the request-sent string and the
    // dismiss and sendMessage listeners. With a null contact the template puts the text null
    // between the strong tags.
    val messageFormat = getString(R.string.phone_contact_request_sent, "<strong>${contact?.getFullName()}</strong>")
    val message = HtmlUtils.sanitizeString(String.format(messageFormat))

    // The picture loads only while the fragment has a context, and Glide fills the dialog's
    // imageView asynchronously.
    context?.let { Glide.with(it).load(contact?.getProfilePicture()).into(dialog.findViewById<ImageView>(R.id.imageView)) };

    dialog.findViewById<TextView>(R.id.message)?.text = message;
    dialog.findViewById<Button>(R.id.sendMessage)?.setOnClickListener(UserSelectClickListener(dialog, this, contact));
  }

  // ContactRequestAdapter reports its remove button through onRemove and its accept button
  // through onDecline.
  override fun onRemove(contact: RequestContact) {
    presenter.rejectContactRequest(contact);
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState);

    // The adapter must exist before the presenter starts loading, since showContacts, showRequests
    // and getContacts use the lateinit adapter; the presenter must likewise be assigned before
    // refreshContactsState.
    this.setupRecyclerView();
    val requestRepository = ContactRequestsRepositoryImpl();
    val phoneRepository = ContactRepository();
    this.presenter = ContactsPresenter3(this, requestRepository, phoneRepository, AndroidSchedulers.mainThread());
    this.refreshContactsState();
    this.showGreeting();
  }

  override fun showErrorMessage(conversationId: String) {
    KeyboardUtils.hideKeyboard(activity);
    val intent = ChatWindowActivity.createIntent(activity, false, conversationId);
    // Unlike showInfo, REORDER_TO_FRONT brings an existing chat window in the task forward.
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    startActivity(intent);
  }

  override fun showProfile(contact: PhoneContact2?) {
    val layoutInflater = LayoutInflater.from(context);
    val rootView: ViewGroup? = null;
    val view = layoutInflater.inflate(R.layout.dialog_phoneno_user, rootView, false);
    val dialog = AlertDialog.Builder(context).setView(view).show()

    dialog.setOnDismissListener(DialogDismissListener8(this, contact));

    val messageFormat = getString(R.string.phone_contact_already_conntected, "<strong>${contact?.getFullName()}</strong>")
    val message = HtmlUtils.sanitizeString(String.format(messageFormat))

    context?.let { Glide.with(it).load(contact?.getProfilePicture()).into(dialog.findViewById<ImageView>(R.id.imageView)) };

    dialog.findViewById<TextView>(R.id.message)?.text = message;
    dialog.findViewById<Button>(R.id.sendMessage)?.setOnClickListener(BlockUserClickListener(dialog, this, contact));
  }

  override fun onDecline(contact: RequestContact) {
    this.presenter.acceptContactRequest(contact);
  }

  override fun onContactSelected(phoneContact: PhoneContact) {
    super.onContactSelected(phoneContact)
  }

  override fun showContacts(contacts: List<ContactModel?>)
  {
    // Null entries are dropped before the adapter sees them; [a, null, b] becomes [a, b].
    this.adapter.setContacts(contacts.filterNotNull())
  }

  override fun showRequests(contactRequests: List<RequestContact>) {
    this.adapter.setContactRequests(contactRequests)
  }

  override fun onAccept(contact: RequestContact) {
    this.presenter.openContactProfile(contact);
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // An account pick continues to the invite only with RESULT_OK, and a cancelled pick is
    // ignored. The invite's own result comes back under inviteRequestCode, and the sent invitation
    // ids are only logged.
    if (requestCode == googleAccountRequestCode && resultCode == Activity.RESULT_OK) {
      val accountName = data!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
      val selectedAccount = Account(accountName, "com.google")

      startInvite(selectedAccount);
    } else if (requestCode == inviteRequestCode) {
      if (resultCode == Activity.RESULT_OK) {
        for (id in AppInviteInvitation.getInvitationIds(resultCode, data!!)) {
          Logger2.debug(logTag, "onActivityResult: sent invitation " + id)
        }
      } else {
        Logger2.debug(logTag, "onActivityResult: sent invitation failed")
      }
    }
  }

  override fun showMessage(errorMessage: String) {
    Snackbar.make(rootLayout, errorMessage, -1).setAction("OK", NoOpClickListener2).show();
  }

  fun sendGoogleInvite(mSelectedAccount: Account) {
    // The builder carries the app name, message, deep link, logo, chosen account and an iOS target
    // client id; its result returns under inviteRequestCode.
    val builder = AppInviteInvitation.IntentBuilder("Acme")
    builder.setMessage("Join me on Acme - a new productive communication platform!")
    builder.setDeepLink(Uri.parse("https://invite.acme.example/app"))
    builder.setCustomImage(Uri.parse(logoUrl))
    builder.setAccount(mSelectedAccount)
    builder.setOtherPlatformsTargetApplication(AppInviteInvitation.IntentBuilder.PlatformMode.PROJECT_PLATFORM_IOS, "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
    startActivityForResult(builder.build(), inviteRequestCode);
  }

  fun startInvite(selectedAccount: Account) {
    sendGoogleInvite(selectedAccount);
  }

  fun shareAppInvite()
  {
    val intent = Intent(android.content.Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Invite friend")
    intent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out HELLO Messenger,\nGet it free at https://www.acme.example/getapp")

    startActivity(Intent.createChooser(intent, "Invite via"));
  }

  private val logTag = "ContactsFragment"

  // Set in setupRecyclerView; reading it before onViewCreated throws
  // UninitializedPropertyAccessException.
  lateinit var adapter: ContactsAdapter

  internal lateinit var presenter: ContactsPresenter3

  // The two request codes must differ so onActivityResult can tell the account pick from the
  // invite result.
  private val googleAccountRequestCode = 98;

  private val inviteRequestCode = 77;

  private var logoUrl = "https://cdn.acme.example/mobile/msng_logo.png"
}
