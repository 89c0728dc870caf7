package unnamed

/**
 * Interface definition for a callback to be invoked when a selection is made.
 */
interface SelectionListener {
    /**
     * Called when a selection is made.
     *
     * @param position the position of the selected item
     */
    fun onSelect(position: Int)
}
