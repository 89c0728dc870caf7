/*
 * Receives a list of calendar resources and ignores it, because accept has an empty body.
 */
package unnamed

import com.google.api.services.admin.directory.model.CalendarResource
import io.reactivex.functions.Consumer

internal object CalendarResourceAcceptor : Consumer<List<CalendarResource>> {
    override fun accept(calendarResources: List<CalendarResource>) {

    }
}
