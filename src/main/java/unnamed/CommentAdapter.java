/*
 * Binds CommentItem rows to list item views for a live broadcast comment list: each row shows an
 * unescaped user name, the comment text with its links turned into custom click handlers and emoji
 * formatted, a Glide-loaded profile photo, and a like button with a counter. When the device is
 * connected, a like tap changes the row's display at once, then fetches a token from
 * MessengerTokenManager and sends toggleCommentLike on an io thread. On success the item's flag
 * and count are flipped and the list rebinds; on error the row is redrawn from the unchanged item.
 * setup must run before rows are bound or tapped, since link handling, emoji formatting and the
 * like request all read the activity and application it stores. getView records the comment font
 * size in textSize before setLinkedText reads it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.jalviria.R;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.LiveBroadcastActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentAdapter extends ArrayAdapter<CommentItem> {
    /**
     * Set by setup. Link clicks call finishWithResult and showToast on it, the link tint comes
     * from its resources, and EmojiconFormatter receives it, so it must be set before the first
     * bind.
     */
    public LiveBroadcastActivity activity;
    /**
     * Null until setup. The like handler reads the user profile from it, and the owner-link check
     * compares against its getUserGuid2.
     */
    public JalviRiaApplication application = null;
    /**
     * Pixel size of the comment TextView. It is rewritten on each getView just before
     * setLinkedText passes it to EmojiconFormatter, and stays 0 until the first row is bound.
     */
    public int textSize = 0;
    public CommentAdapter(Context context) {
        // The base class gets the row layout id, but getView below inflates the same layout itself
        // and never calls the base getView.
        super(context, R.layout.listitem_livebroadcast_comments);
    }

    /**
     * Static accessor used from ClickableLinkSpan to reach the application of the enclosing
     * adapter instance.
     */
    public static JalviRiaApplication getApplication(CommentAdapter adapter) {
        return adapter.application;
    }

    public void setup(JalviRiaApplication application, LiveBroadcastActivity activity) {
        this.application = application;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as tag, so child lookups run only when a
        // new row is inflated. Inflating with parent and false takes layout params from the list
        // without attaching the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_livebroadcast_comments, parent, false);
            holder = new ViewHolder();
            holder.photo = convertView.findViewById(R.id.userPhoto);
            holder.userName = convertView.findViewById(R.id.txtUserName);
            holder.comment = convertView.findViewById(R.id.txtComment);
            holder.likeButton = convertView.findViewById(R.id.btnLike);
            holder.likeCount = convertView.findViewById(R.id.tvLikeCount);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Read before the text is set, so emoji drawn by setLinkedText match this row's font size.
        textSize = (int) holder.comment.getTextSize();

        CommentItem item = getItem(position);
        holder.userName.setText(HtmlUtils.unescapeHtmlEntities(item.FullName));
        // checkNumbers is false here, so links keep the normal text color and only lose their
        // underline.
        setLinkedText(holder.comment, MentionFormatter.format(item.CommentContents, true, true, true, item.CommentsListTags), false);

        // Set profile picture
        RequestOptions options = new RequestOptions().placeholder(R.drawable.noimageuser1).error(R.drawable.noimageuser1);
        MediaUrlBuilder.Builder urlBuilder = MediaUrlBuilder.Builder.Companion.create(0);
        urlBuilder.setSizeTier(1);
        urlBuilder.setPath(item.ProfilePicture);
        RequestBuilder<Drawable> requestBuilder =
                Glide.with(getContext())
                        .load(urlBuilder.build());

        // Placeholder and error both use the default user image, so a row shows it while loading
        // and when the URL fails. Loading into a recycled ImageView replaces any earlier request
        // still bound to it.
        requestBuilder.apply(options);

        requestBuilder.into(holder.photo);

        // Set like state
        updateLikeState(holder.likeButton, holder.likeCount, item.IsLiked, String.valueOf(item.CounterCommentLikes));

        // INVISIBLE, unlike GONE, keeps the counter's space in the layout when there are no likes.
        if (item.CounterCommentLikes == 0) {
            holder.likeCount.setVisibility(View.INVISIBLE);
        }
        else {
            holder.likeCount.setVisibility(View.VISIBLE);
        }

        // The listener is set on every bind, so it captures this position's item and holder and
        // replaces the one left by the row's previous item.
        holder.likeButton.setOnClickListener(view -> {
            ImageButton button = (ImageButton) view;
            // Shows the toggled state before the server answers, without touching the item. With
            // IsLiked false and 3 likes, the button turns to the thumb-up icon and the counter
            // reads 4, while the item still holds false and 3 until success.
            updateLikeState(button, holder.likeCount, !item.IsLiked, String.valueOf(item.IsLiked ? item.CounterCommentLikes - 1 : item.CounterCommentLikes + 1));

            if (NetworkState.isConnected(getContext())) {
                ProfileResponse.ProfileResult profileResult = application.getUserInfo();
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Without this, Gson would write characters such as <, > and & in profile values
                // as unicode escapes inside the JSON strings.
                gsonBuilder.disableHtmlEscaping();
                Gson gson = gsonBuilder.create();
                // Built from the signed-in profile's birth date and gender and its business card
                // job, plus fixed parent and index values, then serialized into the solAnl
                // parameter.
                JsonObject infoBlockItem = new JsonObject();
                infoBlockItem.addProperty("ParrentObjectId", "");
                infoBlockItem.addProperty("ParrentType", 0);
                infoBlockItem.addProperty("BirthDate", profileResult.getProfile().getBirthDate());
                infoBlockItem.addProperty("Gender", profileResult.getProfile().getGender());
                infoBlockItem.addProperty("Index", "0");
                infoBlockItem.addProperty("Job", profileResult.getBusinessCard().getJob());

                // Each of the four geo fields is sent as an empty string.
                JsonObject geoBlockItem = new JsonObject();
                geoBlockItem.addProperty("latitude", "");
                geoBlockItem.addProperty("longitude", "");
                geoBlockItem.addProperty("city_name", "");
                geoBlockItem.addProperty("country_name", "");

                int objectType = 9;

                // LinkedHashMap keeps the parameters in insertion order when iterated.
                Map<String, String> params = new LinkedHashMap<>();
                params.put("idObjectGuid", item.IdComment.toString());
                params.put("objectType", String.valueOf(objectType));
                params.put("solAnl", gson.toJson(infoBlockItem));
                params.put("solGeo", gson.toJson(geoBlockItem));
                params.put("ticket", "");

                try {
                    // The token is fetched on an io thread and its value is not passed on: flatMap
                    // starts toggleCommentLike only after it emits. Results come back on the main
                    // thread, so the callbacks can update views and call notifyDataSetChanged.
                    MessengerTokenManager.getToken()
                            .subscribeOn(Schedulers.io())
                            .flatMap(aString -> ServiceFactory.getV11Service()
                                    .toggleCommentLike(params))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                // The model changes only on success, and from the item's own
                                // values rather than the displayed ones: 3 likes and not liked
                                // become 4 and liked. notifyDataSetChanged then rebinds, which
                                // also updates the counter's visibility.
                                if (item.IsLiked) {
                                    item.CounterCommentLikes--;
                                } else {
                                    item.CounterCommentLikes++;
                                }
                                item.IsLiked = !item.IsLiked;
                                notifyDataSetChanged();
                            }, throwable -> {
                                // On failure the row is redrawn from the item, which the failed
                                // request left unchanged, undoing the optimistic toggle.
                                updateLikeState((ImageButton) view, holder.likeCount, item.IsLiked, String.valueOf(item.CounterCommentLikes));
                            });
                }
                catch (Exception ex) {
                    // This catch only sees exceptions thrown while building and subscribing the
                    // chain. Errors during the request go to the throwable callback above.
                    ex.printStackTrace();
                }
            }
            else {
                Toast
                        .makeText(getContext(), R.string.offline_action_error, Toast.LENGTH_LONG)
                        .show();
            }
        });

        return convertView;
    }

    /**
     * Picks the thumb-up icon when liked and the gray one otherwise. The count text is set in both
     * branches, and visibility is left to the caller.
     */
    public final void updateLikeState(ImageButton button, TextView likeCountTextView,  boolean like, String likeCount) {
        if (like) {
            button.setImageResource(R.drawable.ic_thumb_up);
            likeCountTextView.setText(likeCount);
        }
        else {
            button.setImageResource(R.drawable.ic_thumb_gray);
            likeCountTextView.setText(likeCount);
        }
    }

    public final void setLinkedText(TextView tv, String text, boolean checkNumbers) {
        // Newlines are replaced with <br/> before the text goes to HtmlUtils.unescapeHtmlEntities.
        CharSequence seq = HtmlUtils.unescapeHtmlEntities(text.replaceAll("\n", "<br/>"));

        // If unescaping yields an empty sequence, the raw text is used instead, with its newlines
        // unchanged.
        if (TextUtils.isEmpty(seq)) {
            seq = text;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(seq);

        // The spans are copied into an array first because replaceUrlSpan adds and removes spans
        // on ssb while the loop runs.
        URLSpan[] spans = ssb.getSpans(0, seq.length(), URLSpan.class);

        for(URLSpan span: spans) {
            replaceUrlSpan(ssb, span, checkNumbers);
        }

        // Emoji formatting runs after link replacement, using the activity and the textSize stored
        // by getView.
        SpannableStringBuilder sb = EmojiconFormatter.format(activity, ssb, textSize);
        tv.setText(sb);
        // Without LinkMovementMethod, taps on the text would not reach ClickableSpan.onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Puts a ClickableLinkSpan over exactly the URLSpan's range with its flags, then removes the
     * URLSpan so a tap runs only the custom handler.
     */
    public final void replaceUrlSpan(SpannableStringBuilder ssb, URLSpan span, boolean checkNumbers){
        int start = ssb.getSpanStart(span);
        int end = ssb.getSpanEnd(span);
        int flags = ssb.getSpanFlags(span);
        ClickableLinkSpan myActivityLauncher = new ClickableLinkSpan(span.getURL(), checkNumbers);
        ssb.setSpan(myActivityLauncher, start, end, flags);

        ssb.removeSpan(span);
    }

    /**
     * Link span that dispatches on the URL text up to its first slash instead of opening the URL.
     * checkNumbers controls whether the link is tinted.
     */
    private class ClickableLinkSpan extends ClickableSpan {
        public String url;
        public boolean checkNumbers;

        public ClickableLinkSpan(String url, boolean checkNumbers) {
            this.url = url;
            this.checkNumbers = checkNumbers;
        }

        @Override
        public void onClick(View widget) {
            switch (url.indexOf("/") < 0 ? url : url.substring(0, url.indexOf("/"))) {
                case "openshareowner":
                    // Splitting with limit -1 keeps trailing empty strings, so a URL ending in '/'
                    // still yields parts[4]. The branch expects at least five segments, a UUID
                    // second segment and a numeric third segment.
                    String[] parts = url.split("/", -1);
                    // e.g. ["openshareowner", "<user guid>", "<id>", "<name>", ""]
                    if (!parts[1].equalsIgnoreCase("") && !parts[1].equalsIgnoreCase(getApplication(CommentAdapter.this).getUserGuid2())) {
                        // Skipped for an empty GUID or for the current user's own GUID, compared
                        // ignoring case. Otherwise the GUID is lowercased before parsing, and the
                        // fifth segment is passed before the fourth.
                        activity.finishWithResult(Integer.parseInt(parts[2]), UUID.fromString(parts[1].toLowerCase()), parts[4], parts[3]);
                    }
                    break;
                case "openlink":
                    String subUrl = url.substring(url.indexOf("/") + 1);
                    if (!subUrl.startsWith("http://") && !subUrl.startsWith("https://")){
                        subUrl = "http://" + subUrl;
                    }
                    activity
                            .showToast(subUrl);
                    break;
                default:
                    // Plain http or https URLs are passed as they are; other keys do nothing.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        activity
                                .showToast(url);
                    }
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the link keeps the TextView's normal paint color unless
            // checkNumbers tints it. The underline is removed in both cases.
            ds.setUnderlineText(false);

            if (this.checkNumbers) {
                ds.setColor(activity.getResources().getColor(R.color.light_blue));
            }
        }
    }

    /**
     * Holds the row's child views and is stored as the row tag, so recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        public CircularImageView photo;
        public TextView userName;
        public TextView comment;
        public ImageButton likeButton;
        public TextView likeCount;
    }
}
