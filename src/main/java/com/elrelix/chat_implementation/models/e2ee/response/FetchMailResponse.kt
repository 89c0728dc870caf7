/*
 * Holds the fetched "mails" list, which defaults to null rather than empty.
 */
package com.elrelix.chat_implementation.models.e2ee.response

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class FetchMailResponse(
    @SerializedName("mails")
    val mails: List<Mail>? = null
)
