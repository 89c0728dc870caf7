/*
 * Appends each delivered batch of ImageItems to the list passed in.
 */
package unnamed

class ListAppender(private val items: ArrayList<ImageItem>) : (List<ImageItem>) -> Unit {
    override fun invoke(it: List<ImageItem>) {
        items.addAll(it)
    }
}
