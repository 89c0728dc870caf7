/*
 * Holds a key string and its counter, both nullable; @Keep stops code shrinking from removing the
 * class.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import unnamed.SerializedName
import unnamed.RealmObject
import com.google.gson.annotations.Expose

@Keep
open class ChainKey: RealmObject()
{
    @SerializedName("key")
    @Expose
    var key: String? = null

    @SerializedName("counter")
    @Expose
    var counter: Int? = null

    override fun toString() = "ChainKey(counter=$counter, key=$key)"
}
