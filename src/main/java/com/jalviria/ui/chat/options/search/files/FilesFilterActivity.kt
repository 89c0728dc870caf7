/*
 * Lists the messages of one conversation whose first attachment has typeId 0, newest first, and
 * narrows that list by attachment name as search queries arrive. files holds the full list loaded
 * in onCreate, and every query filters from it, so widening a query brings entries back. Tapping a
 * row opens the message in the chat window. Tapping download hands the first attachment to the
 * downloader, and enqueue runs a DownloadManager request through RxDownloader with start,
 * completion and error consumers.
 */
package com.jalviria.ui.chat.options.search.files

import android.app.DownloadManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.messages.Message
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Case
import io.realm.Sort
import kotlinx.android.synthetic.main.activity_files_filter.*
import unnamed.AttachmentDownloader2
import unnamed.AttachmentListAdapter
import unnamed.ChatRealmRepository
import unnamed.ConversationBaseActivity
import unnamed.DownloadCompletedConsumer
import unnamed.DownloadEnqueuer
import unnamed.DownloadErrorConsumer2
import unnamed.RxDownloader
import unnamed.DownloadStartedConsumer
import unnamed.KeyboardUtils
import unnamed.SearchQueries

class FilesFilterActivity : ConversationBaseActivity(), DownloadEnqueuer, AttachmentListAdapter.AttachmentActionListener {

	private val downloader = AttachmentDownloader2(this)
	private var files: List<Message> = ArrayList()
	private var adapter: AttachmentListAdapter? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (secure)
			setTheme(R.style.AppTheme_Dark)
		setContentView(R.layout.activity_files_filter)
		setupToolbar()
		// The adapter is created before loadFileMessages, because adapter?.setItems does nothing
		// while the adapter is still null.
		setupRecyclerView()
		loadFileMessages()
		setupSearchView()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home)
			onBackPressed()
		return super.onOptionsItemSelected(item)
	}

	override fun enqueue(request: DownloadManager.Request) {
		val openDownloadedAttachment = RxDownloader(this)
				.download(request)
		// DownloadStartedConsumer runs at subscription, before any completion or error result.
		openDownloadedAttachment
				.doOnSubscribe(DownloadStartedConsumer(this))
				.subscribe(DownloadCompletedConsumer(this), DownloadErrorConsumer2(this))
	}

	override fun onRowClicked(message: Message) {
		KeyboardUtils.hideKeyboard(this)
		startActivity(ChatWindowActivity.newIntent(this, false, conversationId, message.id, message.isSecure))
	}

	override fun onDownloadClicked(message: Message) {
		// Only messages with at least one attachment go into files, so index 0 exists for those
		// rows.
		downloader.downloadAttachment(message.attachments[0])
	}

	private fun loadFileMessages() {
		val messages = ChatRealmRepository
				.getRealm()
				.where(Message::class.java)
		// The conversation id is matched ignoring case, and results are sorted newest first by
		// dateCreated.
		messages.equalTo("conversationId", conversationId,
				Case.INSENSITIVE)
		messages.sort("dateCreated", Sort.DESCENDING)
		// The attachment rule is applied in memory, on the whole result after findAll.
		files = messages.findAll()
				.filter { (it.attachments.isNotEmpty() &&
						it.attachments[0]?.typeId == 0) }
		if (files.isEmpty())
			showNoResults()
		else {
			adapter?.setItems(files)
			showResults()
		}
	}

	private fun filterFilesByName(s: String) {
		// Both the name and the query are lowercased, so "Report" finds "report.pdf". An empty
		// query matches every file whose name is not null.
		val filteredFiles = files.filter {
			// A file with a null originalName is skipped.
			it.attachments[0]?.originalName?.toLowerCase()
					?.contains(s.toLowerCase()) == true
		}
		// An empty match hides the list and shows the not-found message instead of leaving stale
		// rows.
		if (filteredFiles.isEmpty())
			showNoResults()
		else {
			adapter?.setItems(filteredFiles)
			showResults()
		}
	}

	private fun setupSearchView() {
		// Queries are handled on the main thread because filterFilesByName changes views; an error
		// is only printed.
		SearchQueries.observeQueries(searchView)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::filterFilesByName, Throwable::printStackTrace)
	}

	private fun setupRecyclerView() {
		adapter = AttachmentListAdapter(this)
		recyclerView.setLayoutManager(LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false))
		recyclerView.adapter = adapter
	}

	private fun setupToolbar() {
		setSupportActionBar(toolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		title = ""
		if (secure)
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color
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
