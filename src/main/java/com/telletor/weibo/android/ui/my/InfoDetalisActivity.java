/*
 * Shows one message fetched by its id. onCreate reads the "msgid" extra, shows a loading panel and
 * calls info(), which requests the details asynchronously, fills the text views and web view, then
 * swaps the loading panel for the scroll view. A receiver registered in onStart runs info() again
 * whenever a broadcast with action "com.telletor.weibo.android" arrives, so the page can be
 * refreshed from elsewhere in the app. Tapping the support count raises the shown number and posts
 * the vote through info_login. The web view renders the message's HTML body and keeps any link it
 * follows inside itself.
 */
package com.telletor.weibo.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.InfoDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.widget.MyProcessDialog;

import java.util.HashMap;

public class InfoDetalisActivity extends BaseActivity {

	private TextView message_time, message_read,message_cool, message_title,message_body;
	private WebView message_web;
	private String msgid;
	private MyApp myApp;
	private RelativeLayout loading;
	private ScrollView view;
	private InfoDetails infoDetails;
	protected Context context;
	private MyProcessDialog dialog;
	private LinearLayout lay_out_top;
	private ImageView btn_back_id;
	
	/**
	 * Reloads the message details when the app-wide action string is broadcast; it is registered
	 * in onStart and unregistered in onDestroy.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.telletor.weibo.android")) {
				info();

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_details);
		
		myApp = (MyApp) getApplication();
		dialog = new MyProcessDialog(this);
		// Used both in the detail request URL and as the message_id posted when the user supports
		// the message.
		msgid = getIntent().getStringExtra("msgid");
		message_time = (TextView) findViewById(R.id.message_time);
		message_read = (TextView) findViewById(R.id.message_read);
		
		message_title = (TextView) findViewById(R.id.message_title);
		message_cool = (TextView) findViewById(R.id.message_cool);
	
		
		message_body = (TextView) findViewById(R.id.message_body);
	
		message_web = (WebView) findViewById(R.id.message_web);
		btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
		view = (ScrollView) findViewById(R.id.view);
		loading = (RelativeLayout) findViewById(R.id.loading);
		// The content stays hidden until info() gets its first successful load; after a failed
		// load only a toast appears and the loading panel remains.
		view.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);

	
		// info() is asynchronous, so the web view settings below are applied before its callback
		// loads the HTML.
		info();
	
		btn_back_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				InfoDetalisActivity.this.finish();
				
			}
		});
		
	
		WebSettings webSettings = message_web.getSettings();

		message_web.pageUp(true);// 页面上移

		// 不使用宽视口
		webSettings.setUseWideViewPort(false);

		// 不支持缩放
		webSettings.setSupportZoom(false);

		// 启用内置缩放控件
		webSettings.setBuiltInZoomControls(true);

		// SINGLE_COLUMN 把所有内容放到与webview等宽的一列中
		webSettings.setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// 先载入空白内容
		message_web.loadDataWithBaseURL(null,"" , "text/html", "utf-8",
				null);
		
	// Keeps navigation inside this view: every clicked link is loaded here, and returning true
	// stops the system from handling it; any load error replaces the page with the bundled
	// error.html asset.
	message_web.setWebViewClient(new WebViewClient() {
			
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url); 
				return true;
			} 
			
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.loadUrl("file:///android_asset/error.html");
				
			}
		});
	
message_cool.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// infoDetails is null until the first successful load, so taps made before then do
		// nothing.
		if(infoDetails!=null){
			// Only the screen is updated. For example, a stored count of 5 shows "支持：6", but
			// infoDetails itself keeps 5, so each further tap shows 6 again, and a later reload
			// shows whatever the server returns.
			long message_cools = infoDetails.getMessage_cool() +1;
		message_cool.setText(" 支持："+message_cools);
		info_login(msgid);
		Toast.makeText(InfoDetalisActivity.this, "谢谢您", Toast.LENGTH_SHORT).show();
		}
		
	}
});
	
	}
	@Override
	protected void onStart() {

		super.onStart();

		// 动态注册广播接收器

	registerBoradcastReceiver();

	}


	@Override
	protected void onDestroy() {

		// 注销在onStart()中注册的广播

		super.onDestroy();

		unregisterReceiver(mBroadcastReceiver);

	}
	
	// 注册广播

		public void registerBoradcastReceiver() {

			IntentFilter myIntentFilter = new IntentFilter();

			myIntentFilter.addAction("com.telletor.weibo.android");

			// 注册广播

			registerReceiver(mBroadcastReceiver, myIntentFilter);

		}
	
	
	/**
	 * Builds the detail URL from msgid and requests it. On code 200 the JSON is parsed into
	 * infoDetails and every field is rendered; any other code only shows a toast asking the user
	 * to retry.
	 */
	public void info(){
		String url = "https://server.example/mobileBetaxv/default.php?commend=infodetail&message_id="+msgid;
		System.out.println("url-->"+url);
		RemoteDataHandler.asyncGet2(url,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							String json = data.getJson();

							infoDetails = InfoDetails.newInstance(json);
						
					message_body.setText(infoDetails.getMessage_body());
					message_title.setText(infoDetails.getMessage_title());
					// A null time shows as an empty string instead of being passed to the date
					// formatter.
					message_time.setText(infoDetails.getMessage_time()==null?"":SystemHelper.getStandardDate(infoDetails.getMessage_time()));
					message_read.setText("阅读："+ infoDetails.getMessage_read());
					message_cool.setText(" 支持："+ infoDetails.getMessage_cool());
					
					// Removes every backslash from the stored HTML before rendering; the regex
					// "\\\\" matches one literal backslash.
					message_web.loadDataWithBaseURL(null,infoDetails.getMessage_web().replaceAll("\\\\", ""), "text/html", "utf-8",
									null);

					

							view.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);

						} else {

							Toast.makeText(InfoDetalisActivity.this,
									"加载数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * Posts message_id to the infoupp command; the empty callback means the result is neither
	 * checked nor shown.
	 */
	public void info_login(String mesage_ids){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("message_id", mesage_ids);
		RemoteDataHandler.asyncLoginPost("https://server.example/mobileBetaxv/default.php?commend=infoupp", params, new RemoteDataHandler.Callback() {
			
			@Override        
			public void dataLoaded(ResponseData data) {
			}
		});
	}
	
	
}
