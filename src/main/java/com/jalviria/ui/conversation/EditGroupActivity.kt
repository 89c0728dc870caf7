package com.jalviria.ui.conversation

import android.Manifest
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.elrelix.gallery.camera.CameraKitActivity
import com.jalviria.R
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import unnamed.ChatRealmRepository
import unnamed.ConferenceJoinView
import unnamed.GroupPictureConsumer
import unnamed.ProfileImagePresenter
import unnamed.TitleTextWatcher

/**
 * Edits a group's name and picture. Opened by the options screen (GroupProfileClickListener) with
 * the extras "conversationId" and "isSecure"; a picture taken with the camera or picked from the
 * gallery (once storage and camera are allowed: GroupPictureConsumer) is uploaded at once
 * (ProfileImagePresenter). "Save" hands the name back as "groupName", and an uploaded picture's name
 * as "newGroupPicture" with "changeGroupPicture", with RESULT_OK; the options screen sends them to the
 * server (ConversationOptionsFragment.onActivityResult).
 */
class EditGroupActivity : AppCompatActivity(), ConferenceJoinView {

    /** Whether the name is valid (1 to 30 characters), set by TitleTextWatcher; "Save" follows it. */
    var admin = true

    /** The stored name of the uploaded picture, which the upload's answer hands to [showToast]. */
    var newGroupPicture: String? = null

    private val presenter = ProfileImagePresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_group)
        val groupName = findViewById<EditText>(R.id.groupName)
        groupName.setText(ChatRealmRepository.getConversationDetailsById(intent.getStringExtra("conversationId"))?.name)
        groupName.addTextChangedListener(TitleTextWatcher(this))
        findViewById<View>(R.id.groupPicture).setOnClickListener {
            RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA).subscribe(GroupPictureConsumer<Any>(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PICK_PICTURE && data?.data != null) {
            presenter.uploadImage(data.data)
        } else if (resultCode == RESULT_OK && requestCode == TAKE_PICTURE && data?.getStringExtra("mediaPath") != null) {
            presenter.uploadImage(Uri.fromFile(File(data.getStringExtra("mediaPath")!!)))
        }
    }

    override fun onDestroy() {
        presenter.dispose()
        super.onDestroy()
    }

    /** The picked picture, shown while it uploads. */
    override fun showMessage(message: String?) {
        findViewById<ImageView>(R.id.groupPicture).setImageURI(Uri.parse(message))
    }

    override fun showToast(toastText: String) {
        newGroupPicture = toastText
    }

    // No progress is shown: nothing of this screen waits on the presenter's update.
    override fun showProgress() = Unit

    override fun hideProgress() = Unit

    override fun getContext(): Context = this

    override fun getContentResolver(): ContentResolver = super.getContentResolver()

    override fun finishView() = finish()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.action_save).isEnabled = admin
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save && admin) {
            setResult(RESULT_OK, Intent().putExtra("groupName", findViewById<EditText>(R.id.groupName).text.toString())
                    .putExtra("changeGroupPicture", newGroupPicture != null).putExtra("newGroupPicture", newGroupPicture))
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val PICK_PICTURE = 101
        private const val TAKE_PICTURE = 102

        /** Asks whether to take the picture with the camera or to pick it from the gallery. */
        @JvmStatic
        fun openImageSourceDialog(activity: EditGroupActivity) {
            AlertDialog.Builder(activity).setItems(arrayOf("Take a photo", "Choose from the gallery")) { _, which ->
                if (which == 0) {
                    activity.startActivityForResult(Intent(activity, CameraKitActivity::class.java).putExtra("imageOnly", true), TAKE_PICTURE)
                } else {
                    activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE)
                }
            }.show()
        }
    }
}
