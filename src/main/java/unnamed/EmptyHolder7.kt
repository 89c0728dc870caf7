/*
 * A class with no members, so its instances hold no state.
 */
package unnamed

class EmptyHolder7
