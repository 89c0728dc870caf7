package unnamed

/**
 * What ContactsPresenter asks of the chat's gallery panel (GalleryFragment) and of the multi-image
 * picker's grid (ListFragmentHost).
 */
interface GalleryContract {
    fun addItems(list: List<ImageItem>)
    fun hideEmptyLabel()
    fun showEmptyLabel()
}
