/*
 * Receives push-service callbacks as a GTIntentService subclass and turns them into log output
 * plus a few side effects. Pass-through messages are acknowledged to the push service, and their
 * payload is decoded to text and handed to sendMessage with kind 0. A newly assigned client id is
 * stored in Constants.clientid and handed on with kind 1. Command results are routed by action
 * code to one of four private handlers, which cast the message to its concrete type and turn a
 * numeric result code into readable log text. The static counter cnt is the only state kept across
 * callbacks.
 */
package com.vellavik.commonsdk.utils;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.vellavik.commonsdk.platform.Constants;

public class GeTuiIntentService extends GTIntentService{

	private static final String TAG = "vellavik";
	/**
	 * Shared by every instance of the service for the life of the process; it numbers repeated
	 * test payloads and only grows.
	 */
	private static int cnt = 0;
	
	public GeTuiIntentService() {
		
	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Log.d(TAG, "onReceiveServicePid -> " + pid);
	}
	
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();
		
        // 第三方回执调用接口
		boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
		Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));
		
		Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);
		
		if (payload == null) {
			Log.e(TAG, "receiver payload = null");			
		} else {
			// Decoded with the platform default charset, not an explicit one.
			String data = new String(payload);
			Log.d(TAG, "receiver payload = " + data);
			
			// Only this exact test text gets a suffix: the first such message becomes text-0, the
			// next text-1, and so on, so identical test pushes stay distinguishable.
			if (data.equals("收到一条透传测试消息")) {
				data += ("-" + cnt);
				cnt++;
			}
			sendMessage(data, 0);
		}
		
		Log.d(TAG, "----------------------------------------------------------------------------------------------");
	}
	
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
		// Stored globally so other code can read the current client id; each new id overwrites the
		// previous one.
		Constants.clientid = clientid;
		sendMessage(clientid, 1);
	}
	
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}
	
	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
		
		int action = cmdMessage.getAction();
		
		// Each action code selects a downcast to the matching message type; any other action is
		// only logged above and otherwise ignored.
		if (action == 10009) {
			setTagResult((SetTagCmdMessage)cmdMessage);
		} else if (action == 10010) {
			bindAliasResult((BindAliasCmdMessage)cmdMessage);
		} else if (action == 10011) {
			unbindAliasResult((UnBindAliasCmdMessage)cmdMessage);
		} else if ((action == 10006)) {
			feedbackResult((FeedbackCmdMessage)cmdMessage);
		}
		
	}

	private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
		String sn = setTagCmdMsg.getSn();
		String code = setTagCmdMsg.getCode();
		
		String text = "设置标签失败，未知异常";
		// The code string is parsed to an int; codes not listed below, such as 20007, keep the
		// default unknown-error text.
		switch (Integer.valueOf(code)) {
		case 0:
			text = "接口调用成功";
			break;
		case 20001:
			text = "接口调用失败, tag数量过大, 最大不能超过200个";
			break;
		case 20002:
			text = "设置标签失败，频率过快";
			break;
		case 20003:
			text = "设置标签失败, 标签重复";
			break;
		case 20004:
			text = "设置标签失败, 服务未初始化成功";
			break;
		case 20005:
			text = "设置标签失败，未知异常";
			break;
		case 20006:
			text = "接口调用失败, tag 为空";
			break;
		case 20008:
			text = "还未登陆成功";
			break;
		case 20009:
			text = "该应用已经在黑名单中,请联系售后支持!";
			break;
		case 20010:
			text = "已存 tag 超过限制";
			break;
		default:
			break;
		}
		
		Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
	}
	
	private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
		String sn = bindAliasCmdMessage.getSn();
		String code = bindAliasCmdMessage.getCode();
		
		String text = "绑定别名失败，未知异常";
		// Same scheme as setTagResult: 0 is success, 30001 to 30008 each have their own text, and
		// anything else keeps the default.
		switch (Integer.valueOf(code)) {
		case 0:
			text = "绑定别名成功";
			break;
		case 30001:
			text = "绑定别名失败，请求频次超限";
			break;
		case 30002:
			text = "绑定别名失败，参数错误";
			break;
		case 30003:
			text = "绑定别名失败，请求被过滤";
			break;
		case 30004:
			text = "绑定别名失败，未知异常";
			break;
		case 30005:
			text = "绑定别名失败，未获取到cid";
			break;
		case 30006:
			text = "绑定别名失败，网络错误";
			break;
		case 30007:
			text = "绑定别名失败，别名无效";
			break;
		case 30008:
			text = "绑定别名失败，sn无效";
			break;	
		default:
			break;
		}
		
		Log.d(TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + text);
	}
	
	private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
		String sn = unBindAliasCmdMessage.getSn();
		String code = unBindAliasCmdMessage.getCode();
		
		String text = "取消绑定别名失败，未知异常";
		// Uses the same code table as bindAliasResult, only with unbind wording.
		switch (Integer.valueOf(code)) {
		case 0:
			text = "取消绑定别名成功";
			break;
		case 30001:
			text = "取消绑定别名失败，请求频次超限";
			break;
		case 30002:
			text = "取消绑定别名失败，参数错误";
			break;
		case 30003:
			text = "取消绑定别名失败，请求被过滤";
			break;
		case 30004:
			text = "取消绑定别名失败，未知异常";
			break;
		case 30005:
			text = "取消绑定别名失败，未获取到cid";
			break;
		case 30006:
			text = "取消绑定别名失败，网络错误";
			break;
		case 30007:
			text = "取消绑定别名失败，别名无效";
			break;
		case 30008:
			text = "取消绑定别名失败，sn无效";
			break;	
		default:
			break;
		}
		
		Log.d(TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + text);
	}
	
	/**
	 * Only logs the fields of the acknowledgement result; nothing is stored or forwarded.
	 */
	private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
		String appid = feedbackCmdMsg.getAppid();
		String taskid = feedbackCmdMsg.getTaskId();
		String actionid = feedbackCmdMsg.getActionId();
		String result = feedbackCmdMsg.getResult();
		long timestamp = feedbackCmdMsg.getTimeStamp();
		String cid = feedbackCmdMsg.getClientId();
		
		Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid
				+ "\ntimestamp = " + timestamp);
	}
	
	/**
	 * Callers pass kind 0 for a message payload and kind 1 for a client id.
	 */
	private void sendMessage(String data, int what) {
	}
	
}
