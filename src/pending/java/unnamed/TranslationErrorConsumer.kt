package unnamed

class TranslationErrorConsumer<T>(
    private val owner: ChatPresenter
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {

        // A null throwable throws here, before the toast is shown.
        throwable!!.printStackTrace()
        owner.showToastMessage("Error translating message")
    }
}
