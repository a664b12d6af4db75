/*
 * Process-wide strings: login sets and logout clears CUR_UID and CUR_USERNAME, and getIMEI prefers
 * MSA_IMEI when it is non-empty.
 */
package com.solnevio.sdk;

public class Consts {
	public static String MSA_IMEI = "";
	public static String CUR_UID = "";
	public static String CUR_USERNAME = "";
}
