/*
 * Holds a single nullable hello id and has no behavior of its own.
 */
package unnamed

class HelloIdWrapper(val helloId: Int?) {

}
