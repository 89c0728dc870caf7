package unnamed

import java.util.ArrayList

class CredentialEntry {
    @Qwa("id")
    val id: String = ""

    @Qwa("urls")
    val urls: ArrayList<String> = ArrayList()

    @Qwa("type")
    val type: String = ""

    @Qwa("username")
    val username: String = ""

    @Qwa("password")
    val password: String = ""

    @Qwa("isDeleted")
    var isDeleted: Boolean = false
        private set

}
