/*
 * Pairs a counter with a key string; both are nullable and start as null.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import unnamed.SerializedName
import unnamed.RealmObject

@Keep
open class MessageKeys: RealmObject()
{
    @SerializedName("counter")
    var counter: Int? = null

    @SerializedName("key")
    var key: String? = null
}
