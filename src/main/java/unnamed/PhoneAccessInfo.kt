package unnamed

/**
 * Dial-in access of a room (ConversationService.getSipInfo): the numbers to call, the access
 * code for guests and the host code.
 */
class PhoneAccessInfo {
    var numbers: List<DialInNumber> = ArrayList()
    var accessCode: Long = 0
    var hostCode: Long = 0

    class DialInNumber {
        var number: String? = null
        var state: String? = null
    }
}
