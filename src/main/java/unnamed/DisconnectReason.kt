/*
 * Maps each of two disconnect causes to its readable reason string.
 */
package unnamed

internal enum class DisconnectReason(val reason: String) {
    IO_SERVER_DISCONNECT("io server disconnect"),
    IO_CLIENT_DISCONNECT("io client disconnect");
}
