/*
 * Writes "+" and the selected country's dial code into the host's cached area-code TextView.
 */
package unnamed

import android.widget.TextView

class CountryCodeListener(val host:ShowDialogListener): CountryCodeAdapter.SelectionListener
{
    override fun onCountrySelected(country: Country)
    {
        (host.host.findCachedViewById(ViewIds2.areaCode) as TextView).setText("+" + country.dialCode);
    }

}
