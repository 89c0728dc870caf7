/*
 * Produces fresh random keys of 16 or 32 bytes filled by SecureRandom.
 */
package unnamed

import java.security.SecureRandom

class KeyGenerator {

    companion object {

        @JvmStatic
        fun generateRandom16ByteKey(): ByteArray {
            // Each call creates a new array and a new SecureRandom, so calls share no key state.
            val firstKey = ByteArray(16)
            val random = SecureRandom()
            random.nextBytes(firstKey)
            return firstKey
        }

        @JvmStatic
        fun generateRandom32ByteKey(): ByteArray {
            val firstKey = ByteArray(32)
            val random = SecureRandom()
            random.nextBytes(firstKey)
            return firstKey
        }
    }
}
