package unnamed;

/** Receives the reply of a conference status request. */
public interface ConferenceStatusCallback {
    void onResult(ConferenceStatusResponse response);
}
