package unnamed;

public final class StacklessException extends EAa {

    /**
     * The shared instance gets its stack trace from EAa.b once at class load, and every caller
     * receives that same object.
     */
    public static final StacklessException PREALLOCATED = new StacklessException();
    static {
        PREALLOCATED.setStackTrace(EAa.b);
    }

    public StacklessException() {}

    // A new instance only when stack traces are wanted, else the shared one.
    public static StacklessException getInstance() {
        return EAa.a ? new StacklessException() : PREALLOCATED;
    }

    public StacklessException(Throwable cause) {
      super(cause);
    }

    /**
     * When the shared instance is returned, the given cause is dropped.
     */
    public static StacklessException getInstance(Throwable cause) {
      return EAa.a ? new StacklessException(cause) : PREALLOCATED;
    }

}
