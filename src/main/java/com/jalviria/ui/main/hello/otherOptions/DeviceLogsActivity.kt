/*
 * Lists a HELLO's log entries in a RecyclerView, one page of PAGE_SIZE at a time. Each page is
 * fetched through the v20 service after MessengerTokenManager supplies a token. loadPage is the
 * only way to fetch: onCreate calls it once, and scrolling to the bottom calls it again. The
 * loading and lastPageLoaded flags allow one request at a time and stop all requests after a short
 * page. Responses are handled on the main thread, and onDestroy clears the disposables so that no
 * callback touches the views after that.
 */
package com.jalviria.ui.main.hello.otherOptions

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.jalviria.adapters.DeviceLogsAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.BaseActivity
import unnamed.DeviceLogsResponse
import unnamed.MessengerTokenManager
import unnamed.ServiceFactory
import unnamed.SessionPreferences
import unnamed.StackTraceConsumer

/**
 * Activity log of one HELLO, started with its id in "deviceId": who did what with it, newest
 * first, a page at a time as the list is scrolled to its end.
 */
class DeviceLogsActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private lateinit var adapter: DeviceLogsAdapter
    private var deviceId = 0
    /**
     * The zero-based page to request next. It moves forward only after a successful response, so a
     * failed page is requested again on the next scroll to the end.
     */
    private var nextPage = 0
    private var loading = false
    /**
     * Set when a page holds fewer than PAGE_SIZE entries. With 20 per page, a page of 7 stops
     * loading. A full page of 20 still allows one more request, which may come back empty.
     */
    private var lastPageLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_logs)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Activity Log"
        deviceId = intent.getIntExtra("deviceId", 0)
        findViewById<TextView>(R.id.helloDeviceName).text = SessionPreferences.getHelloDevice(deviceId)?.name
        adapter = DeviceLogsAdapter(this)
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list can move no further down.
                // onScrolled can fire many times there, and the flags in loadPage ignore the
                // repeats.
                if (!recyclerView.canScrollVertically(1)) loadPage()
            }
        })
        loadPage()
    }

    private fun loadPage() {
        if (loading || lastPageLoaded) return
        loading = true
        // The first page shows no load-more row. Later pages show one at the bottom until the
        // answer or the error removes it.
        if (nextPage > 0) adapter.addLoadMore()
        disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { ServiceFactory.getV20Service().getHelloLogs(deviceId, nextPage, PAGE_SIZE) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: DeviceLogsResponse ->
                    loading = false
                    adapter.removeLoadMore()
                    if (response.hasSucceed) {
                        adapter.addItems(response.result.logs)
                        lastPageLoaded = response.result.logs.size < PAGE_SIZE
                        nextPage++
                    }
                    // The empty text is shown only when no entry at all has been loaded. The error
                    // path leaves it unchanged.
                    findViewById<View>(R.id.emptyText).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                }, { error ->
                    loading = false
                    adapter.removeLoadMore()
                    StackTraceConsumer.accept(error)
                }))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
