// Stand-in for the app's servers (identity server, REST services, socket.io signalling), in
// memory on one loopback port. Layout under the base URL http://127.0.0.1:PORT/ :
//   identity/               identityServerEndpoint   (AuthApi: identity/core/connect/token)
//   rest/%s/                restApiEndpoint          (%s = ApiVersion: v1.1, v1.2, v2.0, v2.1)
//   v1/                     apiServiceEndpoint       (ConversationService, whose absolute paths
//                                                      /v1/e2ee/... land here too; E2eeDevices)
//   sync/api/v2/            syncServiceEndpoint      (ContactSyncApi: contacts; ContactSync)
//   media/                  mediaServerEndpoint      (broadcast media server: BroadcastMedia)
//   media/recordings/       the ended broadcasts' recordings (LiveBroadcasts)
//   v1/attachments/         the uploaded attachments' files (AttachmentUploads)
//   amazon/                 Login with Amazon's token endpoint (AmazonAuth), for AmazonTokenExchanger
//   translator/             Microsoft Translator's text API (Translator), for TranslationApi
//   foursquare/             Foursquare's venues API (Foursquare), for FoursquareVenueFetcher
//   (the base URL itself)   socketIoServerEndpoint   (socket.io at the default path /socket.io/,
//                                                      engine.io protocol 3, same port)
// Everything is served by netty-socketio's Netty server; HttpFront answers the plain HTTP requests,
// UpgradingPolls ends the long polls of a client that upgrades to a websocket.
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;

import java.net.InetSocketAddress;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelPipeline;

public class ReplacementServer {

    public static final String IDENTITY_PATH = "identity/";
    public static final String REST_PATH = "rest/";
    public static final String API_SERVICE_PATH = "v1/";
    public static final String SYNC_PATH = "sync/api/v2/";
    public static final String MEDIA_PATH = "media/";
    public static final String RECORDINGS_PATH = MEDIA_PATH + "recordings/";

    private final int requestedPort;
    private final Accounts accounts = new Accounts();
    private final Tokens tokens = new Tokens();
    private final Contacts contacts = new Contacts();
    private final Conversations conversations = new Conversations(accounts, contacts);
    private final Outbox outbox = new Outbox();
    private final PhoneNumbers phoneNumbers = new PhoneNumbers(accounts, tokens, outbox);
    private Pushes pushes;
    private final CallInvitations callInvitations = new CallInvitations();
    private SocketIOServer server;
    private HelloDevices helloDevices;
    private LiveBroadcasts liveBroadcasts;
    private Invitations invitations;
    private String baseUrl;
    private E2eeDevices e2ee;
    private HttpFront front;
    private SignallingRelay relay;
    private Foursquare foursquare;
    private ProfilePictures profilePictures;
    private ProfilePictures conversationPictures;
    private SpamReports spamReports;

    /** A server on a free port. */
    public ReplacementServer() {
        this(0);
    }

    public ReplacementServer(int port) {
        this.requestedPort = port;
    }

    /** Starts serving and returns the base URL, http://127.0.0.1:PORT/ . */
    public synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(requestedPort);
        config.setMaxHttpContentLength(16 * 1024 * 1024);
        config.getSocketConfig().setReuseAddress(true);

        HttpFront front = new HttpFront();
        this.front = front;
        SocketIOServer socketServer = new SocketIOServer(config);
        socketServer.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "replacementHttpFront", front);
                pipeline.addBefore(XHR_POLLING_TRANSPORT, "replacementUpgradingPolls", new UpgradingPolls(socketServer));
            }
        });
        relay = new SignallingRelay(socketServer, tokens, accounts);
        new Presence(socketServer, tokens, contacts);

        ChannelFuture bound = (ChannelFuture) socketServer.startAsync();
        bound.syncUninterruptibly();
        int port = ((InetSocketAddress) bound.channel().localAddress()).getPort();
        baseUrl = "http://127.0.0.1:" + port + "/";
        front.mount(IDENTITY_PATH, new MoreGrants(new IdentityService(accounts, tokens, baseUrl + "identity"), phoneNumbers, accounts));
        RestServices restServices = new RestServices(accounts, tokens, contacts, relay);
        front.mount(REST_PATH, restServices);
        ApiService apiService = new ApiService(accounts, tokens, conversations, contacts, relay);
        GroupChats groupChats = new GroupChats(accounts, tokens, conversations, relay,
                new ConversationAttachments(tokens, conversations, new ConversationLinks(tokens, conversations, new ConversationOptions(accounts, tokens, conversations, relay, apiService))));
        front.mount(API_SERVICE_PATH, groupChats);
        ConversationSettings settings = new ConversationSettings(tokens, conversations, contacts, relay, groupChats);
        front.mount(API_SERVICE_PATH + "conversations/", settings);
        front.mount(REST_PATH + "v1.1/requests", (request, subPath) -> settings.endConnection(request, subPath, restServices));
        apiService.pushes = new Pushes(tokens, accounts, conversations);
        restServices.pushes = apiService.pushes;
        pushes = apiService.pushes;
        relay.pushes = apiService.pushes;
        relay.conversations = conversations;
        front.mount(REST_PATH + "v1.1/devices", apiService.pushes::registration);
        front.mount(API_SERVICE_PATH + "messages/", new GroupChats(accounts, tokens, conversations, relay, apiService.pushes::fetchMessage));
        front.mount(REST_PATH + "v2.1/ice-servers", relay.iceServers());
        front.mount(REST_PATH + "v2.0/accounts/", new AccountSettings(accounts, tokens, outbox));
        helloDevices = new HelloDevices(socketServer, relay, accounts);
        helloDevices.pushes = apiService.pushes;
        relay.helloDevices = helloDevices;
        front.mount(REST_PATH + "v2.0/hellos/", helloDevices.rest(tokens));
        liveBroadcasts = new LiveBroadcasts(socketServer, relay, accounts, contacts, helloDevices);
        new BroadcastMedia(socketServer, liveBroadcasts);
        liveBroadcasts.pushes = apiService.pushes;
        liveBroadcasts.tokens = tokens;
        front.mount(REST_PATH + "v1.1/broadcasts", liveBroadcasts::rest);
        front.mount(REST_PATH + "v1.2/broadcasts/", liveBroadcasts::byUuid);
        liveBroadcasts.recordings = baseUrl + RECORDINGS_PATH;
        front.mount(RECORDINGS_PATH, liveBroadcasts::recording);
        new HelloCallTransfers(socketServer, relay, helloDevices);
        e2ee = new E2eeDevices(tokens, relay);
        e2ee.pushes = apiService.pushes;
        front.mount(API_SERVICE_PATH + "e2ee/", e2ee);
        front.mount(REST_PATH + "v2.0/phone-numbers/", phoneNumbers);
        front.mount(REST_PATH + "v1.1/profile", new ProfileEdits(accounts, tokens));
        invitations = new Invitations(tokens, accounts, contacts, relay);
        front.mount(REST_PATH + "v1.1/contacts/", invitations::connect);
        front.mount(REST_PATH + "v2.0/channels/types/", invitations::invite);
        front.mount(REST_PATH + "v1.1/hellos/", helloDevices.rest(tokens));
        front.mount("amazon/", new AmazonAuth());
        front.mount("linkedin/", new LinkedInOAuth());
        front.mount(REST_PATH + "v2.0/rooms/", relay.rooms.roomInfo(tokens, accounts));
        front.mount(SYNC_PATH, new ContactSync(tokens, accounts, contacts));
        new ProfileSections(accounts, tokens).mountOn(front, restServices);
        front.mount(API_SERVICE_PATH + "rooms/", new DialIn(tokens));
        front.mount(API_SERVICE_PATH + "messages/link-metadata", new LinkMetadata(tokens));
        spamReports = new SpamReports(accounts, tokens);
        front.mount(API_SERVICE_PATH + "spam-reports", spamReports);
        front.mount("translator/", new Translator());
        foursquare = new Foursquare(baseUrl);
        front.mount("foursquare/", foursquare);
        AttachmentUploads attachments = new AttachmentUploads(tokens, baseUrl);
        front.mount(REST_PATH + "v2.1/messages/attachments", attachments);
        front.mount(API_SERVICE_PATH + "attachments/", attachments::file);
        profilePictures = new ProfilePictures(accounts, tokens, true);
        front.mount(API_SERVICE_PATH + "media/pictures/profile", profilePictures);
        conversationPictures = new ProfilePictures(accounts, tokens, false);
        front.mount(API_SERVICE_PATH + "media/pictures/conversation", conversationPictures);
        front.mount("google/", new GoogleCalendar());
        Search search = new Search(accounts, tokens, conversations, contacts, groupChats);
        front.mount(API_SERVICE_PATH + "search/", search);
        front.mount(REST_PATH + "v1.1/search/tags", search::tags);
        relay.on("conference.inviteParticipants", callInvitations.handler(relay));
        new HelloConferences(relay, helloDevices, callInvitations.handler(relay));
        server = socketServer;
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Takes the HTTP services (identity, REST, API) off the network, as when the server can't be
     * reached: connections are dropped unanswered until they are back. socket.io stays.
     */
    public void setReachable(boolean reachable) {
        front.unreachable = !reachable;
    }

    /** The HELLO devices set up on this server, where a HELLO links itself. */
    public HelloDevices helloDevices() {
        return helloDevices;
    }

    /** The live broadcasts started on this server. */
    public LiveBroadcasts liveBroadcasts() {
        return liveBroadcasts;
    }

    /** Foursquare's venues, which the check-in searches. */
    public Foursquare foursquare() {
        return foursquare;
    }

    /** The server closes the user's sockets (socket.io's "io server disconnect"), as a restarting server does. */
    public void disconnectUser(int userId) {
        relay.disconnect(userId);
    }

    /** Whether a socket of the user is authorised. */
    public boolean isOnline(int userId) {
        return relay.isOnline(userId);
    }

    /** How many sockets of the user are authorised. */
    public int sockets(int userId) {
        return server.getRoomOperations(SignallingRelay.userRoom(userId)).getClients().size();
    }

    /** The base URL while running, else null. */
    public synchronized String baseUrl() {
        return server == null ? null : baseUrl;
    }

    public String identityEndpoint() {
        return baseUrl + IDENTITY_PATH;
    }

    /** A format string: %s is the API version, as ServerEnvironment.restApiEndpoint. */
    public String restApiEndpoint() {
        return baseUrl + REST_PATH + "%s/";
    }

    public String apiServiceEndpoint() {
        return baseUrl + API_SERVICE_PATH;
    }

    public String syncServiceEndpoint() {
        return baseUrl + SYNC_PATH;
    }

    public String mediaServerEndpoint() {
        return baseUrl + MEDIA_PATH;
    }

    public String socketIoEndpoint() {
        return baseUrl;
    }

    /**
     * Registers a user who can sign in with the password grant at once; returns the user id (the
     * app_user_id claim of the tokens). Throws when the e-mail address is taken.
     */
    public int registerUser(String email, String password, String firstName, String lastName) {
        Accounts.User user = accounts.register(email, password, firstName, lastName);
        if (user == null) {
            throw new IllegalArgumentException("An account with this e-mail address already exists: " + email);
        }
        return user.id;
    }

    /** Gives the user a phone number (what the phone verification would store): digits, dial code first. */
    public void setPhoneNumber(String email, String phoneNumber) {
        Accounts.User user = accounts.byEmail(email);
        if (user == null) {
            throw new IllegalArgumentException("No account with this e-mail address: " + email);
        }
        user.phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
    }

    /**
     * The carrier gave the user's number to someone else and the service found it out (no call of
     * the app moves a number: adding one that another account has is refused): the number leaves
     * the account, which is pushed NumberReused. An account with no e-mail is named by its number.
     */
    public void reusePhoneNumber(String email) {
        Accounts.User user = email.contains("@") ? accounts.byEmail(email) : phoneNumbers.byPhone(email);
        String number = user.phoneNumber;
        user.phoneNumber = "";
        user.phoneCountryCode = "";
        pushes.numberReused(user.id, number);
    }

    /**
     * An access token for the user, as the identity server's password grant gives it to the
     * read-only client (for a second client, such as a test's other participant); null when the
     * password is wrong.
     */
    public String accessToken(String email, String password) {
        Accounts.User user = accounts.byEmail(email);
        if (user == null || !user.passwordMatches(password)) {
            return null;
        }
        return tokens.issueAccessToken(new Tokens.Grant("YOUR_RO_CLIENT_ID", "openid offline_access", user.id),
                baseUrl + "identity");
    }

    /** The last code the server "sent" by mail or SMS to the recipient (e-mail address or phone number), or null. */
    public String sentCode(String recipient) {
        return outbox.lastCode(recipient);
    }

    /** The e-mail addresses invited so far (what the invitation e-mails would go to), in order. */
    public java.util.List<String> invitedEmails() {
        return invitations.invited();
    }

    /** The link of the last call the address was invited to by e-mail (what the invitation e-mail would hold), or null. */
    public String callInvitation(String email) {
        return callInvitations.invitation(email);
    }

    /** Gives the user an end-to-end encryption device (what the app's device registration would store); its id. */
    public int registerDevice(String email) {
        Accounts.User user = accounts.byEmail(email);
        if (user == null) {
            throw new IllegalArgumentException("No account with this e-mail address: " + email);
        }
        return e2ee.register(user.id);
    }

    /** The code the ActivateAccount grant takes for this user (what the activation e-mail would carry). */
    /** The profile picture uploaded last by the user: its stored name and bytes, or null. */
    public java.util.Map.Entry<String, byte[]> profilePicture(String email) {
        return profilePictures.of(accounts.byEmail(email));
    }

    /** The spam reports taken, in order: each as the app sent it, with the reporter's id ("reporter"). */
    public java.util.List<com.google.gson.JsonObject> spamReports() {
        return spamReports.reports;
    }

    /** A group picture as uploaded, by its stored name (null if none has that name). */
    public byte[] conversationPicture(String name) {
        return conversationPictures.byName.get(name);
    }

    public String activationCode(String email) {
        Accounts.User user = accounts.byEmail(email);
        return user == null ? null : user.activationCode;
    }

    /** The ids of the end-to-end encryption devices the user has registered. */
    public java.util.List<Integer> e2eeDevices(int userId) {
        return e2ee.devicesOf(userId);
    }

    /**
     * Starts a server and prints its base URL. Arguments: [port] [email password firstName
     * lastName]... registers the given users.
     */
    public static void main(String[] args) throws InterruptedException {
        int first = 0;
        int port = 0;
        if (args.length % 4 == 1) {
            port = Integer.parseInt(args[0]);
            first = 1;
        }
        ReplacementServer server = new ReplacementServer(port);
        String url = server.start();
        for (int i = first; i + 3 < args.length; i += 4) {
            server.registerUser(args[i], args[i + 1], args[i + 2], args[i + 3]);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(url);
        System.out.flush();
        Thread.currentThread().join();
    }
}
