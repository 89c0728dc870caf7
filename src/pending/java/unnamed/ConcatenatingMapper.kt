package unnamed

/**
 * Ignores its input and fetches the concatenation of the two fixed strings.
 */
class ConcatenatingMapper(private val first: String, private val second: String)
    : sXb<String, FWb<xlc<Ahc>>> {
    override fun apply(t: String): FWb<xlc<Ahc>> {
        return ServiceFactory.getV20Service().fetch(first+second)
    }
}
