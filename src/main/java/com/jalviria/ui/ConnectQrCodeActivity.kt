package com.jalviria.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.jalviria.R
import com.jalviria.fragments.MyCodeFragment
import com.jalviria.ui.main.hello.register.ScanCodeFragment
import unnamed.BaseActivity

/**
 * Connect by QR code: one tab shows the user's own profile code, the other scans a code. The
 * tab to open first comes with the intent (see createIntent); the code fragments set the title
 * through setToolbarTitle.
 */
class ConnectQrCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_qr_code)
        setSupportActionBar(findViewById<Toolbar>(R.id.connectQrToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val tabs = findViewById<TabLayout>(R.id.connectQrTabs)
        tabs.addTab(tabs.newTab().setText(R.string.connect_qr_my_code))
        tabs.addTab(tabs.newTab().setText(R.string.connect_qr_scan_code))
        val first = intent.getIntExtra(EXTRA_TAB, 0).coerceIn(0, tabs.tabCount - 1)
        tabs.getTabAt(first)?.select()
        if (savedInstanceState == null) showTab(first)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /** Tab 0 shows the user's own code (MyCodeFragment), tab 1 the scanner (ScanCodeFragment). */
    private fun showTab(position: Int) {
        val fragment = if (position == 0) MyCodeFragment() else ScanCodeFragment()
        supportFragmentManager.beginTransaction().replace(R.id.connectQrContainer, fragment).commit()
    }

    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        const val EXTRA_TAB = "tab"

        @JvmStatic
        fun createIntent(context: Context?, tab: Int): Intent =
            Intent(context, ConnectQrCodeActivity::class.java).putExtra(EXTRA_TAB, tab)
    }
}
