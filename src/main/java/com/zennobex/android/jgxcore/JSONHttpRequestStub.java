package com.zennobex.android.jgxcore;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * One request in JSONHttpRequest's queue, and its JSON answer once done.
 */
public class JSONHttpRequestStub {
	/**
	 * This request's outcome goes to this listener.
	 */
	public JSONHttpRequestListener mListener;
	public String mURL;
	public Object mUserData;
	/** The form fields; null sends a GET. */
	public List<NameValuePair> mParams;
	public JSONObject mJSONObject;
	public JSONArray mJSONArray;
}
