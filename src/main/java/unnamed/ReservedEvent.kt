package unnamed

/** Chat reserved notice; the call screen ignores it. */
class ReservedEvent
