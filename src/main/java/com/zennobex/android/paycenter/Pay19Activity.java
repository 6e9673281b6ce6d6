/*
 * Collects two text fields for a payment with code 4 and reports its outcome to the activity that
 * started it. The price extra only fills the tip text. Send builds a yyyyMMdd number from today's
 * date, calls KZPayCenter.pay, tells KZPayCenter of success or failure itself, and finishes with
 * result code 4 and a result boolean, plus the callback's extra string on failure.
 */
package com.zennobex.android.paycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class Pay19Activity extends Activity
{

	private EditText zEdit = null;
	private EditText mEdit = null;
	private TextView tipView = null;
	private String TAG = "Platform";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(Util.getResourceId(this, "layout", "kz_19pay"));

		Intent intent = getIntent();

		String price = intent.getStringExtra("price");

		initView(price);
	}

	private void initView(String price)
	{
		zEdit = (EditText) findViewById(Util.getResourceId(this, "id",
				"edit_text_user_name"));

		mEdit = (EditText) findViewById(Util.getResourceId(this, "id",
				"edit_text_user_pwd"));

		tipView = (TextView) findViewById(Util.getResourceId(this, "id",
				"czk_tip"));

		tipView.setText("您当前选择的是" + price + "元商品，请务必选择同等面额的充充值卡进行支付!");
	}

	public void close(View view)
	{
		finish();
	}

	public void Send(View view)
	{

		String zStr = zEdit.getText().toString().trim();
		String mStr = mEdit.getText().toString().trim();

		// Both trimmed fields must be non-empty; otherwise only a short toast is shown and no
		// payment starts.
		if (!zStr.equals("") && !mStr.equals(""))
		{
			// 当天日期，格式 yyyyMMdd
			Calendar ca = Calendar.getInstance();

			// Calendar months start at 0, hence the +1; the sum is year*10000 + month*100 + day,
			// so a single-digit month or day still takes two digits.
			long date = ca.get(Calendar.YEAR) * 10000;
			date += (ca.get(Calendar.MONTH) + 1) * 100;
			date += ca.get(Calendar.DATE);

			String dateTime = String.valueOf(date);

			Log.v(TAG, dateTime);

			KZPayCenter.getInstance().pay(this, 4, zStr, mStr, dateTime,
					new IKZPayCallBack()
					{

						@Override
						public void onFinished(int result, String extra)
						{
							if (result == IKZPayCallBack.SUCCESS)
							{
								KZPayCenter.getInstance().paySuccess();
								Intent data = new Intent();
								data.putExtra("result", true);
								// The caller tells results apart by its request code and reads the
								// result and extra extras.
								setResult(4, data);
							} else
							{
								KZPayCenter.getInstance().payFailed();
								Intent data = new Intent();
								data.putExtra("result", false);
								data.putExtra("extra", extra);
								setResult(4, data);
							}
							finish();
						}
					});
		} else
		{
			Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
		}

	}

	public void clearAccount(View view)
	{
		zEdit.setText("");
	}

	public void clearPWD(View view)
	{
		mEdit.setText("");
	}

}
