package unnamed

import android.widget.TextView

import com.jalviria.R

class ResendErrorConsumer<T>(
    private val owner: ResendOwner
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {

        throwable.printStackTrace()

        // Re-enables resend after a failure so the user can try again.
        owner.owner.findViewById<TextView>(R.id.resend).isEnabled = true
    }
}
