/*
 * Callback that receives a CallModel for each event delivered to it.
 */
package unnamed

interface EventListener {

    fun onEvent(callModel: CallModel)

}
