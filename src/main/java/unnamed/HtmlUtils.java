/*
 * Converts HTML strings into plain text or styled Spanned text, choosing the Html.fromHtml
 * overload by platform version. API 24 (N) and later pass a mode flag; older versions use the
 * one-argument call. Null input gives an empty result in every converter. unescapeHtmlEntities
 * also decodes leftover entities in a loop and returns the text without styling.
 */
package unnamed;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import org.apache.commons.lang3.StringEscapeUtils;

public class HtmlUtils {
    public static String htmlToPlainText(String htmlText) {
        // Returning early on null or empty input means fromHtml never receives null.
        if (TextUtils.isEmpty(htmlText)) return "";
        String plainText;
        plainText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY).toString() :
                Html.fromHtml(htmlText).toString();
        return plainText;
    }

    public static Spanned htmlToSpanned(String htmlText) {
        // Starts as an empty span, so a null argument still returns a non-null value.
        Spanned formatted = new SpannedString("");
        if (htmlText != null)
            formatted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT) :
                    Html.fromHtml(htmlText);
        return formatted;
    }

    public static Spanned htmlToSpannedSafe(String htmlText) {
        Spanned formatted = new SpannedString("");
        if (htmlText != null)
            formatted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT) :
                    Html.fromHtml(htmlText);
        return formatted;
    }

    /** HTML text (null gives empty) as styled text for display. */
    public static Spanned sanitizeString(String htmlText) {
        return htmlToSpanned(htmlText);
    }

    /** HTML text (null gives empty) as styled text for display. */
    public static Spanned sanitizeChar(String htmlText) {
        return htmlToSpanned(htmlText);
    }

    public static Spanned unescapeHtmlEntities(String rawText) {
        String src = HtmlUtils.htmlToPlainText(rawText);

        // Decoding runs only when the text has '&', '#' and ';', suggesting a numeric entity like
        // "&#38;".
        if (src == null || (src != null && src.contains("&") && src.contains("#") && src.contains(";"))) {
            int pos;
            int semicolon;
            while (src.contains("&")) {
                pos = src.indexOf("&");
                semicolon = src.indexOf(";");
                // no entity left that could be decoded
                if (semicolon - pos < 1) break;
                // Example: plain text "x &#38; y" gives pos 2 and semicolon 6, so "&#38;" decodes
                // to "&" and src becomes "x & y"; on the next pass semicolon is -1, so the loop
                // stops.
                String findStr = src.substring(pos, semicolon + 1);
                String replaceStr = StringEscapeUtils.unescapeHtml4(HtmlUtils.htmlToPlainText(findStr));
                // Stopping when decoding changes nothing prevents endless passes over the same
                // '&'.
                if (replaceStr.equals(findStr)) break;
                // replace swaps every occurrence of this entity text, not only the first one.
                src = src.replace(findStr, replaceStr);
            }
        }
        return new SpannedString(src);
    }
}
