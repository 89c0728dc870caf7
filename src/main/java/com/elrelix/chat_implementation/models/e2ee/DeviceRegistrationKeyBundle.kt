/*
 * Bundles an identity public key string with a list of pre-key requests and one signed pre-key
 * request, both nullable.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class DeviceRegistrationKeyBundle(
    @SerializedName("identityPubKey") val identityPubKey: String = "",
    @SerializedName("preKeys") val preKeys: List<PreKeyRequest>? = null,
    @SerializedName("signedPreKey") val signedPreKey: SignedPreKeyRequest? = null
)
