/*
 * Routes a picked item by mode: modes 1 and 4 go to sendVideoMessage, and every other mode goes to
 * sendVideo.
 */
package unnamed

import io.reactivex.functions.Consumer

class ResultDispatcher(private val owner: GroupChatPresenter, private val mode: Int) : Consumer<ImageItem> {

    override fun accept(it: ImageItem) {
        if (mode == 1 || mode == 4) {
            owner.sendVideoMessage(it)
        } else {
            owner.sendVideo(it)
        }
    }

}
