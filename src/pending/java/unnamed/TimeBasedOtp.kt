/*
 * OTP settings with a time step of given length and unit; digits and HMAC algorithm go to
 * HmacKeyConfig.
 */
package unnamed

import java.util.concurrent.TimeUnit

open class TimeBasedOtp(val timeStep: Long,
                        val timeStepUnit: TimeUnit,
                        digits: Int,
                        hmacAlgorithm: HmacAlgorithm): HmacKeyConfig(digits, hmacAlgorithm)
