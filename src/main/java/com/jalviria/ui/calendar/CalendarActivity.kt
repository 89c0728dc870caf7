/*
 * Lets the user send a calendar event's text to another device over NFC or Bluetooth LE. The
 * calendar fragment reports event taps to onEventClick, which stores the text in textToSend and
 * opens a chooser dialog. Its NFC button leads to showNfcDialog. Its Bluetooth button, a granted
 * location request or an enable-Bluetooth result leads to showBleScanDialog, and sendOverBle then
 * frames the text into commands for the connector. The NFC callbacks build the pushed message from
 * textToSend and write their status into the view kept in nfcDialogView.
 */
package com.jalviria.ui.calendar

import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.NfcEvent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.jalviria.R
import com.jalviria.calendar.CalendarEventAdapter
import com.jalviria.calendar.CalendarFragment
import java.io.UnsupportedEncodingException
import unnamed.BaseActivity
import unnamed.BluetoothConnector
import unnamed.BluetoothDeviceAdapter
import unnamed.CalendarDismissListener2
import unnamed.CalendarDismissTask
import unnamed.CalendarMessageHandler
import unnamed.CalendarSendListener
import unnamed.CancelDialogListener2
import unnamed.DeviceItemClickListener
import unnamed.DialogCancelListener
import unnamed.DialogDismissClickListener2
import unnamed.DialogDismissListener3
import unnamed.DialogDismissListener7
import unnamed.DialogShowListener
import unnamed.DialogShowListener3
import unnamed.DisableNfcCallbacksAction
import unnamed.DismissClickListener6
import unnamed.DualClickListener
import unnamed.LocationPermissionClickListener
import unnamed.NfcSendClickListener
import unnamed.NfcSetupAction
import unnamed.OnDismissRefreshListener
import unnamed.ProgressToggleFunction
import unnamed.ScreenHost

class CalendarActivity : BaseActivity(), NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback, CalendarEventAdapter.OnEventClickListener {

  companion object {
    /**
     * Request codes: the location code is matched in onRequestPermissionsResult and the other two
     * in onActivityResult, so each must stay distinct.
     */
    private const val REQUEST_FINE_LOCATION = 300

    private const val requestEnableBluetooth = 100

    private const val requestEnableNfc = 200
  }

  /**
   * Holds the text of the last tapped event, read when an NFC push builds its message. It is
   * internal, like the fields below, so other classes in the module can reach it.
   */
  internal var textToSend = ""

  internal lateinit var bleManager: BluetoothConnector

  internal lateinit var btDevicesAdapter: ArrayAdapter<BluetoothDevice>

  /**
   * NfcAdapter.getDefaultAdapter returns null on devices without NFC, which hides the NFC button
   * and skips the NFC dialog after an enable request.
   */
  internal var nfcAdapter: NfcAdapter? = null

  /**
   * Replaced each time showNfcDialog runs; while it is null the NFC callbacks have no text view to
   * update.
   */
  private var nfcDialogView: View? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_calendar)

    window.statusBarColor = Color.parseColor("#141414")

    nfcAdapter = NfcAdapter.getDefaultAdapter(this)

    bleManager = BluetoothConnector(this)

    val calendarFragment = supportFragmentManager.findFragmentByTag("CalendarFragment") as CalendarFragment

    // Registering this activity with the fragment is what routes event taps to onEventClick.
    calendarFragment.setAdapterListener(this)
  }

  override fun onEventClick(position: Int, text: String?) {
    // A null event text becomes an empty string, so an NFC push would then carry only the "HELLO|"
    // prefix.
    text.let{ textToSend = it ?: "" }

    val dialog = Dialog(this)
    val view = layoutInflater.inflate(R.layout.dialog_calendar_send_with, null, false)

    // Unsupported transports are hidden; their click listeners are still attached below, but a
    // gone button cannot be tapped.
    if(nfcAdapter == null) view.findViewById<Button>(R.id.bNfc).visibility = View.GONE

    if(bleManager.hasBluetoothAdapter().not()) view.findViewById<Button>(R.id.bBluetooth).visibility = View.GONE

    view.findViewById<Button>(R.id.bNfc).setOnClickListener(NfcSendClickListener(this, dialog))

    view.findViewById<Button>(R.id.bBluetooth).setOnClickListener(LocationPermissionClickListener(this, dialog))

    view.findViewById<Button>(R.id.bCancel).setOnClickListener(DialogDismissClickListener2(dialog))

    dialog.setContentView(view)

    dialog.show()

    // Layout and background are set after show(): the dialog spans the full width, wraps its
    // height and keeps a 60 px transparent inset on each side.
    dialog.window.let {
      it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      it.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 60))
    }
  }

  internal fun showBleScanDialog() {
    bleManager.enableBluetooth()

    val v = LayoutInflater.from(this).inflate(R.layout.dialog_calendar_ble_scan, null, false)

    val progressToggle = ProgressToggleFunction(v)

    // The list starts empty; the adapter over it is kept in a field so code outside this method
    // can reach it.
    val btDevicesList = ArrayList<BluetoothDevice>()

    btDevicesAdapter = BluetoothDeviceAdapter(this, this,
            android.R.layout.simple_list_item_1 ,
            btDevicesList)

    // One main-thread handler is shared by the dismiss task and the screen callbacks.
    val handler = Handler(Looper.getMainLooper())

    val dismissTask = CalendarDismissTask(this, handler, progressToggle)

    val callbacks = ScreenHost(this, handler, dismissTask, progressToggle)

    val dialog = Dialog(this)

    dialog.setContentView(v)
    // The cancel, dismiss, show and refresh listeners all receive the same dismissTask and
    // callbacks instances, so they act on shared state.
    dialog.setOnCancelListener(CancelDialogListener2(dismissTask, callbacks))
    dialog.setOnDismissListener(DialogDismissListener3(dismissTask, callbacks))
    dialog.setOnShowListener(DialogShowListener3(dismissTask, callbacks))

    // Touching outside does not close the dialog, but the back button still cancels it.
    dialog.setCanceledOnTouchOutside(false)
    dialog.setCancelable(true)

    v.findViewById<ImageButton>(R.id.ibRefresh).setOnClickListener(DualClickListener(dismissTask, callbacks))

    v.findViewById<ListView>(R.id.lvDevices).let {
      it.adapter = btDevicesAdapter

      it.setOnItemClickListener(DeviceItemClickListener(this, dialog))
    }

    v.findViewById<Button>(R.id.bCancelBle).apply {
      setOnClickListener(DialogDismissClickListener2(dialog))
    }

    dialog.show()

    dialog.window.let {
      it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      it.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 60))
    }
  }

  internal fun sendOverBle(device: BluetoothDevice, text: String, ) {
    val v = LayoutInflater.from(this).inflate(R.layout.dialog_calendar_ble_send, null, false)
    val dialog = Dialog(this)

    dialog.let {
      it.setContentView(v)
      it.setCancelable(true)
      it.setCanceledOnTouchOutside(false)
      it.setOnDismissListener(CalendarDismissListener2(this))
    }

    // The progress bar is shown and the text hidden while sending; the message handler gets this
    // view to update it.
    v.findViewById<ProgressBar>(R.id.sendingProgress).visibility = View.VISIBLE

    v.findViewById<TextView>(R.id.textView).visibility = View.GONE

    v.findViewById<Button>(R.id.btnClose).setOnClickListener(DismissClickListener6(dialog))

    val messageHandler = CalendarMessageHandler(this, v)

    dialog.show()
    dialog.window.let {
      it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      it.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 60))
    }

    val BLE_SPLIT_LEN = 15

    // Example: 32 characters become three chunks of 15, 15 and 2, each prefixed "ML|". With the
    // START and FINISH markers this gives five commands. Empty text yields only the two markers.
    val cmds = text.chunked(BLE_SPLIT_LEN).map { "ML|$it" }.toMutableList()

    cmds.add(0, "ML|START")

    cmds.add("ML|FINISH")

    // Any previous connection is dropped before connecting to the chosen device with the new
    // command list.
    bleManager.disconnect()
    bleManager.connect(device, CalendarSendListener(this,
            messageHandler,
            cmds))
  }

  internal fun showNfcDialog() {
    // The setup action runs when the dialog shows, and the disable action runs on both cancel and
    // dismiss.
    val setupAction = NfcSetupAction(this)
    val disableAction = DisableNfcCallbacksAction(this)

    val dialog = Dialog(this)

    nfcDialogView = layoutInflater.inflate(R.layout.dialog_calendar_nfc_send, null, false).apply {
      findViewById<Button>(R.id.btnNfcClose).setOnClickListener(DialogDismissListener7(dialog))
    }

    dialog.let {
      it.setContentView(nfcDialogView)
      it.setCancelable(true)
      it.setOnCancelListener(DialogCancelListener(disableAction))
      it.setOnDismissListener(OnDismissRefreshListener(disableAction))
      it.setOnShowListener(DialogShowListener(setupAction))
    }

    dialog.show()

    dialog.window.let {
      it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      it.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 60))
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // The scan dialog opens only if the first result is a grant; a denial or an empty result does
    // nothing.
    if(requestCode == REQUEST_FINE_LOCATION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      showBleScanDialog()
    }
  }

  private fun createNdefRecord(text: String): NdefRecord {
    // The payload uses the platform default charset, and the MIME media record carries an empty
    // id.
    val textBytes = text.toByteArray()
    val mimeType = "application/com.solaborate.hello2".toByteArray(Charsets.US_ASCII)
    val id = ByteArray(0)

    return NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeType, id, textBytes)
  }

  override fun createNdefMessage(event: NfcEvent): NdefMessage? {
    return try {
      // For stored text "Meeting 10:00" the payload is "HELLO|Meeting 10:00".
      val ndefRecord = createNdefRecord("HELLO|$textToSend")

      NdefMessage(arrayOf(ndefRecord))
    } catch (e: UnsupportedEncodingException) {
      e.printStackTrace()

      nfcDialogView?.let {
        val textView: TextView? = it.findViewById(R.id.textViewNfc)

        textView?.text = "Error"
      }

      // Returning null leaves nothing to push.
      null
    }
  }

  override fun onNdefPushComplete(event: NfcEvent) {
    nfcDialogView?.let {
      val textView: TextView? = it.findViewById(R.id.textViewNfc)

      textView?.text = "Complete."
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    if(requestCode == requestEnableBluetooth) {
      // The scan dialog opens after an enable-Bluetooth request whatever the result code; the NFC
      // dialog opens only if the adapter now reports enabled.
      showBleScanDialog()
    } else if(requestCode == requestEnableNfc) {
      if(nfcAdapter?.isEnabled == true) showNfcDialog()
    }
  }
}
