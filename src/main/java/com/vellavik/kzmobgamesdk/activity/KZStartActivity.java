/*
 * Drives KZMobGameInstance from one screen. onCreate sets up a radio group that toggles SDK debug
 * mode and a button that builds GameParams from the typed game id and opens the SDK dialog, then
 * connects the remaining buttons to onClick. The activity registers itself as the
 * KZMobGameInterface, so login, logout, pause and resume callbacks come back here. onReceiveToken
 * adds the floating touch view, which onStop hides, onRestart shows, and onDestroy and onLogout
 * remove. onActivityResult forwards results to the Weibo SSO handler.
 */
package com.vellavik.kzmobgamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.vellavik.d6.paycenter.R;
import com.vellavik.kzmobgamesdk.data.GameParams;
import com.vellavik.kzmobgamesdk.network.KZSDKRequest;
import com.vellavik.kzmobgamesdk.third.QQLogin;
import com.vellavik.kzmobgamesdk.third.WeiBoLogin;
import com.vellavik.kzmobgamesdk.utils.FloatViewManager;
import com.vellavik.kzmobgamesdk.utils.LogUtil;

public class KZStartActivity extends Activity implements View.OnClickListener,
		KZMobGameDialog.KZMobGameInterface {

	/**
	 * The checked id is compared with R.color ids that this layout uses as view ids; any other id
	 * leaves debug mode as it was.
	 */
	private RadioGroup.OnCheckedChangeListener onClick = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			int id = group.getCheckedRadioButtonId();

			switch (id) {
			case R.color.secondbtntextColor:

				KZMobGameInstance.DEBUG(true);
				break;

			case R.color.textColorforItemTitle:
				KZMobGameInstance.DEBUG(false);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.aipay_dynamic_login);

		final EditText edit = (EditText) findViewById(R.color.textColorforCheckBox);

		final EditText text = (EditText) findViewById(R.color.bgColor);

		final EditText sid = (EditText) findViewById(R.color.downLoadTextNomal);

		RadioGroup group = (RadioGroup) findViewById(R.color.btnColor);
		group.setOnCheckedChangeListener(onClick);

		// Registering before the dialog can start ensures callbacks such as onReceiveToken and
		// onLogout reach this activity.
		KZMobGameInstance.setKZMobGameInterface(this);

		findViewById(R.color.downLoadTextPressed).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String gameId = edit.getEditableText().toString();
						sid.getEditableText().toString();
						// Game parameters combine the typed game id with fixed values; the built
						// object is not stored here, and startDialog runs right after build().
						new GameParams.Builder(KZStartActivity.this)
								.gameId(gameId).gameLocationIdentification("0")
								.gameName("战舰猎手").gameLanguage("0")
								.gameVersion("1.3.4")
								.gameRegisterway("12010A4E0010022100")
								.backgroundAlpha(480)
								.windowLocation(FloatViewManager.LEFT_AND_CENTER)
								.build();
						KZMobGameInstance.startDialog(KZStartActivity.this);

					}

				});

		// getAccountId only installs the registration listener, and initListener makes this
		// activity the click handler for the buttons below.
		getAccountId();

		initListener();

	}

	/**
	 * Thirteen views get this activity as their listener, but only seven ids have a case in
	 * onClick; clicks on the others reach its default branch.
	 */
	private void initListener() {

		findViewById(R.color.activity_vellavik_desc_color).setOnClickListener(
				this);
		findViewById(R.color.default_bg_color).setOnClickListener(this);
		findViewById(R.color.activity_vellavik_progress_text_color)
				.setOnClickListener(this);
		findViewById(R.color.pay_bar_color).setOnClickListener(this);
		findViewById(R.color.white).setOnClickListener(this);
		findViewById(R.color.activity_vellavik_orange_color)
				.setOnClickListener(this);
		findViewById(R.color.dialog_tiltle_blue).setOnClickListener(this);
		findViewById(R.color.downLoadBackPressed).setOnClickListener(this);
		findViewById(R.color.downLoadBackFocus).setOnClickListener(this);
		findViewById(R.color.activity_main_background).setOnClickListener(this);
		findViewById(R.color.downLoadBackNomal).setOnClickListener(this);
		findViewById(R.color.activity_vellavik_hint_color).setOnClickListener(
				this);
		findViewById(R.color.aipay_gray).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Every case hands off to a helper or an SDK call; their results come back later through
		// callbacks that only log or show a toast.
		switch (v.getId()) {
		case R.color.downLoadBackNomal: // view guard config 查看守护配置

			getGuardConfig();
			break;

		case R.color.downLoadBackFocus:// is bound phone 验证手机是否已经绑定了某个游戏

			isBoundPhone("1231132");

			break;

		case R.color.downLoadBackPressed:// logout 注销

			goLogout();
			break;

		case R.color.dialog_tiltle_blue: // start to bind temp user

			showTempBindDialog();
			break;

		case R.color.activity_vellavik_orange_color: // check is a temp user

			checkIsTempUser();
			break;

		case R.color.activity_vellavik_hint_color:
			KZMobGameInstance.CheckTempIsBind();
			break;

		case R.color.pay_bar_color:
			KZMobGameInstance.getWeiBoStore().clear(KZStartActivity.this);
			break;
		default:
			break;
		}

	}

	/**
	 * Paired with onRestart: the floating touch view is hidden while the activity is stopped and
	 * shown again when it comes back.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		KZMobGameInstance.goneTouchView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		KZMobGameInstance.visibleTouchView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// mTencent is a static field on QQLogin, so a QQ logout happens only if a QQ login created
		// it somewhere in the process.
		if (QQLogin.mTencent != null) {
			QQLogin.mTencent.logout(this);
		}

		KZMobGameInstance.removeWindowManager();

	}

	/**
	 * accountId and tokenId are only logged. After the startGameAgain checks, the floating touch
	 * view is added and user-guard data is requested, in that order.
	 */
	@Override
	public void onReceiveToken(String accountId, String tokenId,
			String startGameAgain, boolean needuserguard) {

		LogUtil.i("onReceiveToken", "accountId:" + accountId + "  tokenId:"
				+ tokenId);

		if (startGameAgain.equalsIgnoreCase("1")) {

			// 需要重新启动游戏

		} else if (startGameAgain.equalsIgnoreCase("0")) {

			// 仍旧为之前的游戏进程
		}

		KZMobGameInstance.addTouchView(this);

		KZMobGameInstance.getGameInstance().getUserGuardRequest();

	}

	public void goLogout() {
		KZMobGameInstance.getGameInstance().goLogout();

	}

	/**
	 * Removes the window manager before the toast, the same teardown that onDestroy does.
	 */
	@Override
	public void onLogout() {
		KZMobGameInstance.removeWindowManager();
		android.widget.Toast.makeText(this, "注销成功",
				android.widget.Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPauseGame(String tokenId) {

		android.widget.Toast.makeText(this, "暂停游戏",
				android.widget.Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onResumeGame(String tokenId) {
		android.widget.Toast.makeText(this, "恢复游戏",
				android.widget.Toast.LENGTH_SHORT).show();

	}

	/**
	 * Each call makes a new KZSDKRequest; the guard config response is only written to the log.
	 */
	public void getGuardConfig() {
		KZSDKRequest request = new KZSDKRequest();

		request.UserGuardConfig(new KZSDKRequest.RequestDataCallback() {

			@Override
			public void RecvResponse(int error, int type, String response) {
				Log.d("RecvResponse", "UserGuardConfig" + response);
			}
		});
	}

	public void isBoundPhone(String guid) {
		KZMobGameInstance.checkBoundPhone(new KZMobGameInstance.KZIsBoundInterface() {

			@Override
			public void onIsBound(String boundStr) {
				Log.d("ISBOUND", boundStr);
			}
		}, guid);
	}

	/**
	 * Registers a listener instead of returning a value; the account id is only logged when
	 * registration succeeds.
	 */
	public void getAccountId() {
		KZMobGameInstance.setRegListener(new KZMobGameInstance.KZRegSuccessInterface() {
			@Override
			public void onRegSuccess(String accountId) {
				Log.e("KZStartActivity", "accountId : " + accountId);
			}
		});
	}

	public void showTempBindDialog() {
		KZMobGameInstance.startInfoDialog(this);
	}

	public void checkIsTempUser() {
		KZMobGameInstance.checkIsTempUser(new KZMobGameInstance.KZIsTempInterface() {

			@Override
			public void onIsTempUser(int params) {
				Toast.makeText(getApplicationContext(), "params : " + params,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void bindTempOperate() {

		KZMobGameInstance
				.setTempBindOperateListener(new KZMobGameInstance.KZTempBindOperateInterface() {

					@Override
					public void onTempBindSuccess() {
					}

					@Override
					public void onTempBindFail() {
					}
				});

	}

	// 在weibo sdk 中必须要覆盖才能实现接下来的操作
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The Weibo SSO flow finishes only if its handler sees this result; when WeiBoLogin has no
		// handler, only the super call runs.
		super.onActivityResult(requestCode, resultCode, data);

		if (WeiBoLogin.mSsoHandler != null) {

			WeiBoLogin.mSsoHandler.authorizeCallBack(requestCode, resultCode,
					data);
		}
	}
}
