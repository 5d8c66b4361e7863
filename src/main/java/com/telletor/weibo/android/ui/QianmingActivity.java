/*
 * Edits the member's signature: the field is prefilled from the "qianming" intent extra, text
 * containing a space is rejected, and the text is posted with the member id through
 * RemoteDataHandler. A reply with code 200 and a non-"0" member_id hides the keyboard and closes
 * the screen. A member_id of "0" or a non-200 code shows a toast and keeps the screen open for
 * another try.
 */
package com.telletor.weibo.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QianmingActivity extends BaseActivity {

	private TextView btu_edit_mydetails_sbumit;

	private EditText edit_nick;

	private String qianming;

	private ImageView btn_back_id;

	private MyApp myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_qianming);

		qianming = getIntent().getStringExtra("qianming");

		edit_nick = (EditText) this.findViewById(R.id.edit_nick);
		// A missing extra leaves the field empty rather than null.
		edit_nick.setText(qianming == null ? "" : qianming);
		// Moves the cursor to the end of the prefilled text so typing appends to it.
		Selection.setSelection(edit_nick.getText(), edit_nick.getText()
				.length());

		btn_back_id = (ImageView) this.findViewById(R.id.btn_back_id);
		btu_edit_mydetails_sbumit = (TextView) this
				.findViewById(R.id.btu_edit_mydetails_sbumit);
		
		myApp = (MyApp) getApplication();
		
		btn_back_id.setOnClickListener(new OnClickListener() {// 点击返回按钮

					@Override
					public void onClick(View v) {
						QianmingActivity.this.finish();
					}
				});

		btu_edit_mydetails_sbumit
				.setOnClickListener(new OnClickListener() {// 点击完成按钮

							@Override
							public void onClick(View v) {

								String qianming = edit_nick.getText()
										.toString();// 签名

								// Rejects a space anywhere, not only all-space input: "hi there"
								// is refused at its sixth character, while an empty string skips
								// the loop and is submitted.
								char[] mychar = qianming.toCharArray();// 防止输入的是空格

								for (int i = 0; i < mychar.length; i++) {

									String work_string = String
											.valueOf(mychar[i]);

									if (work_string.equals(" ")) {
										Toast.makeText(
												QianmingActivity.this,
												R.string.now_allow_space,
												Toast.LENGTH_SHORT).show();
										return;
									}

								}

								info_tijiao(qianming);
							}
						});

	}
	
	public void info_tijiao(String qianming){//修改签名
		
		HashMap<String,String> map=new HashMap<String,String>();
		// The member id comes from MyApp, so a login must already have stored it.
		map.put("member_id", myApp.getMember_id());
		map.put("qianming", qianming);
		RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=editinfo", map, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// Any code other than 200 is reported as a sensitive-word rejection.
				if (data.getCode() == 200) {
					String json = data.getJson();
					try {
						JSONObject reader = new JSONObject(json);
						String member_id = reader.getString("member_id");// 是否成功返回 0为失败，返回id则成功
						// "0" means the update was refused; the screen stays open so the user can
						// retry.
						if (!member_id.equals("0")) {// 数据提交成功
							hideInputKeyboard();
							Toast.makeText(QianmingActivity.this, "更新成功！", Toast.LENGTH_SHORT).show();
							QianmingActivity.this.finish();
						} else {
							Toast.makeText(QianmingActivity.this, "更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(QianmingActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

	public void hideInputKeyboard() {
		// Called only after a successful update, just before the screen finishes.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
}
