/*
 * Carries a pre-key id and key string, serialized as id and key.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class PreKeyRequest(
  @SerializedName("id") val id: Int = 0,
  @SerializedName("key") val key: String = ""
)
