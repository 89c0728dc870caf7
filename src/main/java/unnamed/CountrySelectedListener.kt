/*
 * Applies a picked country: it stores the dial code, shows it with a leading plus in the area-code
 * view, and stores the country initials.
 */
package unnamed

import android.widget.TextView

class CountrySelectedListener(private val email: ShowDialogClickListener2): CountryCodeAdapter.SelectionListener {
    override fun onCountrySelected(country: Country) {
        CountryCodeHelper.setAreaCode(email.owner, country.dialCode)
        val areaCode = "+${CountryCodeHelper.getAreaCode(email.owner)}"
        (email.owner.findChildView(ViewIds2.areaCode) as TextView).text = areaCode
        CountryCodeHelper.setCountryCode(email.owner, country.countryInitials)
    }
}
