package unnamed

/** What GalleryPresenter asks of the chat's gallery panel (GalleryFragment). */
interface GalleryContract {
    fun addItems(list: List<ImageItem>)
    fun hideEmptyLabel()
    fun showEmptyLabel()
}
