package unnamed

import com.jalviria.calendar.CalendarFragment
import io.reactivex.functions.Consumer

/**
 * Rooms could not be loaded (no Directory access): falls back to the personal calendar on the main thread.
 */
class RoomsErrorConsumer(val fragment: CalendarFragment) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        fragment.activity?.runOnUiThread(CalendarFallbackRunnable(this))
    }
}
