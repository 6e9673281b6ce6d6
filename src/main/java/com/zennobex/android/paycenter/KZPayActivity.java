/*
 * Shows a payment screen for one purchase: account, server, price and product come from the
 * launching intent, and the payment methods come from a JSON array in its styleInfo extra.
 * getPayStyle turns that array into icon ids for PayStyleLayout plus a parallel payStyleCode list,
 * setLastPayStyle moves the method saved from the previous payment into its own slot, and select
 * records the chosen code in style. pay stores that choice, then runs it through KZPayCenter or
 * through Pay19Activity. Results from either path reach the handler, which swaps in the result
 * layout.
 */
package com.zennobex.android.paycenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KZPayActivity extends Activity
{

	private String TAG = "Platform";
	/**
	 * Selection marks returned by PayStyleLayout, indexed like payStyleCode once setLastPayStyle
	 * has removed the saved method.
	 */
	private ImageView[] selectView;
	/**
	 * Code of the method picked now, or -1 when none is picked; pay sends -1 to Pay19Activity just
	 * like code 4.
	 */
	private int style = -1;
	/**
	 * Code saved from the previous payment under the lastStyle preference, or -1 when none is
	 * saved.
	 */
	private int lastStyle = -1;
	private TextView accountView, serverView, priceView, productView, tipInfo;
	private String price;
	private PayStyleLayout psl;
	/**
	 * Method codes in display order; getPayStyle fills it, and setLastPayStyle removes the saved
	 * code so the indexes match the grid items' tags.
	 */
	private List<Integer> payStyleCode;

	/**
	 * Set while the result layout is shown, so a rotation does not touch the payment grid's views.
	 */
	private boolean isResultPage = false;
	/**
	 * Kept so the failure page's back button can rebuild the payment page from the same extras.
	 */
	private Intent lastIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.v(TAG, "KZPayActivity///onCreate");

		setContentView(Util.getResourceId(this, "layout", "kz_zennobex_pay"));

		// lastStyle must be loaded before initView, because getPayStyle and setLastPayStyle both
		// read it.
		loadData();

		lastIntent = getIntent();

		initView(lastIntent);
	}

	protected void onNewIntent(Intent intent)
	{
		Log.v(TAG, "onNewIntent");
		super.onNewIntent(intent);
		
		//获取是否需要请求
		boolean needRequest = intent.getBooleanExtra("isNeddRequest", false);
		Log.v(TAG,""+needRequest);
		
		KZPayCenter.getInstance().payDone(needRequest);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if (!isResultPage)
		{
			// Rotation 0 gets three icons per row and any other rotation four; passing null makes
			// the layout reuse the icons from its first setResource call.
			if (getWindowManager().getDefaultDisplay().getRotation() == 0)
			{
				selectView = psl.setResource(null, 3);
				Log.v(TAG, "设置为竖屏");
			} else
			{
				selectView = psl.setResource(null, 4);
				Log.v(TAG, "设置为横屏");
			}

			// The rebuilt grid shows no mark, so a choice made in the grid is marked again; a
			// choice equal to lastStyle sits in the separate last-used slot and is skipped here.
			if (style != lastStyle && style != -1)
			{
				setSelectedVisible();
				selectView[payStyleCode.indexOf(style)]
						.setVisibility(View.VISIBLE);
			}
		}
	}

	// 初始化View
	private void initView(Intent intent)
	{
		accountView = (TextView) findViewById(Util.getResourceId(this, "id",
				"yxzh_m"));
		serverView = (TextView) findViewById(Util.getResourceId(this, "id",
				"szfvq_m"));
		priceView = (TextView) findViewById(Util.getResourceId(this, "id",
				"zfje_m"));
		productView = (TextView) findViewById(Util.getResourceId(this, "id",
				"gmsp_m"));

		tipInfo = (TextView) findViewById(Util.getResourceId(this, "id",
				"tipInfo"));

		if (intent != null)
		{
			// Extras are read without a null check, so the launching intent must carry them.
			Bundle bundle = intent.getExtras();
			accountView.setText(bundle.getString("account"));
			serverView.setText(bundle.getString("server"));
			price = bundle.getString("price");
			priceView.setText(price);
			productView.setText(bundle.getString("product"));

			// Must run before setLastPayStyle, which relies on the payStyleCode list built here.
			List<Integer> payStyle = getPayStyle(bundle.getString("styleInfo"),
					price);

			psl = (PayStyleLayout) findViewById(Util.getResourceId(this, "id",
					"payStyleLayout"));

			if (getWindowManager().getDefaultDisplay().getRotation() == 0)
			{
				selectView = psl.setResource(payStyle, 3);
				setLastPayStyle(3);
				Log.v(TAG, "初始为竖屏");
			} else
			{
				selectView = psl.setResource(payStyle, 4);
				setLastPayStyle(4);
				Log.v(TAG, "初始为横屏");
			}
		} else
		{
			Toast.makeText(this, "请求失败，请重试!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * When the saved code is among the offered ones, shows it in the last-used slot with the pay
	 * button and drops it from payStyleCode, which lines that list up with the icons getPayStyle
	 * returned. The per_row_num - 1 invisible, equal-weight fillers give the slot the width of one
	 * grid cell; with four per row the icon takes a quarter of the row.
	 */
	public void setLastPayStyle(int per_row_num)
	{
		int index = payStyleCode.indexOf(lastStyle);
		if (index != -1)
		{
			findViewById(
					Util.getResourceId(this, "id", "last_choosedStyle"))
					.setVisibility(View.VISIBLE);
			findViewById(Util.getResourceId(this, "id", "last_sty"))
					.setBackgroundResource(this.getDrawableId(payStyleCode
							.get(index)));

			findViewById(Util.getResourceId(this, "id", "pay_button"))
					.setVisibility(View.VISIBLE);

			payStyleCode.remove(index);

			LayoutInflater inflate = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout linear = (LinearLayout) findViewById(Util
					.getResourceId(this, "id", "last_chooseStyle_icon"));
			for (int i = 0; i < per_row_num - 1; i++)
			{

				LinearLayout style_item = (LinearLayout) inflate.inflate(
						Util.getResourceId(this, "layout", "pay_style_item"),
						null);

				style_item.setVisibility(View.INVISIBLE);

				style_item.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));

				linear.addView(style_item);
			}

		}
	}

	// 获取计费点
	private List<Integer> getPayStyle(String styleInfo, String price)
	{
		// 对于不是三个标准计费点，不显示充值卡
		boolean isJumpCZK = false;
		// Parsing keeps only the integer part, so "30.00" gives 30; a parse error leaves 0, which
		// counts as nonstandard.
		DecimalFormat format_d = new DecimalFormat("#.");
		int priceInt = 0;
		try
		{
			priceInt = format_d.parse(price).intValue();
		} catch (ParseException e1)
		{
			e1.printStackTrace();
		}

		if (priceInt != 30 && priceInt != 50 && priceInt != 100)
		{
			isJumpCZK = true;
		}

		JSONArray ja;
		List<Integer> list = null;
		try
		{
			ja = new JSONObject(styleInfo).getJSONArray("payStyleAppleInfo");

			list = new ArrayList<Integer>();
			payStyleCode = new ArrayList<Integer>();

			// Example: with array [1,4,3], price "30" and lastStyle 3, list gets the icons for 1
			// and 4, payStyleCode gets 1, 4, 3 and style becomes 3; with price "12" the first 4 is
			// skipped, and only that one, since the flag is cleared.
			for (int i = 0; i < ja.length(); i++)
			{
				if (isJumpCZK && ja.getInt(i) == 4)
				{
					isJumpCZK = false;
				} else
				{
					if (lastStyle != -1)
					{
						// The saved code gets no grid icon but is still added to payStyleCode, and
						// style is preselected to it.
						if (lastStyle != ja.getInt(i))
						{
							list.add(getDrawableId(ja.getInt(i)));
						} else
						{
							style = lastStyle;
						}
					} else
					{
						list.add(getDrawableId(ja.getInt(i)));
					}

					payStyleCode.add(ja.getInt(i));
				}

			}
		} catch (JSONException e)
		{
			e.printStackTrace();

			// On bad JSON this falls back to codes 1 and 3. The list may already hold entries
			// parsed before the error.
			if (list == null)
			{
				list = new ArrayList<Integer>();
				payStyleCode = new ArrayList<Integer>();
			}

			list.add(getDrawableId(1));
			list.add(getDrawableId(3));

			// 如果列表中有此计费点，去除
			if (list.indexOf(getDrawableId(lastStyle)) != -1)
			{
				list.remove(list.indexOf(getDrawableId(lastStyle)));
			}

			// Codes are appended even if lastStyle is one of them; setLastPayStyle then removes it
			// from payStyleCode.
			payStyleCode.add(1);
			payStyleCode.add(3);

			Log.v(TAG, "Json erro,json : " + styleInfo);
		}

		return list;
	}

	/**
	 * Maps a method code to a drawable resource id; codes 6 and 11 share one drawable, and any
	 * unlisted code, including -1, yields 0.
	 */
	private int getDrawableId(int _code)
	{
		int res = 0;
		switch (_code)
		{
		case 1:
			res = Util.getResourceId(this, "drawable", "zfb");
			break;
		case 2:
			res = Util.getResourceId(this, "drawable", "cft");
			break;
		case 3:
			res = Util.getResourceId(this, "drawable", "wy");
			break;
		case 4:
			res = Util.getResourceId(this, "drawable", "czk");
			break;
		case 5:
			res = Util.getResourceId(this, "drawable", "bd");
			break;
		case 6:
			res = Util.getResourceId(this, "drawable", "wxzf");
			break;
		case 7:
			res = Util.getResourceId(this, "drawable", "zzf");
			break;
		case 8:
			res = Util.getResourceId(this, "drawable", "jk");
			break;
		case 11:
			res = Util.getResourceId(this, "drawable", "wxzf");
			break;
		default:
			break;
		}
		return res;
	}

	/**
	 * Reads the code that saveData stored in the private KZPayCenter preferences.
	 */
	private void loadData()
	{
		SharedPreferences sp = getSharedPreferences(
				"KZPayCenter", MODE_PRIVATE);

		lastStyle = sp.getInt("lastStyle", -1);
		Log.v(TAG, "lastStyle: " + lastStyle);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.v(TAG, "KZPayActivity-->onDestroy");

	}

	/**
	 * commit writes synchronously, so the choice is stored before pay starts a payment.
	 */
	private void saveData()
	{
		SharedPreferences sp = getSharedPreferences(
				"KZPayCenter", MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();

		editor.putInt("lastStyle", style);
		editor.commit();
	}

	// 关闭页面
	public void close(View view)
	{
		finish();
	}

	// 选择支付方式
	public void select(View view)
	{
		// The last-used slot has no index tag; grid items carry the index PayStyleLayout set,
		// which addresses both selectView and payStyleCode.
		if (view.getId() == Util.getResourceId(this, "id", "last_sty"))
		{
			setSelectedVisible();

			findViewById(Util.getResourceId(this, "id",
					"last_selected")).setVisibility(View.VISIBLE);
			style = lastStyle;
		} else
		{
			setSelectedVisible();

			selectView[(Integer) view.getTag()].setVisibility(View.VISIBLE);

			style = payStyleCode.get((Integer) view.getTag());
		}
	}

	// 关闭选中状态
	private void setSelectedVisible()
	{
		// Clears every mark, including the last-used one, and shows the pay button, so select can
		// then mark just one choice.
		for (int i = 0; i < selectView.length; i++)
		{
			Log.v(TAG, "i = " + i);
			selectView[i].setVisibility(View.INVISIBLE);
		}

		findViewById(Util
				.getResourceId(this, "id", "last_selected"))
				.setVisibility(View.INVISIBLE);

		findViewById(Util.getResourceId(this, "id", "pay_button"))
				.setVisibility(View.VISIBLE);

	}

	/**
	 * Switches to the result layout. what == IKZPayCallBack.SUCCESS means success; anything else means failure, and
	 * arg1 == 4 marks a card payment whose order number comes in obj.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// Set first so onConfigurationChanged leaves the replaced views alone.
			isResultPage = true;

			if (msg.what == IKZPayCallBack.SUCCESS)
			{
				setContentView(Util.getResourceId(KZPayActivity.this, "layout",
						"kz_zennobex_pay_resul"));

				findViewById(
						Util.getResourceId(KZPayActivity.this, "id",
								"layout_success")).setVisibility(View.VISIBLE);
				findViewById(
						Util.getResourceId(KZPayActivity.this, "id",
								"layout_failure")).setVisibility(View.GONE);

				findViewById(
						Util.getResourceId(KZPayActivity.this, "id",
								"layout_back")).setOnClickListener(
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								finish();
							}
						});

			} else
			{
				setContentView(Util.getResourceId(KZPayActivity.this, "layout",
						"kz_zennobex_pay_resul"));

				findViewById(
						Util.getResourceId(KZPayActivity.this, "id",
								"layout_success")).setVisibility(View.GONE);
				findViewById(
						Util.getResourceId(KZPayActivity.this, "id",
								"layout_failure")).setVisibility(
						View.VISIBLE);
				findViewById(
						Util.getResourceId(KZPayActivity.this, "id",
								"layout_back")).setOnClickListener(
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Going back rereads lastStyle, now the code saved by pay, and
								// rebuilds the page from lastIntent, so the attempted method
								// appears in the last-used slot.
								setContentView(Util.getResourceId(
										KZPayActivity.this, "layout",
										"kz_zennobex_pay"));
								loadData();

								initView(lastIntent);

								isResultPage = false;
							}
						});

				((TextView) findViewById(Util.getResourceId(KZPayActivity.this,
						"id", "text_view_back"))).setText("返回支付中心");

				if (msg.arg1 == 4)
				{
					String extra = (String) msg.obj;
					((TextView) findViewById(Util.getResourceId(
							KZPayActivity.this, "id", "pay_result_t")))
							.setText("订单号 : " + extra);
				}
			}
		}
	};

	public void pay(View view)
	{

		Log.v(TAG, "选择立即充值");
		// Saved before the outcome is known, so even a failed attempt becomes the next lastStyle.
		saveData();

		// With nothing picked the purchase also goes to Pay19Activity; request code 4 is how
		// onActivityResult tells this result apart.
		if (style == -1 || style == 4)
		{
			Intent intent = new Intent(this, Pay19Activity.class);
			intent.putExtra("price", price);
			startActivityForResult(intent, 4);
		} else
		{
			KZPayCenter.getInstance().pay(this, style, null, null, null,
					new IKZPayCallBack()
					{

						@Override
						public void onFinished(int result, String extra)
						{
							// The callback posts to handler, which was created with the activity,
							// so handleMessage runs on the activity's thread whichever thread
							// calls onFinished.
							if (result == IKZPayCallBack.SUCCESS)
							{
								KZPayCenter.getInstance().paySuccess();

								handler.sendEmptyMessage(IKZPayCallBack.SUCCESS);
							} else
							{
								KZPayCenter.getInstance().payFailed();
								handler.sendEmptyMessage(IKZPayCallBack.FAILURE);
							}
						}
					});
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.v(TAG, "onActivityResult");

		// With no data intent nothing is shown or reported.
		if (data != null)
		{

			// Pay19Activity has already told KZPayCenter the outcome, so this branch only updates
			// the page; a failure passes 4 in arg1 and the extra string as the order number.
			if (requestCode == 4)
			{
				boolean result = data.getBooleanExtra("result", false);
				if (result)
				{
					handler.sendEmptyMessage(IKZPayCallBack.SUCCESS);
				} else
				{
					handler.obtainMessage(IKZPayCallBack.FAILURE, 4, 0,
							data.getStringExtra("extra")).sendToTarget();
				}
			} else
			{
				// Other request codes carry a pay_result string matched ignoring case; cancel is
				// reported as a failure, and any other value leaves the page as it is.
				String str = data.getExtras().getString("pay_result");
				if (str.equalsIgnoreCase("success"))
				{
					// 支付成功
					Log.v(TAG, "支付成功");
					KZPayCenter.getInstance().paySuccess();

					handler.sendEmptyMessage(IKZPayCallBack.SUCCESS);
				} else if (str.equalsIgnoreCase("fail"))
				{
					Log.v(TAG, "支付失败");
					KZPayCenter.getInstance().payFailed();

					handler.sendEmptyMessage(IKZPayCallBack.FAILURE);
				} else if (str.equalsIgnoreCase("cancel"))
				{
					// 取消
					Log.v(TAG, "取消操作");
					KZPayCenter.getInstance().payFailed();

					handler.sendEmptyMessage(IKZPayCallBack.FAILURE);
				}
			}
		}

	}

}
