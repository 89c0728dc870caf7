package unnamed

/** The conference got a (new) name. */
class ConferenceNameEvent(val conferenceName: String?)
