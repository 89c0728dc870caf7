// Stand-in for the mail and SMS gateways behind the app's servers: each code the server "sends"
// (a password recovery mail, a phone verification SMS) is kept here under its recipient, where a
// test, as the user's mailbox or phone, reads it.
package stubserver;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Outbox {

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    /** Sends a new six-digit code to the recipient (an e-mail address or a phone number) and returns it. */
    String sendCode(String recipient) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(key(recipient), code);
        return code;
    }

    /** The last code sent to the recipient, or null. */
    String lastCode(String recipient) {
        return recipient == null ? null : codes.get(key(recipient));
    }

    /** True when the code is the last one sent to the recipient; a code is good once. */
    boolean redeem(String recipient, String code) {
        return recipient != null && code != null && codes.remove(key(recipient), code.trim());
    }

    private static String key(String recipient) {
        return recipient.trim().toLowerCase(Locale.ROOT);
    }
}
