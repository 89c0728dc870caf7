/*
 * Keeps the tags, links and current word of a LiveBroadcastActivity text field in step with edits,
 * sharing all state through the activity's fields. beforeTextChanged saves any deleted text in
 * liveToken. onTextChanged records the word before the cursor and whether the change was a
 * deletion, then starts or cancels polling for "@" mentions. afterTextChanged drops stale TagSpans
 * and deletes a whole user reference when a deletion reaches into it. It then reruns Linkify for
 * URLs and hashtags and turns every resulting URLSpan into a TagSpan. TextWatcher calls these in
 * the order before, on, after, and that order lets each step read what the earlier one stored.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;

import com.jalviria.ui.LiveBroadcastActivity;

public class MentionTextWatcher implements TextWatcher {
    public final LiveBroadcastActivity activity;

    public MentionTextWatcher(LiveBroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int length = editable.length();
        // Collects every TagSpan in the whole text, so each pass sees spans made by earlier
        // passes.
        LiveBroadcastActivity.TagSpan[] tagSpans = editable.getSpans(0, length, LiveBroadcastActivity.TagSpan.class);

        for(LiveBroadcastActivity.TagSpan tagSpan : tagSpans) {
            LiveBroadcastActivity.TagSpan.getTagText(tagSpan).equals("tempunclickable");
            // Spans whose tag text contains neither "~reference~" nor "temp" are dropped on every
            // pass, and links that still match are rebuilt from Linkify's URLSpans below.
            if(!LiveBroadcastActivity.TagSpan.getTagText(tagSpan).toString().contains("~reference~") && !LiveBroadcastActivity.TagSpan.getTagText(tagSpan).toString().contains("temp")) {
                editable.removeSpan(tagSpan);
            } else if(editable.getSpanStart(tagSpan) <= this.activity.lastSelectedIndex) {
                // The deletion point must lie from the span's start to its end inclusive, the
                // change must be a deletion, and the tag must be a user reference.
                if(editable.getSpanEnd(tagSpan) >= this.activity.lastSelectedIndex && this.activity.isSharing && LiveBroadcastActivity.TagSpan.getTagText(tagSpan).toString().contains("~reference~")) {
                    // Deleting punctuation right after a tag keeps the tag
                    if(editable.getSpanEnd(tagSpan) == this.activity.lastSelectedIndex) {
                        if(LiveBroadcastActivity.punctuation.contains(this.activity.liveToken)) {
                            continue;
                        }
                    }

                    // A deletion touching a user reference removes the whole tag and its tagged user
                    editable.replace(editable.getSpanStart(tagSpan), editable.getSpanEnd(tagSpan), "");
                    // Takes the part after the first marker as the user id, e.g. tag text
                    // "name~reference~42" gives "42".
                    String taggedUserId = LiveBroadcastActivity.TagSpan.getTagText(tagSpan).split("~reference~")[1];

                    // The break removes only the first user whose id matches, ignoring case, so a
                    // duplicate entry stays in the list.
                    for(int index = 0; index < this.activity.taggedUsers.size(); ++index) {
                        if(this.activity.taggedUsers.get(index).id.equalsIgnoreCase(taggedUserId)) {
                            this.activity.taggedUsers.remove(index);
                            break;
                        }
                    }

                    // The span is removed only after its text is cleared.
                    editable.removeSpan(tagSpan);
                }
            }
        }

        // Both passes use the activity's hashTagFilter as the match filter, and no scheme or
        // transform is given, so each URLSpan carries the matched text.
        Linkify.addLinks(editable, Patterns.WEB_URL, null, null, this.activity.hashTagFilter);
        Linkify.addLinks(editable, this.activity.hashTagPattern, null, null, this.activity.hashTagFilter);
        URLSpan[] urlSpans = editable.getSpans(0, editable.length(), URLSpan.class);

        // Replace the spans created by Linkify with tag spans
        for(URLSpan urlSpan : urlSpans) {
            int spanStart = editable.getSpanStart(urlSpan);
            int spanEnd = editable.getSpanEnd(urlSpan);
            int spanFlags = editable.getSpanFlags(urlSpan);
            int spanLength = spanEnd - spanStart;
            // Spans of length 0 or 1, spans of length 2 that start with a space (char 32), and any
            // URL containing "temp" take the inner branch. Every other span gets style 1. For
            // example, "ab" gets style 1, while " a" without "temp" gets style 2.
            if((spanLength <= 2 && (spanLength != 2 || editable.charAt(spanStart) == 32)) || urlSpan.getURL().contains("temp")) {
                if(urlSpan.getURL().equals("tempblack")) {
                    editable.setSpan(this.activity.new TagSpan(urlSpan.getURL(), 1), spanStart, spanEnd, spanFlags);
                } else if(urlSpan.getURL().contains("temp")) {
                    editable.setSpan(this.activity.new TagSpan(urlSpan.getURL(), 3), spanStart, spanEnd, spanFlags);
                    urlSpan.getURL().equals("tempunclickable");
                } else {
                    editable.setSpan(this.activity.new TagSpan(urlSpan.getURL(), 2), spanStart, spanEnd, spanFlags);
                }
            } else {
                editable.setSpan(this.activity.new TagSpan(urlSpan.getURL(), 1), spanStart, spanEnd, spanFlags);
            }

            // Removing each URLSpan once it is converted leaves only TagSpans, so the next pass
            // finds no stale URLSpans.
            editable.removeSpan(urlSpan);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // More characters removed than inserted means a deletion. Deleting "." after a tag stores
        // "." here, which afterTextChanged checks against the punctuation set.
        if(count > after) {
            this.activity.liveToken = s.subSequence(start, start + count).toString();
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Line breaks become spaces, while escaped "\n" sequences are kept
        String text = s.toString().replace("\\n", "~~n").replace("\n", " ").replace("~~n", "\\n");
        // Trace for "hi @jo" after typing 'o' with start 5 and count 1: cursorIndex is 6, the last
        // space before it is at 2, the word starts at 3, and currentWord is "@jo".
        int cursorIndex = start + count;
        this.activity.reconnectAttempts = text.substring(0, cursorIndex).lastIndexOf(" ") + 1;
        this.activity.retryCount = cursorIndex;
        this.activity.currentWord = text.toString().substring(this.activity.reconnectAttempts, this.activity.retryCount);
        // Only deletions record the deletion point and set isSharing, which afterTextChanged needs
        // to remove a touched reference.
        if(before > count) {
            this.activity.lastSelectedIndex = start;
            this.activity.isSharing = true;
        } else {
            this.activity.lastSelectedIndex = -1;
            this.activity.isSharing = false;
        }

        // A mention needs "@" plus at least two characters. Polling is cancelled and restarted on
        // each such keystroke, so only the latest word is searched.
        if(this.activity.currentWord.length() > 2 && this.activity.currentWord.startsWith("@")) {
            this.activity.cancelPolling();
            this.activity.startPolling(this.activity.currentWord);
        } else {
            this.activity.cancelPolling();
            if(this.activity.tagDialog != null) {
                this.activity.tagDialog.cancel();
            }
        }

    }
}
