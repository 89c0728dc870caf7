/*
 * Open ClassCastException subtype that is built only from a message.
 */
package unnamed

open class NullCastException : ClassCastException {
    constructor(message: String) : super(message)
}
