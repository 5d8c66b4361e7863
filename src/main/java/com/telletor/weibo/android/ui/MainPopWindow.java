/*
 * Builds a dropdown menu from popupwindow_main in which each entry starts an activity from the
 * calling Activity and then dismisses the popup. The live-stream entry and its container are made
 * visible only when MyApp reports the member flag "1"; otherwise they keep the visibility set in
 * the layout. showPopupWindow toggles the menu under an anchor view.
 */
package com.telletor.weibo.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.ui.my.MyXiaActivity;
import com.telletor.weibo.android.ui.news.AddNewsMainActivity;
import com.telletor.weibo.android.ui.pay.PayActivity;
import com.telletor.weibo.android.zhibo.anchor.ZhuboActivity;

public class MainPopWindow extends PopupWindow {

	private View conentView;
	private static Context contextx;
	private MyApp myApp;
	private static final int REQUEST_CODE_ADVANCED = 2;
    /**
     * The activity's application context is cast to MyApp, so this must be built from an activity
     * of this app.
     */
    public MainPopWindow(final Activity context) {
    	
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
        conentView = inflater.inflate(R.layout.popupwindow_main, null);

        myApp = (MyApp) context.getApplicationContext();
        
        contextx = context;
        
        this.setContentView(conentView);
        
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);

        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable means a tap outside the menu or the back key dismisses
        // it.
        this.setFocusable(true);

        this.setOutsideTouchable(true);
        
        // Applies the size and focus settings just made to the window.
        this.update();

        // A fully transparent background keeps the layout's own look while giving the popup the
        // background drawable that outside-touch dismissal relies on.
        ColorDrawable dw = new ColorDrawable(0x00000000);

        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.mystyle);
        
        TextView one = (TextView) conentView.findViewById(R.id.one);// 添加好友
        TextView two = (TextView) conentView.findViewById(R.id.two);//发布动态
        TextView zhibo = (TextView) conentView.findViewById(R.id.zhibo);// 开启直播
        TextView alipay = (TextView) conentView.findViewById(R.id.alipay);// 充值
        
        TextView fenxiang=(TextView) conentView.findViewById(R.id.fenxiang);
        
        View zhibox = conentView.findViewById(R.id.zhibox);
        
        // getMember_on() is dereferenced directly, so it must be non-null when the popup is built.
        if(myApp.getMember_on().equals("1")){
        	zhibox.setVisibility(View.VISIBLE);
        	zhibo.setVisibility(View.VISIBLE);
        }
        
        alipay.setOnClickListener(new OnClickListener() {//充值

			@Override
			public void onClick(View v) {
				// Each entry follows the same order: start the target activity from the passed
				// Activity, then dismiss the menu.
				Intent intent = new Intent(context,
						PayActivity.class);
				context.startActivity(intent);

				dismiss();
			}

		});
        
        zhibo.setOnClickListener(new OnClickListener() {//启动直播

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ZhuboActivity.class);
				context.startActivity(intent);

				dismiss();
			}

		});
        
        one.setOnClickListener(new OnClickListener() {// 添加好友

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AddFriendsOneActivity.class);
				context.startActivity(intent);

				dismiss();
			}

		});
        
        fenxiang.setOnClickListener(new OnClickListener() {//分享

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyXiaActivity.class);// 打开的是分享界面
				context.startActivity(intent);
				dismiss();
			}
		});
        
        two.setOnClickListener(new OnClickListener() {//发动态

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AddNewsMainActivity.class);
				context.startActivity(intent);

				dismiss();
			}

		});

    }
    
    
 
    public void showGuize(){
    	
    }
 
    /**
     * Toggles the menu: a first call shows it with its left edge directly under the anchor
     * (offsets 0, 0), and a second call while it is showing dismisses it.
     */
    public void showPopupWindow(View parent) {
 
        if (!this.isShowing()) {
            
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
