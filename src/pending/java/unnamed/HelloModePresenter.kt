package unnamed

class HelloModePresenter(val view: ResultsCallback, val helloModesRepo: HelloModesSource):HelloModeContract
{
    val disposables = DisposableBag()
    override fun loadHelloModel(helloModel: HelloModel)
    {

        // The fetch runs on the IO scheduler and results are delivered on the main thread; the
        // subscription is kept in disposables.
        disposables.add(helloModesRepo.fetchHelloModes(helloModel).subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(
                        ContactsLoadConsumer2(this), StackTraceConsumer)
        )

    }


    // Stores the mode directly on the calling thread, with no scheduler switch.
    override fun saveHelloMode(helloModeModel: HelloModeModel, position:Int)
    {
        helloModesRepo.storeHelloMode(helloModeModel,position )
    }

}
