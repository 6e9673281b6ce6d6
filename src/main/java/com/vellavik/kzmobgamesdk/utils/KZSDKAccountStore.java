/*
 * Persists login-related data for one app ID in a private SharedPreferences file named "KZ_" plus
 * that ID. Saved account names live in one comma-joined string, most recent first, and each
 * account's password and type sit under per-name keys built by getPwdKey and getTypeKey. The
 * guard-dialog counters are keyed by the current account name from KZMobGameInstance, so their
 * values follow whichever account is active when they are read or written. Every setter writes
 * through one shared editor and commits before returning. Absent keys read as "", -1 or true
 * depending on the getter, and an empty account list reads as null.
 */
package com.vellavik.kzmobgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;

/**
 * SDK数据存储类
 * 
 */
public class KZSDKAccountStore {

	private static final String STORE_PARAM_NAME_ACCOUNT_LIST = "accountList";
	/**
	 * Prefixes joined to an account name, so "user1" stores its password under "pwd__user1" and
	 * its type under "type__user1".
	 */
	private static final String STORE_PARAM_NAME_PRE_PWD = "pwd__";
	private static final String STORE_PARAM_NAME_PRE_TYPE = "type__";
	private static final String STORE_PARAM_NAME_DEVICEID = "deviceId";
	private static final String STORE_PARAM_NAME_SHOW_STATUS = "show_status";
	private static final String STORE_PARAM_NAME_SHOW_QQ = "show_qq";
	private static final String STORE_PARAM_NAME_SHOW_WEIXIN = "show_weixin";
	private static final String STORE_PARAM_NAME_SHOW_WEIBO = "show_weibo";
	/**
	 * These three suffixes are appended to the current account name, so each account keeps its own
	 * counters.
	 */
	private static final String STORE_PARAM_NAME_SHOW_RECHARGE_GUARD_NUMBER = "recharge_guard_number";
	private static final String STORE_PARAM_NAME_SHOW_REGISTER_GUARD_NUMBER = "regedit_guard_number";
	private static final String STORE_PARAM_NAME_SHOW_LOGIN_GUARD_NUMBER = "login_guard_number";
	private static final String STORE_PARAM_NAME_NEED_GUARD = "need_guard";
	private static final String STORE_PARAM_NAME_LOCAL_TIME = "local_time";
	private static final String STORE_PARAM_NAME_THRID_LOGIN_USERID = "thrid_userid";
	private SharedPreferences mStore;
	/**
	 * One editor serves all setters. Each setter commits its own puts right away, so nothing is
	 * left pending between calls.
	 */
	private SharedPreferences.Editor mEditor;
	private Context mContext;

	public KZSDKAccountStore(Context context, String appID) {
		mContext = context;
		// Two stores built with the same appID read and write the same file.
		mStore = mContext.getSharedPreferences("KZ_" + appID, Context.MODE_PRIVATE);
		mEditor = mStore.edit();

	}

	/**
	 * 获取所有登录过的帐号
	 * 
	 * @return 返回帐号列表
	 */
	public String[] getAccountList() {
		String list = mStore.getString(STORE_PARAM_NAME_ACCOUNT_LIST, "");
		Log.d("KZSDKAccountStore", "AccountList:" + list);
		// An empty or missing value gives null, not an empty array. split drops the empty entry
		// after the closing comma, so "b,a," yields [b, a].
		return (list != null && list.length() > 0) ? list.split(",") : null;
	}

	/**
	 * 获得存储密码的键
	 * 
	 * @param name
	 *            帐号
	 * @return 键值
	 */
	private String getPwdKey(String name) {
		return STORE_PARAM_NAME_PRE_PWD + name;
	}

	/**
	 * 获得存储平台类型的键
	 * 
	 * @param name
	 *            帐号
	 * @return 键值
	 */
	private String getTypeKey(String name) {
		return STORE_PARAM_NAME_PRE_TYPE + name;
	}

	/**
	 * 保存帐户
	 * 
	 * @param name
	 *            帐号
	 * @param pwd
	 *            密码
	 * @param type
	 *            类型
	 */
	public void saveAccount(String name, String pwd, String type) {
		// For example, with "b,A," stored, saveAccount("a", ...) builds "a,b,": the new name goes
		// first and the case-insensitive duplicate is dropped.
		String list = "";
		String[] oldList = getAccountList();
		// 为了保证新的帐号在列表的头部，将当前帐号放在列表最前面
		list += name + ",";
		if (oldList != null) {
			for (int i = 0; i < oldList.length; ++i) {
				if (!oldList[i].equalsIgnoreCase(name)) {
					list += oldList[i];
					list += ",";
				}
			}
		}
		Log.d("KZSDKAccountStore", "AccountList:" + list + " Type:" + type);
		mEditor.putString(STORE_PARAM_NAME_ACCOUNT_LIST, list);
		mEditor.commit();
		// A null pwd or type leaves the stored value unchanged, so saving a name again without a
		// password keeps the old password.
		if (pwd != null) {
			String pwdKey = getPwdKey(name);
			mEditor.putString(pwdKey, pwd);
			mEditor.commit();
		}
		if (type != null) {
			String typeKey = getTypeKey(name);
			mEditor.putString(typeKey, type);
			mEditor.commit();
		}

	}

	/**
	 * 获得帐号密码
	 * 
	 * @param name
	 *            帐号
	 * @return 密码
	 */
	public String getAccountPwd(String name) {
		String pwdKey = getPwdKey(name);
		// Missing and cleared passwords both read as "", so callers cannot tell them apart.
		return mStore.getString(pwdKey, "");
	}

	/**
	 * Blanks the key rather than removing it, and the name stays in the account list.
	 */
	public void ClearAccountPwd(String name) {
		String pwdKey = getPwdKey(name);
		mEditor.putString(pwdKey, "");
		mEditor.commit();
	}

	/**
	 * 获得设备编号
	 * 
	 */
	public String getDeviceId() {
		return mStore.getString(STORE_PARAM_NAME_DEVICEID, "");
	}

	/**
	 * 设置设备编号
	 * 
	 */
	public void setDeviceId(String id) {
		mEditor.putString(STORE_PARAM_NAME_DEVICEID, id);
		mEditor.commit();
	}

	public void setThirdStatus(boolean status) {
		mEditor.putBoolean(STORE_PARAM_NAME_SHOW_STATUS, status);
		mEditor.commit();
	}

	public boolean getThirdStatus() {
		// Returns true until setThirdStatus has stored a value.
		return mStore.getBoolean(STORE_PARAM_NAME_SHOW_STATUS, true);
	}

	public void setLoginDialogNumber(int number) {
		// The key is the account name plus a suffix, so a later read gets the counter of whichever
		// account getAccountName returns at that time.
		String accountName = KZMobGameInstance.getAccountName();
		Log.d("DialogNumber", "DialogNumber=" + accountName);
		mEditor.putInt(accountName + STORE_PARAM_NAME_SHOW_LOGIN_GUARD_NUMBER,
				number);
		mEditor.commit();
	}

	public int getLoginDialogNumber() {
		String accountName = KZMobGameInstance.getAccountName();
		Log.d("DialogNumber", "DialogNumberName=" + accountName);
		// Returns -1 when this account has no stored value.
		return mStore.getInt(accountName
				+ STORE_PARAM_NAME_SHOW_LOGIN_GUARD_NUMBER, -1);
	}

	public void setRegisterDialogNumber(int number) {
		String accountName = KZMobGameInstance.getAccountName();
		Log.d("DialogNumber", "DialogNumberName=" + accountName);
		mEditor.putInt(
				accountName + STORE_PARAM_NAME_SHOW_REGISTER_GUARD_NUMBER,
				number);
		mEditor.commit();
	}

	public int getRegisterLoginDialogNumber() {
		String accountName = KZMobGameInstance.getAccountName();
		Log.d("DialogNumber", "DialogNumberName=" + accountName);
		return mStore.getInt(accountName
				+ STORE_PARAM_NAME_SHOW_REGISTER_GUARD_NUMBER, -1);
	}

	public void setRechargeDialogNumber(int number) {
		String accountName = KZMobGameInstance.getAccountName();
		Log.d("DialogNumber", "DialogNumberName=" + accountName);
		mEditor.putInt(
				accountName + STORE_PARAM_NAME_SHOW_RECHARGE_GUARD_NUMBER,
				number);
		mEditor.commit();
	}

	public int getRechargeLoginDialogNumber() {
		String accountName = KZMobGameInstance.getAccountName();
		Log.d("DialogNumber", "DialogNumberName=" + accountName);
		return mStore.getInt(accountName
				+ STORE_PARAM_NAME_SHOW_RECHARGE_GUARD_NUMBER, -1);
	}

	/**
	 * Writes -1, the value the getters return for a missing key, and affects only the current
	 * account.
	 */
	public void clearDialogNumber() {
		setLoginDialogNumber(-1);
		setRechargeDialogNumber(-1);
		setRegisterDialogNumber(-1);

	}

	/*
	 * 是否显示实名认证
	 */
	public void setNeedUserguard(String eds) {
		mEditor.putString(STORE_PARAM_NAME_NEED_GUARD, eds);
		mEditor.commit();

	}

	/*
	 * 获取是否显示实名认证 true为显示， false为不显示
	 */
	public boolean getNeedUserguard() {
		// Only the exact string "0" gives true; any other value or a missing key gives false.
		String eds = mStore.getString(STORE_PARAM_NAME_NEED_GUARD, "");
		if (eds.equals("0")) {
			return true;
		} else {
			return false;
		}
	}

	public void setLocalTime(String localTime) {
		mEditor.putString(STORE_PARAM_NAME_LOCAL_TIME, localTime);
		mEditor.commit();
	}

	public String getLocalTime() {
		return mStore.getString(STORE_PARAM_NAME_LOCAL_TIME, "");
	}

	public void setThirdLoginUserId(Long id) {
		mEditor.putLong(STORE_PARAM_NAME_THRID_LOGIN_USERID, id);
		mEditor.commit();
	}

	/*
	 * 获取第三方登录id
	 */

	public long getThirdLoginUserId() {
		// Returns -1 until an id is stored. setThirdLoginUserId unboxes its Long argument, so
		// passing null throws.
		return mStore.getLong(STORE_PARAM_NAME_THRID_LOGIN_USERID, -1);
	}

	/**
	 * 获得帐号平台类型
	 * 
	 * @param name
	 *            帐号
	 * @return 帐号平台类型
	 */
	public String getAccountType(String name) {
		String typeKey = getTypeKey(name);
		return mStore.getString(typeKey, "");
	}

	/**
	 * 设置是否输入log到网络标签
	 * 
	 */
	public void setWriteLogTag(String tag) {
		mEditor.putString("write_log_net", tag);
		mEditor.commit();
	}

	/**
	 * 获取是否输入log到网络标签
	 * 
	 */
	public String getWriteLogTag() {
		return mStore.getString("write_log_net", "");
	}

	/**
	 * 清除帐号列表
	 */
	public void clearAccountList() {
		mEditor.putString(STORE_PARAM_NAME_ACCOUNT_LIST, "");
		mEditor.commit();
	}

	/**
	 * 删除帐号列表中的帐号
	 * 
	 * @param accountNumber
	 *            待删除的帐号
	 */
	public void deleteAccount(String accountNumber) {
		// Rebuilds the list without any case-insensitive matches, then blanks the password and
		// type keys for the exact name given. Keys stored under other casings of that name are
		// left in place.
		String list = "";
		String[] oldList = getAccountList();
		if (oldList != null) {
			for (int i = 0; i < oldList.length; ++i) {
				if (!oldList[i].equalsIgnoreCase(accountNumber)) {
					list += oldList[i];
					list += ",";
				}
			}
		}
		Log.d("KZSDKAccountStore", "Delete:" + accountNumber + " after:"
				+ list);
		mEditor.putString(STORE_PARAM_NAME_ACCOUNT_LIST, list);
		mEditor.commit();
		String pwdKey = getPwdKey(accountNumber);
		mEditor.putString(pwdKey, "");
		mEditor.commit();
		String typeKey = getTypeKey(accountNumber);
		mEditor.putString(typeKey, "");
		mEditor.commit();
	}
}
