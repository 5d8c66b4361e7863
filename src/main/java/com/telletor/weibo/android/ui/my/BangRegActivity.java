/*
 * Collects a phone number and asks the server to send an SMS code to it, then hands the number on
 * to BangRegCodeActivity. The submit button passes the field text to info_login. That method
 * checks the number locally and posts it to the reg command. When code_info is 200, it waits three
 * seconds behind a progress dialog, then opens the code screen and closes itself. A receiver
 * registered in onCreate and removed in onDestroy closes this screen when a
 * register.success.finish broadcast arrives.
 */
package com.telletor.weibo.android.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.widget.MyProcessDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BangRegActivity  extends BaseActivity{

    private ImageView btn_back_id;
    private EditText et_my_tel;//手机号
    private Button btu_reg_sbmit;
    private MyProcessDialog dialog;


    /**
     * Ends this activity when another screen signals the end of the registration flow; intents
     * with any other action are ignored.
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

        setContentView(R.layout.bangmy_reg);

        IntentFilter filter = new IntentFilter();
        filter.addAction("register.success.finish");
        // Paired with unregisterReceiver in onDestroy, so the receiver is registered for as long
        // as this activity instance lives.
        registerReceiver(receiver, filter);
        dialog = new MyProcessDialog(this);

        et_my_tel = findViewById(R.id.et_my_tel);
        btu_reg_sbmit=findViewById(R.id.btu_reg_sbmit);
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
               String tel=et_my_tel.getText().toString();
               info_login(tel);
            }
        });
    }

    /**
     * Rejects null, empty or literal "null" input, and anything shorter than 11 characters, with a
     * toast before any network call; longer input is neither trimmed nor capped, so a 13-character
     * entry is still sent.
     */
    public void info_login(String tel){
        if (tel==null||"".equals(tel)||"null".equals(tel)){
            Toast.makeText(this, "手机号码不能为空，请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (tel.length()<11) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("login_tel", tel);
        // The callback checks two levels: the response code from ResponseData and the code_info
        // field inside the JSON body; any response code other than 200 is reported as the number
        // already being registered.
        RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=reg", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(json);
                        // The number passed to the next screen is the one echoed back by the
                        // server, not the typed text; a missing login_tel or code_info key throws
                        // JSONException, which is only logged, so the user sees no message.
                        String login_tel = jsonObject.getString("login_tel");
                        String code = jsonObject.getString("code_info");
                        if (code.equals("200")) {
                            dialog.show();
                            // The progress dialog is shown only after success, and the 3000 ms
                            // delay keeps it up before navigating; new Handler() binds to the
                            // looper of the thread running this callback.
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    dialog.dismiss();
                                    Toast.makeText(BangRegActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(BangRegActivity.this, BangRegCodeActivity.class);
                                    intent.putExtra("login_tel", login_tel);
                                    startActivity(intent);
                                    // Finishing after starting BangRegCodeActivity takes this
                                    // screen off the back stack. The com.telletor.weibo.android
                                    // broadcast that follows makes any registered listener, such
                                    // as GuanzhuMeActivity, reload its first page.
                                    finish();
                                    Intent intent2 = new Intent("com.telletor.weibo.android");
                                    sendBroadcast(intent2);
                                }
                            }, 3000);
                        } else {
                            Toast.makeText(BangRegActivity.this, "短信发送失败，请检查手机号码是否正确", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(BangRegActivity.this, "该手机号码已被注册", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
