/*
 * Shows the signed-in member's profile page. onCreate spins a loader and hides the content, then
 * info() requests the member's store record asynchronously; its callback fills the views, picks
 * which VIP button to show and swaps the loader for the content. The parsed MemberStoreDetails is
 * kept in a field that the click handlers read, so the help rows and the three VIP-only list rows
 * do nothing until a load has succeeded. info() runs again on every onResume and whenever a
 * broadcast with the app's package action arrives, each time overwriting the same field and views.
 */
package com.telletor.weibo.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.MemberStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.home.HomeMemberHelpActivity;
import com.telletor.weibo.android.ui.home.HomeVipPayActivity;
import com.telletor.weibo.android.ui.my.GuanzhuMeActivity;
import com.telletor.weibo.android.ui.my.MyGuanzhuActivity;
import com.telletor.weibo.android.ui.my.MyLookActivity;
import com.telletor.weibo.android.utils.UIUtils;

public class SetMemberInfoActivity extends BaseActivity {

	private Button btn_login;
	private Button btn_loginok;

	/**
	 * Reloads the profile when a broadcast with action "com.telletor.weibo.android" arrives; it
	 * only hears them after registerBoradcastReceiver has run in onStart.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.telletor.weibo.android")) {
				info();
			}
		}

	};


	MyApp myApp;
	ImageView iv_set_avator;
	TextView tv_set_nick;
	TextView tv_set_name;
	TextView member_sns;
	TextView member_guanzhu;
	TextView member_fensi;
	TextView member_vip_time;
	LinearLayout lay_out_111;
	LinearLayout lay_out_222;
	LinearLayout lay_out_333;

	RelativeLayout layout_all;
	RelativeLayout text_btu_00;
	RelativeLayout text_btu_01;
	RelativeLayout text_btu_02;
	RelativeLayout text_btu_03;
	RelativeLayout text_btu_04;
	RelativeLayout text_btu_06;

	TextView text_zhibo;
	TextView text_duibo;

	/**
	 * Holds the last 200 reply parsed by info(). It is null until the first success and is
	 * replaced by each later one. The click handlers test it before navigating.
	 */
	MemberStoreDetails memberStoreDetails;
	RelativeLayout layout_age;
	LinearLayout layout_sbumit;
	private ImageView btn_back_id;
	private ImageView shareboard_image;
	private ScrollView view;
	private RelativeLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_set_info);
		myApp = (MyApp) getApplication();
		shareboard_image = (ImageView) this
				.findViewById(R.id.shareboard_image);
		// 首先加载旋转动画效果
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);
		// Overrides whatever interpolator the rotating animation defines, so the loader turns at a
		// constant speed.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		shareboard_image.startAnimation(operatingAnim);
		view = (ScrollView) findViewById(R.id.view);
		loading = (RelativeLayout) findViewById(R.id.loading);
		// The content stays hidden and the loader visible until info()'s callback gets a 200
		// reply; with any other code they stay this way.
		view.setVisibility(View.GONE);//隐藏,当页面初始化的时候
		loading.setVisibility(View.VISIBLE);//显示,当页面初始化的时候
		btn_login = (Button) this.findViewById(R.id.btn_login);
		btn_loginok = (Button) this.findViewById(R.id.btn_loginok);
		btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
		btn_back_id.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		info();


		layout_all = (RelativeLayout) this.findViewById(R.id.layout_all);
		text_btu_00 = (RelativeLayout) this.findViewById(R.id.text_btu_00);
		text_btu_01 = (RelativeLayout) this.findViewById(R.id.text_btu_01);
		text_btu_02 = (RelativeLayout) this.findViewById(R.id.text_btu_02);
		text_btu_03 = (RelativeLayout) this.findViewById(R.id.text_btu_03);
		text_btu_04 = (RelativeLayout) this.findViewById(R.id.text_btu_04);
		text_btu_06 = (RelativeLayout) this.findViewById(R.id.text_btu_06);

		iv_set_avator = (ImageView) this.findViewById(R.id.iv_set_avator);
		text_zhibo = (TextView) this.findViewById(R.id.text_zhibo);
		text_duibo = (TextView) this.findViewById(R.id.text_duibo);

		tv_set_name = (TextView) this.findViewById(R.id.tv_set_name);
		member_sns = (TextView) this.findViewById(R.id.member_sns);
		member_guanzhu = (TextView) this.findViewById(R.id.member_guanzhu);
		member_fensi = (TextView) this.findViewById(R.id.member_fensi);
		member_vip_time = (TextView) this.findViewById(R.id.member_vip_time);
		myApp = (MyApp) this.getApplication();

		lay_out_111 = (LinearLayout) this.findViewById(R.id.lay_out_111);
		lay_out_222 = (LinearLayout) this.findViewById(R.id.lay_out_222);
		lay_out_333 = (LinearLayout) this.findViewById(R.id.lay_out_333);
		layout_sbumit = (LinearLayout) this.findViewById(R.id.layout_sbumit);
		tv_set_nick = (TextView) this.findViewById(R.id.tv_set_nick);

		//个人信息
		layout_sbumit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SetMemberInfoActivity.this,
						MyInfoActivity.class);
				intent.putExtra("from", "me");
				startActivity(intent);
			}
		});


		// 各帮助页按 paixu 区分
		text_btu_00.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each help row sends its own paixu, "1" to "5" for rows 00 to 04 and "6" for row
				// 06, and only once a profile has loaded.
				if (memberStoreDetails != null) {
					Intent intent = new Intent(SetMemberInfoActivity.this,
							HomeMemberHelpActivity.class);
					intent.putExtra("paixu", "1");
					startActivity(intent);
				}
			}
		});
		text_btu_01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (memberStoreDetails != null) {
					Intent intent = new Intent(SetMemberInfoActivity.this,
							HomeMemberHelpActivity.class);
					intent.putExtra("paixu", "2");
					startActivity(intent);
				}
			}
		});
		text_btu_02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (memberStoreDetails != null) {
					Intent intent = new Intent(SetMemberInfoActivity.this,
							HomeMemberHelpActivity.class);
					intent.putExtra("paixu", "3");
					startActivity(intent);
				}
			}
		});
		text_btu_03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (memberStoreDetails != null) {
					Intent intent = new Intent(SetMemberInfoActivity.this,
							HomeMemberHelpActivity.class);
					intent.putExtra("paixu", "4");
					startActivity(intent);
				}
			}
		});
		text_btu_04.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (memberStoreDetails != null) {
					Intent intent = new Intent(SetMemberInfoActivity.this,
							HomeMemberHelpActivity.class);
					intent.putExtra("paixu", "5");
					startActivity(intent);
				}
			}
		});
		text_btu_06.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (memberStoreDetails != null) {
					Intent intent = new Intent(SetMemberInfoActivity.this,
							HomeMemberHelpActivity.class);
					intent.putExtra("paixu", "6");
					startActivity(intent);
				}
			}
		});

		//我的关注
		lay_out_111.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The three list rows require a loaded profile and member_vip exactly "1". Any
				// other value, such as "0", shows the members-only toast. Before the first load a
				// tap does nothing.
				if (memberStoreDetails != null) {
					if (memberStoreDetails.getMember_vip().equals("1")) {
						Intent intent = new Intent(SetMemberInfoActivity.this,
								MyGuanzhuActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(SetMemberInfoActivity.this, "会员才能使用此功能", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		//关注我的
		lay_out_222.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (memberStoreDetails != null) {
					if (memberStoreDetails.getMember_vip().equals("1")) {
						Intent intent = new Intent(SetMemberInfoActivity.this,
								GuanzhuMeActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(SetMemberInfoActivity.this, "会员才能使用此功能", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		//谁看过我
		lay_out_333.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (memberStoreDetails != null) {
					if (memberStoreDetails.getMember_vip().equals("1")) {
						Intent intent = new Intent(SetMemberInfoActivity.this,
								MyLookActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(SetMemberInfoActivity.this, "会员才能使用此功能", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		//开通会员
		btn_login.setOnClickListener(new View.OnClickListener() {
			// btn_login and btn_loginok both open the VIP payment screen; after a load, info()
			// shows one and hides the other.
			public void onClick(View v) {
				Intent intent = new Intent(SetMemberInfoActivity.this,
						HomeVipPayActivity.class);
				startActivity(intent);
			}
		});

		btn_loginok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SetMemberInfoActivity.this,
						HomeVipPayActivity.class);
				startActivity(intent);
			}
		});

		// Help rows 03, 04 and 06 are made visible only when the app's member_on flag is "1";
		// otherwise they keep the visibility the layout gives them.
		if(myApp.getMember_on().equals("1")){
			text_btu_04.setVisibility(View.VISIBLE);
			text_btu_06.setVisibility(View.VISIBLE);
			text_btu_03.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		info();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerBoradcastReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onStart.
		unregisterReceiver(mBroadcastReceiver);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.telletor.weibo.android");
		//注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void info() {

		// Both member_name and member_id carry myApp.getMember_id().
		String url =  "https://api.example/mobileBetaxv/default.php"
				+"?commend=memberstoreother&member_name="
				+myApp.getMember_id() + "&member_id=" + myApp.getMember_id();
		System.out.println("url-->" + url);
		// 异步调用并处理
		RemoteDataHandler.asyncGet2(url,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// The reply can arrive after the activity has been destroyed; returning
						// here keeps the callback from touching its views or showing a toast then.
						if (isDestroyed()) {
							return;
						}
						if (data.getCode() == 200) {
							String jsonStr = data.getJson();
							memberStoreDetails = MemberStoreDetails
									.newInstance(jsonStr);
							// Copies the VIP flag into the application object so the app-wide
							// state matches this reply.
							myApp.setMember_vip(memberStoreDetails.getMember_vip());


							// Only "0" counts as a non-member here. "0" shows the open-VIP button;
							// "1" or any other value shows the other button and the expiry line.
							// The list rows above need exactly "1", so a value like "2" shows the
							// member button but still gets the members-only toast.
							if (memberStoreDetails.getMember_vip().equals("0")) {
								btn_login.setVisibility(View.VISIBLE);
								btn_loginok.setVisibility(View.GONE);
							} else {
								btn_loginok.setVisibility(View.VISIBLE);
								btn_login.setVisibility(View.GONE);
								member_vip_time.setVisibility(View.VISIBLE);
								// An expiry stored as "0" is shown as an empty line rather than
								// being passed to SystemHelper.getTimeStr3.
								member_vip_time.setText(
										"0".equals(memberStoreDetails.getMember_vip_time())?"":SystemHelper.getTimeStr3(memberStoreDetails.getMember_vip_time()));
							}
							// Each switch reads as on only when its flag is exactly "1"; any other
							// value, empty included, shows the not-enabled text.
							if(memberStoreDetails.getMember_sibo().equals("1")){
								text_zhibo.setText("已开启");
							}else{
								text_zhibo.setText("未开启");
							}

							if(memberStoreDetails.getMember_duibo().equals("1")){
								text_duibo.setText("已开启");
							}else{
								text_duibo.setText("未开启");
							}

							tv_set_nick.setText(memberStoreDetails
									.getMember_truename());
							// The account id follows the label inside a white font tag, and
							// Html.fromHtml turns the string into styled text.
							tv_set_name.setText(Html.fromHtml("账号："+
									"<font color='#FFFFFF'>"+memberStoreDetails.getMember_id()+"</font>"));
							member_guanzhu.setText(memberStoreDetails
									.getMember_guanzhu());
							member_fensi.setText(memberStoreDetails
									.getMember_fensi());
							member_sns.setText(memberStoreDetails.getMember_sns());
							showHeadIcon(iv_set_avator,
									memberStoreDetails.getMember_avatar());

							view.setVisibility(View.VISIBLE);//显示,当数据加载完成的时候
							loading.setVisibility(View.GONE);//隐藏,当数据加载完成的时候

						} else {
							// On a non-200 reply only this toast appears. The loader keeps
							// spinning, and memberStoreDetails keeps whatever the previous load
							// left, which may be null.
							Toast.makeText(SetMemberInfoActivity.this,
									"加载数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}


	/**
	 * TextUtils.isEmpty treats null as empty, so a missing avatar also takes the fallback: no_pic
	 * decoded and passed through UIUtils.createCircleImage. A non-empty url goes to Glide, which
	 * loads it into the view asynchronously and applies no createCircleImage step.
	 */
	public void showHeadIcon(ImageView asyncImageView, String url) {
		// 头像地址为空时显示默认图片
		if (TextUtils.isEmpty(url)) {
			asyncImageView.setImageBitmap(UIUtils.createCircleImage(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.no_pic), 0));
		} else {
			Glide.with(SetMemberInfoActivity.this).load(url)
					.into(asyncImageView);
		}
	}

}
