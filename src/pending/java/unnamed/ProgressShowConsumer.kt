package unnamed

/**
 * Any event, whatever its content, turns progress on; this consumer never turns it off.
 */
class ProgressShowConsumer(val progress: UnaryFunction<Boolean>): ValueConsumer<Event2>
{
    override fun accept(t: Event2)
    {
        progress.invoke(true)

    }

}
