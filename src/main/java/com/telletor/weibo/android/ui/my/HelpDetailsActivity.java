/*
 * Shows one help entry fetched by the help_id from the launching intent. A spinning image and
 * loading panel stay up until a successful response reveals the scroll view. helpinfo performs the
 * request and fills in the title, view count, update time and HTML body. It runs from onCreate,
 * again from onResume, and whenever the "com.telletor.weibo.android" broadcast arrives, which
 * HuoRegCodeActivity sends after a successful SMS check. The receiver is registered in onStart and
 * unregistered in onDestroy.
 */
package com.telletor.weibo.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.HelpDetails;
import com.telletor.weibo.android.modle.ResponseData;

public class HelpDetailsActivity extends BaseActivity {
	private ImageView btn_back_id;
	private String help_id;
	private TextView update_time;
	private TextView help_count;
	private TextView help_title;
	private TextView webview_help;
	private Button btu_help_go;
	private Button btu_help_to;
	protected Context context;
	private ImageView shareboard_image;
	private HelpDetails helpDetails;
	private ScrollView view;
	private RelativeLayout loading;
	/**
	 * Reloads the entry on the app's own action; each reload overwrites the shown fields with the
	 * latest response.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.telletor.weibo.android")) {
				helpinfo();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_details);
		// Concatenated directly into the request URL, so a null id becomes the text "null" in the
		// query.
		help_id = getIntent().getStringExtra("help_id");
		help_count = (TextView) findViewById(R.id.help_count);
		help_title = (TextView) findViewById(R.id.help_title);
		update_time = (TextView) findViewById(R.id.update_time);
		btu_help_go = (Button) findViewById(R.id.btu_help_go);
		btu_help_to = (Button) findViewById(R.id.btu_help_to);
		webview_help = (TextView) findViewById(R.id.webview_help);
		shareboard_image = (ImageView) findViewById(R.id.shareboard_image);
		// The linear interpolator keeps the loading image spinning at a constant speed.
		Animation shareboradimag = AnimationUtils.loadAnimation(this,R.anim.rotating);
		LinearInterpolator lin = new LinearInterpolator();
		shareboradimag.setInterpolator(lin);
		shareboard_image.startAnimation(shareboradimag);
		view = (ScrollView) findViewById(R.id.view);
		loading = (RelativeLayout) findViewById(R.id.loading);
		// Content stays hidden until helpinfo gets a 200 response; on any other code the loading
		// panel stays up.
		view.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
		helpinfo();
		btn_back_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpDetailsActivity.this.finish();
			}
		});
		// This button only closes the screen, the same as the back image.
		btu_help_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpDetailsActivity.this.finish();
			}
		});
		btu_help_to.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send_order();
			}
		});
	}

	protected void onResume() {
		super.onResume();
		helpinfo();
	}

	protected void onStart() {
		super.onStart();
		registerBoradcastReceiver();
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.telletor.weibo.android");// 广播名称
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void helpinfo() {
		String url = "https://appinfo.app.example/mobileBetaxv/default.php?commend=helpdetail&help_id="+ help_id;
		System.out.println("url-->" + url);
		RemoteDataHandler.asyncGet2(url, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				// Responses other than 200 are ignored without a message, so the fields keep their
				// previous values.
				if (data.getCode() == 200) {
					String json = data.getJson();
					helpDetails = HelpDetails.newInstance(json);
					update_time.setText(helpDetails.getUpdate_time() == null ? "" : SystemHelper.getTimeStr3(helpDetails.getUpdate_time()));
					help_title.setText(helpDetails.getHelp_title());
					help_count.setText("已阅  "	+ helpDetails.getHelp_count() + "  次");
					// The help body is HTML, rendered as styled text in a TextView through
					// Html.fromHtml.
					webview_help.setText(Html.fromHtml(helpDetails.getHelp_info()));
					view.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);

				}
			}
		});

	}

	/**
	 * Only shows a thank-you toast; no request is made.
	 */
	public void send_order() {
		Toast.makeText(this, "谢谢提交", Toast.LENGTH_SHORT).show();
	}
}
