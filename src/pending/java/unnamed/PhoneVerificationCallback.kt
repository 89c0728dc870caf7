package unnamed

class PhoneVerificationCallback(
    @JvmField val presenter: PhoneVerificationPresenter,
    @JvmField val dialCode: String,
    @JvmField val phoneNumber: String,
    @JvmField val token: String,
    @JvmField val secret: String
) : AuthRequests.AuthCallback {

    /**
     * After sign-in succeeds, the full number is looked up with a 60 argument to the service
     * factory.
     */
    override fun onSuccess(s: String?) {

        // The number is dial code followed directly by the local number, with no separator.
        PhoneVerificationPresenter.getModel(presenter).b(ServiceFactory.newV20Service(60).lookupPhoneNumber(dialCode + phoneNumber).b(IoScheduler.b()).a(_Wb.a()).a(ChatCreateResultConsumer(this), PhoneVerificationErrorConsumer(this)))
    }

    override fun onFailure(s: String?) {

        // The failure detail is discarded; the user sees one fixed message.
        PhoneVerificationPresenter.getView(presenter).showError("Error signing in with phone number. Please try again!")
    }
}
