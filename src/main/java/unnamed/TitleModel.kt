/*
 * Immutable holder for a single title string, fixed at construction.
 */
package unnamed

class TitleModel(val title: String)
