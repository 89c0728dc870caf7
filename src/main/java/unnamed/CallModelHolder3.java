/*
 * Wraps one CallModel in a public field with a getter and nothing else.
 */
package unnamed;

public class CallModelHolder3 {
    public CallModel callModel;

    public CallModelHolder3(CallModel callModel) {
        this.callModel = callModel;
    }

    public CallModel getCallModel() {
        return this.callModel;
    }
}
