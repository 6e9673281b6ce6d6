/*
 * Parses a JSON string of role, zone and account values into instance fields and hands six of them
 * to the platform object that PlatformFactory returns. setExtData does the parse-and-forward path.
 * The inner ExtDataChecker reads the same keys, shows a Toast for each value it rejects and lists
 * the accepted values in an AlertDialog. Both write the same outer fields, so whichever ran last
 * decides their contents. The dialog and its text buffer also live on the outer instance, so
 * repeated checks while the dialog is open add to one message until DismissListener clears the
 * buffer.
 */
package com.vellavik.commonsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.vellavik.commonsdk.KZExtDataListener;
import com.vellavik.commonsdk.platform.kz.KZPlatform;
import com.vellavik.commonsdk.utils.PlatformFactory;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class KZExtDataListenerImpl implements KZExtDataListener {

	/**
	 * These hold the last values read from the JSON. setExtData and ExtDataChecker both overwrite
	 * them, and a key that fails to parse leaves the previous value in place.
	 */
	private String _id;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String zoneId;
	private String zoneName;
	private String balance;
	private String partyName;
	private String vip;
	private String roleCTime;
	private String userid;
	/**
	 * Holds the check dialog's text. It grows by one block per checker run while the dialog shows,
	 * is set to null on confirm and is recreated when no dialog is showing.
	 */
	private StringBuffer buffer;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	@Override
	public void setExtData(Activity activity, String extData) {
		Log.i("KZPlatform", "doSetExtData");
		JSONObject jsonObject;
		try {
			// Every key but userid, which the ten-value setInfo of the game facades leaves out, is
			// read with getString, so any other missing key throws and skips setInfo entirely;
			// fields parsed before the failing key keep their new values while later ones keep the
			// old.
			jsonObject = new JSONObject(extData);
			_id = jsonObject.getString("_id");
			roleId = jsonObject.getString("roleId");
			roleName = jsonObject.getString("roleName");
			roleLevel = jsonObject.getString("roleLevel");
			zoneId = jsonObject.getString("zoneId");
			zoneName = jsonObject.getString("zoneName");
			balance = jsonObject.getString("balance");
			vip = jsonObject.getString("vip");
			partyName = jsonObject.getString("partyName");
			roleCTime = jsonObject.getString("roleCTime");
			userid = jsonObject.optString("userid");

			KZPlatform kzPlatform = PlatformFactory.getInstance(activity)
					.getKZPlatform();
			// Of the parsed values, only roleId, roleName, roleLevel, zoneId, zoneName and userid
			// reach the platform; the rest stay in the fields.
			kzPlatform.setInfo(roleId, roleName, roleLevel, zoneId, zoneName, userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * run creates Toasts and an AlertDialog, so it needs a thread with a Looper, normally the
	 * activity's UI thread.
	 */
	class ExtDataChecker implements Runnable {

		private final String ext;
		private final Activity activity;

		ExtDataChecker(String ext,Activity activity) {
			this.ext = ext;
			this.activity = activity;
		}

		@Override
		public void run() {
			Log.i("vellavik", "doSetExtData");
			JSONObject jsonObject;
			// With matches, the whole value must be digits: "123" passes, "12a" fails and the
			// empty string passes. Together with length < 19, at most 18 digits are allowed, so a
			// 19-digit value is rejected.
			Pattern pattern = Pattern.compile("[0-9]*");
			try {
				jsonObject = new JSONObject(ext);
			} catch (JSONException e1) {
				Toast.makeText(activity, "数据扩展JSON格式错误！请检查是否为标准json格式！",
						Toast.LENGTH_LONG).show();
				e1.printStackTrace();
				return;
			}
			try {
				// roleId, roleLevel, zoneId and balance only produce warnings. A bad value lets
				// the check go on, and a missing key is only logged.
				roleId = jsonObject.getString("roleId");
				if(!(pattern.matcher(roleId).matches() && 
						roleId.length() < 19)) {
					Toast.makeText(activity, "请传入小于19位的数字roleId！",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// An empty or missing roleName ends the check with no dialog. partyName, vip,
				// roleCTime and userid below are handled the same way.
				roleName = jsonObject.getString("roleName");
				if("".equals(roleName) || roleName == null) {
					Toast.makeText(activity, "roleName不能为空，请参考Demo以及文档！",
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (JSONException e) {
				Toast.makeText(activity, "请传入string类型的roleName！",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
				return;
			}
			try {
				roleLevel = jsonObject.getString("roleLevel");
				if(!(pattern.matcher(roleLevel).matches() &&
						roleLevel.length() < 19)) {
					Toast.makeText(activity, "请传入小于19位的数字roleLevel！",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				zoneId = jsonObject.getString("zoneId");
				if(!(pattern.matcher(zoneId).matches() &&
						zoneId.length() < 19)) {
					Toast.makeText(activity, "请传入小于19位的数字zoneId！",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				zoneName = jsonObject.getString("zoneName");
				// Unlike roleName, an empty or missing zoneName only produces a warning, and the
				// check goes on.
				if("".equals(zoneName) && zoneName != null) {
					Toast.makeText(activity, "serverName不能为空，请参考Demo以及文档！",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "请传入string类型的serverName！",
						Toast.LENGTH_LONG).show();
			}
			try {
				balance = jsonObject.getString("balance");
				if(!(pattern.matcher(balance).matches()
						&& balance.length() < 19)) {
					Toast.makeText(activity, "请传入小于19位的数字balance！",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				partyName = jsonObject.getString("partyName");
				if("".equals(partyName) || partyName == null) {
					Toast.makeText(activity, "partyName不能为空，请参考Demo以及文档！",
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "请传入string类型的partyName！",
						Toast.LENGTH_LONG).show();
				return;
			}
			try {
				vip = jsonObject.getString("vip");
				if("".equals(vip) || vip == null) {
					Toast.makeText(activity, "vip不能为空，请参考Demo以及文档！",
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "请传入string类型的vip！",
						Toast.LENGTH_LONG).show();
				return;
			}
			try {
				roleCTime = jsonObject.getString("roleCTime");
				if("".equals(roleCTime) || roleCTime == null) {
					Toast.makeText(activity, "roleCTime不能为空，请参考Demo以及文档！",
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "请传入string类型的roleCTime！",
						Toast.LENGTH_LONG).show();
				return;
			}
			try {
				// Here userid is required, while setExtData reads it with optString and accepts
				// its absence.
				userid = jsonObject.getString("userid");
				if("".equals(userid) || userid == null) {
					Toast.makeText(activity, "userid不能为空，请参考Demo以及文档！",
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(activity, "请传入string类型的userid！",
						Toast.LENGTH_LONG).show();
				return;
			}
			// While a dialog from an earlier run is still open, a separator and the new values are
			// appended and the whole buffer becomes its message, so two runs show two blocks.
			if (dialog != null && dialog.isShowing()) {
				buffer.append("*************\n");
				buffer.append("roleId = " + roleId + "\n");
				buffer.append("roleName = " + roleName + "\n");
				buffer.append("roleLevel = " + roleLevel + "\n");
				buffer.append("serverId = " + zoneId + "\n");
				buffer.append("serverName = " + zoneName + "\n");
				buffer.append("balance = " + balance + "\n");
				buffer.append("partyName = " + partyName + "\n");
				buffer.append("vip = " + vip + "\n");
				buffer.append("roleCTime = " + roleCTime + "\n");
				buffer.append("userid = " + userid + "\n");
				dialog.setMessage(buffer.toString());
			} else {
				// With no dialog showing, the check starts over with a new buffer and dialog. This
				// also covers a dialog closed without the button, where the buffer was never set
				// to null.
				buffer = new StringBuffer();
				builder = new AlertDialog.Builder(activity);
				dialog = builder.create();
				dialog.setTitle("用户扩展数据：（请检查以下值是否符合文档要求）");
				buffer.append("roleId = " + roleId + "\n");
				buffer.append("roleName = " + roleName + "\n");
				buffer.append("roleLevel = " + roleLevel + "\n");
				buffer.append("serverId = " + zoneId + "\n");
				buffer.append("serverName = " + zoneName + "\n");
				buffer.append("balance = " + balance + "\n");
				buffer.append("partyName = " + partyName + "\n");
				buffer.append("vip = " + vip + "\n");
				buffer.append("roleCTime = " + roleCTime + "\n");
				buffer.append("userid = " + userid + "\n");
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DismissListener());
				dialog.setMessage(buffer.toString());
				dialog.show();
			}
		}
		
		/**
		 * Clearing the buffer before dismissing pairs with the isShowing check: the next run sees
		 * no open dialog and builds a new one.
		 */
		class DismissListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				buffer = null;
				dialog.dismiss();
			}
		}
	}
}
