/*
 * Rewrites mention markers in comment text into HTML links in one regex pass. Each replaced match
 * and then the remaining tail are appended into a buffer. A mention with no matching inline tag is
 * shown as plain "@Name".
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A comment's text for display: each "@[[id][@Full Name]]" mention (LiveBroadcastActivity.postComment
 * writes them) becomes a link "openshareowner/{guid}/{type}/{name}/{name}" that CommentAdapter opens.
 */
public final class MentionFormatter {
    private static final Pattern MENTION = Pattern.compile("@\\[\\[([^\\]]*)\\]\\[@([^\\]]*)\\]\\]");

    private MentionFormatter() {}

    public static String format(String text, boolean mentions, boolean hashTags, boolean links, List<InlineTag> tags) {
        if (text == null || !mentions) {
            return text == null ? "" : text;
        }
        Matcher matcher = MENTION.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String id = matcher.group(1);
            String name = matcher.group(2);
            InlineTag tag = null;
            if (tags != null) {
                for (InlineTag candidate : tags) {
                    // The loop does not stop at the first hit, so the last tag with this id,
                    // compared ignoring case, wins.
                    if (id.equalsIgnoreCase(candidate.id)) {
                        tag = candidate;
                    }
                }
            }
            String replacement = "@" + name;
            if (tag != null) {
                int type = tag.IdCompanyGuid != null ? 2 : tag.IdProductGuid != null ? 3 : 1;
                Object guid = type == 2 ? tag.IdCompanyGuid : type == 3 ? tag.IdProductGuid : tag.IdUserGuid;
                replacement = "<a href=\"openshareowner/" + guid + "/" + type + "/" + TextUtils.htmlEncode(name) + "/"
                        + TextUtils.htmlEncode(name) + "\">@" + TextUtils.htmlEncode(name) + "</a>";
            }
            // quoteReplacement keeps a "$" or "\" in a name from being read as a group reference.
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
