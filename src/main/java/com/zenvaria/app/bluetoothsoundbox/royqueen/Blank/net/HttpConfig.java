package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net;

import java.util.Locale;

/**
 * The web API's addresses: each request type is a path on one server host, which is a setting.
 */
public final class HttpConfig {

	private static String host = "";

	private HttpConfig() {
	}

	public static void setHost(String host) {
		HttpConfig.host = host;
	}

	public static String url(HttpType type) {
		// Locale.US keeps the lower-casing fixed, where a Turkish locale would turn "I" into a
		// dotless i. Until setHost runs, the result is just "/" plus the type name.
		return host + "/" + type.name().toLowerCase(Locale.US);
	}
}
