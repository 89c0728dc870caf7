package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jalviria.R

/**
 * A screen about one HELLO: its title in the toolbar, the HELLO's name under it, back closes it.
 * Each subclass says its title and how its extras name the HELLO.
 */
open class HelloDeviceScreen(private val title: String, private val device: HelloDeviceScreen.() -> HelloModel2) : BaseActivity() {

    lateinit var helloDevice: HelloModel2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hello_option)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = title
        helloDevice = device()
        findViewById<TextView>(R.id.helloDeviceName).text = helloDevice.name
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
