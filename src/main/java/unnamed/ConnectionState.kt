package unnamed

/** A user's connection with the signed-in user, as the contact statuses number it (4: connected). */
enum class ConnectionState(private val value: Int) {
    CONNECT(0), CONNECTED(4);

    fun value(): Int = value
}
