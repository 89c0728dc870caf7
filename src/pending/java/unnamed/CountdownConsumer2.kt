/*
 * Counts down a resend timer by one on each emitted value, shows the count as 0:SS, and hides the
 * timer when it reaches zero.
 */
package unnamed

import android.widget.TextView

internal class CountdownConsumer2(
    private val owner: ConfirmPhoneNumberFragment,
    private val countdown: IntRef
) :
    Consumer<Long> {
    override fun accept(cycle: Long) {
        val resendTextView: TextView =
            owner.requireView().findViewById<TextView>(R.id.timer)
        // Shows the current count, then decrements it. For example, a count of 5 displays 0:05 and
        // leaves 4; the tick that displays 0:01 leaves 0 and triggers the stop below.
        resendTextView.text = String.format(
            "0:%02d",
            (countdown.element)--
        )
        if (countdown.element == 0) {
            owner.callHideResendTimer()
            // Disposing the owner's whole container ends this timer and also every other
            // subscription it holds.
            owner.getDisposables().dispose()
        }
    }
}
