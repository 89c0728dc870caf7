package unnamed

import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Time-based one-time code (RFC 6238: HMAC-SHA1, 30-second steps, 6 digits) keyed on the user id;
 * MyCodeFragment puts it into the profile QR code and redraws the code when the step ends.
 */
object OtpGenerator {
    private const val STEP_SECONDS = 30L

    @JvmStatic
    fun generate(userId: Int): String {
        val step = System.currentTimeMillis() / 1000 / STEP_SECONDS
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(userId.toString().toByteArray(), "HmacSHA1"))
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array())
        val offset = hash[hash.size - 1].toInt() and 0x0f
        val binary = (ByteBuffer.wrap(hash, offset, 4).int) and 0x7fffffff
        return String.format("%06d", binary % 1_000_000)
    }

    /** Seconds left in the current step, at least 1. */
    @JvmStatic
    fun secondsUntilRefresh(): Int =
        (STEP_SECONDS - (System.currentTimeMillis() / 1000) % STEP_SECONDS).toInt()
}
