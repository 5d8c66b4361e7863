/*
 * Lets the member enter a real name and an alipay account and posts them to the server, with both
 * fields pre-filled from the launching intent's extras. When the yanzheng extra is missing,
 * onCreate first runs viveinfo, which fetches the member's phone binding. An unbound phone leads
 * through a dialog to BangRegActivity, and a bound one forwards to HuoRegCodeActivity; on a 200
 * reply either outcome finishes this screen. The submit button passes the current field text to
 * info_tijiao, which validates it, posts it, and on success broadcasts the shared action and
 * finishes.
 */
package com.telletor.weibo.android.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.telletor.weibo.android.modle.HomeStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.my.BangRegActivity;
import com.telletor.weibo.android.ui.my.HuoRegCodeActivity;
import com.telletor.weibo.android.view.dialog.DialogTips;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMyTixianActivity extends BaseActivity {

	/**
	 * Listens for the same action the save broadcasts, but onReceive is empty, so a broadcast
	 * causes no change here.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		}
	};
	private ImageView btn_back_id;
	private MyApp myApp;
	/**
	 * These hold raw intent extras and may be null; the code turns null into an empty field or,
	 * for yanzheng, into running the phone check.
	 */
	private String yanzheng,store_tixian_name, store_tixian_alipay;
	/**
	 * Set only inside viveinfo's callback, after a 200 reply.
	 */
	private HomeStoreDetails homeStoreDetails;
	private EditText et_store_tixian_name,et_store_tixian_alipay;
	private TextView btu_edit_mydetails_sbumit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_store_tixian);
		yanzheng = this.getIntent().getStringExtra("yanzheng");
		myApp = (MyApp) getApplication();

		et_store_tixian_name = (EditText) findViewById(R.id.et_store_tixian_name);
		et_store_tixian_alipay = (EditText) findViewById(R.id.et_store_tixian_alipay);
		store_tixian_name = this.getIntent().getStringExtra("store_tixian_name");
		store_tixian_alipay = this.getIntent().getStringExtra("store_tixian_alipay");
		// A missing extra leaves the field empty rather than unset.
		et_store_tixian_name.setText(store_tixian_name == null ? "" : store_tixian_name);
		et_store_tixian_alipay.setText(store_tixian_alipay == null ? "" : store_tixian_alipay);
		// The text "null" counts as missing, the same as null or empty; any other value skips the
		// phone check and leaves the form usable at once.
		if(yanzheng == null || yanzheng.equals("") || yanzheng.equals("null")){
			viveinfo();
		}
		btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
		btu_edit_mydetails_sbumit = (TextView) findViewById(R.id.btu_edit_mydetails_sbumit);
		btn_back_id.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				finish();
			}
			
		});
		btu_edit_mydetails_sbumit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// The fields are read at click time, so edits made after the pre-fill are what
				// gets submitted.
				info_tijiao(et_store_tixian_name.getText().toString(),et_store_tixian_alipay.getText().toString());
			}
			
		});
	
	}
	
	/**
	 * Input that is null, empty or "null" is rejected with a toast before any request is made. The
	 * name is checked first, so when both are blank only the name message appears. The second
	 * parameter carries the alipay value.
	 */
	public void info_tijiao(String name,String qq){
		
		if(name == null || name.equals("") || name.equals("null")){
			Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(qq == null || qq.equals("") || qq.equals("null")){
			Toast.makeText(this, "支付宝账号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// member_id and sign both come from MyApp, and store_tixian is always sent as "1".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member_id", myApp.getMember_id());
		params.put("sign", myApp.getMember_key());
		params.put("store_tixian_name", name);
	    params.put("store_tixian_alipay", qq);
	    params.put("store_tixian", "1");
	   
		RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=editstoreinfo",
				params, new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {

						// Only code 200 is parsed; any other code shows the failure toast.
						if (data.getCode() == 200) {
							String jString = data.getJson();
							JSONObject object = null;
							try {
								object = new JSONObject(jString);
								// If member_id is absent, getString throws and the catch only logs
								// it, so the user sees no toast. A "0" leads to the failure toast,
								// and any other value counts as success.
								String result = object.getString("member_id");
								
								if(!result.equals("0")){
									Toast.makeText(HomeMyTixianActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
									// The broadcast goes out before finish so that registered
									// receivers hear of the save.
									Intent intent = new Intent("com.telletor.weibo.android");
									sendBroadcast(intent);
									finish();
								}else{
									Toast.makeText(HomeMyTixianActivity.this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
								}
								
							} catch (JSONException e) {
									e.printStackTrace();
							}

						}else{
							Toast.makeText(HomeMyTixianActivity.this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with the unregister in onDestroy.
		registerBoradcastReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 取消注册的广播接收者
		unregisterReceiver(mBroadcastReceiver);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.telletor.weibo.android");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);

	}
	
	public void viveinfo(){
	
		// Member id and sign travel as query parameters on this GET.
		String url ="https://api.example/mobileBetaxv/default.php?commend=indextixianinfo&member_id="+myApp.getMember_id()+"&sign="+myApp.getMember_key();
		RemoteDataHandler.asyncGet2(url, new RemoteDataHandler.Callback() {

		@Override
		public void dataLoaded(ResponseData data) {

		// A non-200 reply does nothing, and the form stays open.
		if (data.getCode() == 200) {
			String json = data.getJson();
			homeStoreDetails = HomeStoreDetails.newInstance(json);
			
			// A phone counts as unbound when the mobile is null, empty or "null", or when the bind
			// flag is "0". For example, a filled mobile with bind "0" still shows the dialog.
			if((homeStoreDetails.getMember_mobile() == null ||homeStoreDetails.getMember_mobile().equals("")||homeStoreDetails.getMember_mobile().equals("null")) || homeStoreDetails.getMember_mobile_bind().equals("0")){
				
				showMemberDialog();
			}else{
				
				// A bound member is sent on to HuoRegCodeActivity, and this form closes unused.
				Intent intent2 = new Intent(HomeMyTixianActivity.this, HuoRegCodeActivity.class);
				startActivity(intent2);
				finish();
			}
	     }
		}

		});
	}
	
	public void showMemberDialog() {
		// Only the confirm listener is set, so confirming is the one path onward, to
		// showDeleteFish.
		DialogTips dialog = new DialogTips(HomeMyTixianActivity.this,"亲！为了您的资金安全请先绑定手机！","确定");
			dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialogInterface, int i) {
			    	showDeleteFish();
				}
					 
				});
				dialog.show();
	}
	
	public void showDeleteFish(){
		
	    // Finishing here means that going back from BangRegActivity does not return to this form.
	    Intent intent = new Intent(this,BangRegActivity.class);
	    startActivity(intent);
	    finish();
	}
}
