package unnamed

/**
 * Holds one ItemModel so it can be passed as a single object.
 */
class ModelHolder2(val model: ItemModel)
