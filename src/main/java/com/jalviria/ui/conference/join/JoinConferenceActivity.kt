/*
 * Lets the user join a meeting room and shows progress and errors for ConferenceJoinPresenter,
 * which receives this activity as its MeetingRoomJoinView. onCreate fills the name field from a
 * VIEW link's path and wires the buttons. When a roomId extra is present, both join buttons are
 * rebound so they ask for microphone and camera and then start that room directly through the
 * presenter. The view callbacks swap the item list and the progress bar, show status text, and
 * finish the screen when the presenter reports it is done.
 */
package com.jalviria.ui.conference.join

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalviria.R
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import unnamed.ConferenceJoinPresenter
import unnamed.EntityType
import unnamed.MeetingRoomJoinView
import unnamed.JoinConferenceClickListener
import unnamed.JoinConferenceClickListener3
import unnamed.UserModel
import unnamed.ViewMembersDialogRunnable

/**
 * Joins a meeting room by its link or name (the room link's friendly URL, …/friendlyUrl/room, or a
 * VIEW intent with that link). The user's own room starts their meeting room. A conversation's or a
 * HELLO's room (a deep link after sign-in) comes by id and entity type (extras roomId, roomType).
 */
class JoinConferenceActivity : AppCompatActivity(), MeetingRoomJoinView {

    /**
     * Set in onCreate; calling getPresenter before that throws because the property is lateinit.
     */
    private lateinit var presenter: ConferenceJoinPresenter
    private lateinit var etUserName: EditText
    private lateinit var txtStatus: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_conference)
        etUserName = findViewById(R.id.etUserName)
        txtStatus = findViewById(R.id.txtJoinStatus)
        presenter = ConferenceJoinPresenter(this, RxPermissions(this), CompositeDisposable())
        // A link path such as "/alice/room" becomes "alice/room" in the field.
        intent.data?.let { etUserName.setText(it.path?.trimStart('/')) }
        findViewById<View>(R.id.btnJoinConference).setOnClickListener(JoinConferenceClickListener3(this))
        findViewById<View>(R.id.btnJoin).setOnClickListener(JoinConferenceClickListener(this, true))
        findViewById<View>(R.id.txtOpenSettings).setOnClickListener(JoinConferenceClickListener(this, false))
        // This must follow the listener setup above, because these lambdas replace the two join
        // listeners in the roomId case.
        intent.getStringExtra("roomId")?.let { roomId ->
            etUserName.setText(roomId)
            // A missing roomType falls back to CONVERSATION's objectType.
            val type = EntityType.fromCanonicalName(intent.getIntExtra("roomType", EntityType.CONVERSATION.objectType))
            findViewById<View>(R.id.btnJoinConference).setOnClickListener { joinRoom(roomId, type) }
            findViewById<View>(R.id.btnJoin).setOnClickListener { joinRoom(roomId, type) }
        }
    }

    private fun joinRoom(roomId: String, type: EntityType) {
        // RxPermissions emits true only when both permissions are granted; a denial shows the
        // permissions message through showError(2).
        RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe({ granted -> if (granted) presenter.startConferenceRoom(roomId, type) else showError(2) }, Throwable::printStackTrace)
    }

    override fun onDestroy() {
        presenter.dispose()
        super.onDestroy()
    }

    override fun showToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    override fun hideItems() {
        findViewById<View>(R.id.llJoinItems).visibility = View.GONE
        findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.progressBar).visibility = View.GONE
        findViewById<View>(R.id.llJoinItems).visibility = View.VISIBLE
    }

    override fun isActive(): Boolean = !isFinishing

    override fun onDone() = finish()

    override fun showEmptyState() {
        findViewById<View>(R.id.progressBar).visibility = View.GONE
        txtStatus.setText(R.string.joining_meeting_room)
    }

    /** The call screen takes over once the room is joined or started. */
    override fun refresh() = finish()

    /**
     * Posted to the main thread so the presenter may call it from any thread.
     */
    override fun showMembers(members: List<UserModel>) = runOnUiThread(ViewMembersDialogRunnable(this, members))

    override fun showError(message: String) {
        txtStatus.text = message
    }

    /** Permissions were denied: join again, or open the app's settings to grant them. */
    override fun showError(code: Int) {
        // The code is not read: every code shows the same text and reveals the retry button and
        // the settings link.
        txtStatus.setText(R.string.conference_permissions_needed)
        findViewById<View>(R.id.btnJoin).visibility = View.VISIBLE
        findViewById<View>(R.id.txtOpenSettings).visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun getPresenter(activity: JoinConferenceActivity): ConferenceJoinPresenter = activity.presenter

        @JvmStatic
        fun openAppDetailsSettingsFrom(activity: JoinConferenceActivity) {
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
        }
    }
}
