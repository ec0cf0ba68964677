/*
 * Builds a URL-encoded query from params, sends it in the URL for GET or as the body for POST, and
 * reads the whole response as text in the chosen encoding. success is true only for HTTP 200; any
 * exception, even a null params map, ends with success false and the exception's text as the body.
 * Both callbacks are posted to the main Looper, so they may touch views.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request to the web API, run on its own thread whose name is the request's tag: a GET with
 * the parameters in the query, or a form POST. The callback hears of its start and its end on the
 * main thread.
 */
public class HttpRequest extends Thread {

	private final String url;
	private final HttpType type;
	private final Map<String, String> params;
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * False by default, so a request is a GET unless setPost(true) is called before start().
	 */
	private boolean post;
	/**
	 * Used both to encode the parameters and to decode the response bytes.
	 */
	private String encode = "UTF-8";
	private HttpCallback httpCallback;

	public HttpRequest(String url, HttpType type, Map<String, String> params) {
		this.url = url;
		this.type = type;
		this.params = params;
	}

	public HttpRequest(String tag, String url, HttpType type, Map<String, String> params) {
		this(url, type, params);
		setName(tag);
	}

	public void setPost(boolean post) {
		this.post = post;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	public void setHttpCallback(HttpCallback httpCallback) {
		this.httpCallback = httpCallback;
	}

	@Override
	public void run() {
		// The tag passed to the callbacks is the thread's name, the constructor's tag or the
		// default Thread name.
		final String tag = getName();
		main.post(new Runnable() {
			@Override
			public void run() {
				if (httpCallback != null) {
					httpCallback.onStart(tag);
				}
			}
		});
		String body = null;
		boolean success = false;
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// String.valueOf turns a null value into "null"; for {a="1", b="x y"} the query
				// becomes "a=1&b=x+y".
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), encode)).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), encode));
			}
			// A GET with no parameters uses url unchanged, without a trailing "?".
			connection = (HttpURLConnection) new URL(post || query.length() == 0 ? url : url + "?" + query).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes(encode));
				out.close();
			}
			success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			// For a non-200 reply the error stream is read instead, and it may be null, which the
			// loop condition allows for, leaving an empty body.
			InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int count; in != null && (count = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, count);
			}
			body = bytes.toString(encode);
		} catch (Exception e) {
			success = false;
			body = e.toString();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Copies into final locals so the anonymous Runnable can capture them.
		final boolean done = success;
		final String result = body;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (httpCallback != null) {
					httpCallback.onFinish(done, result, type, tag);
				}
			}
		});
	}
}
