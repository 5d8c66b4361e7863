/*
 * Sets a new password for the phone number received in the "login_tel" extra. The two entries are
 * checked locally and the first is posted to the server; after a 200 response with a JSON body,
 * the screen opens LoginActivity and closes itself. A progress dialog shows when the user submits
 * and is dismissed on each validation failure and when the response arrives.
 */
package com.telletor.weibo.android.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.LoginActivity;
import com.telletor.weibo.android.widget.MyProcessDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhaoRegPassActivity extends BaseActivity {
	private Button btu_reg_sbmit;//注册方提交
	private EditText et_my_pass;//忘记密码填写密码
	private EditText et_my_passtwo;//忘记密码再填写一次密码
	private ImageView btn_back_id;//返回
	private String login_tel;
	private MyProcessDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhao_my_reg_pass);
		dialog = new MyProcessDialog(ZhaoRegPassActivity.this);
		et_my_pass = (EditText) this.findViewById(R.id.et_my_pass);
		et_my_passtwo = (EditText) this.findViewById(R.id.et_my_passtwo);
		btu_reg_sbmit = (Button) this.findViewById(R.id.btu_reg_sbmit);
		login_tel=getIntent().getStringExtra("login_tel");
		btn_back_id = (ImageView) this.findViewById(R.id.btn_back_id);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
		btu_reg_sbmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String pass = et_my_pass.getText().toString();
				String passtwo = et_my_passtwo.getText().toString();
                // Takes the number from the launch intent again, which holds the same value as the
                // login_tel field.
                String login_tel = getIntent().getStringExtra("login_tel");
				info_login(login_tel, pass,passtwo);
			}
		});

	}

	/**
	 * 	 校验两次输入的新密码并提交修改
	 */
	public void info_login(String mem_num,String password,String passwordtwo) {
		 // The dialog is shown before validation, so each early return below must dismiss it.
		 dialog.show();
		if (password == null || "".equals(password) || "null".equals(password)) {
			dialog.dismiss();
			Toast.makeText(ZhaoRegPassActivity.this, "密码不能为空，请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (passwordtwo == null || "".equals(passwordtwo) || "null".equals(passwordtwo)) {
			dialog.dismiss();
			Toast.makeText(ZhaoRegPassActivity.this, "确认密码不能为空，请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Equality is checked before length, so two entries that differ get the mismatch message
		// even when both are too short.
		if (!passwordtwo.equals(password)){
			dialog.dismiss();
			Toast.makeText(ZhaoRegPassActivity.this, "两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
			return;
		}
		// Accepted lengths run from 6 to 16 characters inclusive; for example, 5 or 17 characters
		// are rejected.
		if (password.length()<6||password.length()>16){
			dialog.dismiss();
			Toast.makeText(ZhaoRegPassActivity.this, "密码不能小于6位或大于16位", Toast.LENGTH_SHORT).show();
			return;
		}

		HashMap<String, String> dataMap = new HashMap<String, String>();
		// These keys ("member_mobile", "pass") differ from the "login_tel" key used by the code
		// screen's requests.
		dataMap.put("member_mobile",mem_num);
		dataMap.put("pass", password);

		String url = "https://appinfo.example/mobileBetaxv/default.php?commend=zhaoregpass";
		RemoteDataHandler.asyncLoginPost(url, dataMap, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				dialog.dismiss();
				if (data.getCode() == 200) {
					String json = data.getJson();
					try {
						// The body is only parsed to confirm it is valid JSON, and no field is
						// read, so any 200 response with a JSON body counts as success. If the
						// body is not valid JSON, only a stack trace is printed and the screen
						// stays open.
						new JSONObject(json);
						Toast.makeText(ZhaoRegPassActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(ZhaoRegPassActivity.this,LoginActivity.class);
						startActivity(intent);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(ZhaoRegPassActivity.this, "密码修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	
}
