/*
 * Holds one CallModel that can be read and replaced.
 */
package unnamed

class CallStateHolder (
    var callModel: CallModel
)
