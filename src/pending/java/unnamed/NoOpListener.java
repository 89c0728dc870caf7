package unnamed;

/**
 * Implements OK with no members of its own.
 */
public final class NoOpListener implements OK {
}
