/*
 * Presenter that fetches hello modes from the repository and passes saves of a chosen mode and its
 * position straight to it.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HelloModePresenter(val view: ResultsCallback, val helloModesRepo: HelloModesSource):HelloModeContract
{
    val disposables = CompositeDisposable()
    override fun loadHelloModel(helloModel: HelloModel2)
    {

        // Loading runs on an IO thread and results arrive on the main thread, and errors go to
        // StackTraceConsumer.
        disposables.add(helloModesRepo.loadHelloModes(helloModel).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ContactsLoadConsumer2(this), StackTraceConsumer)
        )

    }


    override fun saveHelloMode(helloModeModel: HelloModeModel, position:Int)
    {
        helloModesRepo.selectHelloMode(helloModeModel,position )
    }

}
