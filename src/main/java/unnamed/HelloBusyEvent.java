package unnamed;

/** Payload of "helloDevice.busy": the HELLO device cannot run the invoked method now. */
public class HelloBusyEvent extends HelloErrorModel {
}
