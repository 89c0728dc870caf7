// Stand-in for the contact network behind the REST services: contact requests (sent with
// V11Service.send, typeOfAction 1; answered with typeOfAction 2, accept true or false; taken back
// with typeOfAction 5) and the
// connections they make, kept in memory. Statuses as the app reads them (ContactDetails.status,
// "connectivity.statusChanged"): 1 none, 2 request received, 3 request sent, 4 connected.
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Contacts {

    static final int NONE = 1;
    static final int RECEIVED = 2;
    static final int SENT = 3;
    static final int CONNECTED = 4;

    /** A pending request: who sent it, and when. */
    static final class Request {
        final int from;
        final int to;
        final long time = System.currentTimeMillis();

        Request(int from, int to) {
            this.from = from;
            this.to = to;
        }
    }

    /** Pending requests in the order they were sent. */
    private final List<Request> requests = new ArrayList<>();
    /** Connections, each as "smaller id:larger id". */
    private final Set<String> connections = new HashSet<>();
    /** Each user's connections in the order they were made. */
    private final Map<Integer, List<Integer>> contactsOf = new LinkedHashMap<>();

    /** The status of other as user sees it. */
    synchronized int status(int user, int other) {
        if (connections.contains(pair(user, other))) {
            return CONNECTED;
        }
        if (find(other, user) != null) {
            return RECEIVED;
        }
        return find(user, other) != null ? SENT : NONE;
    }

    /**
     * from asks to connect with to. A request the other way already pending connects the two.
     * Returns the new status of to as from sees it, or 0 when there is nothing to ask (the same
     * user, or already connected).
     */
    synchronized int send(int from, int to) {
        if (from == to || connections.contains(pair(from, to))) {
            return 0;
        }
        Request reverse = find(to, from);
        if (reverse != null) {
            requests.remove(reverse);
            connect(from, to);
            return CONNECTED;
        }
        if (find(from, to) == null) {
            requests.add(new Request(from, to));
        }
        return SENT;
    }

    /** from takes back the request sent to to; false when there is none. */
    synchronized boolean cancel(int from, int to) {
        return requests.remove(find(from, to));
    }

    /** user answers the request sender sent; false when there is no such request. */
    synchronized boolean answer(int user, int sender, boolean accept) {
        Request request = find(sender, user);
        if (request == null) {
            return false;
        }
        requests.remove(request);
        if (accept) {
            connect(user, sender);
        }
        return true;
    }

    /** The requests user has received, newest first. */
    synchronized List<Request> received(int user) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.to == user) {
                found.add(0, request);
            }
        }
        return found;
    }

    synchronized List<Integer> contacts(int user) {
        return new ArrayList<>(contactsOf.getOrDefault(user, new ArrayList<>()));
    }

    /** a and b are no longer connected; false when they were not. */
    synchronized boolean disconnect(int a, int b) {
        if (!connections.remove(pair(a, b))) {
            return false;
        }
        contactsOf.getOrDefault(a, new ArrayList<>()).remove(Integer.valueOf(b));
        contactsOf.getOrDefault(b, new ArrayList<>()).remove(Integer.valueOf(a));
        return true;
    }

    private void connect(int a, int b) {
        if (connections.add(pair(a, b))) {
            contactsOf.computeIfAbsent(a, k -> new ArrayList<>()).add(b);
            contactsOf.computeIfAbsent(b, k -> new ArrayList<>()).add(a);
        }
    }

    private Request find(int from, int to) {
        for (Request request : requests) {
            if (request.from == from && request.to == to) {
                return request;
            }
        }
        return null;
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }
}
