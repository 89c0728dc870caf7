// Stand-in for the user accounts behind the identity server and the REST profile services:
// registered users with salted password hashes, profiles, an activation code and a phone number
// (once given) each, kept in memory.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Accounts {

    static final class User {
        final int id;
        final String guid = UUID.randomUUID().toString();
        volatile String email;
        volatile String firstName;
        volatile String lastName;
        /** True while the account has no password of its own (social or phone sign-up). */
        volatile boolean temporaryPassword;
        final String friendlyUrl;
        final String activationCode;
        /** Dial code and number as digits only, e.g. "15550100"; empty until one is given. */
        volatile String phoneNumber = "";
        /** The dial code part of phoneNumber, e.g. "1". */
        volatile String phoneCountryCode = "";
        /** What the profile editing stored besides the names (birthdate, countryId, city, address, zip). */
        final JsonObject profileDetails = new JsonObject();
        /** The stored name of the profile picture (ProfilePictures); "duser.jpg" until one is uploaded. */
        volatile String profilePicture = "duser.jpg";
        private final byte[] salt;
        private volatile byte[] passwordHash;

        User(int id, String email, String password, String firstName, String lastName, String activationCode,
                byte[] salt) {
            this.id = id;
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
            this.friendlyUrl = (firstName + "." + lastName + "." + id).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9.]", "");
            this.activationCode = activationCode;
            this.salt = salt;
            this.passwordHash = hash(salt, password);
        }

        void setPassword(String password) {
            passwordHash = hash(salt, password);
            temporaryPassword = false;
        }

        boolean passwordMatches(String password) {
            return password != null && MessageDigest.isEqual(passwordHash, hash(salt, password));
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextId = new AtomicInteger(1001);
    private final Map<String, User> byEmail = new ConcurrentHashMap<>();
    private final Map<Integer, User> byId = new ConcurrentHashMap<>();

    /** The new user, or null when the e-mail address is taken. */
    synchronized User register(String email, String password, String firstName, String lastName) {
        String key = key(email);
        if (byEmail.containsKey(key)) {
            return null;
        }
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        User user = new User(nextId.getAndIncrement(), email.trim(), password, firstName, lastName, code, salt);
        byEmail.put(key, user);
        byId.put(user.id, user);
        return user;
    }

    /** Gives the user another e-mail address; false when it belongs to another account. */
    synchronized boolean changeEmail(User user, String email) {
        User owner = byEmail(email);
        if (owner != null && owner != user) {
            return false;
        }
        if (user.email != null && !user.email.isEmpty()) {
            byEmail.remove(key(user.email));
        }
        user.email = email.trim();
        byEmail.put(key(email), user);
        return true;
    }

    /** A new user known by a phone number only, with a temporary password and no names yet. */
    synchronized User registerPhone(String phoneNumber) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        User user = new User(nextId.getAndIncrement(), "", UUID.randomUUID().toString(), "", "",
                String.format(Locale.ROOT, "%06d", random.nextInt(1000000)), salt);
        user.phoneNumber = phoneNumber;
        user.temporaryPassword = true;
        byId.put(user.id, user);
        return user;
    }

    User byEmail(String email) {
        return email == null ? null : byEmail.get(key(email));
    }

    User byId(int id) {
        return byId.get(id);
    }

    /**
     * Users whose phone number is the term (digits; "+", spaces and dashes ignored), whose e-mail
     * address is the term, or whose name holds it; the term in lower case.
     */
    List<User> matching(String term) {
        String digits = term.replaceAll("[+ \\-]", "");
        List<User> found = new ArrayList<>();
        for (User user : byId.values()) {
            String name = (user.firstName + " " + user.lastName).toLowerCase(Locale.ROOT);
            if ((!digits.isEmpty() && digits.matches("[0-9]+") && digits.equals(user.phoneNumber))
                    || key(user.email).equals(term) || (!term.isEmpty() && name.contains(term))) {
                found.add(user);
            }
        }
        found.sort((a, b) -> Integer.compare(a.id, b.id));
        return found;
    }

    User byFriendlyUrl(String friendlyUrl) {
        for (User user : byId.values()) {
            if (user.friendlyUrl.equalsIgnoreCase(friendlyUrl)) {
                return user;
            }
        }
        return null;
    }

    User byActivationCode(String code) {
        for (User user : byId.values()) {
            if (user.activationCode.equals(code)) {
                return user;
            }
        }
        return null;
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
