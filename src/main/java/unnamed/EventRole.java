package unnamed;

/** Side of a signalling event in the call metrics: sent by this client or received by it. */
public enum EventRole {
    Sender,
    Receiver
}
