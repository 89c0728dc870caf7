/*
 * Fills the conference info screen from a phone access response. A successful response stores and
 * shows the first dial-in number and uses its state as the country name. It also sets the access
 * pin, the formatted access and host codes and the full number list, and enables the international
 * entry. Unsuccessful responses are ignored with no UI change.
 */
package unnamed

import android.widget.TextView
import io.reactivex.functions.Consumer as StreamConsumer
import retrofit2.Response as ApiResponse
import com.jalviria.ui.conference.ConferenceInfoActivity

internal class ConferenceInfoConsumer(
  private val activity: ConferenceInfoActivity
) : StreamConsumer<ApiResponse<PhoneAccessInfo>> {

  override fun accept(response: ApiResponse<PhoneAccessInfo>) {
    if (response.isSuccessful) {
      // Throws if a successful response has no body.
      val accessInfo = response.body()!!
      // An empty numbers list gives a null number here and in the formatted display, and an empty
      // country name below.
      activity.setDialNumber(accessInfo.numbers.firstOrNull()?.number)
      activity.setAccessPin(accessInfo.accessCode.toString())
      activity.findViewById<TextView>(ViewIds.txtPhoneNumber).text =
          activity.formatPhoneNumber(
              accessInfo.numbers.firstOrNull()?.number
          )
      activity.setCountryName(accessInfo.numbers.firstOrNull()?.state ?: "")

      activity.findViewById<TextView>(ViewIds.txtAccessCode).text =
          activity.formatSevenDigitNumberFrom(accessInfo.accessCode.toString())
      activity.findViewById<TextView>(ViewIds.txtHostCode).text =
          activity.formatSevenDigitNumberFrom(accessInfo.hostCode.toString())
      activity.findViewById<TextView>(ViewIds.txtInternational).isEnabled = true
      activity.setAvailableNumbers(accessInfo.numbers)
    }
  }
}
