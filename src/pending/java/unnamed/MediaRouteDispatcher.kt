/*
 * Routes each media item by attachment type: types 1 and 4 go to showPayloadAlt, and all other
 * types go to showPayload.
 */
package unnamed

import io.reactivex.functions.Consumer

class MediaRouteDispatcher(private val handler: ContactActionHandler) : Consumer<ImageItem> {

        override fun accept(it: ImageItem) {
            when (it.attachmentType) {
                1, 4 -> handler.showPayloadAlt(it)
                else -> handler.showPayload(it)
            }
        }
    }
