/*
 * String map of settings with typed reads on top of the plain get.
 */
package com.solnevio.rhsdk.bean;

import java.util.HashMap;

public class SDKParams extends HashMap<String, String> {
	public String getString(String key) {
		return get(key);
	}

	public int getInt(String key) {
		// A missing key reads as 0; text that isn't a whole number throws NumberFormatException.
		return Integer.parseInt(getOrDefault(key, "0"));
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(get(key));
	}
}
