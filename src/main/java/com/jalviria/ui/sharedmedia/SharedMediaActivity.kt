/*
 * Lists the attachments of one conversation and opens a tapped attachment in the media viewer. The
 * conversation id and secure flag come from saved state after recreation, or else from the launch
 * extras. They are read before super.onCreate so the secure theme can be chosen. The presenter and
 * adapter are created with the activity and use it as callback and click listener. The presenter
 * delivers the list through showAttachments and is disposed when the activity is destroyed.
 */
package com.jalviria.ui.sharedmedia

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.jalviria.R
import com.jalviria.ui.mediaviewer.MediaViewerActivity
import com.elrelix.chat_implementation.models.messages.Attachment
import kotlinx.android.synthetic.main.activity_attachments.*
import unnamed.AttachmentAdapter2
import unnamed.AttachmentCallback
import unnamed.AttachmentPresenter
import unnamed.BaseActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import unnamed.SharedMediaLayoutRunnable

class SharedMediaActivity : BaseActivity(), AttachmentCallback, AttachmentAdapter2.OnAttachmentClickListener {
    /**
     * Nullable because Bundle.getString returns null for a missing key. It stays empty if there
     * were no extras.
     */
    var conversationId: String? = ""
    private var isSecure: Boolean = false

    val presenter = AttachmentPresenter(this)
    val adapter = AttachmentAdapter2(this)

    fun findCachedViewById(id: Int): View? = findViewById(id)

    private fun loadArguments(bundle: Bundle) {
        // The same keys are written in onSaveInstanceState, so this one reader works for both
        // sources.
        conversationId = bundle.getString(BUNDLE_KEY_CONVERSATION_ID)
        isSecure = bundle.getBoolean(BUNDLE_KEY_IS_SECURE)
    }

    @SuppressLint("WrongConstant")
    private fun setupRecyclerView() {
        // Must be set before the adapter is attached, because RecyclerView rejects the change once
        // the adapter has observers.
        adapter.setHasStableIds(true)
        attachmentsRecyclerView.adapter = adapter
        // The runnable is queued on the view's message queue, so it runs after this setup returns,
        // not immediately.
        attachmentsRecyclerView.post(SharedMediaLayoutRunnable(this))
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // SRC_IN repaints the icon white while keeping its shape.
        toolbar.navigationIcon?.setColorFilter(ResourcesCompat.getColor(resources, R.color.white, null), PorterDuff.Mode.SRC_IN)

        if (isSecure) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_theme_primary))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        var extras: Bundle?

        if (savedInstanceState == null) {
            extras = intent.extras
            // With no extras the fields keep their defaults of empty and false.
            if (extras != null) {
                loadArguments(extras)
            }
        } else {
            loadArguments(savedInstanceState)
        }

        super.onCreate(savedInstanceState)

        // Set before setContentView so the layout inflates with the dark theme.
        if (isSecure) {
            setTheme(R.style.AppTheme_Dark)
        }

        setContentView(R.layout.activity_attachments)

        setupToolbar()
        setupRecyclerView()

        // The id may be null if the extras lacked it.
        presenter.loadAttachments(conversationId)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves the values so a recreated activity shows the same conversation with the same
        // theme.
        outState?.putString(BUNDLE_KEY_CONVERSATION_ID, conversationId)
        outState?.putBoolean(BUNDLE_KEY_IS_SECURE, isSecure)
    }

    override fun hideProgress() = with(progressBar) {
        // GONE removes the bar's space from the layout.
        visibility = View.GONE
    }

    override fun showAttachments(attachments: List<Attachment>?) {
        adapter.setAttachments(attachments)
    }

    override fun showProgress() = with(progressBar) {
        visibility = View.VISIBLE
    }

    override fun onAttachmentClick(attachmentId: String) {
        val intent = Intent(this, MediaViewerActivity::class.java).apply {
            // The viewer receives the attachment, the conversation and the secure flag under these
            // literal keys.
            putExtra("attachmentId", attachmentId)
            putExtra("conversationId", conversationId)
            putExtra("isSecretConversation", isSecure)
        }

        startActivity(intent)
    }
    companion object {
        private val BUNDLE_KEY_CONVERSATION_ID = "conversationId"
        private val BUNDLE_KEY_IS_SECURE = "isSecure"
    }
}
