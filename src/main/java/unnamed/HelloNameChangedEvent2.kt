package unnamed

/** The user renamed a Hello. */
class HelloNameChangedEvent2(val helloDeviceId: Int, val updatedHelloName: String)
