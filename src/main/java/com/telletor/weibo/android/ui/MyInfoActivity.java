/*
 * Shows the member's nickname and signature, and opens the screens that edit them or the password.
 * The two text views are filled by info(), which onResume calls, so the values reload each time
 * the user comes back from an edit screen. Each edit screen is handed the value currently shown as
 * an extra to start from.
 */
package com.telletor.weibo.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.MemberStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.my.MyPassActivity;

/**
 * 编辑我的资料：昵称、签名、密码
 */
public class MyInfoActivity extends BaseActivity {
	private MyApp myApp;
	private TextView tv_set_nick, tv_set_qianming;
	private MemberStoreDetails memberStoreDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info);
		// Supplies the member id and key used in the profile request.
		myApp = (MyApp) getApplication();
		tv_set_nick = (TextView) findViewById(R.id.tv_set_nick);
		tv_set_qianming = (TextView) findViewById(R.id.tv_set_qianming);
		findViewById(R.id.btn_back_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.layout_nick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyInfoActivity.this, UpdateInfoActivity.class);
				// Passes the text the view holds now, not a fresh server value, so an edit screen
				// opened before the first load finishes gets whatever the view shows at that
				// moment.
				intent.putExtra("nichen", tv_set_nick.getText().toString());
				startActivity(intent);
			}
		});
		findViewById(R.id.layout_qianming).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyInfoActivity.this, QianmingActivity.class);
				intent.putExtra("qianming", tv_set_qianming.getText().toString());
				startActivity(intent);
			}
		});
		findViewById(R.id.layout_pass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyInfoActivity.this, MyPassActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first show, since onResume follows onCreate, so onCreate never loads the
		// profile itself.
		info();
	}

	/** The member's current profile, again after each edit screen. */
	public void info() {
		String url = "https://app.example/mobileBetaxv/default.php?commend=memberinfo&member_id="
				+ myApp.getMember_id() + "&sign=" + myApp.getMember_key();
		RemoteDataHandler.asyncGet2(url, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// Any other code leaves the views with their previous text and shows no message.
				if (data.getCode() == 200) {
					memberStoreDetails = MemberStoreDetails.newInstance(data.getJson());
					// When newInstance returns null, the views are left unchanged.
					if (memberStoreDetails != null) {
						tv_set_nick.setText(memberStoreDetails.getMember_truename());
						tv_set_qianming.setText(memberStoreDetails.getMember_qianming());
					}
				}
			}
		});
	}
}
