/*
 * Fills the conference info dialog from a phone access response. The first number becomes both the
 * meeting id and the displayed number, and its state is passed on as well. The access and host
 * codes are formatted and the full number list is handed over.
 */
package unnamed

import android.widget.TextView

import com.jalviria.R
import io.reactivex.functions.Consumer
import retrofit2.Response

class PhoneNumberConsumer<T>(private val owner: ConferenceInfoDialog) :
    Consumer<Response<PhoneAccessInfo>> {

    @Throws(Exception::class)
    override fun accept(response: Response<PhoneAccessInfo>) {

        // An unsuccessful response changes nothing, so the international option keeps its previous
        // enabled state.
        if (response.isSuccessful) {

            // A successful response with no body throws NullPointerException here.
            val phoneAccessInfo = response.body()!!

            // Only the first number is shown; an empty list gives an empty number.
            owner.setMeetingId(phoneAccessInfo.numbers.firstOrNull()?.number ?: "")

            owner.setAccessPin(phoneAccessInfo.accessCode.toString())

            owner.findViewById<TextView>(R.id.txtPhoneNumber).text = owner.formatPhoneNumber(phoneAccessInfo.numbers.firstOrNull()?.number ?: "")

            // setPhoneNumber receives the first entry's state field. With no entries, it receives
            // an empty string.
            owner.setPhoneNumber(phoneAccessInfo.numbers.firstOrNull()?.state ?: "")

            owner.findViewById<TextView>(R.id.txtAccessCode).text = owner.formatAccessCode(phoneAccessInfo.accessCode.toString())

            owner.findViewById<TextView>(R.id.txtHostCode).text = owner.formatAccessCode(phoneAccessInfo.hostCode.toString())

            owner.findViewById<TextView>(R.id.txtInternational).isEnabled = true

            owner.setAvailableNumbers(phoneAccessInfo.numbers)
        }
    }
}
