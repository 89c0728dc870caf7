package unnamed

/**
 * Bound to one adapter index; each invocation sets that row's flag.
 */
class SetFlagAction(private val owner: ContactsFragment, private val index: Int) : UnaryFunction<Any?, Unit> {
    fun setFlag(flag: Boolean) {
        owner.adapter.setFlag(index, flag)
    }

    override fun invoke(it: Any?) {
        // Throws ClassCastException if the value is not a Boolean.
        setFlag(it as Boolean)
    }
}
