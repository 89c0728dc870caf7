package unnamed

import dev.turingcomplete.kotlinonetimepassword.HmacAlgorithm
import dev.turingcomplete.kotlinonetimepassword.TimeBasedOneTimePasswordConfig
import dev.turingcomplete.kotlinonetimepassword.TimeBasedOneTimePasswordGenerator
import java.util.concurrent.TimeUnit

/**
 * Time-based one-time code (RFC 6238: HMAC-SHA1, 30-second steps, 6 digits) keyed on the user id;
 * MyCodeFragment puts it into the profile QR code and redraws the code when the step ends.
 */
object OtpGenerator {
    private const val STEP_SECONDS = 30L

    @JvmStatic
    fun generate(userId: Int): String =
        TimeBasedOneTimePasswordGenerator(userId.toString().toByteArray(),
            TimeBasedOneTimePasswordConfig(STEP_SECONDS, TimeUnit.SECONDS, 6, HmacAlgorithm.SHA1)).generate()

    /** Seconds left in the current step, at least 1. */
    @JvmStatic
    fun secondsUntilRefresh(): Int =
        (STEP_SECONDS - (System.currentTimeMillis() / 1000) % STEP_SECONDS).toInt()
}
