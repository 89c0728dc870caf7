/*
 * Serialized model of one stored credential: id, urls, type, username, password and a deleted
 * flag.
 */
package unnamed

import java.util.ArrayList

class CredentialEntry {
    /**
     * Until a deserializer fills the keys named in the annotations, the strings stay empty and the
     * list stays empty.
     */
    @SerializedName("id")
    val id: String = ""

    @SerializedName("urls")
    val urls: ArrayList<String> = ArrayList()

    @SerializedName("type")
    val type: String = ""

    @SerializedName("username")
    val username: String = ""

    @SerializedName("password")
    val password: String = ""

    /**
     * Outside code can read the deleted flag but cannot set it.
     */
    @SerializedName("isDeleted")
    var isDeleted: Boolean = false
        private set

}
