/*
 * Runs a phone-number entry screen that posts the number to the zhaoreg endpoint. The screen moves
 * on only when the reply has HTTP code 200 and its code_info field is "200". In that case a
 * progress dialog shows for 3 seconds. ZhaoRegCodeActivity then opens with the login_tel returned
 * by the server, this screen finishes, and a broadcast is sent. A receiver registered in onCreate
 * and unregistered in onDestroy also closes the screen on "register.success.finish".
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

public class ZhaoRegActivity extends BaseActivity {
    private EditText et_my_tel;
    private Button btu_reg_sbmit;
    private ImageView btn_back_id;
    private MyProcessDialog dialog;
    private MyBroadcastReceiver receiver = new MyBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhao_my_reg);
        IntentFilter filter = new IntentFilter();
        filter.addAction("register.success.finish");
        registerReceiver(receiver, filter);
        dialog = new MyProcessDialog(this);
        et_my_tel=(EditText) findViewById(R.id.et_my_tel);
        btu_reg_sbmit=(Button) findViewById(R.id.btu_reg_sbmit);
        btn_back_id=(ImageView) findViewById(R.id.btn_back_id);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btu_reg_sbmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String login_tel= et_my_tel.getText().toString();
                info_login(login_tel);
            }
        });
    }
    /**
     * Uses the same checks as the code-login screen: null, empty or the literal "null" gives an
     * empty-number message, and fewer than 11 characters gives an invalid-number message.
     */
    public void info_login(String login_tel) {
        if(login_tel==null||"".equals(login_tel)||"null".equals(login_tel)){
            Toast.makeText(this,"手机号码不能为空，请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if(login_tel.length()<11){
            Toast.makeText(this,"手机号码不正确",Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        // The phone number is sent under both the login_tel and password keys.
        map.put("login_tel",login_tel);
        map.put("password",login_tel);
        RemoteDataHandler.asyncLoginPost("https://backend.example/mobileBetaxv/default.php?commend=zhaoreg", map,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if(data.getCode()==200){
                            String json = data.getJson();
                            try {
                                JSONObject obj = new JSONObject(json);
                                // Read from the reply rather than reusing the typed number, and
                                // marked final so the delayed Runnable can capture it; a missing
                                // key throws into the catch below.
                                final String login_tel=obj.getString("login_tel");
                                String code_info=obj.getString("code_info");
                                // An application-level status inside the JSON, separate from the
                                // HTTP-level code checked above; it is compared as the string
                                // "200".
                                if(code_info.equals("200")){
                                    dialog.show();
                                    // Keeps the progress dialog on screen for 3000 ms before the
                                    // toast and navigation run.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            Toast.makeText(ZhaoRegActivity.this,"短信已发送",Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(ZhaoRegActivity.this, ZhaoRegCodeActivity.class);
                                            intent.putExtra("login_tel", login_tel);
                                            startActivity(intent);
                                            finish();
                                            // The broadcast is sent after finish(), using the
                                            // action string "com.telletor.weibo.android".
                                            Intent intent2 = new Intent("com.telletor.weibo.android");
                                            sendBroadcast(intent2);
                                        }
                                    }, 3000);
                                }else{
                                    Toast.makeText(ZhaoRegActivity.this,"短信发送失败，请检查手机号码是否正确",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Only prints the trace, so a malformed reply leaves the user with
                                // no message.
                                e.printStackTrace();
                            }
                        }else{
                            // Any reply code other than 200 is reported as an unregistered number.
                            Toast.makeText(ZhaoRegActivity.this, "该手机号码未注册", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Closes this screen when "register.success.finish" arrives; any other action is ignored.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("register.success.finish".equals(action)) {
                    finish();
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }
}
