package unnamed

/** Call a Hello device directly. */
class HelloCallStartEvent(val helloModel: HelloModel2, val callType: CallType)
