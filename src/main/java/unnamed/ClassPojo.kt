/*
 * Holds an id and an owner type, both null until their setters run, and `toString` prints both.
 */
package unnamed

class ClassPojo {

    private var id: String? = null

    private var ownerType: String? = null

    fun getId(): String? = id

    fun getOwnerType(): String? = ownerType

    fun setId(id: String) {
        this.id = id
    }

    fun setOwnerType(ownerType: String) {
        this.ownerType = ownerType
    }

    /**
     * A field that was never set prints as the text null.
     */
    override fun toString(): String {
        return "ClassPojo [id = $id, ownerType = $ownerType]"
    }
}
