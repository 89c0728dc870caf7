/*
 * Carries a signed pre-key's id, key and signature, serialized as id, key and signature.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class SignedPreKeyRequest(
  @SerializedName("id") val id: Int = 0,
  @SerializedName("key") val key: String = "",
  @SerializedName("signature") val signature: String = ""
)
