/*
 * Mutable holder of nullable string fields for one action; every field starts null, and toString
 * prints them all.
 */
package unnamed

class ActionModel {
    var isActive: String? = null
    var id: String? = null
    var platform: String? = null
    var objectId: String? = null
    var value: String? = null
    var actionType: String? = null
    var section: String? = null
    var objectTypeId: String? = null

    /**
     * The printed label is ClassPojo, not this class's name.
     */
    override fun toString(): String {
        return "ClassPojo [isActive = $isActive, id = $id, platform = $platform, objectId = $objectId, value = $value, actionType = $actionType, section = $section, objectTypeId = $objectTypeId]"
    }
}
