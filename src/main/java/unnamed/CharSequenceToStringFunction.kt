/*
 * Converts any CharSequence to a String with toString, wherever a UnaryFunction is expected.
 */
package unnamed

object CharSequenceToStringFunction : UnaryFunction<CharSequence, String> {
    override fun invoke(p1: CharSequence): String {
        return convert(p1)
    }

    fun convert(p1: CharSequence): String {
        return p1.toString()
    }
}
