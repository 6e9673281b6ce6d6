/*
 * Demo host screen that drives the KZChannelProxy singleton from buttons. onCreate inflates the
 * layout, looks up six buttons and five text views, registers this activity as their click
 * handler, and then calls the proxy's onCreate followed by applicationInit. onClick dispatches on
 * the clicked view's id to login, logout, pay, role data with notifications, share or exit, each
 * with a callback that logs, shows a toast or updates the text views. The remaining lifecycle
 * callbacks, onNewIntent and onActivityResult each call the superclass first and then forward to
 * the proxy.
 */
package com.vellavik.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.evvovia.lib.R;

public class MainActivity extends Activity implements OnClickListener{

	private Button loginButton,logoutButton,payButton,setInfoButton,shareButton,exitButton;
	private TextView userName,uid,token,channel,channlelabel;
	
	/**
	 * Tag for most log lines in this class; some calls pass literal tags instead.
	 */
	public String TAG = "vellavik";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog);
        Log.d("MainActivity", "onCreate");

		loginButton = (Button)findViewById(com.vellavik.d6.paycenter.R.color.downLoadTextNomal);
		logoutButton = (Button)findViewById(com.vellavik.d6.paycenter.R.color.downLoadTextPressed);
		payButton = (Button)findViewById(com.vellavik.d6.paycenter.R.color.downLoadBackNomal);
		setInfoButton = (Button)findViewById(com.vellavik.d6.paycenter.R.color.downLoadBackPressed);
		shareButton = (Button)findViewById(com.vellavik.d6.paycenter.R.color.dialog_tiltle_blue);
		exitButton = (Button)findViewById(com.vellavik.d6.paycenter.R.color.activity_vellavik_orange_color);
		
		userName = (TextView)findViewById(com.vellavik.d6.paycenter.R.color.activity_main_background);
		uid = (TextView)findViewById(com.vellavik.d6.paycenter.R.color.activity_vellavik_hint_color);
		token = (TextView)findViewById(com.vellavik.d6.paycenter.R.color.activity_vellavik_desc_color);
		channel = (TextView)findViewById(com.vellavik.d6.paycenter.R.color.activity_vellavik_progress_text_color);
		channlelabel = (TextView)findViewById(com.vellavik.d6.paycenter.R.color.default_bg_color);
    									
		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		setInfoButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
				
		// The proxy gets onCreate before applicationInit, and both receive this activity.
		KZChannelProxy.getInstance().onCreate(this);
		KZChannelProxy.getInstance().applicationInit(this);
    }

	@Override
	public void onClick(View v) {
		

		// Ids are compared against constants from another package's R class; a view whose id
		// matches none of them reaches default and does nothing.
		int id = v.getId();

		switch(id){
		//登录
		case com.vellavik.d6.paycenter.R.color.downLoadTextNomal:{
			// A new listener is registered on every login tap, before login is called, so the
			// login result has a receiver.
			KZChannelProxy.getInstance().setUserListener(this,new KZUserListener() {
				
				@Override
				public void onLogout(String result) {
					//登出回调
					Toast.makeText(MainActivity.this, "登出成功", 0).show();
					// Logout clears all five text views, including userName, which the login
					// callback does not fill.
					userName.setText("");
					uid.setText("");
					token.setText("");
					channel.setText("");
					channlelabel.setText("");
				}
				
				@Override
				public void onLoginSuccess(KZUser user, Object extra) {
					//登录回调
					Toast.makeText(MainActivity.this, "登录成功", 0).show();
					Log.d(TAG,"getChannelLabel==="+user.getChannelLabel()+";getChannelID="+user.getChannelID()+";getChannelUserId="+user.getChannelUserId()+";getToken="+user.getToken());		
					// Each of the four views shows one labelled field of the returned KZUser.
					uid.setText("getChannelID="+user.getChannelUserId());
					token.setText("getToken="+user.getToken());
					channel.setText("getChannelID="+user.getChannelID());
					channlelabel.setText("getChannelLabel==="+user.getChannelLabel());
				}
				
				@Override
				public void onLoginFailed(String reason, Object extra) {
					//登录失败回调
					Log.d("onLoginFailed", reason+"--"+extra.toString());
					Toast.makeText(MainActivity.this, "登陆失败", 0).show();
				}
			});
			
			KZChannelProxy.getInstance().login(MainActivity.this, "模拟登录");
			
			KZChannelProxy.getInstance().getGeTuiClientId();
			
			break;
		}
		//登出
		case com.vellavik.d6.paycenter.R.color.downLoadTextPressed:{
			KZChannelProxy.getInstance().logout(MainActivity.this,
					"模拟登出");			
			break;
		}
		//支付
		case com.vellavik.d6.paycenter.R.color.downLoadBackNomal:{
			// All arguments are fixed positional test strings, and the PayCallBack only logs the
			// result string it receives.
			KZChannelProxy.getInstance().pay(MainActivity.this, "1", "元宝",
					"1", "xxxx-xxxx-xxxx-xxx", "http://textPay", "1",
					"一堆元宝", "10086", "A123151012028", new PayCallBack() {
						
						@Override
						public void onSuccess(String result) {
							//支付成功回调
							Log.d("pay onSuccess", result);
						}
						
						@Override
						public void onFail(String result) {
							//支付失败回调
							Log.d("pay onFail", result);
						}
					});
			
			break;
		}
		//角色信息
		case com.vellavik.d6.paycenter.R.color.downLoadBackPressed:{
			// The role data is kept as string pairs and serialized into one JSON object string for
			// setExtData, so every value, numbers included, is sent as a JSON string; for example
			// roleLevel goes out as "24" in quotes.
			Map<String,String> datas = new HashMap<String,String>();
			datas.put("_id", "enterServer");
			datas.put("roleId", "10086");
			datas.put("roleName", "方木");
			datas.put("roleLevel", "24");
			datas.put("zoneId", "1");
			datas.put("zoneName", "墨土1区");
			datas.put("balance", "88");
			datas.put("vip", "2");
			datas.put("partyName", "无尽天涯");
			datas.put("roleCTime", "201606281235");
			datas.put("userid", "testUserid");

			JSONObject obj = new JSONObject(datas);
			KZChannelProxy.getInstance().setExtData(MainActivity.this, obj.toString());			
			
			String[] tags = new String[]{"tag1","tag2","tag3"};
			// The second argument is the current time in milliseconds, turned into a string by
			// concatenating it with "".
			KZChannelProxy.getInstance().setGeTuiTag(tags, System.currentTimeMillis()+"");
			
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("name", "jpush");
			map.put("test", "111");
			JSONObject json = new JSONObject(map);
			// The fire time is the current time plus 60000 ms, one minute ahead; the extras go in
			// as a JSON string built from the map.
			KZChannelProxy.getInstance().addLocalNotification("hhh", "ln", 11111111L, System.currentTimeMillis()+60000L, json.toString());
			break;
		}
		//分享
		case com.vellavik.d6.paycenter.R.color.dialog_tiltle_blue:{
			// Share uses fixed test strings, and both callbacks log and show a toast without using
			// their result argument.
			KZChannelProxy.getInstance().showShare("标题", "https://www.baidu.com", "我是分享文本", "/sdcard/test.jpg", "https://www.hao123.com", "我是测试评论文本", "ShareSDK", "http://www.sina.com.cn", new KZShareCallBack() {
				
				@Override
				public void onSuccess(String result) {
					Log.d("vellavik///MainActivity", "===showShare///onSuccess");
					Toast.makeText(MainActivity.this, "分享成功", 0).show();
				}
				
				@Override
				public void onFail(String result) {
					Log.d("vellavik///MainActivity", "===showShare///onFail");
					Toast.makeText(MainActivity.this, "分享失败", 0).show();
				}
			});
			break;
		}
		//退出
		case com.vellavik.d6.paycenter.R.color.activity_vellavik_orange_color:{
			// The exit result comes through one of two callbacks; here both only log, and neither
			// one finishes this activity.
			KZChannelProxy.getInstance().exit(this,new KZExitCallback() {
				
				@Override
				public void onNo3rdExiterProvide() {
					//游戏退出界面
					Log.d(TAG, "===onExit调用游戏的退出界面");
				}
				
				@Override
				public void onExit() {
					//渠道的退出界面
					Log.d(TAG, "===onExit调用渠道的退出");
				}
			});
			
			break;
		}

		default:
			break;		
		}
		
	}
	

	@Override
	public void onStart() {
		super.onStart();
		KZChannelProxy.getInstance().onStart(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		KZChannelProxy.getInstance().onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		KZChannelProxy.getInstance().onPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		KZChannelProxy.getInstance().onStop(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		KZChannelProxy.getInstance().onRestart(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Unlike the other forwarders, this one passes only the new intent and not the activity.
		KZChannelProxy.getInstance().onNewIntent(intent);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		KZChannelProxy.getInstance().onDestroy(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that reach this activity are passed to the proxy unchanged, together with this
		// activity.
		KZChannelProxy.getInstance().onActivityResult(this,requestCode, resultCode, data);
	}

}
