/*
 * Appends one element to an Appendable. The transform is used when one is given; otherwise text
 * and chars are appended directly and anything else through toString.
 */
package unnamed

internal fun <T> Appendable.appendElement(element: T, transform: UnaryFunction<T, CharSequence>?) {
    when {
        transform != null -> append(transform.invoke(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
