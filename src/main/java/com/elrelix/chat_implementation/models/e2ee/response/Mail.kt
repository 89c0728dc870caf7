/*
 * Holds one received mail: its id, sender, header, encrypted body and a creation time stored as a
 * Long.
 */
package com.elrelix.chat_implementation.models.e2ee.response

import androidx.annotation.Keep
import unnamed.SerializedName

/**
 * The JSON key "body" fills the cipherText property.
 */
@Keep
data class Mail(
    @SerializedName("id")
    val id: String = "",

    @SerializedName("sender")
    val sender: MailSender? = null,

    @SerializedName("header")
    val header: MailHeader? = null,

    @SerializedName("body")
    val cipherText: MailCipherText? = null,

    @SerializedName("dateCreated")
    val dateCreated: Long = 0L
)
