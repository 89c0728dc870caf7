/*
 * Holds one pre-key's public and private key strings, stored under an integer primary-key id.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import io.realm.annotations.PrimaryKey
import unnamed.RealmObject

@Keep
open class PreKey(
  @PrimaryKey var id: Int = 0,
  var publicKey: String = "",
  var privateKey: String = ""
) : RealmObject()
