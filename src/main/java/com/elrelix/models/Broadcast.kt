package com.elrelix.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Stored state of a live broadcast, as pushed by "liveBroadcast.update": who broadcasts
 * (idUser, friendlyURL for the link), its name, whether it is live and the media-server info JSON.
 */
open class Broadcast : RealmObject() {

    @PrimaryKey
    var id: String = ""
    var idUser: Int = 0
    var name: String = ""
    var friendlyURL: String = ""
    var broadcastState: Boolean = false
    var broadcastInfoJson: String = ""
}
