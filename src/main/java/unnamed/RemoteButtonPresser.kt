/*
 * On each emitted value, enqueues a BTN message carrying 176, but only when the owner's activity
 * is a RemoteActivity. The emitted number itself is ignored.
 */
package unnamed

import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

import io.reactivex.functions.Consumer

class RemoteButtonPresser(private val timer: ThrottledTouchListener) :
    Consumer<Long> {
    override fun accept(it: Long) {
        if (timer.owner.activity is RemoteActivity)
            (timer.owner.activity as RemoteActivity).enqueueMessage(BleMessage(BleCommand.BTN, "176"))
    }
}
