/*
 * Wraps a required list of SimpleObject owners under the "owners" key, with no default value.
 */
package com.elrelix.chat_implementation.models.e2ee.request

import androidx.annotation.Keep
import unnamed.SerializedName
import unnamed.SimpleObject

@Keep
data class GetDeviceIdsRequest(
    @SerializedName("owners")
    val owners: List<SimpleObject>
)
