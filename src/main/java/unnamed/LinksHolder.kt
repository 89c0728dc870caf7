/*
 * Holder for the serialized "links" list of Link objects; it is null until set.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Link

class LinksHolder {

    @field:SerializedName("links")
    var urls: List<Link>? = null

}
