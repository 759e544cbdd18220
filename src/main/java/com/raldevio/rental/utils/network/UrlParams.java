/*
 * Builds a GET query string from a map of parameters. encodeValues URL-encodes each value as UTF-8
 * into a new map. toQueryString joins the key=value pairs with &. appendParams attaches the result
 * to the URL.
 */
package com.raldevio.rental.utils.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlParams {
	public static String appendParams(String origin, Map<String, String> params) {
		// Null or empty params leave the URL unchanged.
		if (params == null || params.isEmpty()) {
			return origin;
		}
		String append = toQueryString(encodeValues(params));
		// A URL that ends in ? gets no separator; one that already contains a ? gets &; any other
		// gets ?. For example, "/a?x=1" plus {y: "b c"} gives "/a?x=1&y=b+c".
		if (!origin.endsWith("?")) {
			origin = origin + (origin.contains("?") ? "&" : "?");
		}
		return origin + append;
	}

	public static String toQueryString(Map<String, String> params) {
		StringBuffer sb = new StringBuffer();
		// Pairs follow the map's key order, which for the HashMap from encodeValues is
		// unspecified.
		List<String> keys = new ArrayList<String>(params.keySet());
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value = params.get(key);
			if (value != null) {
				// Only values are encoded, not keys, and a null value becomes "key=".
				sb.append((i == 0 ? "" : "&") + key + "=" + (value));
			} else {
				sb.append((i == 0 ? "" : "&") + key + "=");
			}
		}
		return sb.toString();
	}

	public static Map<String, String> encodeValues(Map<String, String> origin) {
		Set<String> keys = origin.keySet();
		Map<String, String> newMap = new HashMap<String, String>();
		for (String key : keys) {
			String value = origin.get(key);
			if (value != null) {
				try {
					// If UnsupportedEncodingException is thrown, the raw value is kept.
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			newMap.put(key, value);
		}
		return newMap;
	}

}
