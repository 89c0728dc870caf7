/*
 * Shows an about screen: onCreate inflates the layout and binds views, then sets up a toolbar
 * whose navigation button finishes the activity, fills in a title and shows the installed version
 * read from the package manager. Two public handlers open the terms screen and a support chat.
 */
package com.jalviria.ui.about

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.ButterKnife
import com.jalviria.R
import com.jalviria.ui.TermsAndServicesActivity
import unnamed.BaseActivity
import unnamed.HtmlUtils
import unnamed.LiveChat

class AboutActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_about)

    // Binding must follow setContentView, because the bound views only exist once the layout is
    // inflated.
    ButterKnife.bind(this)

    setupToolbar()
    setTitleText()
    showVersion()
  }

  private fun setupToolbar() {
    val toolbar = findViewById<Toolbar>(R.id.toolbar)

    setSupportActionBar(toolbar)

    supportActionBar!!.let {
      it.setDisplayHomeAsUpEnabled(true)
      it.setDisplayShowTitleEnabled(false)
    }

    toolbar.title = "About"

    toolbar.setNavigationOnClickListener { finish() }
  }

  private fun setTitleText() {
    findViewById<TextView>(R.id.aboutTitle).run {
      text = HtmlUtils.unescapeHtmlEntities("Hello Messenger")
    }
  }

  private fun showVersion() {
    val packageManager = packageManager

    // If the package manager cannot find this app's own package, the stack trace is printed and
    // the screen shows "n/a" instead of failing.
    val versionName = try {
      val pInfo = packageManager.getPackageInfo(packageName, 0)
      pInfo.versionName
    }catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
      "n/a"
    }
    val htmlWithVersion = "Version: <strong>$versionName</strong>"

    findViewById<TextView>(R.id.aboutVersion).run {
      text = HtmlUtils.unescapeHtmlEntities(htmlWithVersion)
    }
  }

  fun onTermsClicked() {
    val i = Intent(this, TermsAndServicesActivity::class.java)
    startActivity(i)
  }

  fun onSupportChatClicked() {
    LiveChat.open(this)
  }

}
