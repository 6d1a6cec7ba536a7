package com.fenronor.common.connectivity;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class CommunicationUtils {

	/**
	 * Writes one "key=value" line per property. For example {a=1, b=2} gives "a=1\nb=2\n", in the
	 * Properties enumeration order.
	 */
	public static String saveToString(Properties data) {
		StringBuffer sb = new StringBuffer();
		Enumeration<?> pnames = data.propertyNames();
		while (pnames.hasMoreElements()) {
			String pname = (String)pnames.nextElement();
			sb.append(pname).append("=").append(data.getProperty(pname)).append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Reverses saveToString. Each line is split at its first '=', so "k=a=b" yields key "k" and
	 * value "a=b". A later line without '=' continues the value before it, which held a '\n'.
	 */
	public static Properties loadFromString(String data) {
		Properties pData = new Properties();
		StringTokenizer st = new StringTokenizer(data, "\n");
		String key = null;
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			int idx = line.indexOf('=');
			if (idx < 0 && key != null) {
				pData.setProperty(key, pData.getProperty(key) + "\n" + line);
				continue;
			}
			key = line.substring(0, idx);
			String value = line.substring(idx+1, line.length());
			pData.setProperty(key, value);
		}
		return pData;
	}
}
