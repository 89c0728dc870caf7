package com.jalviria.ui.chat.options.search.files

import android.app.DownloadManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.messages.Message
import kotlinx.android.synthetic.main.activity_files_filter.*
import unnamed.AndroidSchedulers
import unnamed.AttachmentDownloader2
import unnamed.AttachmentView
import unnamed.CaseSensitivity
import unnamed.ChatRealmRepository
import unnamed.ColorCompat
import unnamed.ConversationBaseActivity
import unnamed.DownloadCompletedConsumer
import unnamed.DownloadErrorConsumer
import unnamed.DownloadScheduler
import unnamed.DownloadStartedConsumer
import unnamed.FilesAdapter
import unnamed.KeyboardUtils
import unnamed.SearchQueries
import unnamed.SortOrder

class FilesFilterActivity : ConversationBaseActivity(), AttachmentView, FilesAdapter.Listener {

	private val downloader = AttachmentDownloader2(this)
	private var files: List<Message> = ArrayList()
	private var adapter: FilesAdapter? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The theme is set before setContentView so the secure dark style reaches the inflated
		// layout.
		if (isSecure())
			setTheme(R.style.AppTheme_Dark)
		setContentView(R.layout.activity_files_filter)
		setupToolbar()
		// The adapter must exist before loadFileMessages, which hands the loaded files to it.
		setupRecyclerView()
		loadFileMessages()
		setupSearchView()
	}

	override fun onOptionsItemSelected(item: MenuItem?): Boolean {
		if (item?.itemId == android.R.id.home)
			onBackPressed()
		return super.onOptionsItemSelected(item)
	}

	override fun enqueue(request: DownloadManager.Request) {
		val openDownloadedAttachment = DownloadScheduler(this)
				.schedule(request)
		// Download start, completion and failure are each passed to their own consumer on this
		// activity.
		openDownloadedAttachment
				.doOnSubscribe(DownloadStartedConsumer(this))
				.subscribe(DownloadCompletedConsumer(this), DownloadErrorConsumer(this))
	}

	override fun openMessage(message: Message) {
		KeyboardUtils.hideKeyboard(this)
		startActivity(ChatWindowActivity.newIntent(this, false, conversationId, message.id, message.isSecure))
	}

	override fun downloadMessage(message: Message) {
		// Only the first attachment of a message is downloaded.
		downloader.downloadAttachment(message.attachments[0])
	}

	private fun loadFileMessages() {
		val messages = ChatRealmRepository
				.getRealm()
				.where(Message::class.java)
		messages.equalTo("conversationId", conversationId,
				CaseSensitivity.INSENSITIVE)
		messages.sort("dateCreated", SortOrder.DESCENDING)
		// Only messages whose first attachment has typeId 0 are listed, kept newest first from the
		// sort above.
		files = messages.findAll()
				.filter { (it.attachments.isNotEmpty() &&
						it.attachments[0]?.typeId == 0) }
		if (files.isEmpty())
			showNoResults()
		else {
			adapter?.setFiles(files)
			showResults()
		}
	}

	private fun filterFilesByName(s: String) {
		// The filter always starts from the full loaded list, so clearing the query restores every
		// file.
		val filteredFiles = files.filter {
			// A null originalName makes the forced unwrap throw instead of skipping that file.
			it.attachments[0]?.originalName?.toLowerCase()
					?.contains(s.toLowerCase())!!
		}
		if (filteredFiles.isEmpty())
			// On an empty result the adapter keeps its previous list, but the list is hidden.
			showNoResults()
		else {
			adapter?.setFiles(filteredFiles)
			showResults()
		}
	}

	private fun setupSearchView() {
		SearchQueries.observeQueries(searchView)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::filterFilesByName, Throwable::printStackTrace)
	}

	private fun setupRecyclerView() {
		adapter = FilesAdapter(this)
		recyclerView.setLayoutManager(LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false))
		recyclerView.adapter = adapter
	}

	private fun setupToolbar() {
		setSupportActionBar(toolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		title = ""
		if (isSecure())
			toolbar.setBackgroundColor(ColorCompat.getColor(this, R.color
					.color_dark_theme_primary))
	}

	private fun showNoResults() {
		recyclerView.visibility = View.GONE
		resultsNotFoundMessage.visibility = View.VISIBLE
	}

	private fun showResults() {
		recyclerView.visibility = View.VISIBLE
		resultsNotFoundMessage.visibility = View.GONE
	}

}
