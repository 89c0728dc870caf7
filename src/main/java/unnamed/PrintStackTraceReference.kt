/*
 * Function-object form of printStackTrace, usable wherever a (Throwable) -> Unit is expected.
 */
package unnamed

object PrintStackTraceReference: ((Throwable)->Unit){
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }

}
