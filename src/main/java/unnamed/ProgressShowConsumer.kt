/*
 * On any emitted value, invokes the progress callback with true.
 */
package unnamed

class ProgressShowConsumer(val progress: (Boolean) -> Unit): io.reactivex.functions.Consumer<Any>
{
    override fun accept(t: Any)
    {
        progress.invoke(true)

    }

}
