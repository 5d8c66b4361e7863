/*
 * Loads the member's withdrawal details and balance through the moneyinfo command and shows them
 * behind a loading panel until a 200 reply arrives. Members with missing credentials are
 * redirected to IndexActivity instead. The callback decides which of two buttons to show: submit
 * appears only for member_state "0" with a balance above 200. Submitting posts the whole available
 * balance through the storemoney command. On a nonzero member_id reply it broadcasts the shared
 * action and finishes. The empty receiver is registered in onStart and unregistered in onStop.
 */
package com.telletor.weibo.android.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.HomeStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.IndexActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTixianActivity extends BaseActivity {

	/**
	 * onReceive is empty, so the shared action is heard but ignored.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		}
	};
	private ImageView btn_back_id;
	private MyApp myApp;
	/**
	 * Set by info's callback on a 200 reply; info_tijiao reads it, so it relies on that reply
	 * having arrived first.
	 */
	private HomeStoreDetails homeStoreDetails;
	private TextView et_store_tixian_name, et_store_tixian_alipay,
			et_store_tixian_money, available_predeposit;
	/**
	 * The first button triggers a withdrawal, and the _yes button is the alternate shown when
	 * withdrawal is not allowed. No listener is set on the _yes button here.
	 */
	private Button btu_edit_mydetails_sbumit,btu_edit_mydetails_sbumit_yes;
	private RelativeLayout loading;
	private ScrollView view;
	private int jinri_tixian_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_tixian);
		myApp = (MyApp) getApplication();

		et_store_tixian_name = (TextView) findViewById(R.id.et_store_tixian_name);
		et_store_tixian_alipay = (TextView) findViewById(R.id.et_store_tixian_alipay);
		et_store_tixian_money = (TextView) findViewById(R.id.et_store_tixian_money);
		available_predeposit = (TextView) findViewById(R.id.available_predeposit);
		btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
		btu_edit_mydetails_sbumit = (Button) findViewById(R.id.btu_edit_mydetails_sbumit);
		btu_edit_mydetails_sbumit_yes = (Button) findViewById(R.id.btu_edit_mydetails_sbumit_yes);
		view = (ScrollView) findViewById(R.id.view);
		loading = (RelativeLayout) findViewById(R.id.loading);
		
		// Content stays hidden and the loader visible until info's callback swaps them. After a
		// failed load they stay this way.
		view.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);

		// info starts the request before the listeners are attached; this is harmless because the
		// reply arrives asynchronously.
		info();
		btn_back_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}

		});
		btu_edit_mydetails_sbumit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				info_tijiao();
			}

		});

	}

	public void info_tijiao() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member_id", myApp.getMember_id());
		params.put("sign", myApp.getMember_key());
		// The amount sent is the full available balance from the last load, not the text of the
		// money field.
		params.put("money", homeStoreDetails.getAvailable_predeposit());
		

		RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=storemoney", params,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {

						if (data.getCode() == 200) {
							String jString = data.getJson();
							JSONObject object = null;
							try {
								object = new JSONObject(jString);
								String result = object.getString("member_id");

								// A "0" shows the failure toast, and any other member_id counts as
								// success. A missing key throws, and the catch only logs it.
								if (!result.equals("0")) {
									Toast.makeText(HomeTixianActivity.this,
											"提现成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(
											"com.telletor.weibo.android");
									sendBroadcast(intent);
									finish();
								} else {
									Toast.makeText(HomeTixianActivity.this,
											"提现失败，请确保数据准确", Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							// A non-200 code gets its own message, separate from a refused
							// withdrawal.
							Toast.makeText(HomeTixianActivity.this,
									"提现失败，请修改提现设置再重新提现", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerBoradcastReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// 取消注册的广播接收者
		unregisterReceiver(mBroadcastReceiver);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.telletor.weibo.android");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);

	}

	public void info() {

		// A null, empty or "null" member id or key means no usable login, so no request is made.
		if (myApp.getMember_id() == null || myApp.getMember_id().equals("")
				|| myApp.getMember_id().equals("null")
				|| myApp.getMember_key() == null
				|| myApp.getMember_key().equals("")
				|| myApp.getMember_key().equals("null")) {
			Intent intent = new Intent(this, IndexActivity.class);
			startActivity(intent);
			finish();
		} else {

			// Credentials travel in the query string of this GET.
			String url = "https://api.example/mobileBetaxv/default.php?commend=moneyinfo&member_id="
					+ myApp.getMember_id() + "&sign=" + myApp.getMember_key();
			RemoteDataHandler.asyncGet2(url, new RemoteDataHandler.Callback() {

				@Override
				public void dataLoaded(ResponseData data) {

					if (data.getCode() == 200) {
						String json = data.getJson();
						homeStoreDetails = HomeStoreDetails.newInstance(json);

						et_store_tixian_name
								.setText(homeStoreDetails
										.getStore_tixian_name());
						et_store_tixian_alipay.setText(homeStoreDetails
								.getStore_tixian_alipay());
						// The balance is wrapped in a coloured font tag and rendered with
						// Html.fromHtml, followed by the yuan unit.
						available_predeposit.setText(Html.fromHtml("<font color='#E64D5E'>"+homeStoreDetails.getAvailable_predeposit()+"</font> 元"));
						// A "null" balance parses as 0. Other non-numeric text makes parseDouble
						// throw NumberFormatException. For example, "350.5" gives 350.5.
						double jintian = Double.parseDouble(homeStoreDetails.getAvailable_predeposit().equals("null") ? "0":homeStoreDetails.getAvailable_predeposit());

						// Both conditions must hold, and the threshold is strict. A balance of
						// 200.00 shows the _yes button and a 0.00 amount, while 200.01 shows
						// submit and fills in 200.01.
						if (homeStoreDetails.getMember_state().equals("0") && jintian > 200) {
							btu_edit_mydetails_sbumit.setVisibility(View.VISIBLE);
							btu_edit_mydetails_sbumit_yes.setVisibility(View.GONE);
							et_store_tixian_money
									.setText(homeStoreDetails
											.getAvailable_predeposit());
						} else {
							
							btu_edit_mydetails_sbumit.setVisibility(View.GONE);
							btu_edit_mydetails_sbumit_yes.setVisibility(View.VISIBLE);
							et_store_tixian_money.setText("0.00");
						}
						// The content is revealed only on the success path, after every field is
						// filled.
						view.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
					} else {
						Toast.makeText(HomeTixianActivity.this,
								"加载信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}

			});
		}
	}
}
