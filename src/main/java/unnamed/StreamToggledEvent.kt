package unnamed

/** A participant toggled audio or video on a Hello. */
class StreamToggledEvent(val helloStreamToggle: HelloStreamToggle)
