/*
 * Shows an SMS-code entry screen for the phone number passed in the "login_tel" extra. It checks
 * the typed code with the server and, on success, opens ZhaoRegPassActivity with the number the
 * server returned. The resend button stays disabled during a countdown run by a Handler that
 * reposts itself once a second. The countdown starts in onCreate and starts again 3 seconds after
 * a successful resend request. A receiver is registered in onCreate and unregistered in onDestroy,
 * and it closes the screen when a "register.success.finish" broadcast arrives.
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

import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.widget.MyProcessDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhaoRegCodeActivity extends BaseActivity {
    private Button btu_reg_sbmit;//注册方提交
    private EditText et_my_code;//验证码
    private ImageView btn_back_id;//返回
    private String login_tel;
    private MyProcessDialog dialog;
    private TextView my_tel;
    private Button mBtnResend;

    /**
     * Seconds left on the resend countdown, shared by every countdown run; the handler counts it
     * down and sets it back to 60 when a run ends, so the next run starts from the full value.
     */
    private int mReSendTime = 60;
    private MyBroadcastReceiver receiver = new MyBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhao_my_reg_code);
        // Starts the countdown. The message is handled only after onCreate returns, because the
        // handler runs on this main thread, so mBtnResend, assigned below, is set by then.
        handler.sendEmptyMessage(0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("register.success.finish");
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, filter);

        mBtnResend = (Button) findViewById(R.id.mBtnResend);
        mBtnResend.setEnabled(false);
        // Matches the starting value of mReSendTime; the first tick replaces it at once with 59.
        mBtnResend.setText("重发(60)");

        dialog = new MyProcessDialog(ZhaoRegCodeActivity.this);
        et_my_code = (EditText) this.findViewById(R.id.et_my_code);
        my_tel = (TextView) this.findViewById(R.id.my_tel);
        btu_reg_sbmit = (Button) this.findViewById(R.id.btu_reg_sbmit);
        login_tel = getIntent().getStringExtra("login_tel");
        info();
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
                String code = et_my_code.getText().toString();
                // Reads the number again from the launch intent rather than the login_tel field;
                // both hold the same extra.
                String login_tel = getIntent().getStringExtra("login_tel");
                info_login(login_tel, code);
            }
        });

        mBtnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String login_tel = getIntent().getStringExtra("login_tel");
                info_code(login_tel);
            }
        });


    }

    /**
     * 通过注册返回的手机号码显示
     */
    public void info() {
        my_tel.setText("请输入手机" + login_tel + "收到的短信验证码");
    }

    /**
     * 验证验证码是否输入正确
     */
    public void info_login(String mem_num, String code) {
        dialog.show();
        // A null, empty or literal "null" code is rejected before any request; the dialog shown
        // just above has to be dismissed on this path and on every other early exit.
        if (code == null || "".equals(code) || "null".equals(code)) {
            dialog.dismiss();
            Toast.makeText(this, "验证码不能为空，请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            // Codes shorter than 6 characters are refused locally, while longer ones are sent
            // exactly as typed.
            if (code.length() < 6) {
                dialog.dismiss();
                Toast.makeText(ZhaoRegCodeActivity.this, "验证码位数不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("login_tel", mem_num);
            dataMap.put("login_code", code);

            String url = "https://appinfo.example/mobileBetaxv/default.php?commend=regcode";
            RemoteDataHandler.asyncLoginPost(url, dataMap, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    dialog.dismiss();
                    // Success needs two checks: a transport code of 200 and a "code_info" field
                    // equal to "200" in the JSON body. A failure at either level shows the same
                    // toast, but a parse error or a missing key only prints a stack trace and
                    // shows no toast.
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        JSONObject obj;
                        try {
                            obj = new JSONObject(json);
                            // The number passed on to the next screen comes from the server
                            // response, not from the intent.
                            String loginTel = obj.getString("login_tel");//获取电话号码
                            String code_info = obj.getString("code_info");//获取状态
                            if (code_info.equals("200")) {
                                Toast.makeText(ZhaoRegCodeActivity.this, "短信验证成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ZhaoRegCodeActivity.this, ZhaoRegPassActivity.class);
                                intent.putExtra("login_tel", loginTel);
                                startActivity(intent);
                                finish();

                                // This broadcast's action differs from the one this screen's
                                // receiver filters for, so it does not reach MyBroadcastReceiver's
                                // finish path.
                                Intent intentBroadCast = new Intent("com.telletor.weibo.android");
                                sendBroadcast(intentBroadCast);
                            } else {
                                Toast.makeText(ZhaoRegCodeActivity.this, "验证失败，请重新输入", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(ZhaoRegCodeActivity.this, "验证失败，请重新输入", Toast.LENGTH_SHORT).show();
                    }

                }

            });
        }

    }


    /**
     * 重新发送短信验证码
     */
    public void info_code(String mem_num) {
        // The number must be non-null, not empty, not the literal "null" and at least 11
        // characters long; otherwise no request is sent and the button stays enabled.
        if (mem_num == null || "".equals(mem_num) || "null".equals(mem_num)) {
            Toast.makeText(ZhaoRegCodeActivity.this, "手机号码不能为空，请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (mem_num.length() < 11) {
                Toast.makeText(ZhaoRegCodeActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("login_tel", mem_num);
            // The same phone number fills both the "login_tel" and the "password" fields of the
            // request.
            dataMap.put("password", mem_num);

            String url = "https://appinfo.example/mobileBetaxv/default.php?commend=zhaoreg";
            RemoteDataHandler.asyncLoginPost(url, dataMap, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    // A transport code other than 200 is reported to the user as an unregistered
                    // number.
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        JSONObject obj;
                        try {
                            obj = new JSONObject(json);
                            obj.getString("login_tel");//获取电话号码
                            String code_info = obj.getString("code_info");//获取状态
                            if (code_info.equals("200")) {
                                // On success the dialog stays up for 3000 ms, and then the toast
                                // appears and the countdown starts again. It starts from 60
                                // because the previous run ended by setting mReSendTime back to
                                // 60.
                                dialog.show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        Toast.makeText(ZhaoRegCodeActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
                                        handler.sendEmptyMessage(0);
                                    }
                                }, 3000);

                            } else {
                                Toast.makeText(ZhaoRegCodeActivity.this, "短信发送失败，请检查手机号码是否正确", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(ZhaoRegCodeActivity.this, "该手机号码未注册", Toast.LENGTH_SHORT).show();
                    }

                }

            });
        }

    }
    /**
     * Inner class so that it can call the outer activity's finish; it reacts only to the
     * "register.success.finish" action that was registered in onCreate.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "register.success.finish".equals(intent.getAction())) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the receiver registered in onCreate would leak after the activity is gone.
        unregisterReceiver(receiver);
    }

    // 重发按钮倒计时，每秒刷新一次
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Each message above 1 decrements the count and posts the next tick 1000 ms later.
            // Example: the first tick shows 59, and ticks then run down to 1 at about 58 s. The
            // tick at about 59 s finds 1, takes the else branch, sets the count back to 60 and
            // enables the button, so the button is usable about 59 seconds after the start.
            if (mReSendTime > 1) {
                mReSendTime--;
                mBtnResend.setEnabled(false);
                mBtnResend.setText("重发(" + mReSendTime + ")");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                mReSendTime = 60;
                mBtnResend.setEnabled(true);
                mBtnResend.setText("重    发");
            }

        }


    };
}
