package unnamed

/**
 * Wraps a user model.
 */
class ModelHolder(val model: UserModel)
