package unnamed

object LogErrorConsumer3:qXb<Throwable> {

    override fun accept(t: Throwable) {
       t.printStackTrace()
    }



}
