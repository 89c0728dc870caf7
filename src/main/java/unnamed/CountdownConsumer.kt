/*
 * Each tick shows the shared counter as 0:SS and then decrements it. At zero it scrolls to top and
 * disposes the presenter's disposable, so a start of 3 shows 0:03, 0:02, 0:01.
 */
package unnamed

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref.IntRef

class CountdownConsumer(
    private val presenter: PhoneNumberPresenter,
    private val counter: IntRef
) : Consumer<Long> {

    override fun accept(aLong: Long) {
        presenter.view.showToast(String.format("0:%02d", counter.element--))

        if (counter.element == 0) {
            presenter.view.scrollToTop()
            presenter.disposable?.dispose()
        }
    }
}
