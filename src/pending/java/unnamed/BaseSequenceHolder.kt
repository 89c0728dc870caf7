/*
 * Open subclass of SequenceHolderBase that adds nothing, for others to extend.
 */
package unnamed

open class BaseSequenceHolder : SequenceHolderBase()
