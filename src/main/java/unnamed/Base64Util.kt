package unnamed

import android.util.Base64

/**
 * Base64 text of the E2EE keys, ciphertexts and MACs as the server exchanges them: one line, no
 * wrapping.
 */
class Base64Util {
    companion object {
        @JvmStatic
        fun toByteArray(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

        @JvmStatic
        fun toString(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
