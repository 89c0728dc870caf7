/*
 * Lets through only participants whose id differs from excludedId.
 */
package unnamed

class IdNotEqualsPredicate(private val excludedId: Int) :
    uXb<Participant> {
    override fun test(deviceId: Participant): Boolean {
        return deviceId.id != excludedId
    }
}
