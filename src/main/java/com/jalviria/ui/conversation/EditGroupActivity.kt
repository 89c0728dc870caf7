package com.jalviria.ui.conversation

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.jalviria.R
import unnamed.ChatRealmRepository
import unnamed.TitleTextWatcher

/**
 * Edits a group's name. Opened by the options screen (GroupProfileClickListener) with the extras
 * "conversationId" and "isSecure"; "Save" hands the name back as "groupName" with RESULT_OK, and
 * the options screen sends it to the server (ConversationOptionsFragment.onActivityResult).
 */
class EditGroupActivity : AppCompatActivity() {

    /** Whether the name is valid (1 to 30 characters), set by TitleTextWatcher; "Save" follows it. */
    var admin = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_group)
        val groupName = findViewById<EditText>(R.id.groupName)
        groupName.setText(ChatRealmRepository.getConversationDetailsById(intent.getStringExtra("conversationId"))?.name)
        groupName.addTextChangedListener(TitleTextWatcher(this))
    }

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
            setResult(RESULT_OK, Intent().putExtra("groupName", findViewById<EditText>(R.id.groupName).text.toString()))
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
