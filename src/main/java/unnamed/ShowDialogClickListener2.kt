/*
 * On click, shows a country selection dialog in the owner's activity, with a listener bound to
 * this one.
 */
package unnamed

import android.view.View

class ShowDialogClickListener2(val owner: CountryCodeHelper) : View.OnClickListener {
    override fun onClick(view: View) {
        CountrySelectionDialog(owner.requireActivity(), CountrySelectedListener(this)).show()
    }
}
