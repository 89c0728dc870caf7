package unnamed

/** Remove a Hello from this account. */
class HelloDeleteEvent(val helloModel: HelloModel2)
