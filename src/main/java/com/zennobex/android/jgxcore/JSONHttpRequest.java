/*
 * Runs a queue of HTTP requests on background worker threads and hands each result back through a
 * Handler to a JSONHttpRequestListener. request only enqueues a stub; a worker takes the oldest
 * stub and sends a GET when it has no params, or a UTF-8 form POST otherwise. A 200 body is parsed
 * as a JSON object or array into the stub, and the worker then posts a message whose what is 1 on
 * success, 0 on any other status and -1 on any exception. Without Wi-Fi connection info the URL is
 * rewritten to go through the system default proxy. close stops the loop and drops queued
 * requests.
 */
package com.zennobex.android.jgxcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONHttpRequest implements Runnable{
	private final String TAG = "JSONHttpRequest";
	public boolean mDebug= false;

	private Vector<JSONHttpRequestStub> mRequestList = new Vector<JSONHttpRequestStub>();
	private boolean mRunning = false;
	private DefaultHttpClient mDefaultHttpClient = null;
	private Context mContext = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			JSONHttpRequestStub jRequest = (JSONHttpRequestStub) msg.obj;

			// jRequest.mListener is read at delivery time, so a stub cancelled while in flight has
			// a null listener and gets neither a done nor an error callback.
			if(1 == msg.what){
				if(null != jRequest.mListener)
					jRequest.mListener.OnJSONRequestDone(jRequest);
			}
			else{
				if(null != jRequest.mListener)
					jRequest.mListener.OnJSONRequestError(jRequest,msg.what);
			}
			return;
		}
	};
	public void setDebug (Boolean enable){
		mDebug = enable;
	}
	/**
	 * Starts exactly one worker with a plain client, so requests run one at a time in queue order.
	 */
	public JSONHttpRequest(Context ctx){
		mDefaultHttpClient = new DefaultHttpClient();
		mContext = ctx;
		mRunning = true;
		new Thread(this).start();
	}
	/**
	 * Starts queues worker threads that share one queue and one thread-safe client; with 0 no
	 * thread runs, so requests are queued but never sent.
	 */
	public JSONHttpRequest(Context ctx, int queues){
		// The temporary client only supplies default params and the scheme registry for the
		// thread-safe connection manager that the workers share.
		DefaultHttpClient single = new DefaultHttpClient();
		mDefaultHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(single.getParams(),
				single.getConnectionManager().getSchemeRegistry()), single.getParams());
		mContext = ctx;
		mRunning = true;
		for(int i = 0; i < queues; ++i)
			new Thread(this).start();
	}
	public JSONHttpRequestStub request(String url, List<NameValuePair> params, JSONHttpRequestListener listener, Object userdata )
	{
		JSONHttpRequestStub request = new JSONHttpRequestStub();
		request.mListener = listener;
		request.mURL = url;
		request.mUserData = userdata;
		request.mParams = params;

		// The stub is returned so the caller can cancel it or read the parsed JSON and user data
		// in the callback.
		synchronized(mRequestList){
			mRequestList.add(request);
		}

		return request;
	}

	public void cancel(JSONHttpRequestStub request)
	{
		synchronized(mRequestList){
			mRequestList.removeElement(request);
		}
		// OnJSONRequestCancel fires even if a worker already took the stub; nulling the listener
		// then suppresses that stub's later done or error callback.
		if(null != request.mListener )
			request.mListener.OnJSONRequestCancel(request);
		request.mListener = null;
	}

	public void close()
	{
		// Workers exit after finishing their current request or 100 ms sleep, and a request
		// already sent still posts its result.
		mRunning = false;
		mRequestList.clear();
	}


	public void run() {

		while(mRunning){
			JSONHttpRequestStub request = null;
			synchronized(mRequestList){
				if(!mRequestList.isEmpty()){
					// Taking and removing under one lock keeps two workers from getting the same
					// stub.
					request = mRequestList.firstElement();
					mRequestList.remove(0);
				}
			}

			if(null != request){
				int index;
				
				boolean success = false;
				String proxy = null;
				String host = null;
				
				Message msg = new Message();

				try{
					String url = request.mURL;
					index = url.indexOf("/", 7);
					if( index < 0 )
						index = url.length();
					host = url.substring(7, index);
					
					proxy = getProxy();
					
					if(null != proxy && proxy.length() > 0){
						// Keeps the path and query but points at the proxy; the original host is
						// sent in X-Online-Host below.
						url = "http://" + proxy + url.substring(index);						
					}
					
					if(mDebug)
						Log.i(TAG,String.format("url : %s", url));
					
					HttpUriRequest httprequest = null;
					if( request.mParams == null){
						httprequest = new HttpGet(url);						
					}
					else{
						httprequest = new HttpPost(url);
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(request.mParams, "UTF-8");
						
						if(mDebug)
							Log.i(TAG,String.format("post params : %s", new String(EntityUtils.toByteArray(entity), "UTF-8")));
						
						((HttpPost)httprequest).setEntity(entity);
					}

					// Turns off Expect: 100-continue so POST bodies are sent without waiting for
					// an interim response.
					httprequest.getParams().setBooleanParameter("http.protocol.expect-continue", false);
					httprequest.addHeader("Cache-Control","no-cache");
					httprequest.addHeader("Pragma","no-cache");
					
					if( proxy != null){
						httprequest.addHeader("X-Online-Host", host);
						httprequest.addHeader("Accept", "*/*");
					}

					HttpResponse response = mDefaultHttpClient.execute(httprequest);

					if(mDebug)
						Log.i(TAG,String.format("responed code : %d", response.getStatusLine().getStatusCode()));

					// The body is read for every status so it can be logged on failure.
					String jsoncode = new String(EntityUtils.toByteArray(response.getEntity()),"UTF-8");

					if(HttpURLConnection.HTTP_OK == response.getStatusLine().getStatusCode()){
						if(mDebug)
							Log.i(TAG,String.format("responed jsoncode : %s", jsoncode));

						// A 200 body that parses to neither an object nor an array, such as a bare
						// string or number, still counts as success with both JSON fields null; a
						// body that is not valid JSON throws and ends as -1.
						Object obj = new JSONTokener(jsoncode).nextValue();
						if( obj.getClass().equals(JSONObject.class))
							request.mJSONObject = (JSONObject)obj;
						else if( obj.getClass().equals(JSONArray.class))
							request.mJSONArray = (JSONArray)obj;
						success = true;
					}
					else{
						if(mDebug)
							Log.i(TAG,String.format("responed content : %s", jsoncode));
					}

					if(success)
						msg.what = 1;
					else
						msg.what = 0;
				}
				catch(Exception ex){
					msg.what  = -1;
					ex.printStackTrace();
				}

				msg.obj = request;
				handler.sendMessage(msg);
			}
			else{
				try{
					// Idle workers poll every 100 ms, since nothing signals them when request adds
					// work.
					Thread.sleep(100);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	private String getProxy(){
		String proxy = null;
		WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		// When Wi-Fi is on and connection info is present, no proxy is used; otherwise the default
		// proxy from android.net.Proxy applies when it reports a positive port.
		if(null != wm && wm.isWifiEnabled()){
			WifiInfo wi = wm.getConnectionInfo();
			if(null != wi){
				return null;
			}
		}
		
		int port = Proxy.getDefaultPort(); 
		if( port > 0){
			proxy = Proxy.getDefaultHost();
			// Port 80 is left implicit and any other port is appended, so port 8080 gives
			// host:8080.
			if(Proxy.getDefaultPort() != 80)
				proxy = proxy + ":" + Proxy.getDefaultPort();
		}
		return proxy;
	}
}
