package unnamed;

/** Receives the reply of a start/switch conference request (null when the reply is not read). */
public interface CallCallback {
    void onResult(CallInfo callInfo);
}
