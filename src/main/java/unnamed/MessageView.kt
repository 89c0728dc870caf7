package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of the preview features screen: registers this device's end-to-end keys (enable) or
 * removes them (disable) and reports the result to the view.
 */
class MessageView(val view: ProgressCallback) : Presenter {
    private val disposables = CompositeDisposable()

    override fun enable() {
        disposables.add(DeviceRegistrationManager.registerDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeviceRegistrationConsumer2(this), ErrorNotifier(this)))
    }

    override fun disable() {
        disposables.add(DeviceRegistrationManager.unRegisterDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeleteDeviceConsumer(this), ErrorToastConsumer6(this)))
    }

    override fun stop() {
        disposables.clear()
    }
}
