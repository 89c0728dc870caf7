/*
 * Keeps one session record string per address, stored under an integer primary-key id.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import io.realm.annotations.PrimaryKey
import unnamed.RealmObject

@Keep
open class Session(
  @PrimaryKey var id: Int = 0,
  var address: String = "",
  var record: String = ""
): RealmObject()
