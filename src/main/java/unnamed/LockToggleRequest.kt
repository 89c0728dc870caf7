package unnamed

/** Asks to lock or unlock the meeting room. */
class LockToggleRequest
