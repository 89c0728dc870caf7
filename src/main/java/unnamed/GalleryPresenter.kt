package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** Loads the device's pictures and videos, newest first, into the chat's gallery panel. */
class GalleryPresenter(private val view: GalleryContract) {
    private val disposables = CompositeDisposable()

    fun loadUsers() {
        disposables.add(GalleryRepository.queryAllMedia()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    view.addItems(items)
                    if (items.isEmpty()) view.showEmptyLabel() else view.hideEmptyLabel()
                }, { e -> Logger2.error("GalleryPresenter", "Media not loaded: " + e.message) }))
    }

    fun release() = disposables.clear()
}
