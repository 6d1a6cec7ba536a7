package fenronor.pd.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes one query value (UTF-8), so that spaces, '&', '=' and ':' travel inside it.
 */
public class EncodingUtil {

	public static String encodeString(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public static String cleanURL(String value) {
		return encodeString(value);
	}
}
