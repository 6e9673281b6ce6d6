/*
 * Fetches the pay-style configuration with an HTTP GET when the device has a network, then
 * notifies a caller's Handler. The constructor does all the work: check connectivity, run the
 * request on the calling thread, then send message PAYENTER. The fetched text goes into a static
 * field, so later getPayStyle calls see it process-wide.
 */
package com.zennobex.android.paycenter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class GetPayInfo
{
	private Activity mActivity;
	private String TAG = Config.TAG;
	private Handler handler = null;
	private final int PAYENTER = 0;
	
	/**
	 * Default answer, kept whenever the request fails or returns a non-200 status.
	 */
	private static String payStyle = "{\"payStyleAppleInfo\":[1,6]}";
	private static Map<String,String> payInfo = null;
    
	public GetPayInfo(Activity _context,String _urlStr,Handler _handler)
    {
    	mActivity = _context;
    	handler =_handler;
    	
    	Log.d(TAG, "_urlStr==="+_urlStr);
		try 
		{
			if(checkNetworkState()) 
			{
				requestByGet(_urlStr);
				// requestByGet handles its own errors, so this message goes out whenever the
				// network check passes, even if the fetch failed.
				Message msg = handler.obtainMessage(PAYENTER);
				msg.sendToTarget();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		} 
    }
	
	public void requestByGet(String _url) throws Exception 
    {
		try 
        {
			URL url = new URL(_url);
			String res = "";
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// Only the connect phase has a 5000 ms limit; reads use the default timeout.
			urlConn.setConnectTimeout(5000);
			// Open communications link (network traffic occurs here).
			urlConn.connect();
			if (urlConn.getResponseCode() == 200) 
			{
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(),"UTF-8"));
				String line;
			    while ((line = bufferedReader.readLine()) != null)
			    {
				             // Lines are joined without separators, so the body is stored as one
				             // line.
				             res += line;
				}
			   bufferedReader.close();
			   Log.i(TAG,"===Get方式请求成功，返回数据如下："+res);
			   payStyle = res;
			} 
			else 
			{
			  Log.i(TAG,"===Get方式请求失败");
			}
			urlConn.disconnect();
        } catch (Exception e) 
        {
        	e.printStackTrace();
        }
	}
	
	public static Map<String,String> getPayInfo()
	{
		return payInfo;
	}
	
	public static String getPayStyle()
	{
		return payStyle;
	}
	
	
	/**
	 * Returns false when there is no active network or it is unavailable, and then shows an error
	 * toast on the UI thread.
	 */
	private boolean checkNetworkState() 
	{
    	boolean flag = false;
    	ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if (manager.getActiveNetworkInfo() != null) 
    	{
    		flag = manager.getActiveNetworkInfo().isAvailable();
    	}
    	
    	if (!flag) 
    	{ 
    		mActivity.runOnUiThread(new Runnable() 
    		{
    			public void run() 
    			{
    				Toast.makeText(mActivity, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
    			}
    		});
    	}
    	return flag;
    }
}
