/*
 * Converts any CharSequence to a String as a Kotlin function object.
 */
package unnamed

object ToStringFunction : Function1<CharSequence, String> {
	override operator fun invoke(p1: CharSequence): String {
		return p1.toString()
	}

}
