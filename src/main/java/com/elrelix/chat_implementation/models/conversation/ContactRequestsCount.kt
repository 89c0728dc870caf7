/*
 * Stores a single count as a Realm object, keyed by an id that has no serialized name.
 */
package com.elrelix.chat_implementation.models.conversation

import unnamed.SerializedName
import unnamed.RealmObject
import io.realm.annotations.PrimaryKey

open class ContactRequestsCount : RealmObject() {
    @PrimaryKey
    var id = 0

    @SerializedName("count")
    var count = 0
}
