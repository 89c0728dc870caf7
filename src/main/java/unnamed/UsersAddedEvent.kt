package unnamed

/** Users chosen for a Hello, with the features they get. */
class UsersAddedEvent(val newChosenUsers: List<HelloAdmin>, val helloModel: HelloModel2, val updateDeviceUsersFeature: HelloDeviceModel)
