/*
 * Base for packet handlers that a test gates. process calls accepts first and passes the packet
 * and time to handle only when the test returns true; otherwise it drops the packet silently.
 * Subclasses share the output passed to the constructor.
 */
package unnamed;

public abstract class ConditionalHandler {
    public final SampleOutput handler;

    public static final class ProcessingException extends AudioFormatException {
        public ProcessingException(String message) {
            super(message);
        }
    }

    public abstract boolean accepts(Packet2 data) throws AudioFormatException;

    public abstract void handle(Packet2 data, long time) throws AudioFormatException;

    public ConditionalHandler(SampleOutput handler) {
        this.handler = handler;
    }

    /**
     * Final, so no subclass can skip the accepts check.
     */
    public final void process(Packet2 data, long time) throws AudioFormatException {
        if (accepts(data)) {
            handle(data, time);
        }
    }
}
