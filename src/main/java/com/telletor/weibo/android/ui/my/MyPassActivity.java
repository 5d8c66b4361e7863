/*
 * Lets the signed-in member change their password. On submit, the three input fields are read and
 * passed to info_tijiao, which checks them locally and then posts them together with the member
 * id. The progress dialog is shown at the start of info_tijiao and dismissed on each early return
 * and in the network callback. When the server replies "1", the screen sends a broadcast with the
 * action com.telletor.weibo.android and closes. A receiver for that same action is registered in
 * onStart and unregistered in onDestroy.
 */
package com.telletor.weibo.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.widget.MyProcessDialog;

import java.util.HashMap;

/**
 * 修改密码
 */
public class MyPassActivity extends BaseActivity {
	private ImageView btn_back_id;
	private EditText et_my_pass;
	private EditText et_my_newpass;
	private EditText et_my_newpasstwo;
	private TextView text_my_sbmit;
	/**
	 * Progress indicator shown while the input is checked and the request is pending.
	 */
	private MyProcessDialog dialog;
	private MyApp myApp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_mypass);
		dialog = new MyProcessDialog(MyPassActivity.this);
		myApp = (MyApp) getApplication();
		et_my_pass = (EditText) findViewById(R.id.et_my_pass);
		et_my_newpass = (EditText) findViewById(R.id.et_my_newpass);
		et_my_newpasstwo = (EditText) findViewById(R.id.et_my_newpasstwo);
		btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
		text_my_sbmit = (TextView) findViewById(R.id.text_my_sbmit);
		btn_back_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyPassActivity.this.finish();
			}
		});

		text_my_sbmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Field order matters downstream: pass is the current password, pass2 is the new
				// one, and pass3 is its confirmation.
				String pass = et_my_pass.getText().toString();
				String pass2 = et_my_newpass.getText().toString();
				String pass3 = et_my_newpasstwo.getText().toString();
				info_tijiao(pass, pass2, pass3);
			}
		});

	}

	// 提交
	public void info_tijiao(String pass, String pass2, String pass3) {
		dialog.show();
		// Each check rejects null, an empty string, or the literal text "null". It returns after
		// its own toast, so only the first problem found is reported.
		if (pass == null || "".equals(pass) || "null".equals(pass)) {
			dialog.dismiss();
			Toast.makeText(MyPassActivity.this, "原始密码不能为空，请输入", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (pass2 == null || "".equals(pass2) || "null".equals(pass2)) {
			dialog.dismiss();
			Toast.makeText(MyPassActivity.this, "新密码不能为空，请输入",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (pass3 == null || "".equals(pass3) || "null".equals(pass3)) {
			dialog.dismiss();
			Toast.makeText(MyPassActivity.this, "请再次输入新密码", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Equality is checked before length, so entries that differ get the mismatch message even
		// when they are also too short.
		if (!pass2.equals(pass3)) {
			dialog.dismiss();
			Toast.makeText(MyPassActivity.this, "两次密码不一致，请重新输入",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The accepted length is 6 to 16 inclusive. For example, a 5-character entry is rejected
		// and a 16-character one is accepted. Only pass2 is measured because it already equals
		// pass3.
		if (pass2.length() < 6 || pass2.length() > 16) {
			dialog.dismiss();
			Toast.makeText(MyPassActivity.this, "密码不能小于6位或大于16位",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 网络连接
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("et_pass", pass);
		params.put("et_newpass", pass2);
		params.put("et_newpasstwo", pass3);
		params.put("member_id", myApp.getMember_id());
		String url = "https://api.example/mobileBetaxv/default.php?commend=editinfopass";
		RemoteDataHandler.asyncLoginPost(url, params,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData ret) {
						// Dismissed before the response is examined, so the dialog closes on every
						// outcome.
						dialog.dismiss();
						if (ret.getCode() == 200) {
							String json = ret.getJson();
							if (json.equals("1")) { // 1密码修改成功
								Toast.makeText(MyPassActivity.this, "保存成功",
										Toast.LENGTH_SHORT).show();
								// Uses the same action string as the filter in
								// registerBoradcastReceiver, so the receiver registered by this
								// screen, and any other receiver for that action, gets it.
								Intent intent = new Intent("com.telletor.weibo.android");
								MyPassActivity.this.sendBroadcast(intent);
								MyPassActivity.this.finish();
							} else if (json.equals("2")) { // 2密码修改失败
								Toast.makeText(MyPassActivity.this, "保存失败，请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(MyPassActivity.this, "保存失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册广播
		registerBoradcastReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播
		unregisterReceiver(mBroadcastReceiver);
	}

	// 注册广播
	public void registerBoradcastReceiver() {
		// The filter matches only the action sent after a successful save.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.telletor.weibo.android");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Receiver registered for the action that this screen broadcasts after a successful save.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

}
