/*
 * On click, opens a country selection dialog whose CountryCodeListener is bound to this listener.
 */
package unnamed

import android.view.View

class ShowDialogListener(val host: ChangePhoneNumberFragment) : View.OnClickListener {

  override fun onClick(v: View) {
    CountrySelectionDialog(host.requireContext(), CountryCodeListener(this)).show()
  }
}
