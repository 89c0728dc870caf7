package unnamed

/**
 * Function reference to Throwable.printStackTrace, taking one argument.
 */
object PrintStackTraceFunction10 : ufc(1), UnaryFunction<Throwable, Unit> {

    override fun e(): String {
        return "printStackTrace"
    }

    override fun a(p1: Throwable) {
        p1.printStackTrace()
    }

    override fun f(): Qfc {
        return zfc.a(Throwable::class.java)
    }

    override fun g(): String {
        // JVM signature: no arguments, void return.
        return "printStackTrace()V"
    }
}
