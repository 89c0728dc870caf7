package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reference to an object by id and type.
 */
class ObjectReference(@SerializedName("objectId") var objectId: Int, obType: ObjectType) {
	/**
	 * Stored as the integer code taken from the given ObjectType.
	 */
	@SerializedName("objectType")
	private var objectType: Int = obType.objectType
}
