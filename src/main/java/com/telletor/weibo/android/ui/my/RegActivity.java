/*
 * Runs a phone-number and SMS-code login screen. The code button posts the number to the
 * smslogincode endpoint and, on a 200 reply, starts a 60-second resend countdown driven by the
 * handler field. The login button posts the number and code to the regcodesmslogin endpoint. A
 * reply with a nonzero member_id is copied into MyApp, then loginLiveAccount runs and calls
 * enterApp, which sends the user to MainInfoActivity or MainActivity. A receiver registered in
 * onCreate and unregistered in onDestroy closes the screen on the "register.success.finish"
 * broadcast.
 */
package com.telletor.weibo.android.ui.my;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.telletor.weibo.android.ui.MainActivity;
import com.telletor.weibo.android.ui.MainInfoActivity;
import com.telletor.weibo.android.widget.MyProcessDialog;
import com.telletor.weibo.android.zhibo.TCxUserMgr;
import com.telletor.weibo.android.zhibo.common.net.TCHTTPMgr;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends BaseActivity {
    private static final String TAG = RegActivity.class.getSimpleName();
    private EditText et_my_tel,edit_code;
    private TextView btn_get_code;
    private  Button btn_login;
    private ImageView btn_back_id;
    /**
     * Seconds left on the resend countdown; the handler decrements it once per second and puts it
     * back to 60 when the countdown ends.
     */
    private int mReSendTime = 60;
    private MyApp myApp;
    /**
     * Covers the code-verification request; dialogx is the separate spinner shown while
     * loginLiveAccount runs, and enterApp dismisses both.
     */
    private MyProcessDialog dialog;
    ProgressDialog dialogx;
    /**
     * Created with the activity so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private MyBroadcastReceiver receiver = new MyBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tel);
        IntentFilter filter = new IntentFilter();
        filter.addAction("register.success.finish");
        registerReceiver(receiver, filter);
        myApp=(MyApp) this.getApplication();
        dialog = new MyProcessDialog(this);
        dialogx = new ProgressDialog(RegActivity.this);
        et_my_tel=(EditText) findViewById(R.id.et_my_tel);
        edit_code=(EditText) findViewById(R.id.edit_code);
        // Both fields share the watcher logic, so an edit in either one rechecks whether the login
        // button should be enabled.
        et_my_tel.addTextChangedListener(new TextChange());
        edit_code.addTextChangedListener(new TextChange());
        btn_get_code=(TextView)findViewById(R.id.btn_get_code);
         btn_login=(Button)findViewById(R.id.btn_login);
         btn_back_id=(ImageView) findViewById(R.id.btn_back_id);
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String login_tel= et_my_tel.getText().toString();
                info_login(login_tel);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String login_code= edit_code.getText().toString();
                String login_tel= et_my_tel.getText().toString();
                info_loginsms(login_tel,login_code);
            }
        });
    }
    public void info_login(String login_tel) {
        // Rejects null, the empty string and the literal text "null" before the length check.
        if(login_tel==null||"".equals(login_tel)||"null".equals(login_tel)){
            Toast.makeText(this,"手机号码不能为空，请输入手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a length under 11 is rejected: a 10-character entry fails, while 11 or more
        // characters pass without any digit check.
        if(login_tel.length()<11){
            Toast.makeText(this,"手机号码不正确",Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("login_tel",login_tel);
        RemoteDataHandler.asyncLoginPost("https://backend.example/mobileBetaxv/default.php?commend=smslogincode", map,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if(data.getCode()==200){
                            Toast.makeText(RegActivity.this,"短信已发送",Toast.LENGTH_SHORT).show();
                            // Starts the countdown; each handled message queues the next one until
                            // the count runs out.
                            handler.sendEmptyMessage(0);// 60秒定时
                        }else{
                            Toast.makeText(RegActivity.this, "该手机号码有误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    //登录验证
    public void info_loginsms(String login_tel,String code) {
        // The dialog is shown before validation, so every early return below must dismiss it.
        dialog.show();
        if(code==null||"".equals(code)||"null".equals(code)){
            dialog.dismiss();
            Toast.makeText(this,"验证码不能为空，请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        // Codes shorter than 6 characters are refused; longer codes are sent unchanged.
        if(code.length()<6){
            dialog.dismiss();
            Toast.makeText(this,"验证码位数不正确",Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e(TAG,login_tel);
        HashMap<String,String> map = new HashMap<>();
        map.put("login_tel",login_tel);
        map.put("login_code",code);
        RemoteDataHandler.asyncLoginPost("https://backend.example/mobileBetaxv/default.php?commend=regcodesmslogin", map,new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                 // Dismissed at the top so every reply path, including the JSON error path, clears
                 // the dialog.
                 dialog.dismiss();
                if(data.getCode()==200){
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        // getString throws JSONException if any of these seven keys is missing;
                        // the catch below only prints the trace, so the user sees no message.
                        String member_id=obj.getString("member_id");
                        String member_truename=obj.getString("member_truename");
                        String member_avatar=obj.getString("member_avatar");
                        String sign=obj.getString("sign");
                        String token=obj.getString("token");
                        String sig=obj.getString("sig");
                        String member_name=obj.getString("member_name");
                        // A member_id of "0" is handled as a failed verification even on a 200
                        // reply.
                        if(!member_id.equals("0")){
                            myApp.setMember_id(member_id);
                            myApp.setMember_key(sign);
                            myApp.setMember_avatar(member_avatar);
                            // The "token" field is stored as usersig and "sig" as usersigtx;
                            // loginLiveAccount reads usersigtx together with member_name.
                            myApp.setUsersig(token);
                            myApp.setMember_truename(member_truename);
                            myApp.setUsersigtx(sig);
                            myApp.setMember_name(member_name);
                            // Stays visible until enterApp dismisses it, after the live login
                            // finishes either way.
                            dialogx.setMessage("正在登录...");
                            dialogx.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            dialogx.show();
                            loginLiveAccount();
                        }else{
                            dialog.dismiss();
                            Toast.makeText(RegActivity.this, "验证失败1，请重新输入", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(RegActivity.this, "验证失败2，请重新输入", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Logs in to the TCxUserMgr service with the stored member_name and usersigtx. Success and
     * failure both call enterApp, so a failure here does not block entry to the app.
     */
    private void loginLiveAccount(){
        TCxUserMgr.getInstance().login(myApp.getMember_name(),this.myApp.getUsersigtx(), new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                enterApp();
                Log.e(TAG, "login onSuccess");
            }
            @Override
            public void onFailure(int code, final String msg) {
                enterApp();
                Log.e(TAG, "login onFailure");
            }
        });
    }
    /**
     * Dismisses both dialogs, broadcasts "login.success.finish" and sets member_start to "8"
     * before choosing the next screen. This activity's receiver listens only for
     * "register.success.finish", so the broadcast does not close it here; finish() below does.
     */
    private void enterApp(){
        dialogx.dismiss();
        dialog.dismiss();
        Intent intent1 = new Intent("login.success.finish");
        sendBroadcast(intent1);
        myApp.setMember_start("8");
        // The profile counts as incomplete if either the real name or the avatar is null, empty or
        // the literal "null"; that case goes to MainInfoActivity, anything else to MainActivity.
        if(myApp.getMember_truename()==null||myApp.getMember_truename().equals("")|| myApp.getMember_truename().equals("null")||myApp.getMember_avatar()==null||myApp.getMember_avatar().equals("")|| myApp.getMember_avatar().equals("null")){
            Intent intent = new Intent(this, MainInfoActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.indexfade_in, R.anim.indexfade_out);
            finish();
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            overridePendingTransition(R.anim.indexfade_in, R.anim.indexfade_out);
            startActivity(intent);
            finish();
        }

    }
    /**
     * Finishes this screen when the "register.success.finish" action arrives; any other action is
     * ignored.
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
        // Must match the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }
    /**
     * Created while the activity is constructed, so it runs on that thread's looper. Trace: the
     * first message moves 60 to 59 and shows 59, with one message per second after that. The
     * message that sees 2 shows 1, and the next one sees 1, fails the > 1 test, and resets to 60
     * with the button enabled again.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mReSendTime > 1) {
                mReSendTime --;
                btn_get_code.setEnabled(false);
                btn_get_code.setText("重发(" + mReSendTime + ")");
                // Queues the next tick; without it the countdown would stop after one step.
                handler.sendEmptyMessageDelayed(0,1000);
            } else {
                mReSendTime = 60;
                btn_get_code.setEnabled(true);
                btn_get_code.setText("重    发");
            }
        }
    };
    class TextChange implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count){
            boolean sign=false;
            // Uses the non-short-circuit &, so both lengths are always read; the button is enabled
            // only when both fields hold text.
            if((et_my_tel.getText().length()>0)&(edit_code.getText().length()>0)){
                sign=true;
            }else{
                sign=false;
            }
            if(sign){
                // White text when enabled and light grey when disabled.
                btn_login.setTextColor(0xffffffff);
                btn_login.setEnabled(true);
            }else{
                btn_login.setTextColor(0xFFDDDDDD);
                btn_login.setEnabled(false);
            }
        }
    }

}
