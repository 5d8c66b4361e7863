/*
 * Reads a search word and, when it is not blank, posts it with the signed-in member's id and key
 * to the member search. A 200 reply opens SetMyInfoActivity with the reply's datas text; any other
 * code shows a not-found toast. RemoteDataHandler delivers the reply on the main thread, so the
 * callback can start activities and show toasts directly.
 */
package com.telletor.weibo.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;

import java.util.HashMap;

/**
 * 添加好友：按ID或手机号查找会员，打开其主页
 */
public class AddFriendsOneActivity extends BaseActivity {
	private MyApp myApp;
	private EditText et_friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friends_one);
		myApp = (MyApp) getApplication();
		et_friend = (EditText) findViewById(R.id.et_friend);
		findViewById(R.id.btn_back_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input made only of spaces counts as empty and sends no request.
				String keyword = et_friend.getText().toString().trim();
				if (keyword.equals("")) {
					Toast.makeText(AddFriendsOneActivity.this, "请输入对方的ID或手机号", Toast.LENGTH_SHORT).show();
				} else {
					find(keyword);
				}
			}
		});
	}

	/** Asks for the member with this id or phone and opens the profile. */
	public void find(String keyword) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Identifies the requester, with values taken from the application object.
		params.put("member_id", myApp.getMember_id());
		params.put("sign", myApp.getMember_key());
		params.put("keyword", keyword);
		String url = "https://app.example/mobileBetaxv/default.php?commend=memberfind";
		RemoteDataHandler.asyncLoginPost(url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					Intent intent = new Intent(AddFriendsOneActivity.this, SetMyInfoActivity.class);
					// The extra named username carries the whole datas string of the reply, not
					// the word typed here; it is empty when the reply had no datas.
					intent.putExtra("username", data.getJson());
					startActivity(intent);
				} else {
					// Network failures arrive as code -1 and show this same message.
					Toast.makeText(AddFriendsOneActivity.this, "没有找到该用户", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
