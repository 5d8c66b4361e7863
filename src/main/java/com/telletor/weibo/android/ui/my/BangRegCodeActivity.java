/*
 * Verifies the SMS code sent to a phone number and binds that number to the logged-in member. The
 * number arrives as the login_tel extra. info_login posts it with the typed code and the member id
 * from MyApp, and on success opens PayMoneyActivity and closes itself. A Handler-driven countdown
 * keeps the resend button disabled for about a minute. info_code requests a new SMS through the
 * same reg command and restarts the countdown when it succeeds. Like the previous screen, it
 * closes on a register.success.finish broadcast.
 */
package com.telletor.weibo.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.pay.PayMoneyActivity;
import com.telletor.weibo.android.widget.MyProcessDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BangRegCodeActivity extends BaseActivity {
    private MyApp myApp;
    private ImageView btn_back_id;
    private EditText et_my_code;//验证码
    private Button btu_reg_sbmit;
    private String login_tel;
    private TextView my_tel;
    private MyProcessDialog dialog;

    private Button mBtnResend;
    /**
     * Seconds left before a resend is allowed; each countdown tick decrements it, and it is reset
     * to 60 when the countdown ends.
     */
    private int mReSendTime = 60;//重发时间间隔
    /**
     * One message per second drives the countdown. Starting from 60, the ticks show 59 down to 1,
     * each one posting the next. The tick that finds 1 resets the counter to 60, enables the
     * button and posts nothing, so the button becomes usable about 59 seconds after the first
     * tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mReSendTime > 1) {
                mReSendTime--;
                mBtnResend.setEnabled(false);
                mBtnResend.setText("重发(" + mReSendTime + ")");
                // Self-scheduling keeps the chain alive; since the button stays disabled while it
                // runs, a new chain from info_code can only be started after this one has stopped.
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                mReSendTime = 60;
                mBtnResend.setEnabled(true);
                mBtnResend.setText("重    发");
            }
        }
    };

    /**
     * Same role as in BangRegActivity: closes this screen when the registration flow signals its
     * end.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("register.success.finish".equals(intent.getAction())) {
                    finish();
                }
            }
        }
    }

    private MyBroadcastReceiver receiver = new MyBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bangmy_reg_code);

        myApp = (MyApp) getApplication();
        //开始重发倒计时
        handler.sendEmptyMessage(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction("register.success.finish");
        registerReceiver(receiver, filter);

        mBtnResend = findViewById(R.id.mBtnResend);
        //设置重发按钮不可用，并开始计时
        mBtnResend.setEnabled(false);
        // Shows the full interval until the first tick replaces the text with 59.
        mBtnResend.setText("重发(60)");

        dialog = new MyProcessDialog(this);
        et_my_code = findViewById(R.id.et_my_code);
        my_tel = findViewById(R.id.my_tel);
        btu_reg_sbmit = findViewById(R.id.btu_reg_sbmit);
        // If the launching intent lacks the extra this is null, and the prompt built by info shows
        // the word null in place of the number.
        login_tel = getIntent().getStringExtra("login_tel");
        info();


        btn_back_id = findViewById(R.id.btn_back_id);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btu_reg_sbmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = et_my_code.getText().toString();
                // The number is read again from the intent rather than from the login_tel field;
                // both come from the same extra.
                String login_tel = getIntent().getStringExtra("login_tel");
                info_login(login_tel, code);
            }
        });

        mBtnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String login_tel = getIntent().getStringExtra("login_tel");
                info_code(login_tel);
            }
        });
    }

    public void info() {
        my_tel.setText("请输入手机"+login_tel+"收到的短信验证码");
    }

    /**
     * The progress dialog is shown first, so every early return must dismiss it; codes shorter
     * than 6 characters are rejected locally, while longer ones are sent unchanged.
     */
    public void info_login(String tel, String code) {
        dialog.show();
        if (code == null || "".equals(code) || "null".equals(code)) {
            dialog.dismiss();
            Toast.makeText(this, "验证码不能为空，请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (code.length() < 6) {
            dialog.dismiss();
            Toast.makeText(this, "验证码位数不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("login_tel", tel);
        map.put("login_code", code);
        // The member id comes from the application-wide MyApp state rather than from this screen.
        map.put("member_id", myApp.getMember_id());
        RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=bangregcode", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Dismissed before the result is examined, so the dialog closes on every outcome,
                // including a JSON parse failure that is only logged.
                dialog.dismiss();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(json);
                        String login_tel = jsonObject.getString("login_tel");
                        String code = jsonObject.getString("code_info");
                        // Only a code_info of 200 counts as success; any other value, or a
                        // response code other than 200, shows the same retry message and leaves
                        // the screen open so the code can be entered again.
                        if (code.equals("200")) {
                            Toast.makeText(BangRegCodeActivity.this, "手机绑定成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(BangRegCodeActivity.this, PayMoneyActivity.class);
                            startActivity(intent);
                            finish();
                            // Sent after finishing, so listeners such as GuanzhuMeActivity reload
                            // their first page.
                            Intent intent2 = new Intent("com.telletor.weibo.android");
                            sendBroadcast(intent2);
                        } else {
                            Toast.makeText(BangRegCodeActivity.this, "验证失败，请重新输入", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(BangRegCodeActivity.this, "验证失败，请重新输入", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Validates the number the same way as BangRegActivity: it must be non-empty, not the text
     * null, and at least 11 characters. It then posts to the same reg command, with the number
     * also sent as the password field.
     */
    public void info_code(String tel) {
        if (tel == null || "".equals(tel) || "null".equals(tel)) {
            Toast.makeText(this, "手机号码不能为空，请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (tel.length() < 11) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("login_tel", tel);
        map.put("password", tel);
        RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=reg", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(json);
                        String login_tel = jsonObject.getString("login_tel");
                        String code = jsonObject.getString("code_info");
                        if (code.equals("200")) {
                            dialog.show();
                            // After the 3000 ms dialog delay, posting a tick restarts the
                            // countdown; the previous chain left mReSendTime at 60, so the button
                            // is disabled again for about a minute.
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    dialog.dismiss();
                                    Toast.makeText(BangRegCodeActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
                                    handler.sendEmptyMessage(0);
                                }
                            }, 3000);
                        } else {
                            Toast.makeText(BangRegCodeActivity.this, "短信发送失败，请检查手机号码是否正确", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any response code other than 200 is reported as the number already being
                    // registered, matching BangRegActivity.
                    Toast.makeText(BangRegCodeActivity.this, "该手机号码已被注册", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
