/*
 * Shows each Bluetooth device in a list as a row of centered white text on a dark rounded
 * background. The superclass inflates or recycles the row, and getView then restyles its standard
 * text1 view on every call.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat as ColorCompat
import com.jalviria.R
import com.jalviria.ui.calendar.CalendarActivity

/**
 * Provides device UI for Bluetooth device list.
 *
 * @property activity Host activity.
 */
class BluetoothDeviceAdapter(private val activity: CalendarActivity, context: Context, resource: Int, objects: MutableList<BluetoothDevice>) : ArrayAdapter<BluetoothDevice>(context, resource, objects) {
    /**
     * Dark tint for each row's rounded background, parsed once per adapter.
     */
    private val backgroundColor = Color.parseColor("#262626")

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val device = getItem(position)
        // A device whose name is null shows an empty row.
        val deviceName = device!!.name ?: ""
        val textView = view.findViewById<TextView>(android.R.id.text1)
        textView.text = deviceName
        textView.setTextColor(Color.WHITE)
        // Background and tint are set again on every call so that recycled rows always get the
        // same look.
        textView.background = ColorCompat.getDrawable(textView.context, R.drawable.rounded_corners_white)
        textView.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        textView.gravity = Gravity.CENTER
        return view
    }
}
