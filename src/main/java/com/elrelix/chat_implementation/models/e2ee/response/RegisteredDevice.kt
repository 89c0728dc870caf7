/*
 * Holds a device id and fingerprint in mutable fields without SerializedName annotations.
 */
package com.elrelix.chat_implementation.models.e2ee.response

import androidx.annotation.Keep

@Keep
data class RegisteredDevice(
    var id: Int = 0,
    var fingerPrint: String = ""
)
