/*
 * Mutable call settings; reading participants before it is assigned throws, and the call type
 * defaults to video.
 */
package unnamed

class CallState{
    var helloDeviceId: Int = 0
    lateinit var participants: List<UserModel>
    var callType: Int = CallType.Video.canonicalForm()
}
