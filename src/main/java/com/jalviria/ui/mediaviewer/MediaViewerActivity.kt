/*
 * Shows a conversation's shared media full screen as a horizontal pager with one item per page.
 * onCreate sets the volume stream, goes full screen, and restores the conversation id, attachment
 * id, position and secret flag from saved state or intent extras. It then builds the pager, binds
 * the player controls and asks the presenter to load the media. displaySharedMedia fills the
 * adapter and scrolls to the start item. The current attachment is the first visible position, and
 * it drives menu actions, menu visibility and whether the player controls show. Taps toggle the
 * toolbar and the player controls.
 */
package com.jalviria.ui.mediaviewer

import android.Manifest
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import com.jalviria.ui.userselection.UserSelectionActivity
import com.elrelix.chat_implementation.models.messages.Attachment
import kotlinx.android.synthetic.main.activity_new_media_viewer.*
import unnamed.AfterScrollRunnable
import unnamed.AttachmentAdapter
import unnamed.AttachmentCallback2
import unnamed.AttachmentDownloadPresenter
import unnamed.BaseActivity
import unnamed.CallStateListener2
import unnamed.ChatApplication
import unnamed.MediaPermissionConsumer2
import unnamed.MediaViewerView
import unnamed.OpenDownloadListener
import androidx.recyclerview.widget.PagerSnapHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import unnamed.ToastErrorConsumer

class MediaViewerActivity : BaseActivity(), MediaViewerView,
    View.OnClickListener,
    AttachmentCallback2, CallStateListener2 {

    /**
     * Built in the field initializer with this activity for both arguments, so it exists before
     * onCreate runs.
     */
    val presenter = AttachmentDownloadPresenter(this, this)

    var adapter: AttachmentAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var snapHelper: PagerSnapHelper? = null
    private var conversationId: String? = null
    private var attachmentId: String? = null
    /**
     * -1 means no page is known yet; it is filled from restored state or by looking up
     * attachmentId in displaySharedMedia.
     */
    private var position = -1
    /**
     * Flipped on each onClick; true means the toolbar is currently meant to be shown.
     */
    private var controlsVisible = true
    /**
     * restoreState runs before setupRecyclerView, so the adapter and the menu get the restored
     * value.
     */
    var secretConversation = false

    companion object {

    }

    /**
     * When the controls are showing, this hides both the toolbar and the player controls.
     * Otherwise it shows the toolbar, and the player controls only when the current attachment's
     * typeId is 2; the !! throws if there is no current attachment.
     */
    override fun onClick(view: View?) {
        if (controlsVisible) {
            toolbar.visibility = View.GONE
            playerControls.visibility = View.GONE
        } else {
            toolbar.visibility = View.VISIBLE
            if (getCurrentAttachment()?.typeId!! == 2) {
                playerControls.visibility = View.VISIBLE
            }
        }

        controlsVisible = !controlsVisible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAudioStreamControl()
        // requestWindowFeature must run before setContentView, or Android throws
        // AndroidRuntimeException.
        setFullScreen()
        setContentView(R.layout.activity_new_media_viewer)
        // Saved state comes first; on a fresh launch the intent extras supply the same keys that
        // onSaveInstanceState writes.
        restoreState(savedInstanceState ?: intent.extras)
        setupToolbar()
        setupRecyclerView()
        setupPlayer()
        presenter.loadSharedMedia(conversationId)
    }

    private fun setAudioStreamControl() {
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    private fun setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    private fun setupRecyclerView() {
        adapter?.setHasStableIds(true)
        adapter = AttachmentAdapter(this, this, this, secretConversation)
        // Snaps each fling to a single item, so the first visible position is the page on screen.
        snapHelper = PagerSnapHelper()

        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        mediaRecyclerView.adapter = adapter
        mediaRecyclerView.layoutManager = layoutManager

        snapHelper?.attachToRecyclerView(mediaRecyclerView)
    }

    private fun setupPlayer() {
        // The player belongs to the chat service and is released in onDestroy, not here.
        playerControls.setPlayer(ChatApplication.getInstance().chatService.getPlayer())
        playerControls.setLoadingListener(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
    }

    override fun showDownloadStarted() {
        Toast.makeText(this, "Download started", Toast.LENGTH_SHORT).show()
    }

    override fun showDownloadCompleted() {
        Snackbar.make(mediaRecyclerView, "Download completed successfully", Snackbar.LENGTH_LONG).apply {
            setAction("View", OpenDownloadListener(this@MediaViewerActivity))
            show()
        }
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()

        ChatApplication.getInstance().chatService.releasePlayer()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Rebuilding the menu makes onCreateOptionsMenu check the attachment now on screen again.
        if (keyCode == KeyEvent.KEYCODE_MENU) invalidateOptionsMenu()
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Captured once so every branch acts on the same attachment.
        val currentAttachment = getCurrentAttachment()
        when {
            item?.itemId == android.R.id.home -> onBackPressed()
            item?.itemId == R.id.download -> {
                // Asks for both storage permissions; MediaPermissionConsumer2 gets the result
                // together with the attachment, and errors go to ToastErrorConsumer. The !! throws
                // when the list is empty.
                RxPermissions(this).request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe(MediaPermissionConsumer2(this, currentAttachment!!), ToastErrorConsumer)
                return true
            }

            item?.itemId == R.id.forward -> {
                val intent = Intent(this, UserSelectionActivity::class.java).apply {
                    putExtra("mode", 4)
                    putExtra("groupsAllowed", true)
                    putExtra("attachment", currentAttachment?.id)
                }
                startActivity(intent)
                return true
            }

            item?.itemId == R.id.delete_for_myself -> {
                presenter.prepareDownload(currentAttachment)
                return true
            }

            item?.itemId == R.id.delete_for_everyone -> {
                presenter.loadAttachmentsByMessage(
                    currentAttachment
                )
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        playerControls.pausePlayer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.putString(
            "conversationId",
            conversationId
        )
        outState?.putString("attachmentId", attachmentId)
        outState?.putBoolean("isSecretConversation", secretConversation)
        // Storing the first visible index lets restoreState reopen the same page; the !! requires
        // setupRecyclerView to have run.
        outState?.putInt("position", layoutManager?.findFirstVisibleItemPosition()!!)
    }

    private fun restoreState(state: Bundle?) {
        conversationId = state?.getString("conversationId")
        attachmentId = state?.getString("attachmentId")
        // With neither saved state nor extras, the !! throws; a missing key yields -1.
        position = state?.getInt("position", -1)!!
        secretConversation = state.getBoolean("isSecretConversation", false)
    }

    override fun displaySharedMedia(sharedMedia: List<Attachment>) {
        adapter?.attachments = sharedMedia

        if (sharedMedia.isNotEmpty()) {
            // Only when nothing was restored, the attachment is found by a case-insensitive id
            // match, so "AB12" matches "ab12". No match leaves -1 and skips the scroll.
            if (position == -1) {
                // Start at the attachment the viewer was opened for
                position = sharedMedia.indexOfFirst {
                    it.id.toLowerCase() == attachmentId?.toLowerCase()
                }
            }

            if (position != -1) {

                mediaRecyclerView.scrollToPosition(position)

                // Posted so that it runs after the scroll's layout pass has finished.
                mediaRecyclerView.post(AfterScrollRunnable(this))
            }
        } else {
            // An empty list closes the viewer.
            finish()
        }
    }

    private fun getCurrentAttachment(): Attachment? {
        // Returns null for an empty list, but the !! throws if the adapter itself is null.
        return if (adapter?.attachments?.isNotEmpty()!!) adapter?.attachments!![layoutManager?.findFirstVisibleItemPosition()!!] else null
    }

    override fun showAttachment(attachment: Attachment) {
        // Resets progress and rebuilds the menu for the new attachment; only typeId 2 shows the
        // player controls.
        playerControls.resetProgress()
        invalidateOptionsMenu()
        toolbar.visibility = View.VISIBLE
        if (attachment.typeId == 2) {
            playerControls.visibility = View.VISIBLE
        } else {
            playerControls.visibility = View.GONE
        }
    }

    private fun isSentByOtherUser(): Boolean {
        // A null chatUser gives null, which is not equal to the id string, so it counts as sent by
        // someone else.
        return getCurrentAttachment()?.chatUser?.objectId != ChatApplication.getInstance().userInfo.profile.userId.toString()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_photo, menu)
        val deleteForEveryone = menu?.findItem(R.id.delete_for_everyone)

        // Delete for everyone is hidden for other users' attachments and in secret conversations.
        // Secret conversations also hide delete for myself and forward.
        if ((isSentByOtherUser() || secretConversation) && deleteForEveryone != null) deleteForEveryone.setVisible(false)
        if (secretConversation) {
            menu?.findItem(R.id.delete_for_myself)?.setVisible(false)
            menu?.findItem(R.id.forward)?.setVisible(false)
        }

        return true
    }

    override fun onConnected() {
        // The progress bar shows on onConnected and hides on onDisconnected.
        progressBar.visibility = View.VISIBLE
    }

    override fun onDisconnected() {
        progressBar.visibility = View.GONE
    }


}
