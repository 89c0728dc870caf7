package unnamed

class PhoneSearchMapper(private val phoneNumber: String) :
    sXb<String, FWb<xlc<SearchResponse>>> {

    override fun apply(token: String): FWb<xlc<SearchResponse>> {
        // The phone number is normalised before searching; the token argument is not used in the
        // request.
        val formattedPhone = qgc.b(qgc.a(phoneNumber, "+"))
        return ChatApiService.getApiService().searchByType(formattedPhone.toString(), false, "")
    }
}
