/*
 * Fixed modes, each pairing a numeric code from 1 to 4 with its display name.
 */
package unnamed

enum class HelloMode(val code: Int, val helloModeName: String) {
    MODE_COMMUNICATION(1, "HELLO Home"),
    MODE_TV(2, "TV Mode"),
    MODE_GAMING(3, "Gaming Mode"),
    MODE_MEETINGS(4, "Collaboration Mode")
}
