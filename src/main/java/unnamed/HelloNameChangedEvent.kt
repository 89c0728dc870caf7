package unnamed

/** A Hello got a new name. */
class HelloNameChangedEvent(val helloDeviceId: Int, val name: String)
