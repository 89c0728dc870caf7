/*
 * Merges the limited, back and UI listener callback interfaces into one generic type.
 */
package unnamed

interface CompositeCallbacks<T> : LimitedCallbacks, BackCallbacks, UIListener
