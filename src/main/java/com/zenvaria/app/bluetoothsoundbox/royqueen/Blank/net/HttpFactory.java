/*
 * Builds the app's server requests. Each public method fills a fresh parameter map and hands it to
 * request along with an HttpType and a GET or POST choice. Every method except getVersion also
 * adds the fixed client_sign value. request looks up the URL for that type in HttpConfig, then
 * sets the method, UTF-8 encoding and the caller's callback on an HttpRequest. It then starts the
 * request and returns it. Only getTranscceiver, login and register use POST.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net;

import android.content.Context;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public final class HttpFactory {
	
	public static final int COUNT = 20; 
	public final static String PHONE_TYPE = "android";
	private final static String client_sign = "android";
	public final static String SOFTWARETYPE = "SoundBoxRqstyle";
    public final static String EQUTYPE = "phone";
	private final static String ENCODE = "UTF-8";

	/**
	 * The private constructor leaves the class usable only through its static methods.
	 */
	private HttpFactory() {
	}

	/**
	 * With null params nothing is built and null is returned; a null or empty tag picks the
	 * untagged HttpRequest constructor. Every public method here passes a new non-null map and a
	 * null tag, so from this class a request is always created and always untagged.
	 */
	private static HttpRequest request(Context context, HttpCallback httpCallback, HttpType httpType,
			Map<String, String> params, String tag, boolean isPost) {
		HttpRequest httpRequest = null;
		if(null != params){
			if(null == tag || tag.length() == 0){
				httpRequest = new HttpRequest(HttpConfig.url(httpType), httpType, params);
			}else {
				httpRequest = new HttpRequest(tag, HttpConfig.url(httpType), httpType, params);
			}
			
			httpRequest.setPost(isPost);
			httpRequest.setEncode(ENCODE);
			httpRequest.setHttpCallback(httpCallback);
			httpRequest.start();
		}
		return httpRequest;
	}
	 
	public static HttpRequest getVersion(Context context, HttpCallback httpCallback){
		Map<String, String> params = new HashMap<String, String>();
		// type and equtype are the fixed strings "android" and "phone" and do not vary by device;
		// onlysign and versionnumber come from DeviceInfo.
		params.put("type",PHONE_TYPE);
        params.put("equtype",EQUTYPE);
        params.put("softwaretype",SOFTWARETYPE);
        params.put("onlysign",DeviceInfo.imei());
        // The version code is sent as its decimal string, so 12 becomes "12".
        params.put("versionnumber",String.valueOf(DeviceInfo.getAppVersionCode(context)));
        
        return request(context, httpCallback, HttpType.GET_VERSION, params, null, false);
	}

	public static HttpRequest getTranscceiver(Context context,HttpCallback httpCallback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_sign", client_sign);

		return request(context, httpCallback, HttpType.GET_TRANSCCEIVER, params, null, true);
	}
	
	public static HttpRequest getColumnList(Context context,HttpCallback httpCallback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_sign", client_sign);

		return request(context, httpCallback, HttpType.GET_COLUMLIST, params, null, false);
	}

	public static HttpRequest getSpecialByname(Context context,HttpCallback httpCallback,String name,int page,int limit){
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		// page and limit are converted with String.valueOf without range checks, so 0 or -1 is
		// sent as "0" or "-1".
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(limit));
		params.put("client_sign", client_sign);

		return request(context, httpCallback, HttpType.GET_SPECIALBYNAME, params, null, false);
	}
	
	public static HttpRequest getMusicByname(Context context,HttpCallback httpCallback,String name,int page,int limit){
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("page", String.valueOf(page));
		params.put("limit", String.valueOf(limit));
		params.put("client_sign", client_sign);

		return request(context, httpCallback, HttpType.GET_MUSICBYNAME, params, null, false);
	}	

	public static HttpRequest getMusicOne(Context context,HttpCallback httpCallback,String transceiver_id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("transceiver_id", transceiver_id);
		params.put("client_sign", client_sign);

		return request(context, httpCallback, HttpType.GET_MUSICONE, params, null, false);
	}
	/**
	 * 用户登录
	 */
	public static HttpRequest login(Context context, HttpCallback httpCallback,
                                    String username, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("client_sign",client_sign);
        // The credentials are placed in the map exactly as given and sent as a POST.
        return request(context, httpCallback, HttpType.LOGIN, params, null, true);
	}

	/**
	 * 用户注册
	 */
	public static HttpRequest register(Context context, HttpCallback httpCallback,
                                       String username, String password,String email) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
        // email is added with no format check; a null value is stored as null in the HashMap.
        params.put("email",email);
        params.put("client_sign",client_sign);

		return request(context, httpCallback, HttpType.REGISTER, params, null, true);
	}

    public static HttpRequest getSpecialList(Context context,HttpCallback httpCallback,String code,int page,int limit){
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        // Uses the same paging pattern as getSpecialByname: page and limit go out as decimal
        // strings.
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("client_sign",client_sign);

        return request(context, httpCallback, HttpType.GET_SPECIALLIST, params, null, false);
    }

    public static HttpRequest getMusicBySpecial(Context context,HttpCallback httpCallback,String special_id,int page,int limit){
        Map<String, String> params = new HashMap<String, String>();
        params.put("special_id", special_id);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("client_sign",client_sign);

        // A GET request of type GET_MUSICBYSPECIAL; the returned HttpRequest has already been
        // started.
        return request(context, httpCallback, HttpType.GET_MUSICBYSPECIAL, params, null, false);
    }
}
