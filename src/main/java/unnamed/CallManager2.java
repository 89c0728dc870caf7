/*
 * Keeps one shared record of call state: a direct call model, a conference model and two flags.
 * getCallModel prefers the conference model over the direct one, while getOnlyCallModel returns
 * the direct one. Every instance method synchronizes on the instance, and reset restores the
 * defaults and returns the instance so calls can be chained.
 */
package unnamed;

public class CallManager2 {
    public static CallManager2 instance;
    public boolean inDirectCallWithMyHello = false;
    public Boolean isCallInThisPhone = true;
    public CallModel callModel, helloConferenceModel;

    /**
     * Static synchronization makes the null check and the creation one step, so concurrent first
     * callers get the same instance.
     */
    public static synchronized CallManager2 getInstance() {
        if(instance == null){
            instance = new CallManager2();
        }
        return instance;
    }

    public synchronized boolean areWeInCall(){
        return callModel != null;
    }

    public synchronized boolean areWeInConferenceWithHello(){
        return helloConferenceModel != null;
    }

    public synchronized boolean areWeInDirectCallWithMyHello(){
        return inDirectCallWithMyHello;
    }

    public synchronized CallModel getCallModel() {
        // When both models are set, the conference model is the one returned.
        if(areWeInConferenceWithHello()){
            return helloConferenceModel;
        }
        return callModel;
    }

    public synchronized CallModel getHelloConferenceModel() {
        return helloConferenceModel;
    }

    public synchronized CallModel getOnlyCallModel() {
        return callModel;
    }

    public synchronized boolean isCallActiveInThisClient(){
        return isCallInThisPhone;
    }

    public synchronized CallManager2 reset(){
        callModel = null;
        isCallInThisPhone = true;
        inDirectCallWithMyHello = false;
        helloConferenceModel = null;
        return this;
    }

    public synchronized void setCallModel(CallModel callModel) {
        // Null is ignored, so a direct call is cleared through reset rather than here.
        if(callModel==null){return;}
        this.callModel = callModel;
    }

    public synchronized void setHelloConferenceModel(CallModel helloConferenceModel) {
        this.helloConferenceModel = helloConferenceModel;
    }

    public synchronized void setInDirectCallWithMyHello(boolean inDirectCallWithMyHello) {
        this.inDirectCallWithMyHello = inDirectCallWithMyHello;
    }

    public synchronized void setIsCallActiveInThisClient(boolean isCallInThisPhone){
        this.isCallInThisPhone = isCallInThisPhone;
    }
}
