package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Passes each typed text on to the member search: text to search for shows the progress bar,
 * cleared text shows the cached chats again.
 */
class SearchTextHandler(private val view: AddMemberInCallView) : Function<CharSequence, Observable<CharSequence>> {
    override fun apply(text: CharSequence): Observable<CharSequence> {
        if (text.isEmpty()) view.updateSearchResults(emptyList()) else view.showProgress()
        return Observable.just(text)
    }
}
