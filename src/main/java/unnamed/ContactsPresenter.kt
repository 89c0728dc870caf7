/*
 * Loads three lists from GalleryRepository and delivers each one on the main thread to a consumer
 * holding this presenter. Every subscription goes into one CompositeDisposable.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ContactsPresenter(val view: GalleryContract) {
    private var disposables: CompositeDisposable? = CompositeDisposable()

    fun loadUsers() {
        disposables?.add(GalleryRepository.queryAllMedia().observeOn(AndroidSchedulers.mainThread()).subscribe(GroupMembersConsumer(this), LoadErrorConsumer<Any>(this)))
    }

    fun loadContacts() {
        disposables?.add(GalleryRepository.loadImages().observeOn(AndroidSchedulers.mainThread()).subscribe(ListLoadConsumer<Any>(this), LoadErrorHandler(this)))
    }

    fun release() {
        // Clearing cancels pending loads but keeps the container usable, so loads can start again
        // afterwards.
        disposables?.clear()
        GalleryRepository.releaseContentObserver()
    }

    fun loadConversations() {
        disposables?.add(GalleryRepository.loadVideos().observeOn(AndroidSchedulers.mainThread()).subscribe(ConversationListConsumer(this), LoadErrorConsumer<Any>(this)))
    }

}
