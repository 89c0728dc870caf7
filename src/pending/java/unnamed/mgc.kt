/*
 * Open subclass of lgc that adds no members of its own.
 */
package unnamed

open class mgc: lgc() {
}
