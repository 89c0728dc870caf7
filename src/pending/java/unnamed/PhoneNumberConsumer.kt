package unnamed

import android.widget.TextView

import com.elrelix.R

class PhoneNumberConsumer<T>(private val owner: ConferenceInfoDialog) :
    Consumer<ApiResponse3<PhoneAccessInfo>> {

    @Throws(Exception::class)
    override fun accept(response: ApiResponse3<PhoneAccessInfo>) {

        if (response.isSuccessful) {

            // Throws if a successful response has no body.
            val phoneAccessInfo = response.body()!!

            // Only the first number is shown; an empty list gives a null number.
            owner.setPhoneNumber(phoneAccessInfo.getNumbers().firstOrNull()?.getNumber())

            owner.setAccessPin(phoneAccessInfo.getAccessCode().toString())

            owner.findViewById<TextView>(R.id.txtPhoneNumber).text = owner.formatPhoneNumber(phoneAccessInfo.getNumbers().firstOrNull()?.getNumber())

            // A missing first number passes an empty state.
            owner.formatPhoneFromHolder(phoneAccessInfo.getNumbers().firstOrNull()?.getState() ?: "")

            owner.findViewById<TextView>(R.id.txtAccessCode).text = owner.formatAccessCode(phoneAccessInfo.getAccessCode().toString())

            owner.findViewById<TextView>(R.id.txtHostCode).text = owner.formatAccessCode(phoneAccessInfo.getHostCode().toString())

            // International numbers are enabled only after a successful load.
            owner.findViewById<TextView>(R.id.txtInternational).isEnabled = true

            owner.setAvailableNumbers(phoneAccessInfo.getNumbers())
        }
    }
}
