/*
 * Holds sender-key state: key, iv, a session id, a list of MessageKeys and an optional ChainKey.
 * Every field is exposed for serialization and is null by default, except the list.
 */
package com.elrelix.chat_implementation.models.e2ee

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import unnamed.SerializedName
import io.realm.RealmList
import unnamed.RealmObject

@Keep
open class SenderKey : RealmObject() {
  @Expose @SerializedName("key") var key: String ?= null
  @Expose @SerializedName("iv") var iv: String ?= null
  /**
   * The serialized name is id, not sessionId, so payloads use id.
   */
  @Expose @SerializedName("id") var sessionId: String ?= null
  /**
   * This starts as an empty RealmList, so it is never null.
   */
  @Expose @SerializedName("messageKeys") var messageKeys: RealmList<MessageKeys> = RealmList()
  @Expose @SerializedName("chainKey") var chainKey: ChainKey ?= null

  override fun toString(): String {
    return "SenderKey(key=$key, iv=$iv, sessionId=$sessionId, messageKeys=$messageKeys, chainKey=$chainKey)"
  }
}
