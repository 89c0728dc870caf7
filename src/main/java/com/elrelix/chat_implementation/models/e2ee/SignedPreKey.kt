/*
 * Holds a signed pre-key pair with its signature and a Long timestamp, keyed by an integer id.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import io.realm.annotations.PrimaryKey
import unnamed.RealmObject

@Keep
open class SignedPreKey(
  @PrimaryKey var id: Int = 0,
  var publicKey: String = "",
  var privateKey: String = "",
  var signature: String = "",
  var timeStamp: Long = 0
): RealmObject()
