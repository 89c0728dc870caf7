/*
 * Enumerates the seven channel kinds, from sign-in through E2EE.
 */
package unnamed;

public enum ChannelType {

    SignIn,
    SignUp,
    RecentList,
    Call,
    RegisterHello,
    RefreshToken,
    E2EE

}
