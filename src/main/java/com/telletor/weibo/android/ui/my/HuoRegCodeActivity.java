/*
 * SMS verification screen: it loads the member's stored mobile number, lets the user request a
 * code to it and submit the code, and on success opens HomeMyTixianActivity with extra "yanzheng"
 * set to "yes". viveinfo must finish first, because both buttons read the number from
 * homeStoreDetails and do nothing while it is null. handler runs a resend countdown on mBtnResend
 * that restarts after each successful send. A "register.success.finish" broadcast closes the
 * screen.
 */
package com.telletor.weibo.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.HomeStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.home.HomeMyTixianActivity;
import com.telletor.weibo.android.widget.MyProcessDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类为短信验证码验证页面
 */
public class HuoRegCodeActivity extends BaseActivity {
	private Button btu_reg_sbmit,mBtnResend;
	private EditText et_my_code;
	private TextView my_tel;
	private String login_tel;
	private ImageView btn_back_id;
	private MyApp myApp;
	private MyProcessDialog dialog;
	private HomeStoreDetails homeStoreDetails;
	/**
	 * Seconds left on the resend countdown; it starts at 0 so the first message resets it to 60
	 * and enables the button.
	 */
	private int mReSendTime = 0;
	private MyBroadcastReceiver receiver = new MyBroadcastReceiver();
	/**
	 * Each message either ticks down once and schedules the next one a second later, or, at 1 or
	 * below, resets to 60 and re-enables the button; from 60 the label runs 59 down to 1 over
	 * about a minute.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mReSendTime > 1) {
				mReSendTime--;
				mBtnResend.setEnabled(false);
				mBtnResend.setText("重发(" + mReSendTime + ")");
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mReSendTime = 60;
				mBtnResend.setEnabled(true);
				mBtnResend.setText("获取");
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huomy_reg_code);
		myApp = (MyApp) this.getApplication();
		viveinfo();
		// The message is queued and handled after onCreate returns, by which time mBtnResend has
		// been found; with mReSendTime at 0 it just resets and enables the button.
		handler.sendEmptyMessage(0);
		IntentFilter filter = new IntentFilter();
		// 为BroadcastReceiver指定action，即要监听的消息名字。
		filter.addAction("register.success.finish");
		// 注册广播监听器
		registerReceiver(receiver, filter);
		mBtnResend = (Button) findViewById(R.id.mBtnResend);
		mBtnResend.setEnabled(true);
		mBtnResend.setText("获取)");
		dialog = new MyProcessDialog(this);
		et_my_code = (EditText) findViewById(R.id.et_my_code);
		my_tel = (TextView) findViewById(R.id.my_tel);
		btu_reg_sbmit = (Button) findViewById(R.id.btu_reg_sbmit);
		login_tel = getIntent().getStringExtra("login_tel");
		btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
		btn_back_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HuoRegCodeActivity.this.finish();
			}
		});
		btu_reg_sbmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The code is checked against the mobile number returned by viveinfo, not the
				// login_tel intent extra.
				if (homeStoreDetails != null) {
					String code = et_my_code.getText().toString();
					String member_mobile = homeStoreDetails.getMember_mobile();
					info_login(member_mobile, code);
				}
			}
		});
		mBtnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (homeStoreDetails != null) {
					info_code(homeStoreDetails.getMember_mobile());
				}
			}
		});
	}

	public void info_login(String login_tel, String login_code) {
		// The dialog is shown first and dismissed on every path: each local validation failure and
		// the request callback.
		dialog.show();
		if (login_code == null || "".equals(login_code)|| "null".equals(login_code)) {
			dialog.dismiss();
			Toast.makeText(HuoRegCodeActivity.this, "验证码不能为空，请输入验证码",Toast.LENGTH_SHORT).show();
		}else {
			// Codes shorter than 6 characters are rejected locally; longer ones are sent as typed.
			if(login_code.length()<6) {
				dialog.dismiss();
				Toast.makeText(HuoRegCodeActivity.this, "验证码位数不正确",Toast.LENGTH_SHORT).show();
				return;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("login_tel", login_tel);
			map.put("login_code", login_code);
			map.put("member_id", myApp.getMember_id());
			String url = "https://appinfo.app.example/mobileBetaxv/default.php?commend=regcode";
			RemoteDataHandler.asyncLoginPost(url, map,new RemoteDataHandler.Callback() {
				@Override
				public void dataLoaded(ResponseData data) {
					dialog.dismiss();
					if (data.getCode() == 200) {
						String json = data.getJson();
						try {
							JSONObject object = new JSONObject(json);
							// getString throws JSONException when a key is absent; the catch below
							// only prints it, so no toast appears.
							String login_tel = object.getString("login_tel");
							String code_info = object.getString("code_info");
							// Success is signalled by code_info "200" in the JSON body, separately
							// from the HTTP code checked above.
							if(code_info.equals("200")) {
								Toast.makeText(HuoRegCodeActivity.this, "短信验证成功",Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(HuoRegCodeActivity.this, HomeMyTixianActivity.class);
								intent.putExtra("yanzheng", "yes");
								startActivity(intent);
								HuoRegCodeActivity.this.finish();
								// finish does not stop this callback, so the broadcast is still
								// sent; HelpDetailsActivity reloads its entry on this action.
								Intent intent2 =new Intent("com.telletor.weibo.android");
								sendBroadcast(intent2);
							}else {
								Toast.makeText(HuoRegCodeActivity.this, "验证失败，请重新输入",Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(HuoRegCodeActivity.this, "验证失败，请重新输入",Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	public void info_code(String login_tel) {
		if (login_tel == null || "".equals(login_tel)|| "null".equals(login_tel)) {
			Toast.makeText(HuoRegCodeActivity.this, "手机号码不能为空",Toast.LENGTH_SHORT).show();
		}else {
			// Numbers shorter than 11 characters are rejected before any request.
			if(login_tel.length()<11) {
				Toast.makeText(HuoRegCodeActivity.this, "手机号码不正确",Toast.LENGTH_SHORT).show();
				return;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("login_tel", login_tel);
			String url = "https://appinfo.app.example/mobileBetaxv/default.php?commend=huoreg";
			RemoteDataHandler.asyncLoginPost(url, map,new RemoteDataHandler.Callback() {
				@Override
				public void dataLoaded(ResponseData data) {
					if (data.getCode() == 200) {
						String json = data.getJson();
						try {
							JSONObject object = new JSONObject(json);
							String login_tel = object.getString("login_tel");
							String code_info = object.getString("code_info");
							if(code_info.equals("200")) {
								// Shows the dialog for one second, then reports the send and
								// restarts the countdown through handler.
								HuoRegCodeActivity.this.dialog.show();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										HuoRegCodeActivity.this.dialog.dismiss();
										Toast.makeText(HuoRegCodeActivity.this,"短信已发送",Toast.LENGTH_SHORT).show();
										handler.sendEmptyMessage(0);
									}
								}, 1000);
							}else {
								Toast.makeText(HuoRegCodeActivity.this, "短信发送失败",Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(HuoRegCodeActivity.this, "短信发送失败",Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	// 内部类定义了广播接收器
	public class MyBroadcastReceiver extends BroadcastReceiver {
		// 广播接收器接收到广播消息后调用的方法
		@Override
		public void onReceive(Context context, Intent intent) {
			// Guards against a null intent before reading its action.
			if (intent == null) {
				return;
			}
			if ("register.success.finish".equals(intent.getAction())) {
				HuoRegCodeActivity.this.finish();
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	public void viveinfo() {
		// Member id and key go in the query, the key as sign.
		String url = "https://appinfo.app.example/mobileBetaxv/default.php?commend=indextixianinfo&member_id="+ myApp.getMember_id() + "&sign=" + myApp.getMember_key();
		RemoteDataHandler.asyncGet2(url, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					homeStoreDetails = HomeStoreDetails.newInstance(json);
					// The prompt is filled only on a 200 response; otherwise homeStoreDetails
					// stays null and both buttons stay inert.
					my_tel.setText("请输入手机"+homeStoreDetails.getMember_mobile()+"收到的短信验证码");
				}
			}
		});
	}
	

}
