/*
 * RecyclerView adapter that shows one row per registered device, with its ID and fingerprint. The
 * list starts empty, so no rows appear until setDevices is called; each call replaces the whole
 * list and redraws every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.chat_implementation.models.e2ee.response.RegisteredDevice

class RegisteredDevicesAdapter : RecyclerView.Adapter<RegisteredDevicesAdapter.DeviceViewHolder>() {
    /**
     * Holds the caller's list by reference; setDevices swaps it whole.
     */
    private var devices: List<RegisteredDevice> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_registered_device, parent, false)
        return DeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemCount(): Int = devices.size

    /**
     * Valid only for indexes 0 until getItemCount(); others throw.
     */
    fun getItem(index: Int): RegisteredDevice = devices[index]

    fun setDevices(devices: List<RegisteredDevice>) {
        this.devices = devices
        // Full refresh without item animations, since old and new lists are not compared.
        notifyDataSetChanged()
    }


    inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(device: RegisteredDevice) {
            // Both text views are looked up again on every bind.
            val id = itemView.findViewById<TextView>(R.id.idDevice)
            id.text = "ID: ${device.id}"

            val fp = itemView.findViewById<TextView>(R.id.fingerprint)
            fp.text = "FP: ${device.fingerPrint}"
        }
    }
}
