/*
 * Data class pairing a hello device id with a mode; both fields are private.
 */
package unnamed

data class SwitchHelloMode(private val helloDeviceId: Int, private val mode: Int) {




}
