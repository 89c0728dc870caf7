package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * This class helps to encode strings according to Base64 encoding rules.
 */
public class Base64Utils {

	/**
	 * Encodes a string using Base64.
	 *
	 *
	 * @return Encoded string
	 */
	public static String encodeBase64(String src) {
		try {
			// Characters outside ISO-8859-1 become '?' before encoding, and NO_WRAP keeps the
			// output on one line. For example, "a:b" encodes to "YTpi". A null src throws
			// NullPointerException.
			return Base64.encodeToString(src.getBytes("iso-8859-1"),
					Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Joins multiple strings.
	 * <p/>
	 * Each string will be divided by colon (:) symbol.
	 *
	 *
	 * @return Joined string
	 */
	public static String join(String... strs) {
		if (null != strs) {
			StringBuilder builder = new StringBuilder();
			for (String s : strs) {
				// Null elements append as "null". The trailing colon is trimmed, so join("a", "b")
				// gives "a:b".
				builder.append(s).append(":");
			}
			return builder.length() > 0 ? builder.substring(0,
					builder.length() - 1) : "";
		}
		return "";
	}
}
