package unnamed;

/**
 * The part of the app a metrics or signalling event belongs to; printed as the eventName by
 * the ChatApplication channel methods.
 */
public enum EventSection {
    SignIn,
    SignUp,
    RefreshToken,
    E2EE,
    Call,
    RegisterHello
}
