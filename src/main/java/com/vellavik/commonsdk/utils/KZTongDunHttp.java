/*
 * Sends an account's device fingerprint and login details to a remote risk-check endpoint and
 * reports the verdict on the main thread. register stores its arguments and manifest values in
 * fields, then starts a worker thread. That thread builds a form POST with device type, event id
 * and a JSON info field, runs it with Apache HttpClient, and sends GUI_REGISTER_REQUEST_SUCCESS or
 * GUI_REGISTER_REQUEST_FAILE to myMessageHandler. Only a 200 response whose URL-decoded body
 * parses as JSON with result equal to ok counts as success; every other outcome, including any
 * exception, becomes the failure message. paramsEncoder and replaceAccessTokenReg separately
 * re-encode the query values of a URL string.
 */
package com.vellavik.commonsdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class KZTongDunHttp {

	
	  /**
	   * Inside this class, Constants resolves to this nested holder of the endpoint address.
	   */
	  public class Constants
	  {
	    public static final String USER_REGISTER = "https://fraud-api.example:8088/api/check";
	  }
	  
	  /**
	   * Message codes for myMessageHandler; handleMessage acts only on the two register codes and
	   * ignores the rest.
	   */
	  protected static final int GUI_REGISTER_REQUEST_SUCCESS = 257;
	  protected static final int GUI_REGISTER_REQUEST_FAILE = 258;
	  
	  protected static final int GUI_CREATEROLE_REQUEST_SUCCESS = 259;
	  protected static final int GUI_CREATEROLE_REQUEST_FAILE = 260;
	  
	  protected static final int GUI_ENTERSERVER_REQUEST_SUCCESS = 261;
	  protected static final int GUI_ENTERSERVER_REQUEST_FAILE = 262;

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and always returns the
	 * same object.
	 */
	private static KZTongDunHttp _instance = new KZTongDunHttp();
	
	/* 获取惟一实例 */
	public static KZTongDunHttp getInstance() {
		return _instance;
	}
	 
	private Activity mActivity;
	private SharedPreferences mSp;
	private String TAG = "vellavik";
	
	private String mGameid = "";
	private String mChannel = "";
	private String mBlackBox="";
	private String mAccountId="";
	private String mUserid="";
	private String event_id="";
	
	
	/**
	 * Bound to the main looper so the worker thread's results are handled on the UI thread, where
	 * each outcome is only logged.
	 */
	Handler myMessageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GUI_REGISTER_REQUEST_SUCCESS:
				Log.d(TAG, "===注册请求成功");
				
				break;
			case GUI_REGISTER_REQUEST_FAILE:
				
				Log.d(TAG, "===注册请求失败");
				
				break;
			default:
				break;
			}
		}
	};

	 
	
	public void register(Activity activity,String blackbox,String accountId)
	{
		
		this.mActivity = activity;
		
		mChannel = KZUtils.getManifestMeta(mActivity,"KZGAME_CHANNEL_CODE");
		event_id=KZUtils.getManifestMeta(mActivity,"event_id");
		Log.d(TAG, "===tongdun event_id:"+event_id);
		// The game id is the first three characters of the channel code, so a channel shorter than
		// three characters throws here, before any request is started.
		mGameid = mChannel.substring(0, 3);
		mBlackBox=blackbox;
		mAccountId=accountId;
		Log.d(TAG, "mChannel===" + mChannel);

		// The worker reads the fields rather than local copies, so it sends whatever values they
		// hold when it runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
					try {
					
					String actionUrl = Constants.USER_REGISTER;

					
					HttpClient client = new DefaultHttpClient();
					HttpPost request = new HttpPost(actionUrl);
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("devicetype", "android"));
					list.add(new BasicNameValuePair("eventid", event_id));
					
					
					JSONObject obj = new JSONObject();
					obj.put("blackBox", mBlackBox);
					obj.put("login_channel", mChannel);//渠道号
					obj.put("ip_address", PublicToolUtil.getIPAddress(mActivity));//用户ip
					obj.put("account_login", mAccountId);//用户帐号

					
					Log.d(TAG, "blackBox===" + mBlackBox + "login_channel===" + mChannel
							+ ";ip_address==" + PublicToolUtil.getIPAddress(mActivity)
							+";account_login==" + mAccountId);
					
					
					
					
					// The JSON object travels as one form field, so the body looks like
					// devicetype=android&eventid=...&info={...}, with the JSON URL-encoded as
					// UTF-8.
					list.add(new BasicNameValuePair("info", obj.toString()));
					Log.d(TAG, "list===" + list);
					
					HttpEntity entity = new UrlEncodedFormEntity(list, "utf-8");
					
					request.setEntity(entity);
					HttpResponse response = client.execute(request);
					
					Log.i(TAG, "===response code:" + response.getStatusLine().getStatusCode());
					Log.i(TAG, "===response getAllHeaders:" + response.getAllHeaders());
					Log.i(TAG, "===response.getStatusLine():" + response.getStatusLine());

					if (response.getStatusLine().getStatusCode() == 200) {
						
							
						// The body is URL-decoded before parsing, so a plus becomes a space and a
						// malformed percent sequence throws, which the outer catch turns into a
						// failure message.
						String result = URLDecoder.decode(
								EntityUtils.toString(response.getEntity()),
								"utf-8");

						Log.i(TAG, "kzsdk_http result:" + result);

						
						// An empty body or an empty JSON object counts as failure without parsing.
						if (TextUtils.isEmpty(result) || result.equals("{}")) {
							Message message = new Message();
							message.what = GUI_REGISTER_REQUEST_FAILE;
							myMessageHandler.sendMessage(message);
						} else {
							
							JSONObject jsonObject =null;
							
							try{
								jsonObject=new JSONObject(result);
							}catch(Exception able)
							{
								Message message = new Message();
								message.what = GUI_REGISTER_REQUEST_FAILE;
								myMessageHandler.sendMessage(message);
								
								// Returning here after reporting keeps the null jsonObject from
								// reaching the code below, so exactly one failure message is sent.
								return;
								
							}

							// optString yields an empty string for a missing key, so the
							// comparison below cannot hit null; info is only logged.
							String loginResult= jsonObject.optString("result");
							String mMessage= jsonObject.optString("info");
							
							Log.i(TAG, "loginResult===" + loginResult+";mMessage="+mMessage);
							
							if(loginResult.equals("ok"))
							{
								Message message = new Message();
								message.what = GUI_REGISTER_REQUEST_SUCCESS;
								myMessageHandler.sendMessage(message);
							}
							else
							{
								Message message = new Message();
								message.what = GUI_REGISTER_REQUEST_FAILE;
								myMessageHandler.sendMessage(message);
							}

						}
					} else {
						Message message = new Message();
						message.what = GUI_REGISTER_REQUEST_FAILE;
						myMessageHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = new Message();
					message.what = GUI_REGISTER_REQUEST_FAILE;
					myMessageHandler.sendMessage(message);
				}
			}
		}).start();

	}


	/**
	 * 对url中的参数进行encode编码(比如空格,@等特殊字符)
	 */
	public String paramsEncoder(String url) {
		Uri uri = Uri.parse(url);
		String paramName, paramValue;
		try {
			uri.getQueryParameterNames();
			// The loop's update clause runs replaceAccessTokenReg after each body, so url collects
			// one rewrite per parameter name, while each value comes from the parsed original; for
			// ?mail=a@b the value a@b is encoded to a%40b and the result is ?mail=a%40b.
			for (Iterator<String> iterator = uri.getQueryParameterNames()
					.iterator(); iterator.hasNext(); url = replaceAccessTokenReg(
					url, paramName, paramValue)) {
				paramName = (String) iterator.next();
				paramValue = uri.getQueryParameter(paramName);
				paramValue = URLEncoder.encode(paramValue, "utf-8");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Every occurrence of the parameter is rewritten: for ("a?x=1&x=2", "x", "9") the result is
	 * a?x=9&x=9, while ?ax=1 is left alone because its x does not follow ? or &.
	 */
	public static String replaceAccessTokenReg(String url, String paramName,
			String paramValue) {
		// Only the parameter itself, right after '?' or '&', is rewritten; name and value are taken
		// literally.
		return url.replaceAll("(?<=[?&])" + Pattern.quote(paramName) + "=[^&]*",
				Matcher.quoteReplacement(paramName + "=" + paramValue));
	}

}
