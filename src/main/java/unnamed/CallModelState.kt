/*
 * Wraps one CallModel, which is required at construction and can be reassigned later.
 */
package unnamed

class CallModelState {
    var callModel: CallModel

    constructor(callModel: CallModel) {
        this.callModel = callModel
    }
}
