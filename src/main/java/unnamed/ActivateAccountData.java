package unnamed;

/**
 * Data kept as JSON under "activate_account_data" by SessionPreferences while an account waits
 * for activation.
 */
public class ActivateAccountData {
}
