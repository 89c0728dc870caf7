/*
 * Runs one live-broadcast screen in one of three roles chosen from the launch extras: presenter
 * (the default), live viewer (a "presenterId" extra) or recorded-video viewer (a "video" extra).
 * For the live roles, a PeerConnectionFactory posted on EventBus creates the WebRtcClient. Its
 * ClientListener callbacks (session id, streams, ICE status, viewer count, errors) switch to the
 * UI thread with runOnUiThread wherever they touch views. The presenter fills in a title, account,
 * visibility and check-in location; startBroadcast hands that request to the client and a
 * countdown starts. Once ICE reports CONNECTED, ElapsedTimerTask drives elapsedSeconds, which also
 * governs back-press blocking and the end-of-broadcast summary. Comments, mention suggestions,
 * accounts and broadcast state go through token-then-service RxJava chains whose disposables
 * onDestroy clears along with the renderer, client, timers and receivers.
 */
package com.jalviria.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.fragments.BroadcastPlayerFragment;
import com.elrelix.custom_views.SquareTextView;
import com.elrelix.calls_implementation.views.PercentFrameLayout;
import com.elrelix.gallery.view.CircleBlue;
import com.elrelix.utils.KeyboardEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

import unnamed.AccountItem;
import unnamed.ChooseAccountAdapter;
import unnamed.AvatarLoader;
import unnamed.BroadcastStartedEvent;
import unnamed.BroadcastStatusResponse;
import unnamed.BroadcastViewerFragment;
import unnamed.BrowserLauncher;
import unnamed.ChatApplication;
import unnamed.CircleAngleAnimation;
import unnamed.CircleAnimationListener;
import unnamed.CommentAdapter;
import unnamed.CommentItem;
import unnamed.CommentRequest;
import unnamed.CommentResponse;
import unnamed.ConnectionTimeoutTask;
import unnamed.DensityUtils;
import unnamed.EventRegistry;
import unnamed.HtmlUtils;
import unnamed.InlineTag;
import unnamed.KeyboardUtils;
import unnamed.LiveStreamInfo;
import unnamed.LiveStreamRequest;
import unnamed.LocationInfo;
import unnamed.Logger2;
import unnamed.MediaUrlBuilder;
import unnamed.MentionTextWatcher;
import unnamed.MessengerTokenManager;
import unnamed.NetworkState;
import unnamed.PollTask;
import unnamed.ProfileResponse;
import unnamed.ProxyVideoSink;
import unnamed.ScreenStateReceiver;
import unnamed.ServiceFactory;
import unnamed.StartCountdownTimer;
import unnamed.StreamEndedEvent;
import unnamed.TagListAdapter;
import unnamed.TaggedUser;
import unnamed.UiUtils;
import unnamed.UserTagsState;
import unnamed.VideoConfig;
import unnamed.VisibilityAdapter;
import unnamed.VisibilityItem;
import unnamed.WebRtcClient;
import unnamed.WifiStateReceiver;

public class LiveBroadcastActivity extends AppCompatActivity implements WebRtcClient.ClientListener, KeyboardEditText.KeyboardFocusListener {
    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;
    @BindView(R.id.flComments)
    public RelativeLayout flComments;
    @BindView(R.id.lvComments)
    public ListView lvComments;
    @BindView(R.id.empty)
    public TextView empty;
    @BindView(R.id.imgProfile)
    public ImageView imgProfile;
    @BindView(R.id.tvProfileName)
    public TextView tvProfileName;
    @BindView(R.id.tvVisibility)
    public TextView tvVisibility;
    @BindView(R.id.tvLocation)
    public TextView tvLocation;
    @BindView(R.id.etWriteComment)
    public KeyboardEditText etWriteComment;
    @BindView(R.id.imgLivebroadcastingChat)
    public ImageView imgLivebroadcastingChat;
    @BindView(R.id.imgLivebroadcastingChatUser)
    public ImageView imgLivebroadcastingChatUser;
    @BindView(R.id.badgeNotificationsUser)
    public SquareTextView badgeNotificationsUser;
    @BindView(R.id.imgLivebroadcastingPlay)
    public ImageView imgLivebroadcastingPlay;
    @BindView(R.id.imgLivebroadcastingVolum)
    public ImageView imgLivebroadcastingVolum;
    @BindView(R.id.ibExit)
    public ImageButton ibExit;
    @BindView(R.id.imgLivebroadcastingSwitchCamera)
    public ImageView imgLivebroadcastingSwitchCamera;
    @BindView(R.id.rlStartLive)
    public RelativeLayout rlStartLive;
    @BindView(R.id.etAddDescription)
    public EditText etAddDescription;
    @BindView(R.id.newDescriptionWrapper)
    public TextInputLayout newDescriptionWrapper;
    @BindView(R.id.btnStartLiveBroadcasting)
    public Button btnStartLiveBroadcasting;
    @BindView(R.id.rlLiveStreamTop)
    public RelativeLayout rlLiveStreamTop;
    @BindView(R.id.rlLiveStreamBottom)
    public RelativeLayout rlLiveStreamBottom;
    @BindView(R.id.rlLiveStreamStarted)
    public RelativeLayout rlLiveStreamStarted;
    @BindView(R.id.txtLivebroadcastingTime)
    public TextView txtLivebroadcastingTime;
    @BindView(R.id.imgLivebroadcastingEnd)
    public Button imgLivebroadcastingEnd;
    @BindView(R.id.btnDoneLivestream)
    public Button btnDoneLivestream;
    @BindView(R.id.txtLivebroadcastingViewers)
    public TextView txtLivebroadcastingViewers;
    @BindView(R.id.rlErrorTicking)
    public RelativeLayout rlErrorTicking;
    @BindView(R.id.tvErrorTicking)
    public TextView tvErrorTicking;
    @BindView(R.id.btnStartAgainTicking)
    public Button btnStartAgainTicking;
    @BindView(R.id.countingCircle)
    public View countingCircle;
    @BindView(R.id.countingStart)
    public TextView countingStart;
    @BindView(R.id.btnPostLive)
    public Button btnPostLive;
    @BindView(R.id.rlEndingLivestream)
    public RelativeLayout rlEndingLivestream;
    @BindView(R.id.btnCancelEndingLivestream)
    public Button btnCancelEndingLivestream;
    @BindView(R.id.imgBack)
    public ImageView imgBack;
    @BindView(R.id.rlLiveBroadcastDone)
    public RelativeLayout rlLiveBroadcastDone;
    @BindView(R.id.tvLiveBroadcastVideoLength)
    public TextView tvLiveBroadcastVideoLength;
    @BindView(R.id.badgeNotifications)
    public SquareTextView badgeNotifications;
    @BindView(R.id.circle)
    public CircleBlue circle;
    @BindView(R.id.ibCloseLiveStream)
    public ImageButton ibCloseLiveStream;
    @BindView(R.id.ibSwitchCamera)
    public ImageButton ibSwitchCamera;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.render)
    public SurfaceViewRenderer render;
    @BindView(R.id.renderLayout)
    public PercentFrameLayout renderLayout;
    @BindView(R.id.videoSurfaceContainer)
    public FrameLayout videoSurfaceContainer;

    /**
     * Static, so it is shared by every instance of this screen. onCreate replaces it with a fresh
     * LocationInfo for the presenter and live-viewer roles, a check-in result overwrites it, and
     * startBroadcast reads each of its getters, sending "" wherever one returns null.
     */
    public static LocationInfo locationInfo;
    /**
     * Static flag written through setScreenLocked and cleared in onCreate, in onResume after it
     * shows the finished dialog, and in onDestroy. onResume reads it to tell a presenter who
     * returns after a screen lock that the broadcast is over.
     */
    public static boolean screenLocked;
    public static String punctuation = " .,:;/()[]{}!?@#$%^&*~`'\\|+=\"";

    public CircleAngleAnimation circleAnimation;
    public UUID userGuid;
    public boolean endingCancelled;
    public String presenterId;
    public String presenterName;
    public String presenterPhoto;
    /**
     * Users picked from the suggestion list, in pick order. tagUser appends to it, and
     * loadTagSuggestions leaves out any candidate that shares a user, company or product guid with
     * an entry here. postComment removes each entry once its span has become an inline tag, so
     * that person can be suggested again after posting.
     */
    public ArrayList<TaggedUser> taggedUsers;
    public String broadcastGuid;
    public ListView tagSuggestionList;
    public String videoUrl;
    public String iceState;
    public ChooseAccountAdapter accountAdapter;
    public String lastCommentDate;
    public String statusMessage;
    public Handler handler;
    public Runnable timeoutRunnable;
    public AvatarLoader profileImageLoader;
    public TextWatcher textWatcher;
    /**
     * Latest task that startPolling handed to pollTimer; cancelPolling cancels only the task held
     * here.
     */
    public TimerTask pollTask;
    public VisibilityItem visibilityOption;
    public VisibilityItem selectedOption;
    public MediaStream remoteStream;
    public AlertDialog tagDialog;
    public AlertDialog errorDialog;
    public AlertDialog reconnectDialog;
    public AlertDialog checkInDialog;
    public AlertDialog connectionLostDialog;
    public BroadcastReceiver screenStateReceiver;
    public WebRtcClient webRtcClient;
    public CommentAdapter commentAdapter;
    public EglBase eglBase;
    public CountDownTimer countdownTimer;
    /**
     * Holds the subscription of every request started here: comment post, tag search, broadcast
     * state and account list. onDestroy clears it, which disposes them, so their callbacks stop
     * running against the closed screen.
     */
    public CompositeDisposable disposables;
    public Timer durationTimer;
    public String mediaServerEndpoint;
    public JalviRiaApplication app;
    public ProfileResponse.ProfileResult userProfile;
    public ListView tagList;
    public LiveStreamInfo liveStreamInfo;

    /**
     * Returns the whole match unchanged, so the link text built with it is the full match,
     * including any leading whitespace before the "#".
     */
    public final Linkify.TransformFilter hashTagFilter = (m, s) -> m.group();
    /**
     * Matches a '#' at the start of the text or after one or more whitespace characters, followed
     * by any run of non-whitespace. In "go #live now" the match is " #live", leading space
     * included; in "#live" it is "#live"; "a#b" has no match because the '#' follows a letter.
     */
    public final Pattern hashTagPattern = Pattern.compile("([ \\t\\n\\f\\r]+#|^#)[^\\s]*");

    /**
     * Request codes that route results: 120 marks the check-in screen's result in
     * onActivityResult, 121 the system settings screen opened from the no-connection dialog, and
     * 10 the location permission request answered in onRequestPermissionsResult.
     */
    public final int checkInRequestCode = 120;
    public final int settingsRequestCode = 121;
    public final int locationRequestCode = 10;

    public String durationText = "";
    public Integer companyId = null;
    public Integer productId = null;
    public int visibilityLevel = 0;
    public int commentSize = 0;
    public int firstVisible = 0;
    public boolean isCommentFcs = false;
    public int selectedIndex = -1;
    public String liveToken = "";
    public Timer pollTimer = new Timer();
    public boolean isStartingLive = false;
    public boolean errorShown = false;
    public boolean isCommentFocused = false;
    /**
     * A 50 dp gap converted to pixels in onCreate. It is added to a third of screenHeight to get
     * both the comment panel's negative bottom margin and its open translation.
     */
    public int dpOffset = 0;
    /**
     * Display height in pixels, measured once in onCreate. It is not measured again, so after a
     * rotation the panel sizes still use the height at creation.
     */
    public int screenHeight = 0;
    public int bottomBarHeight = 0;
    /**
     * Whether the comment panel was last slid open. The chat button reads it to choose the slide
     * direction and then flips it; tapping or focusing the comment box sets it to true.
     */
    public boolean isChatOpen = false;
    public int commentsTop = 0;
    public int commentsLeft = 0;
    public int keyboardHeight = 0;
    public int chatOffset = 0;
    public BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);
    /**
     * Seconds shown on the broadcast clock; -1 means the clock has not ticked yet.
     * ElapsedTimerTask raises it to 0 on its first run. onBackPressed blocks back for a presenter
     * once it is no longer -1, while onStop, onResume and the FAILED status act only when it is
     * above 0.
     */
    public int elapsedSeconds = -1;
    /**
     * False only for the live-viewer role; the recorded-video viewer keeps true, so initViews
     * skips the viewer-only controls for both the presenter and the video viewer.
     */
    public boolean isPresenter = true;
    /**
     * Visibility code sent with the broadcast: 1 Public, 2 Connections, 5 Followers and 4 Only me
     * or Only Admins, as listed in showPrivacyDialog. resetVisibilityLabel sets it back to 1.
     */
    public int visibilityType = 1;
    public boolean isBackCamera = false;
    /**
     * Null until loadBroadcastState gets a reply. After that, refreshBroadcastState sends true to
     * notifyBroadcastStarted and false to the recorded-broadcast viewer without asking the server
     * again.
     */
    public Boolean broadcastState = null;
    /**
     * Guard against double posting. submitComment sets it before calling postComment, and
     * postComment's offline, empty-text, exception, success and error paths clear it.
     */
    public boolean isPosting = false;
    // The comment box's word being typed and where a deletion happened (MentionTextWatcher).
    public int lastSelectedIndex = -1;
    public boolean isSharing = false;
    /**
     * tagUser reads this field as the start offset, and retryCount as the end offset, of the text
     * a picked suggestion replaces. Both must therefore hold valid offsets into the comment box's
     * text, with start not after end, whenever a suggestion can be picked.
     */
    public int reconnectAttempts = 0;
    public int retryCount = 0;
    public String currentWord = "";
    /**
     * Set once in onCreate from the launch extras; Presenter stays when neither a "video" nor a
     * "presenterId" extra is present.
     */
    public Role role = Role.Presenter;
    public String presenterAvatarUrl = "";

    private enum Role {
        Presenter,
        LiveViewer,
        VideoViewer
    }

    /**
     * Static setter for the shared screenLocked flag, usable by code that holds no reference to
     * this activity.
     */
    public static void setScreenLocked(boolean screenLocked) {
        LiveBroadcastActivity.screenLocked = screenLocked;
    }


    /**
     * Advances the broadcast clock by one second per run. onStatus schedules it on durationTimer
     * with no delay and a 1000 ms period after ICE connects; onStop and onDestroy cancel that
     * timer.
     */
    protected class ElapsedTimerTask extends TimerTask {

        public ElapsedTimerTask() {}

        @Override
        public void run() {
            // Timer runs its tasks on a background thread, so the counter and the label are
            // updated on the UI thread. This also keeps every write to elapsedSeconds on that one
            // thread, since onStatus resets it inside runOnUiThread too.
            runOnUiThread(() -> {
                elapsedSeconds++;
                int hours = elapsedSeconds / 3600;
                int minutes = (elapsedSeconds % 3600) / 60;
                int seconds = elapsedSeconds % 60;

                // Hours appear only from one hour up. 125 s gives 0 h, 2 min, 5 s and shows
                // "02:05"; 3725 s gives 1 h, 2 min, 5 s and shows "01:02:05".
                String time = hours == 0 ? String.format(Locale.US, "%02d:%02d", minutes, seconds) : String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);

                txtLivebroadcastingTime.setText(time);
                durationText = time;
            });
        }
    }

    /**
     * Sends the comment box's text as a comment on the broadcast, turning each picked mention into
     * an inline tag. It needs a connection and non-blank text; otherwise it shows a toast and
     * clears isPosting. On success the first returned comment joins the list and the box is
     * emptied; on failure a toast appears. Call it through submitComment, which sets isPosting
     * first.
     */
    @SuppressLint("ResourceAsColor")
    public void postComment() {
        // Boxed zero passed to addProperty, which takes a Number, and to the Integer flag fields
        // of each inline tag.
        Integer zero = 0;
        if (NetworkState.isConnected(LiveBroadcastActivity.this)) {
            if (!etWriteComment.getText().toString().trim().isEmpty()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard and restores the media button row before the request goes
                // out, the same row the focus listener restores when the box loses focus.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                etWriteComment.clearFocus();
                btnPostLive.setVisibility(View.GONE);
                imgLivebroadcastingChatUser.setVisibility(View.VISIBLE);
                if (isPresenter) {
                    imgLivebroadcastingPlay.setVisibility(View.VISIBLE);
                }
                imgLivebroadcastingVolum.setVisibility(View.VISIBLE);

                userProfile = app.getUserInfo();

                List<InlineTag> tgu = new ArrayList<>();
                // Hashtags are words, split on single spaces, that start with '#' and have more
                // than two characters. They are joined with no separator: "hi #ab #x #cool" gives
                // "#ab#cool", because "#x" has only two characters.
                String[] words = etWriteComment.getText().toString().split(" ");
                String hashtags = "";
                for (String word : words) {
                    if (word.startsWith("#") && word.length() > 2) {
                        hashtags += word;
                    }
                }
                String content = etWriteComment.getText().toString();
                Editable s = etWriteComment.getEditableText();

                // Mention spans placed by tagUser, in the order getSpans returns them. Their
                // offsets refer to the unchanged box text, while content below is rewritten as
                // each span is converted.
                TagSpan[] spans = s.getSpans(0, s.length(), TagSpan.class);
                int start;
                int end;
                int count = 0;
                for (TagSpan span : spans) {
                    // tagText has the form "@Name~reference~id"; the part after the marker is the
                    // id, matched case-insensitively against taggedUsers. Spans without the marker
                    // are skipped but still counted.
                    if (span.tagText.contains("~reference~")) {
                        String id = span.tagText.split("~reference~")[1];
                        for (int i = 0; i < taggedUsers.size(); i++) {
                            if (taggedUsers.get(i).id.equalsIgnoreCase(id)) {
                                TaggedUser tagged = taggedUsers.get(i);
                                InlineTag tag = new InlineTag();
                                tag.IdTagsTable = tagged.IdTagsTable;
                                tag.IdUser = tagged.IdUser != null ? tagged.IdUser : 0;
                                tag.IdProduct = tagged.IdProduct != null ? tagged.IdProduct : 0;
                                tag.IdCompany = tagged.IdCompany != null ? tagged.IdCompany : 0;
                                tag.FullName = tagged.FullName;
                                tag.FirstName = null;
                                tag.VideoId = null;
                                tag.Active = null;
                                tag.Picture = tagged.Picture;
                                tag.Selected = "true";
                                tag.IdUserGuid = tagged.IdUserGuid;
                                tag.IdCompanyGuid = tagged.IdCompanyGuid;
                                tag.IdProductGuid = tagged.IdProductGuid;
                                tag.id = tagged.id;
                                tag.IdTable = tagged.IdTable != null ? tagged.IdTable : 0;
                                tag.IsReference = true;
                                tag.FriendlyUrl = null;
                                tag.IsFollowing = zero;
                                tag.ContactStatus = zero;
                                tag.IsProductCreator = zero;
                                tag.IsCompanyCreator = zero;
                                tgu.add(tag);
                                start = s.getSpanStart(span);
                                end = s.getSpanEnd(span);
                                // start and end come from the box text, but content already holds
                                // one replacement per earlier span, so the read window moves 44
                                // characters for each span counted so far. For the third span
                                // (count 2) at 10..20, content is read at 98..108.
                                CharSequence s2 = content.subSequence(start + count * 44, end + count * 44);
                                // The visible "@Name" text becomes "@[[id][@Name]]".
                                // String.replace rewrites every occurrence of that text in
                                // content, not only the one under the span.
                                content = content.replace(s2.toString(), ("@[[" + id + "][@" + taggedUsers.get(i).FullName + "]]"));
                                // With the matched user removed, a later span carrying the same id
                                // finds no entry and stays plain text; break ends the search for
                                // this span.
                                taggedUsers.remove(i);
                                break;
                            }
                        }
                    }
                    count++;
                }
                Date d = null;

                // Any exception while the request is built, such as a non-numeric gender or an
                // empty broadcastGuid, lands in the catch, which clears isPosting and sends
                // nothing.
                try {
                    GsonBuilder gsonBuilder1 = new GsonBuilder();
                    // With HTML escaping turned off, characters such as '<', '>', '=' and '&' in
                    // profile values are written as they are rather than as Unicode escapes.
                    gsonBuilder1.disableHtmlEscaping();
                    Gson gson1 = gsonBuilder1.create();
                    JsonObject solAnl = new JsonObject();
                    solAnl.addProperty("ParrentObjectId", "");
                    solAnl.addProperty("ParrentType", zero);
                    solAnl.addProperty("BirthDate", userProfile.getProfile().getBirthDate());
                    // Integer.valueOf parses the gender string; a null or non-numeric value throws
                    // NumberFormatException, which the catch below handles.
                    solAnl.addProperty("Gender", Integer.valueOf(userProfile.getProfile().getGender()));
                    solAnl.addProperty("Index", "");
                    solAnl.addProperty("Job", userProfile.getBusinessCard().getJob());

                    JsonObject solGeo = new JsonObject();
                    solGeo.addProperty("latitude", "");
                    solGeo.addProperty("longitude", "");
                    solGeo.addProperty("city_name", "");
                    solGeo.addProperty("country_name", "");

                    CommentRequest commentRequest = new CommentRequest();
                    // An empty broadcastGuid leads to UUID.fromString(""), which throws
                    // IllegalArgumentException. A guid that is not in UUID form throws the same
                    // way, and both cases end in the catch below.
                    commentRequest.idObjectGuid = !broadcastGuid.matches("") ? UUID.fromString(broadcastGuid) : UUID.fromString("");
                    commentRequest.commentContents = content;
                    commentRequest.idObjectType = 21;
                    commentRequest.lastDateItem = liveStreamInfo != null && liveStreamInfo.LastDateItem != null ? liveStreamInfo.LastDateItem : d;
                    commentRequest.hashTagsList = hashtags;
                    commentRequest.inlineTagList = new Gson().toJson(tgu);
                    commentRequest.ticket = "";
                    commentRequest.solAnl = gson1.toJson(solAnl);
                    commentRequest.solGeo = gson1.toJson(solGeo);
                    commentRequest.richMediaJson = "";
                    commentRequest.replyToIdComment = "";

                    // The messenger token is fetched on the io scheduler, and the comment is
                    // posted once it arrives; the token value itself is not passed to postComment.
                    // Results come back on the main thread so the list and the text box can be
                    // changed.
                    Disposable disposable = MessengerTokenManager.getToken()
                            .subscribeOn(Schedulers.io())
                            .flatMap(url -> ServiceFactory.getV11Service().postComment(commentRequest))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Consumer<CommentResponse>) postCommentResponse -> {
                                        // Only the first returned comment is shown. A null list
                                        // still hides the empty placeholder and clears isPosting,
                                        // but leaves the typed text in the box.
                                        List<CommentItem> comments = postCommentResponse.Comments;
                                        if (comments != null) {
                                            CommentItem comment = comments.get(0);
                                            commentAdapter.add(comment);
                                            etWriteComment.setText("");
                                        }
                                        empty.setVisibility(View.GONE);
                                        isPosting = false;

                                    },
                                    throwable -> {
                                        isPosting = false;
                                        Toast.makeText(LiveBroadcastActivity.this, "Failed to post your comment!", Toast.LENGTH_SHORT).show();
                                    });
                    disposables.add(disposable);
                } catch (Exception e) {
                    isPosting = false;
                }

            } else {
                isPosting = false;
                Toast.makeText(LiveBroadcastActivity.this, "Please put comment content!", Toast.LENGTH_SHORT).show();
            }
        } else {
            isPosting = false;
            Toast.makeText(LiveBroadcastActivity.this, R.string.offline_action_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The WebRTC client reports its session id. The timeout starts right away, because its Handler
     * is bound to the main looper whatever thread calls it; the spinner is shown on the UI thread.
     */
    @Override
    public void onSessionId(String id) {
        startTimeout(id);
        runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
    }

    /**
     * Span that marks a mention in the comment box. tagText carries the text and id that
     * postComment reads back, and colorMode picks the text color.
     */
    public class TagSpan extends ClickableSpan {

        public int colorMode;
        public String tagText;

        public static String getTagText(TagSpan span) {
            return span.tagText;
        }

        public TagSpan(String tagText, int colorMode) {
            this.colorMode = colorMode;
            this.tagText = tagText;
        }

        /**
         * Clicking a mention does nothing; the span serves only for its styling and the data in
         * tagText.
         */
        @Override
        public void onClick(View widget) {
        }

        /**
         * Drops the underline a ClickableSpan draws by default. Mode 1 paints light blue, 2 black
         * and 3 grey; any other value leaves the color the text already has.
         */
        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            ds.setUnderlineText(false); // set to false to remove underline
            if (colorMode == 1) {
                ds.setColor(getResources().getColor(R.color.light_blue));
            } else if (colorMode == 2) {
                ds.setColor(getResources().getColor(R.color.black));
            } else if (colorMode == 3) {
                ds.setColor(getResources().getColor(R.color.grey));
            }
        }
    }

    /**
     * Opens check-in at once when fine location is already granted. Otherwise it asks for the
     * permission, showing a toast first when the system says a rationale should be shown. The
     * answer arrives in onRequestPermissionsResult under locationRequestCode. requestPermissions
     * is an Activity method from API 23 on, and tvLocation calls this only on M and above.
     */
    @TargetApi(23)
    public final void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            openCheckIn();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(LiveBroadcastActivity.this, "Location permission is required for this action!", Toast.LENGTH_LONG).show();
            }
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Clears and hides the badge that belongs to the current side. The presenter's comment box
     * becomes INVISIBLE, so it keeps its space in the layout, while a viewer's box is shown.
     */
    public final void clearBadge() {
        if (isPresenter) {

            badgeNotifications.setText("");
            badgeNotifications.setVisibility(View.GONE);
            etWriteComment.setVisibility(View.INVISIBLE);

        } else {
            badgeNotificationsUser.setText("");
            badgeNotificationsUser.setVisibility(View.GONE);
            etWriteComment.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs a PollTask for the session on the shared pollTimer every 500 ms after a 500 ms delay;
     * cancelPolling stops it.
     */
    public void startPolling(String sessionId) {
        pollTask = new PollTask(LiveBroadcastActivity.this, sessionId);
        pollTimer.schedule(pollTask, 500, 500);
    }

    /**
     * A presenter always posts BroadcastStartedEvent. Viewers use the cached broadcastState when
     * there is one: false opens the recorded-broadcast viewer and true posts the event. With
     * nothing cached, loadBroadcastState fetches the state and makes the same choice when the
     * reply arrives.
     */
    public final void refreshBroadcastState() {
        if (role == Role.Presenter) {
            notifyBroadcastStarted();
        } else {
            if (broadcastState != null) {
                if (!broadcastState) {
                    showVideoViewer();
                } else {
                    notifyBroadcastStarted();
                }
            } else {
                loadBroadcastState();
            }
        }
    }

    /**
     * A picked "@" suggestion replaces the word being typed (MentionTextWatcher's bounds) with the
     * user's name, marked with their id as postComment reads it ("~reference~" id).
     */
    public void tagUser(TaggedUser user) {
        String name = "@" + user.FullName;
        Editable text = etWriteComment.getText();
        // The replaced range runs from reconnectAttempts to retryCount. Replacing "@jo" at 6..9
        // with "@John Smith " puts the name at 6..17 and the space at 17.
        int start = reconnectAttempts;
        text.replace(start, retryCount, name + " ");
        // The span covers the name but not the trailing space, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text typed at either edge out of it. Its tagText, "@John Smith~reference~" followed by
        // the user's id, is what postComment splits.
        text.setSpan(new TagSpan(name + "~reference~" + user.id, 1), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        taggedUsers.add(user);
        tagDialog.cancel();
    }

    /**
     * Searches users for an "@" word and lists the matches in a small dialog above the comment
     * box, leaving out users already tagged. The dialog is built once and repositioned on later
     * calls; an empty filtered list cancels it.
     */
    public void loadTagSuggestions(String suggestion) {

        Map<String, String> payload = new LinkedHashMap<>();
        payload.put("pointedGuid", "");
        payload.put("pointedInt", "1");
        payload.put("pointedType", "0");
        // substring(1) drops the first character, the "@", so "@jo" searches for "jo"; an empty
        // argument throws before any request is made.
        payload.put("whereClause", suggestion.substring(1));
        payload.put("queryKey", "Users");
        payload.put("ticket", "");

        Disposable disposable = MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(url -> ServiceFactory.getV11Service().searchTags(payload))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<UserTagsState>) response -> {
                            try {
                                ArrayList<TaggedUser> list = new ArrayList<>();
                                boolean allow = false;
                                // allow is decided afresh for each candidate. It becomes false,
                                // and the inner loop stops, at the first tagged entry with a
                                // matching user, company or product guid; it is true when none
                                // match or nothing is tagged yet. A null guid on the tagged side
                                // never matches.
                                for (int i = 0; i < response.getListTagsForUser().size(); i++) {
                                    TaggedUser tag = (TaggedUser) response.getListTagsForUser().get(i);
                                    if (taggedUsers.size() > 0) {
                                        for (int j = 0; j < taggedUsers.size(); j++) {
                                            TaggedUser tagged = taggedUsers.get(j);
                                            if (tagged.IdUserGuid != null && tagged.IdUserGuid.equals(tag.IdUserGuid)
                                                    || tagged.IdCompanyGuid != null && tagged.IdCompanyGuid.equals(tag.IdCompanyGuid)
                                                    || tagged.IdProductGuid != null && tagged.IdProductGuid.equals(tag.IdProductGuid)) {
                                                allow = false;
                                                break;
                                            } else {
                                                allow = true;
                                            }
                                        }
                                    } else {
                                        allow = true;
                                    }
                                    if (allow) {
                                        list.add(tag);
                                    }
                                }
                                if (list.size() > 0) {
                                    TagListAdapter adapter = new TagListAdapter(LiveBroadcastActivity.this);
                                    adapter.addAll(list);
                                    tagSuggestionList.setAdapter(adapter);
                                    // The dialog is lifted above the comment box according to the
                                    // number of results: 0 px for one, 150 px for two and 300 px
                                    // for three or more. Its height is fixed at 500 px.
                                    int offset = 0;
                                    if (list.size() == 2) {
                                        offset = 150;
                                    } else if (list.size() > 2) {
                                        offset = 300;
                                    }
                                    // Only the first showing records the box's top and left, so
                                    // later showings reuse that spot even if the box has moved
                                    // since.
                                    if (tagDialog == null) {
                                        commentsTop = etWriteComment.getTop();
                                        commentsLeft = etWriteComment.getLeft();
                                        tagDialog = new AlertDialog.Builder(LiveBroadcastActivity.this).setView(tagSuggestionList).show();
                                        tagDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog
                                        // reach the activity, so the comment box stays usable
                                        // while suggestions are shown. With the dim flag cleared,
                                        // the screen behind keeps its full brightness.
                                        tagDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                                        tagDialog.setCancelable(true);
                                        tagDialog.setCanceledOnTouchOutside(true);
                                        WindowManager.LayoutParams params = tagDialog.getWindow().getAttributes();
                                        params.gravity = Gravity.TOP | Gravity.LEFT;
                                        params.x = commentsLeft;
                                        params.y = commentsTop - offset;
                                        params.height = 500;
                                        tagDialog.getWindow().setAttributes(params);
                                    } else {
                                        WindowManager.LayoutParams params = tagDialog.getWindow().getAttributes();
                                        params.gravity = Gravity.TOP | Gravity.LEFT;
                                        params.x = commentsLeft;
                                        params.y = commentsTop - offset;
                                        params.height = 500;
                                        tagDialog.getWindow().setAttributes(params);
                                        tagDialog.show();
                                    }
                                } else {
                                    // When nothing is left after filtering, the dialog opened by
                                    // an earlier search is closed.
                                    tagDialog.cancel();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        },
                        throwable -> {
                            isPosting = false;
                            Toast.makeText(LiveBroadcastActivity.this, "Failed to post your comment!", Toast.LENGTH_SHORT).show();
                        });
        disposables.add(disposable);
    }

    /**
     * Sets up a fullscreen, always-on window, binds the views, registers for events, picks the
     * role from the launch extras and starts the matching flow. The role has to be known before
     * initViews, which reads both isPresenter and role.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Set up the window layout
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar, and the keep-screen-on flag stops the display from
        // sleeping during a broadcast or playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The keyboard stays hidden when the window opens, even if a text field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_livebroadcast);

        // ButterKnife fills every @BindView field here, so no view field may be touched before
        // this call.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        app = (JalviRiaApplication) getApplication();
        // The stored user guid must be a valid UUID string, or UUID.fromString throws and creation
        // fails.
        userGuid = UUID.fromString(app.getUserGuid2());

        disposables = new CompositeDisposable();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        // 50 dp in pixels for this display; at a density of 3.0 that is 150 px.
        dpOffset = (int) DensityUtils.dpToPx(50.0F, LiveBroadcastActivity.this);

        lvComments.setDivider(null);
        screenLocked = false;
        profileImageLoader = new AvatarLoader(LiveBroadcastActivity.this);
        EventRegistry.instance.register(this);
        mediaServerEndpoint = ServiceFactory.currentEnvironment().getMediaServerEndpoint();

        // A "video" extra takes precedence over "presenterId". For a live viewer, the play button
        // is hidden here, before initViews runs.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("video")) {
                videoUrl = getIntent().getStringExtra("video");
                broadcastGuid = getIntent().getStringExtra("liveBroadcastUserGuidId");
                role = Role.VideoViewer;
            } else if (getIntent().getExtras().containsKey("presenterId")) {
                presenterId = getIntent().getStringExtra("presenterId");
                isPresenter = false;
                presenterName = getIntent().getStringExtra("fullname");
                presenterPhoto = getIntent().getStringExtra("photo");
                broadcastGuid = getIntent().getStringExtra("liveBroadcastUserGuidId");
                role = Role.LiveViewer;
                imgLivebroadcastingPlay.setVisibility(View.GONE);
            }
        }

        initViews();

        // The live roles check or announce the broadcast and start from a fresh location. The
        // video viewer goes straight to the player and starts the connection timeout with the
        // broadcast guid as its id.
        if (role == Role.Presenter || role == Role.LiveViewer) {
            refreshBroadcastState();
            locationInfo = new LocationInfo();
        } else {
            showVideoPlayer(videoUrl, broadcastGuid);
            startTimeout(broadcastGuid);
        }

        bottomBarHeight = rlLiveStreamBottom.getHeight();

        // Register wifi connection status receiver.
        IntentFilter intenwifi = new IntentFilter();
        intenwifi.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Both receivers registered here are unregistered in onDestroy, so each creation pairs one
        // registration with one removal.
        registerReceiver(wifiStateReceiver, intenwifi);

        // Register for screen on/off changes.
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateReceiver = new ScreenStateReceiver();
        registerReceiver(screenStateReceiver, screenStateFilter);
    }

    /**
     * Prepares the renderer, the comment list, the mention watcher and every click handler. The
     * viewer-only block wires mute and pause to remoteStream, which stays null until
     * onRemoteStream, so those taps do nothing before then.
     */
    public final void initViews() {
        // The renderer is initialised with the app-wide EGL context before any frames reach it
        // through the sinks set up in onLocalStream or onRemoteStream.
        eglBase = ChatApplication.getInstance().getEglBase();
        render.init(eglBase.getEglBaseContext(), null);
        renderLayout.setPercentBounds(0, 0, 100, 100);
        render.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        // The front camera's picture is mirrored, the back camera's not. The switch handler keeps
        // the two in step.
        render.setMirror(!isBackCamera);

        // Avatar URL of the signed-in user at size tier 1, shown next to the "Broadcast as" name.
        MediaUrlBuilder.Builder builder = MediaUrlBuilder.Builder.Companion.create(0);
        builder.setSizeTier(1);
        builder.setPath(app.getUserInfo().getProfile().getProfilePicture());
        presenterAvatarUrl = builder.build();

        commentAdapter = new CommentAdapter(LiveBroadcastActivity.this);
        commentAdapter.setup(app, LiveBroadcastActivity.this);
        lvComments.setAdapter(commentAdapter);

        textWatcher = new MentionTextWatcher(LiveBroadcastActivity.this);
        etWriteComment.addTextChangedListener(textWatcher);
        taggedUsers = new ArrayList<>();
        tagSuggestionList = new ListView(LiveBroadcastActivity.this);
        // Picking a row passes the adapter's TaggedUser to tagUser, which edits the box and closes
        // tagDialog.
        tagSuggestionList.setOnItemClickListener((parent, view, position, id) -> tagUser((TaggedUser) parent.getItemAtPosition(position)));

        if (!isPresenter) {
            rlStartLive.setVisibility(View.GONE);
            rlLiveStreamStarted.setVisibility(View.VISIBLE);
            imgLivebroadcastingEnd.setVisibility(View.GONE);
            imgLivebroadcastingChat.setVisibility(View.GONE);
            imgLivebroadcastingChatUser.setVisibility(View.VISIBLE);
            imgLivebroadcastingVolum.setVisibility(View.VISIBLE);
            imgLivebroadcastingSwitchCamera.setVisibility(View.GONE);
            etWriteComment.setVisibility(View.VISIBLE);
            imgBack.setVisibility(View.VISIBLE);

            imgLivebroadcastingChatUser.setOnClickListener(v -> imgLivebroadcastingChat.callOnClick());

            // Mute toggles the first audio track of the viewer's remote stream and swaps the icon
            // to match. It assumes the stream has at least one audio track.
            imgLivebroadcastingVolum.setOnClickListener(v -> {
                if (remoteStream != null) {
                    if (remoteStream.audioTracks.get(0).enabled()) {
                        remoteStream.audioTracks.get(0).setEnabled(false);
                        new Handler().post(() -> {
                            imgLivebroadcastingVolum.setImageResource(R.drawable.live_broadcasting_volum_disable);
                            imgLivebroadcastingVolum.setSelected(false);
                        });

                    } else {
                        remoteStream.audioTracks.get(0).setEnabled(true);
                        new Handler().post(() -> {
                            imgLivebroadcastingVolum.setImageResource(R.drawable.live_broadcasting_volum);
                            imgLivebroadcastingVolum.setSelected(true);
                        });
                    }
                }
            });

            // Pause toggles the first video track the same way; the icon shows play while the
            // track is disabled and pause while it is enabled.
            imgLivebroadcastingPlay.setOnClickListener(v -> {
                //Pause and Play(Playing Video)
                if (remoteStream != null) {
                    if (remoteStream.videoTracks.get(0).enabled()) {
                        remoteStream.videoTracks.get(0).setEnabled(false);
                        new Handler().post(() -> {
                            imgLivebroadcastingPlay.setImageResource(R.drawable.live_broadcasting_play);
                            imgLivebroadcastingPlay.setSelected(false);
                        });
                    } else {
                        remoteStream.videoTracks.get(0).setEnabled(true);
                        new Handler().post(() -> {
                            imgLivebroadcastingPlay.setImageResource(R.drawable.live_broadcasting_pause);
                            imgLivebroadcastingPlay.setSelected(true);
                        });
                    }
                }
            });
        }

        // The comment panel gets a third of the screen height; for the live roles it also gets a
        // negative bottom margin of that third plus dpOffset, which slide translations of the same
        // size cancel. At 1920 px with a 150 px offset, the height is 640 and the margin -790.
        ViewGroup.LayoutParams params = flComments.getLayoutParams();
        params.height = screenHeight / 3;
        flComments.setLayoutParams(params);

        if (role == Role.Presenter || role == Role.LiveViewer) {
            setMargins2(flComments, 0, 0, 0, -(screenHeight / 3 + dpOffset));
        }

        etAddDescription.setSelected(false);
        newDescriptionWrapper.setHint("Add description");
        tagList = new ListView(LiveBroadcastActivity.this);
        visibilityLevel = 1;

        countingCircle.setVisibility(View.GONE);
        countingStart.setVisibility(View.GONE);

        tvProfileName.setText("Broadcast as " + HtmlUtils.unescapeHtmlEntities(app.getUserInfo().getProfile().fullName()));
        profileImageLoader.load(app.getUserInfo().getProfile().fullName(), presenterAvatarUrl, imgProfile);

        // Chooses the slide target before flipping isChatOpen. A closed panel moves by minus a
        // third of the screen plus dpOffset in portrait, or minus a third alone in landscape; an
        // open one moves back to 0. The badge is cleared on every tap.
        imgLivebroadcastingChat.setOnClickListener(v -> {
            int translation = 0;
            chatOffset = 0;
            int landscapeTranslation;
            if (!isChatOpen) {
                translation = -(screenHeight / 3 + dpOffset);
                landscapeTranslation = -(screenHeight / 3);
            } else {
                landscapeTranslation = 0;
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                flComments.animate()
                        .translationY(landscapeTranslation)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(800)
                        .start();
            } else {
                flComments.animate()
                        .translationY(translation)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(800)
                        .start();
            }

            clearBadge();
            isChatOpen = !isChatOpen;
        });

        // Tapping the box marks the chat as open, swaps the media buttons for the send button and
        // slides the panel to 0 over 200 ms.
        etWriteComment.setOnClickListener(view -> {
            isChatOpen = true;
            btnPostLive.setVisibility(View.VISIBLE);
            imgLivebroadcastingChatUser.setVisibility(View.GONE);
            badgeNotificationsUser.setVisibility(View.GONE);
            imgLivebroadcastingVolum.setVisibility(View.GONE);
            imgLivebroadcastingPlay.setVisibility(View.GONE);

            flComments.animate()
                    .translationY(0)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(200)
                    .start();
        });

        // The keyboard's Next action sends the comment through the send button's handler; other
        // actions go to the default handling.
        etWriteComment.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                btnPostLive.callOnClick();
                handled = true;
            }
            return handled;
        });

        // Losing focus restores the button row, with play only for the presenter. Gaining focus
        // records isCommentFocused, which the send button reads to decide whether to hide the
        // keyboard and slide the panel back.
        etWriteComment.setOnFocusChangeListener((view, isFocus) -> {
            if (!isFocus) {
                btnPostLive.setVisibility(View.GONE);
                imgLivebroadcastingChatUser.setVisibility(View.VISIBLE);
                if (isPresenter) {
                    imgLivebroadcastingPlay.setVisibility(View.VISIBLE);
                }
                imgLivebroadcastingVolum.setVisibility(View.VISIBLE);
            } else {
                isCommentFocused = true;
                isChatOpen = true;
                btnPostLive.setVisibility(View.VISIBLE);
                imgLivebroadcastingChatUser.setVisibility(View.GONE);
                imgLivebroadcastingVolum.setVisibility(View.GONE);
                imgLivebroadcastingPlay.setVisibility(View.GONE);

                flComments.animate()
                        .translationY(0)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(200)
                        .start();
            }
        });

        // Switch camera..
        ibSwitchCamera.setOnClickListener(v -> {
            // The flag flips first so that the mirror setting matches the new camera: the front
            // camera is mirrored, the back camera is not. This needs webRtcClient, which exists
            // only after the PeerConnectionFactory event.
            isBackCamera = !isBackCamera;
            webRtcClient.switchCamera();
            render.setMirror(!isBackCamera);
            Logger2.log("cameraBackFacing", "switch " + isBackCamera);
        });

        // Close the livestreaming broadcasting..
        ibCloseLiveStream.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(LiveBroadcastActivity.this);
            finish();
        });



        ibExit.setOnClickListener(view -> finish());

        // Opens a title-less account dialog at the top right, 250 px down; showAccountPicker fills
        // its list and dismisses it when an account is picked.
        tvProfileName.setOnClickListener(v -> {
            Dialog d = new Dialog(LiveBroadcastActivity.this);
            Window window = d.getWindow();
            WindowManager.LayoutParams params1 = window.getAttributes();
            params1.gravity = Gravity.TOP | Gravity.RIGHT;
            params1.y = 250;
            window.setAttributes(params1);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_choose_account);
            ListView lvUsers = (ListView) d.findViewById(R.id.lvUsers);
            showAccountPicker(lvUsers, d);
            d.show();
        });

        tvVisibility.setOnClickListener(view -> showPrivacyDialog(tvVisibility));

        // Below API 23 there are no runtime permissions, so check-in opens directly.
        tvLocation.setOnClickListener(view -> {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestLocationPermission();
            } else {
                openCheckIn();
            }
        });

        imgLivebroadcastingSwitchCamera.setOnClickListener(v -> ibSwitchCamera.callOnClick());

        // Calls the base class's onBackPressed directly, so this button leaves even while the
        // presenter guard in this class's onBackPressed would block the back key.
        imgBack.setOnClickListener(v -> super.onBackPressed());

        // Cancels the end countdown, sets endingCancelled and resets the circle to angle 0, so the
        // next end request starts from empty. circleAnimation is created by the end button, so
        // this handler expects that button to have been used first.
        btnCancelEndingLivestream.setOnClickListener(view -> {
            circleAnimation.cancel();
            endingCancelled = true;

            rlLiveStreamStarted.setVisibility(View.VISIBLE);
            rlEndingLivestream.setVisibility(View.GONE);

            circle.clearAnimation();
            circleAnimation.reset();
            circle.setAngle(0);
            circle.requestLayout();
        });

        // Swaps the live panel for the ending panel and runs a CircleAngleAnimation with a target
        // of 360 over 8000 ms; CircleAnimationListener handles its end. endingCancelled is cleared
        // so each new attempt starts uncancelled.
        imgLivebroadcastingEnd.setOnClickListener(v -> {
            endingCancelled = false;

            rlLiveStreamStarted.setVisibility(View.GONE);
            rlEndingLivestream.setVisibility(View.VISIBLE);

            circleAnimation = new CircleAngleAnimation(circle, 360);
            circleAnimation.setAnimationListener(new CircleAnimationListener(LiveBroadcastActivity.this));
            circleAnimation.setDuration(8000);
            circle.startAnimation(circleAnimation);
        });

        // Needs a connection and a non-empty title. The order matters: startBroadcast hands the
        // request to webRtcClient, then startCountdown starts the camera and the 4-second
        // countdown. Without a title, the dialog focuses the title field; offline, the dialog
        // opens system settings under settingsRequestCode.
        btnStartLiveBroadcasting.setOnClickListener(view -> {
            if (NetworkState.isConnected(LiveBroadcastActivity.this)) {
                if (!etAddDescription.getText().toString().isEmpty()) {
                    isStartingLive = true;
                    rlStartLive.setVisibility(View.GONE);
                    startBroadcast();
                    endingCancelled = false;
                    startCountdown();
                } else {
                    new AlertDialog.Builder(LiveBroadcastActivity.this, R.style.MyDialogTheme)
                            .setTitle("Live Broadcasting")
                            .setMessage("Live broadcasting title not set.\nPlease set title before you start\nLive Broadcasting ")
                            .setPositiveButton("Ok", (dialogInterface, i) -> {
                                etAddDescription.requestFocus();
                                KeyboardUtils.showKeyboard(LiveBroadcastActivity.this, etAddDescription);
                            }).show();
                }
            } else {
                new AlertDialog.Builder(LiveBroadcastActivity.this, R.style.MyDialogTheme)
                        .setTitle("Internet Connection")
                        .setMessage("Live broadcasting hasn't started.\nCheck your internet connection")
                        .setPositiveButton("Settings", (dialogInterface, i) -> startActivityForResult(new Intent(Settings.ACTION_SETTINGS), settingsRequestCode)).show();
            }
        });

        // Posts the comment. Only when the box had focus does it then hide the keyboard and slide
        // the panel to the open offset, a third of the screen plus dpOffset; isCommentFocused is
        // cleared so a second tap does not animate again.
        btnPostLive.setOnClickListener(v -> {
            submitComment();
            if (isCommentFocused) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etWriteComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                isCommentFocused = false;
                int translation = -(screenHeight / 3 + dpOffset);
                flComments.animate()
                        .translationY(translation)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(200)
                        .start();
            }
        });
    }

    /**
     * Schedules a ConnectionTimeoutTask for the id on the main looper after 5000 ms. Each call
     * replaces both handler and timeoutRunnable, and onDestroy removes only the runnable held at
     * that moment.
     */
    public void startTimeout(String sessionId) {
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = new ConnectionTimeoutTask(LiveBroadcastActivity.this, sessionId, 5000);
        handler.postDelayed(timeoutRunnable, 5000L);
    }

    /**
     * Receives the PeerConnectionFactory over EventBus and builds the WebRTC client sized to the
     * display, with the media server endpoint, the presenter flag and the presenter id. The
     * presenter starts local media with the current camera choice; viewers go through startCamera,
     * which starts the client.
     */
    @Subscribe
    public void onEvent(PeerConnectionFactory factory) {

        Point displaySize = new Point();
        getWindowManager().getDefaultDisplay().getSize(displaySize);
        VideoConfig config = new VideoConfig(displaySize.x, displaySize.y, 30);
        webRtcClient = new WebRtcClient(LiveBroadcastActivity.this, mediaServerEndpoint, config, isPresenter, factory);
        webRtcClient.setPresenterId(presenterId);

        if (role == Role.Presenter) {
            webRtcClient.startLocalMedia(isBackCamera);
        } else {
            startCamera();
        }
    }

    public void showToast(String message) {
        BrowserLauncher.openUrl(LiveBroadcastActivity.this, message);
    }

    /**
     * Asks for one item, page length 1 starting at 1, for this broadcast guid. The first result's
     * BroadcastState is cached and chooses between the recorded viewer (false) and the start event
     * (true). When comments come back, the DateCreated of the last one is stored in
     * lastCommentDate.
     */
    public void loadBroadcastState() {
        Map<String, String> payload = new LinkedHashMap<>();
        payload.put("start", "1");
        payload.put("pageLenth", "1");
        payload.put("idGuid", broadcastGuid);
        payload.put("pointedType", "1");
        payload.put("idBroadcast", "");
        payload.put("pointedId", "");
        payload.put("pointedGuid", "");
        payload.put("broadcastState", "");
        payload.put("liveStreamIsRecorded", "");

        Disposable disposable = MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(url -> ServiceFactory.getV11Service().getBroadcasts(payload))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<BroadcastStatusResponse>>) response -> {
                            if (response != null && response.size() > 0) {
                                broadcastState = response.get(0).BroadcastState;
                                if (!response.get(0).BroadcastState) {
                                    showVideoViewer();
                                } else {
                                    notifyBroadcastStarted();
                                }
                                if (response.get(0).Comments != null) {
                                    lastCommentDate = response.get(0).Comments.Comments.get(response.get(0).Comments.Comments.size() - 1).DateCreated;
                                }
                            }
                        },
                        throwable -> {
                            Toast.makeText(LiveBroadcastActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                        });
        disposables.add(disposable);
    }

    /**
     * Volume up re-enables a viewer's remote audio and resets the mute icon; back goes through
     * onBackPressed. It returns false in every case, reporting the key as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (remoteStream != null && remoteStream.audioTracks.get(0) != null) {
                remoteStream.audioTracks.get(0).setEnabled(true);
                imgLivebroadcastingVolum.setImageResource(R.drawable.live_broadcasting_volum);
                imgLivebroadcastingVolum.setSelected(true);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Measures the soft keyboard on each layout change: root height minus the visible frame, minus
     * the status bar when that dimension exists, with the navigation bar added back when it is
     * hidden. A difference above 100 px counts as a keyboard; a changed value is stored in
     * ChatApplication and shown in a toast.
     */
    public void setGlobalLayoutListener(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            if (UiUtils.hasHiddenNavigationBar(LiveBroadcastActivity.this)) {
                r.bottom += UiUtils.getNavigationBarHeight(LiveBroadcastActivity.this);
            }
            Rect r2 = r;
            int totalHeight = view.getRootView().getHeight();
            // With a 2000 px root, a visible frame of 0..1100 and a 60 px status bar, heightDiff
            // is 2000 - 1100 - 60 = 840, which is stored.
            int heightDiff = totalHeight - (r2.bottom - r2.top);
            int resourceId = getResources()
                    .getIdentifier("status_bar_height",
                            "dimen", "android");
            if (resourceId > 0) {
                heightDiff -= getResources().getDimensionPixelSize(resourceId);
            }
            if (heightDiff > 100) {
                if (ChatApplication.getInstance().getKeyboardHeight() != heightDiff) {
                    keyboardHeight = heightDiff;
                    ChatApplication.getInstance().setKeyboardHeight(keyboardHeight);

                    Toast.makeText(LiveBroadcastActivity.this, String.valueOf(keyboardHeight), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Does nothing when startPolling has not run.
     */
    public void cancelPolling() {
        if (pollTask != null) {
            pollTask.cancel();
        }
    }

    /**
     * A presenter's screen is first locked to its current orientation. Without a client, before
     * the factory event, nothing starts.
     */
    public void startCamera() {
        if (role == Role.Presenter) {
            toggleOrientation();
        }

        if (webRtcClient != null) {
            webRtcClient.start();
            Logger2.log("zana", "StartCam");
        }
    }

    /**
     * Starts the camera, clears isStartingLive and shows the countdown views, then runs a
     * StartCountdownTimer of 4000 ms in 1000 ms steps.
     */
    public void startCountdown() {
        startCamera();
        isStartingLive = false;
        countingCircle.setVisibility(View.VISIBLE);
        countingStart.setVisibility(View.VISIBLE);
        countdownTimer = new StartCountdownTimer(LiveBroadcastActivity.this, 4000, 1000);
        countdownTimer.start();
    }

    /**
     * Enables the start button once the signalling socket is connected; the change is posted to
     * the UI thread because the client may call this from its own thread.
     */
    @Override
    public void onSocketConnected() {
        runOnUiThread(() -> {
            btnStartLiveBroadcasting.setEnabled(true);
            btnStartLiveBroadcasting.setText("Start Broadcasting");
        });
    }

    /**
     * Check-in returns a LocationInfo under the "fourSquearItem" extra; a check-in closed without
     * data changes nothing. Returning from settings hides the error overlay, dismisses
     * checkInDialog and shows the live panel to a viewer or the start panel to a presenter. The
     * video viewer is left as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == checkInRequestCode) {
            if (data != null) {
                setLocationInfo((LocationInfo) data.getSerializableExtra("fourSquearItem"));
            }
        } else if (requestCode == settingsRequestCode) {
            if (role == Role.LiveViewer) {
                rlErrorTicking.setVisibility(View.GONE);
                tvErrorTicking.setVisibility(View.GONE);
                countingCircle.setVisibility(View.GONE);
                btnStartAgainTicking.setVisibility(View.GONE);
                rlLiveStreamStarted.setVisibility(View.VISIBLE);
                rlStartLive.setVisibility(View.GONE);
                if (checkInDialog != null) {
                    checkInDialog.dismiss();
                }
            } else if (role == Role.Presenter) {
                rlErrorTicking.setVisibility(View.GONE);
                tvErrorTicking.setVisibility(View.GONE);
                countingCircle.setVisibility(View.GONE);
                btnStartAgainTicking.setVisibility(View.GONE);
                rlLiveStreamStarted.setVisibility(View.GONE);
                rlStartLive.setVisibility(View.VISIBLE);
                if (checkInDialog != null) {
                    checkInDialog.dismiss();
                }
            }
        }
    }

    /**
     * Overwrites the shared static location that startBroadcast reads and shows its description;
     * the argument must not be null.
     */
    public final void setLocationInfo(LocationInfo liveLocationInfo) {
        locationInfo = liveLocationInfo;
        tvLocation.setText(liveLocationInfo.getDescription());
    }

    /**
     * Lists the visibility choices for the account being broadcast as and applies a pick to the
     * given label and to visibilityType. The dialog is shown before its list is filled, and the
     * adapter is attached right after.
     */
    public final void showPrivacyDialog(TextView view) {
        Dialog dialog = new Dialog(LiveBroadcastActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.RIGHT;
        attributes.y = 100;
        window.setAttributes(attributes);
        dialog.setContentView(R.layout.dialog_changeprivacy_livesbroadcast);
        dialog.show();
        ListView lvList = (ListView) dialog.findViewById(R.id.lvList);
        VisibilityAdapter visibilityAdapter = new VisibilityAdapter(LiveBroadcastActivity.this);
        ArrayList<VisibilityItem> options = new ArrayList<>();
        // Personal account, with no company or product id, gives level 1. A company without a
        // product gives level 2. Any product id gives level 3, which offers the same three options
        // as level 2.
        if (companyId == null && productId == null) {
            visibilityLevel = 1;
        } else if (companyId != null && productId == null) {
            visibilityLevel = 2;
        } else {
            visibilityLevel = 3;
        }
        if (visibilityLevel == 1) {
            visibilityOption = new VisibilityItem(R.drawable.public_grey, "Public", visibilityType == 1, 1, R.drawable.public_grey);
            options.add(visibilityOption);
            visibilityOption = new VisibilityItem(R.drawable.connection_grey, "Connections", visibilityType == 2, 2, R.drawable.connection_grey);
            options.add(visibilityOption);
            visibilityOption = new VisibilityItem(R.drawable.followers_grey, "Followers", visibilityType == 5, 5, R.drawable.followers_grey);
            options.add(visibilityOption);
            visibilityOption = new VisibilityItem(R.drawable.onlyme_grey, "Only me", visibilityType == 4, 4, R.drawable.onlyme_grey);
            options.add(visibilityOption);
        } else if (visibilityLevel == 2 || visibilityLevel == 3) {
            visibilityOption = new VisibilityItem(R.drawable.public_grey, "Public", visibilityType == 1, 1, R.drawable.public_grey);
            options.add(visibilityOption);
            visibilityOption = new VisibilityItem(R.drawable.followers_grey, "Followers", visibilityType == 5, 5, R.drawable.followers_grey);
            options.add(visibilityOption);
            visibilityOption = new VisibilityItem(R.drawable.onlyme_grey, "Only Admins", visibilityType == 4, 4, R.drawable.onlyme_grey);
            options.add(visibilityOption);
        }
        visibilityAdapter.addAll(options);
        lvList.setAdapter(visibilityAdapter);
        // A pick stores its code in visibilityType and its name on the label. The icon switch
        // below has no case for "Only Admins", so that pick keeps the label's current icons.
        lvList.setOnItemClickListener((parent, itemView, position, id) -> {
            selectedOption = (VisibilityItem) parent.getItemAtPosition(position);
            selectedOption.check = true;
            visibilityType = selectedOption.visibility;
            view.setText(selectedOption.visibilityName);
            switch (selectedOption.visibilityName) {
                case "Public":
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_white, 0, R.drawable.menu_down, 0);
                    break;
                case "Followers":
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.followers_white, 0, R.drawable.menu_down, 0);
                    break;
                case "Connections":
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.connection_white, 0, R.drawable.menu_down, 0);
                    break;
                case "Only me":
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.onlyme_white, 0, R.drawable.menu_down, 0);
                    break;
                default:
                    break;
            }
            int count = visibilityAdapter.getCount();
            for (int i = 0; i < count; i++) {
                selectedOption.check = false;
            }
            selectedOption.check = true;
            options.clear();
            dialog.dismiss();
        });
    }

    /**
     * Fills the account picker: the signed-in user first, marked as checked, then the accounts the
     * server returns, unchecked. The adapter is attached at once, so the user's own account shows
     * before the request returns.
     */
    public void showAccountPicker(ListView lvUsers, Dialog dialog) {

        accountAdapter = new ChooseAccountAdapter(LiveBroadcastActivity.this, userGuid);

        accountAdapter.add(new AccountItem(app.getProfileUserId(), app.getUserInfo().getProfile().fullName(), app.getUserInfo().getProfile().getProfilePicture(), UUID.fromString(app.getUserGuid2()), 1, true, UUID.fromString(app.getUserGuid2())));

        // ObjectType 1 is the personal account and clears both ids, 2 sets companyId and 3 sets
        // productId; any other type keeps the previous ids. Only the picked row stays checked.
        accountAdapter.setOnItemClickListener(position -> {

            AccountItem accountItem = accountAdapter.getItem(position);
            userGuid = accountItem.IdObjectGuid;
            if (accountItem.ObjectType == 1) {
                companyId = null;
                productId = null;
            } else if (accountItem.ObjectType == 2) {
                companyId = accountItem.IdObject;
                productId = null;
            } else if (accountItem.ObjectType == 3) {
                companyId = null;
                productId = accountItem.IdObject;
            }

            for (int i = 0; i < accountAdapter.getCount(); i++) {
                AccountItem item = (AccountItem) accountAdapter.getItem(i);
                item.check = false;
            }
            accountItem.check = true;

            // Visibility goes back to Public because showPrivacyDialog's option list depends on
            // the ids just set.
            resetVisibilityLabel();

            tvProfileName.setText("Broadcast as " + HtmlUtils.unescapeHtmlEntities(accountItem.ObjectName));
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.noimageuser1)
                    .error(R.drawable.noimageuser1);
            RequestBuilder<Drawable> drawableImageRequest = Glide.with(LiveBroadcastActivity.this).load(MediaUrlBuilder.Builder.Companion.create(0).setSizeTier(1).setPath(accountItem.ObjectPhoto).build());
            drawableImageRequest.apply(options);
            drawableImageRequest.into(imgProfile);
            dialog.dismiss();
        });

        Map<String, String> params = new LinkedHashMap<>();
        params.put("idUser", "1");
        params.put("ticket", "");

        // Fetches the user's other accounts and appends them; failures are only printed. A tag
        // suggestion dialog that is still open is cancelled when the accounts arrive.
        Disposable disposable = MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(url -> ServiceFactory.getV11Service().getAccounts(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ArrayList<AccountItem>>) response -> {
                            if (tagDialog != null) {
                                tagDialog.cancel();
                            }
                            ArrayList<AccountItem> accs = response;
                            for (int i = 0; i < accs.size(); i++) {
                                accountAdapter.add(new AccountItem(accs.get(i).IdObject, accs.get(i).ObjectName, accs.get(i).ObjectPhoto, accs.get(i).IdObjectGuid, accs.get(i).ObjectType, false, null));
                            }
                        },
                        (Consumer<Throwable>) Throwable::printStackTrace);

        disposables.add(disposable);

        lvUsers.setAdapter(accountAdapter);
    }

    public void resetVisibilityLabel() {
        visibilityType = 1;
        tvVisibility.setText("Public");
        tvVisibility.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_white, 0, R.drawable.menu_down, 0);
    }

    /**
     * While a presenter's clock has started (elapsedSeconds is no longer -1), back is ignored;
     * every other case uses the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (!(role == Role.Presenter && elapsedSeconds != -1)) {
            super.onBackPressed();
        }
    }

    /**
     * Builds the start request from the form and hands it to webRtcClient through setCallback. A
     * missing company or product becomes 0, and missing location fields become "". webRtcClient
     * and locationInfo must both exist when this runs.
     */
    public final void startBroadcast() {
        LiveStreamRequest req = new LiveStreamRequest();
        req.idUser = app.getProfileUserId();
        req.idCompany = companyId != null ? companyId : 0;
        req.idProduct = productId != null ? productId : 0;
        // The start time is formatted in GMT with the device locale, with the month abbreviated
        // and the zone written as +0000, so the month name depends on the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ssZ", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("gmt"));
        req.dateFrom = String.valueOf(format.format(new Date()));
        req.idTypeOfVisibility = visibilityType;
        req.locationCity = locationInfo.getCityName() != null ? locationInfo.getCityName() : "";
        req.locationCountry = locationInfo.getCountryName() != null ? locationInfo.getCountryName() : "";
        req.locationDescription = locationInfo.getDescription() != null ? locationInfo.getDescription() : "";
        req.locationX = locationInfo.getX() != null ? locationInfo.getX() : "";
        req.locationY = locationInfo.getY() != null ? locationInfo.getY() : "";
        req.place = "";
        req.ticket = "";
        req.title = etAddDescription.getText().toString();
        webRtcClient.setCallback(req);
    }

    public final void notifyBroadcastStarted() {
        EventBus.getDefault().post(new BroadcastStartedEvent());
    }

    /**
     * Hides the live renderer and controls and adds a BroadcastViewerFragment, given the
     * presenter's photo and name, into the video container. commitAllowingStateLoss lets this run
     * after the state has been saved, for example when it comes from onStopped.
     */
    public void showVideoViewer() {
        flComments.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(200)
                .start();
        renderLayout.setVisibility(View.GONE);
        rlStartLive.setVisibility(View.GONE);
        rlLiveStreamStarted.setVisibility(View.VISIBLE);
        rlLiveStreamTop.setVisibility(View.GONE);
        rlLiveStreamBottom.setVisibility(View.INVISIBLE);
        countingStart.setVisibility(View.GONE);
        countingCircle.setVisibility(View.GONE);
        videoSurfaceContainer.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        BroadcastViewerFragment fragment = BroadcastViewerFragment.newInstance(presenterPhoto, presenterName);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.videoSurfaceContainer, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The client reports that the stream stopped, and the screen switches to the viewer fragment
     * on the UI thread.
     */
    @Override
    public void onStopped() {
        runOnUiThread(() -> {
            showVideoViewer();
        });
    }

    /**
     * Starts check-in for a result that onActivityResult handles under checkInRequestCode.
     */
    public final void openCheckIn() {
        Intent checkin = new Intent(this, CheckInActivity.class);
        startActivityForResult(checkin, checkInRequestCode);
    }


    /**
     * Registers with EventBus again after onPause unregistered it. For the live roles it restarts
     * capture. If the screen was locked while a presenter's clock ran, it shows a non-cancelable
     * finished dialog whose button closes the screen, then clears the flag so the dialog appears
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (role != Role.VideoViewer) {
            if (webRtcClient != null) {
                webRtcClient.startCapture();
                Logger2.log("Client", "OnResume");
            }

            if (screenLocked && role == Role.Presenter && elapsedSeconds > 0) {
                Logger2.log("Client","OnResume screenlocked");
                new AlertDialog.Builder(LiveBroadcastActivity.this, R.style.MyDialogTheme)
                        .setTitle("Broadcasting finished")
                        .setCancelable(false)
                        .setMessage("Your Broadcasting has been saved under video section.")
                        .setPositiveButton("Close", (dialogInterface, i) -> finish()).show();
                screenLocked = false;
            }
        }
    }

    /**
     * Unregistering before super stops EventBus events from reaching this activity while it is
     * paused; onResume registers it again.
     */
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * The live roles disconnect the client when the screen stops. For a presenter the clock stops,
     * and if the device is not on the lock screen and the clock has passed 0, the done panel shows
     * the video length with a button that closes the screen. A live viewer's screen closes.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (role != Role.VideoViewer) {
            if (webRtcClient != null) {
                webRtcClient.onDisconnected();
                Logger2.log("Client", "onStop");
                if (role == Role.Presenter) {
                    if (durationTimer != null) {
                        durationTimer.cancel();
                    }

                    KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                    if (!myKM.inKeyguardRestrictedInputMode()) { // if device is unlocked
                        if (elapsedSeconds > 0) {
                            rlLiveStreamStarted.setVisibility(View.GONE);
                            rlEndingLivestream.setVisibility(View.VISIBLE);
                            rlEndingLivestream.setVisibility(View.GONE);
                            rlLiveBroadcastDone.setVisibility(View.VISIBLE);
                            tvLiveBroadcastVideoLength.setText("Video Length - " + durationText);

                            btnDoneLivestream.setOnClickListener(view1 -> finish());
                        }
                    }
                } else if (role == Role.LiveViewer) {
                    finish();
                }
            }
        }
    }

    /**
     * Releases what onCreate and the flows set up: the event registry, subscriptions, both
     * receivers, the renderer, the client, both timers and the pending timeout. render is set to
     * null after release, so the null check skips it on any later pass.
     */
    @Override
    public void onDestroy() {
        EventRegistry.instance.unregister(this);
        if (disposables != null) {
            disposables.clear();
        }

        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
            screenLocked = false;
            Logger2.log("Client","OnDestroy screenReceiver");
        }

        if (render != null) {
            render.release();
            render = null;
        }

        if (webRtcClient != null) {
            webRtcClient.close2();
            Logger2.log("Client","OnDestroy");
        }

        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
        }

        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }

        if (role == Role.Presenter) {
            lockLandscape();
        }

        super.onDestroy();
    }

    public final void lockLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Each error inflates a new dialog and replaces errorDialog, so onBroadcastErrorCleared
     * dismisses only the most recent one.
     */
    @Override
    public void onBroadcasterError(String error) {
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(LiveBroadcastActivity.this);
            builder.setView(getLayoutInflater().inflate(R.layout.broadcast_error_alertdialog, null));
            errorDialog = builder.create();
            errorDialog.show();
        });
    }

    @Override
    public void onBroadcastErrorCleared(String error) {
        runOnUiThread(() -> errorDialog.dismiss());
    }

    /**
     * Slides the comment panel over 400 ms. An offset of 0 moves it to 0; any other offset moves
     * it to -(screenHeight/3 + offset), for example -(640 + 200) = -840. In the video-viewer role
     * it also clears the presenter badge.
     */
    public void slideComments(int offset) {
        if (role == Role.VideoViewer) {
            badgeNotifications.setText("");
            badgeNotifications.setVisibility(View.GONE);
        }
        int offVal = 0;
        if (offset != 0) {
            offVal = -(screenHeight / 3 + offset);
        }
        flComments.animate()
                .translationY(offVal)
                .setInterpolator(new LinearInterpolator())
                .setDuration(400)
                .start();
    }

    /**
     * A grant opens check-in the same way openCheckIn does; a denial or an empty result shows a
     * toast. Results for other request codes only go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == locationRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent checkin = new Intent(this, CheckInActivity.class);
                startActivityForResult(checkin, checkInRequestCode);
            } else {
                Toast.makeText(LiveBroadcastActivity.this, "Location permission has not been granted, can not make \"checkin\" post!", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * StreamEndedEvent arrives over EventBus. The presenter sees the done panel with the last
     * clock text, and Done closes the screen; a live viewer's screen closes; the video viewer is
     * unaffected.
     */
    @Subscribe
    public void onEvent(StreamEndedEvent event) {
        if (role == Role.Presenter) {
            rlLiveStreamStarted.setVisibility(View.GONE);
            rlEndingLivestream.setVisibility(View.VISIBLE);
            rlEndingLivestream.setVisibility(View.GONE);
            rlLiveBroadcastDone.setVisibility(View.VISIBLE);
            tvLiveBroadcastVideoLength.setText("Video Length - " + durationText);

            btnDoneLivestream.setOnClickListener(view1 -> finish());
        } else if (role == Role.LiveViewer) {
            finish();
        }
    }

    /**
     * The recording is ready, so on the UI thread the player replaces the live view, given the URL
     * and this broadcast's guid.
     */
    @Override
    public void onVideoReady(String status, String url) {
        runOnUiThread(() -> showVideoPlayer(url, broadcastGuid));
    }

    /**
     * Hides the live views and replaces the container's content with a BroadcastPlayerFragment,
     * passed false and true as its flags. The fragment's comment events slide the panel, and its
     * height updates the panel's bottom margin as initViews sets it, with that height in place of
     * dpOffset.
     */
    public final void showVideoPlayer(String url, String sessionId) {
        renderLayout.setVisibility(View.GONE);
        rlStartLive.setVisibility(View.GONE);
        rlLiveStreamStarted.setVisibility(View.VISIBLE);
        rlLiveStreamTop.setVisibility(View.GONE);
        rlLiveStreamBottom.setVisibility(View.INVISIBLE);
        countingStart.setVisibility(View.GONE);
        countingCircle.setVisibility(View.GONE);
        videoSurfaceContainer.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        BroadcastPlayerFragment fragment = BroadcastPlayerFragment.newInstance(url, sessionId, false, true);
        FragmentTransaction ft = fm.beginTransaction();
        // Unlike showVideoViewer, this uses replace and a plain commit, which throws if the
        // activity state has already been saved.
        ft.replace(R.id.videoSurfaceContainer, fragment, "");
        ft.commit();

        fragment.setCommentsListener(this::slideComments);
        fragment.setHeightListener(height -> {
            setMargins2(flComments, 0, 0, 0, -(screenHeight / 3 + height));
        });
    }

    /**
     * Shows the viewer count on the UI thread.
     */
    @Override
    public void onViewersCount(final int count) {
        runOnUiThread(() -> txtLivebroadcastingViewers.setText(String.valueOf(count)));
    }

    /**
     * Reacts to ICE connection state names, compared without regard to case. Only CONNECTED,
     * FAILED and DISCONNECTED have an effect; any other state only updates iceState and the log.
     */
    @Override
    public void onStatus(String status) {
        runOnUiThread(() -> {
            iceState = status;
            Logger2.log("LiveBroadcast", status);
            // CONNECTED hides the countdown and error overlay unless errorShown is set, closes a
            // reconnect dialog and starts the clock once. durationTimer stays set afterwards, so
            // later reconnects keep the running count.
            if (status.equalsIgnoreCase(PeerConnection.IceConnectionState.CONNECTED.name())) {
                if (!errorShown) {
                    rlErrorTicking.setVisibility(View.GONE);
                    countingCircle.setVisibility(View.GONE);
                    countingStart.setVisibility(View.GONE);
                    rlLiveStreamStarted.setVisibility(View.VISIBLE);
                }

                if (reconnectDialog != null && reconnectDialog.isShowing()) {
                    reconnectDialog.dismiss();
                }

                // Updating live broadcasting time.
                if (durationTimer == null) {
                    ElapsedTimerTask timerTask = new ElapsedTimerTask();
                    durationTimer = new Timer();
                    // Reset to -1 so that the first tick, which runs immediately, shows 00:00.
                    elapsedSeconds = -1;
                    durationTimer.schedule(timerTask, 0, 1000);
                }
            } else if (status.equalsIgnoreCase(PeerConnection.IceConnectionState.FAILED.name())) {
                if (role == Role.Presenter) {
                    if (elapsedSeconds > 0) {
                        if (connectionLostDialog != null) {
                            connectionLostDialog.dismiss();
                        }
                        new AlertDialog.Builder(LiveBroadcastActivity.this, R.style.MyDialogTheme)
                                .setTitle("Broadcasting failed")
                                .setCancelable(true)
                                .setMessage("Your Broadcasting has been saved under video section.")
                                .setPositiveButton("Close", (dialogInterface, i) -> finish()).show();
                    }
                }
            } else if (!status.equalsIgnoreCase(PeerConnection.IceConnectionState.CHECKING.name())
                    && status.equalsIgnoreCase(PeerConnection.IceConnectionState.DISCONNECTED.name())) {
                // Only DISCONNECTED reaches here. If the signalling socket is also down, each live
                // role gets a connection-lost dialog that closes the screen. If the socket is up
                // but there is no network, the screen closes at once; otherwise nothing happens.
                if (!webRtcClient.socket.connected()) {
                    if (role == Role.Presenter) {
                        connectionLostDialog = new AlertDialog.Builder(LiveBroadcastActivity.this, R.style.MyDialogTheme)
                                .setTitle("Connection lost")
                                .setMessage("Can not reconnect to server\nYour broadcast has been saved")
                                .setPositiveButton("Close", (dialogInterface, i) -> finish())
                                .show();
                    } else if (role == Role.LiveViewer) {
                        connectionLostDialog = new AlertDialog.Builder(LiveBroadcastActivity.this, R.style.MyDialogTheme)
                                .setTitle("Connection lost")
                                .setMessage("Can not reconnect to server")
                                .setPositiveButton("Go Back", (dialogInterface, i) -> finish())
                                .show();
                    }
                } else if (!NetworkState.isConnected(LiveBroadcastActivity.this)) {
                    finish();
                }
            }
        });

    }

    @Override
    public void onKeyboardFocusChanged(KeyboardEditText view, boolean focused) {
    }

    /**
     * Passes the caller info to the application, then finishes with result code 2 and a "navigate"
     * extra of 20 for the calling screen.
     */
    public void finishWithResult(Integer symbols, UUID cmp, String title, String description) {
        app.setCallerInfo(symbols.intValue(), cmp, title, description);

        Intent intent = new Intent();
        intent.putExtra("navigate", 20);
        setResult(2, intent);
        finish();
    }

    /**
     * Sets the left, top, right and bottom margins and requests a new layout; a view whose params
     * carry no margins is left unchanged.
     */
    public final void setMargins2(View view, int i, int i2, int i3, int i4) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(i, i2, i3, i4);
            view.requestLayout();
        }
    }

    /**
     * Single entry point for posting; calls made while a post is in progress are ignored.
     */
    public void submitComment() {
        if (!isPosting) {
            isPosting = true;
            invalidateOptionsMenu();
            postComment();
        }
    }

    /**
     * Routes the first local video track to the renderer through a ProxyVideoSink, so the
     * presenter sees their own camera.
     */
    @Override
    public void onLocalStream(MediaStream localStream) {
        ProxyVideoSink sink = new ProxyVideoSink();
        sink.setTarget(render);
        localStream.videoTracks.get(0).addSink(sink);
        Logger2.log("cameraBackFacing", "update localrender " + !isBackCamera);
    }

    /**
     * Only viewers use the remote stream. It is kept for the mute, pause and volume-key handlers,
     * and its first video track goes to the renderer. The timeout then restarts with the broadcast
     * guid, and the renderer switches to aspect-fit without mirroring.
     */
    @Override
    public void onRemoteStream(MediaStream remoteStream, int socketId) {

        if (!isPresenter) {
            this.remoteStream = remoteStream;
            ProxyVideoSink sink = new ProxyVideoSink();
            sink.setTarget(render);
            remoteStream.videoTracks.get(0).addSink(sink);
            Logger2.log("LiveBroadcast", "onAddRemoteStream");
            Logger2.log("cameraBackFacing", "update localrender viewer" + !isBackCamera);
            startTimeout(broadcastGuid);
            runOnUiThread(() -> {
                progressBar.setVisibility(View.VISIBLE);
                render.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                render.setMirror(false);
            });
        }
    }

    @Override
    public void onPeerClosed(int socketId) {
        Logger2.log("LiveBroadcast", "onRemoveRemoteStream");
        Logger2.log("cameraBackFacing", "remove localrender " + isBackCamera);
    }

    /**
     * Locks to the sensor-driven variant of the current orientation, so the device may flip 180°
     * but does not turn between portrait and landscape while broadcasting.
     */
    public final void toggleOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
