/*
 * Wraps a single mail delivered as an event; mail may be null.
 */
package com.elrelix.chat_implementation.models.e2ee.response

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class NewMailEvent(
    @SerializedName("mail")
    val mail: Mail? = null
)
