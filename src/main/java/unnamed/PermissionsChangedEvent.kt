package unnamed

/** The users and features of a Hello changed. */
class PermissionsChangedEvent(val updateDeviceUsersFeature: HelloDeviceModel)
