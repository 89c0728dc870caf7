package unnamed;

/** Payload of "helloDevice.offline": the HELLO device the invoked method was meant for is offline. */
public class HelloOfflineEvent extends HelloErrorModel {
}
