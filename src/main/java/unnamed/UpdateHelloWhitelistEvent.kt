package unnamed

/** Change the devices a Hello accepts calls from. */
class UpdateHelloWhitelistEvent(val updateHelloWhiteList: WhitelistUpdateRequest)
