/*
 * Runs the phone-and-password login screen: it checks the input locally, posts it with
 * RemoteDataHandler, stores the returned member fields on the MyApp application object, logs into
 * the live-stream user manager, and then opens the main screen or the profile screen. The spinner
 * dialog is shown by the login click and has to be dismissed on every outcome: each failed check,
 * a non-200 reply, a parse error, a member_id of "0", or enterApp. A broadcast receiver is
 * registered in onCreate and unregistered in onDestroy; it closes this screen when the register or
 * index flow reports that it finished. The TextChange watchers enable the login button only while
 * both fields hold text.
 */
package com.telletor.weibo.android.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.my.RegActivity;
import com.telletor.weibo.android.ui.my.ZhaoRegActivity;
import com.telletor.weibo.android.zhibo.TCxUserMgr;
import com.telletor.weibo.android.zhibo.common.net.TCHTTPMgr;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener {
	protected static final String TAG = LoginActivity.class.getSimpleName();
	private EditText et_usertel, et_password;
	private Button btn_login;
	private TextView tv_wenti, tv_sms;
	private MyApp myApp;
	private Toast mToast;
	public Handler handler = new Handler();
	/**
	 * Created with the activity, so the same instance is registered in onCreate and unregistered
	 * in onDestroy.
	 */
	private MyBroadcastReceiver receiver = new MyBroadcastReceiver();
	/**
	 * Built once in onCreate and reused for every login attempt, so each path that ends an attempt
	 * dismisses this one dialog.
	 */
	ProgressDialog dialog;// 转圈圈

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		dialog = new ProgressDialog(this);
		et_usertel = (EditText) this.findViewById(R.id.et_usertel);
		et_password = (EditText) this.findViewById(R.id.et_password);
		btn_login = (Button) this.findViewById(R.id.btn_login);
		tv_wenti = (TextView) this.findViewById(R.id.tv_wenti);
		tv_sms = (TextView) this.findViewById(R.id.tv_sms);
		// Each field gets its own watcher, but every watcher re-reads both fields, so an edit to
		// either field updates the button from the full state.
		et_usertel.addTextChangedListener(new TextChange());
		et_password.addTextChangedListener(new TextChange());
		myApp = (MyApp) getApplication();
		// Either of these broadcasts reaches MyBroadcastReceiver, which finishes this screen.
		IntentFilter filter = new IntentFilter();
		filter.addAction("register.success.finish");
		filter.addAction("index.success.finish");
		registerReceiver(receiver, filter);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Logs every extra passed in the launching intent, which helps trace where the login
		// screen was opened from.
		printKeyValue();

		// Opens ZhaoRegActivity and finishes this screen, so the back key from there does not
		// return here; the registration link below follows the same pattern.
		tv_wenti.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,
								ZhaoRegActivity.class);
						startActivity(intent);
						LoginActivity.this.finish();
					}
				});

		tv_sms.setOnClickListener(new OnClickListener() {// 注册

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,
								RegActivity.class);
						startActivity(intent);
						LoginActivity.this.finish();
					}
				});

		btn_login.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						hideInputKeyboard();

						dialog.setMessage("正在登录中...");
						dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						dialog.show();

						// Both values are trimmed, so a field holding only spaces reaches
						// info_login as "" and fails the emptiness check.
						String pswd = et_password.getText().toString().trim();// 将密码赋值到String中
						String username = et_usertel.getText().toString()
								.trim();// 将手机号码赋值到String中

						info_login(username, pswd);
					}
				});

	}

	/**
	 * Returns at once when the intent has no extras; a value stored under a type other than String
	 * makes getString return null, so it is logged as null.
	 */
	private void printKeyValue() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		Iterator<String> it = bundle.keySet().iterator();
		String key, value;
		while (it.hasNext()) {
			key = it.next();
			value = bundle.getString(key);
			Log.i(TAG, key + ":" + value);
		}
	}

	/**
	 * Reuses a single Toast, so quick repeated messages replace each other instead of queueing;
	 * the login paths below call Toast.makeText directly instead.
	 */
	public void toast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		mToast.setText(msg);
		mToast.show();
	}

	public void hideInputKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 登录接口
	 */
	public void info_login(String username, String pswd) {

		// The checks run in order (phone empty, password empty, phone too short), so only the
		// first problem is reported; the literal text "null" counts as empty.
		if (username == null || "".equals(username) || "null".equals(username)) {// 手机号码不能为空

			dialog.dismiss();
			Toast.makeText(LoginActivity.this, "手机号码不能为空，请输入手机号",
					Toast.LENGTH_SHORT).show();
		} else if (pswd == null || "".equals(pswd) || "null".equals(pswd)) {// 密码不能为空

			dialog.dismiss();

			Toast.makeText(LoginActivity.this, "密码不能为空，请输入密码",
					Toast.LENGTH_SHORT).show();
		} else if (username.length() < 11) {// 手机号不少于11位
			dialog.dismiss();
			Toast.makeText(LoginActivity.this, "手机号码不正确",
					Toast.LENGTH_SHORT).show();
		} else {// 无异常,可以提交 网络访问

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("username", username);
			map.put("password", pswd);

			RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=login", map,
					new RemoteDataHandler.Callback() {

						@Override
						public void dataLoaded(ResponseData data) {
							// Any code other than 200 produces the same wrong-credentials message
							// as bad credentials.
							if (data.getCode() == 200) {
								String json = data.getJson();

								String member_id, member_truename, member_avatar, member_key, usersig, usersigtx, member_name;
								try {
									// All seven getString calls must succeed; if the reply lacks a
									// key such as "sig", a JSONException jumps to the catch, and
									// the user sees the wrong-credentials message.
									JSONObject reader = new JSONObject(json);
									member_id = reader.getString("member_id");// 是否成功返回
																				// 0为失败，返回id则成功
									member_truename = reader
											.getString("member_truename");// 昵称
									member_avatar = reader
											.getString("member_avatar");// 头像
									member_key = reader.getString("sign");
									usersig = reader.getString("token");// usersig
									usersigtx = reader.getString("sig");// usersigtx
									member_name = reader.getString("member_name");

									// A member_id of "0" means the server rejected the login; any
									// other value is treated as the logged-in member's id.
									if (!member_id.equals("0")) {
										// 登录成功
										myApp.setMember_id(member_id);
										myApp.setMember_key(member_key);
										myApp.setMember_avatar(member_avatar);
										myApp.setUsersig(usersig);
										myApp.setMember_truename(member_truename);
										myApp.setUsersigtx(usersigtx);
										myApp.setMember_name(member_name);
										loginLiveAccount();
									} else {
										dialog.dismiss();
										Toast.makeText(
												LoginActivity.this,
												"手机号或密码错误，请重新输入",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									dialog.dismiss();
									Toast.makeText(LoginActivity.this,
											"手机号或密码错误，请重新输入", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								dialog.dismiss();
								Toast.makeText(LoginActivity.this,
										"手机号或密码错误，请重新输入", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});

		}

	}

	@Override
	protected void onDestroy() {// 在这里销毁广播接收器
		super.onDestroy();

		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(receiver);// 销毁广播接收器，退出时

	}

	// 登录直播账号，成功或失败都继续跳转
	private void loginLiveAccount() {
		// Both callbacks call enterApp, so a failed live-stream login still lets the user into the
		// app with the main login already stored.
		TCxUserMgr.getInstance().login(myApp.getMember_name(), myApp.getUsersigtx(),
				new TCHTTPMgr.Callback() {
					@Override
					public void onSuccess(JSONObject data) {
						enterApp();
						Log.e(TAG, "login onSuccess");
					}

					@Override
					public void onFailure(int code, String msg) {
						enterApp();
						Log.e(TAG, "login onFailure");
					}
				});
	}

	private void enterApp() {

		// Dismissed before the activity finishes, so the dialog does not outlive its window.
		dialog.dismiss();

		// Lets other screens that listen for this action close themselves once login completes.
		sendBroadcast(new Intent("login.success.finish"));

		// 跳转
		myApp.setMember_start("8");
		// The nickname and the avatar must both be non-null, non-empty and not the text "null";
		// for example, an avatar of "" sends the user to MainInfoActivity to fill in the profile.
		if (myApp.getMember_truename() != null
				&& !myApp.getMember_truename().equals("")
				&& !myApp.getMember_truename().equals("null")
				&& myApp.getMember_avatar() != null
				&& !myApp.getMember_avatar().equals("")
				&& !myApp.getMember_avatar().equals("null")) {// 成功登录后的头像昵称缺一不可

			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			LoginActivity.this.overridePendingTransition(R.anim.indexfade_in,
					R.anim.indexfade_out);
			startActivity(intent);
			LoginActivity.this.finish();
		} else {

			startActivity(new Intent(LoginActivity.this, MainInfoActivity.class));// 头像或昵称缺失，先完善资料

			LoginActivity.this.overridePendingTransition(R.anim.indexfade_in,
					R.anim.indexfade_out);
			LoginActivity.this.finish();

		}

	}

	/*** 广播接收内部类* */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions lead to the same finish; the intent is null-checked before its action
			// is read.
			if (intent != null
					&& "register.success.finish".equals(intent.getAction())) {

				finish();

			}

			if (intent != null && "index.success.finish".equals(intent.getAction())) {

				finish();

			}

		}
	}

	class TextChange implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// 手机号和密码都已输入时才可登录
			boolean Sign2 = et_usertel.getText().length() > 0;
			boolean Sign4 = et_password.getText().length() > 0;

			if (Sign2 & Sign4) {
				btn_login.setTextColor(0xffFFFFFF);
				btn_login.setEnabled(true);
			} else {
				btn_login.setTextColor(0xffdddddd);
				btn_login.setEnabled(false);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	@Override
	public void onClick(View v) {

	}

}
