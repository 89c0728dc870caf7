/*
 * Unchecked exception with optional message, adding no behaviour beyond RuntimeException.
 */
package unnamed

class CustomRuntimeException : RuntimeException {

    constructor() : super()

    constructor(s: String) : super(s)
}
