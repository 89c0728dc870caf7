package unnamed

import java.util.Date

/** Asks the call screen for its start time; the screen writes it into [startedTime]. */
class StartedTimeEvent(val startedTime: Date = Date(0))
