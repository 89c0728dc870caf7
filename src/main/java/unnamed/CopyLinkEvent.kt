package unnamed

/** Copy the room link of the call to the clipboard. */
class CopyLinkEvent
