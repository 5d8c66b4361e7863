package com.telletor.weibo.android.ui.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.telletor.weibo.android.zhibo.common.utils.TCUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Publishes a post: its text and up to 9 pictures from the gallery, sent as one multipart form.
 */
public class AddNewsMainActivity extends BaseActivity {
    /**
     * Request code that ties the gallery result back to the add-picture button.
     */
    private static final int IMAGE_STORE = 1;
    private static final int MAX_PICS = 9;
    private MyApp myApp;
    private EditText edit_content;
    private NoScrollGridView gridView;
    /** The picked pictures as file:// URIs, in the order picked. */
    private ArrayList<String> pics = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_add);
        myApp = (MyApp) getApplication();
        edit_content = findViewById(R.id.edit_content);
        gridView = findViewById(R.id.gridView);
        ((ImageView) findViewById(R.id.btn_back_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.text_add_pic)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the picker opens: with 9 pictures already picked the picker is
                // not shown. Each result adds at most one picture, so the list can reach 9 but
                // never 10.
                if (pics.size() >= MAX_PICS) {
                    Toast.makeText(AddNewsMainActivity.this, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_STORE);
            }
        });
        ((Button) findViewById(R.id.top_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_STORE && resultCode == RESULT_OK && data != null) {
            // getPath turns the content URI into a file path; a null result drops the pick without
            // a message.
            String path = TCUtils.getPath(this, data.getData());
            if (path != null) {
                pics.add(Uri.fromFile(new File(path)).toString());
                // A new adapter is built over a fresh array each time, since the adapter takes an
                // array rather than the list.
                gridView.setAdapter(new MyGridAdapter(pics.toArray(new String[0]), this));
            }
        }
    }

    private void send() {
        String content = edit_content.getText().toString().trim();
        // The text is trimmed first, so whitespace alone counts as empty. A post needs text or at
        // least one picture, and a pictures-only post sends an empty strace_title.
        if (content.length() == 0 && pics.isEmpty()) {
            Toast.makeText(this, "动态内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        params.put("strace_title", content);
        // LinkedHashMap keeps the parts in pick order, so pic0 is the first picture picked.
        LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();
        for (int i = 0; i < pics.size(); i++) {
            // Uri.parse(...).getPath() undoes the fromFile step and gives back the plain path.
            files.put("pic" + i, new File(Uri.parse(pics.get(i)).getPath()));
        }
        RemoteDataHandler.asyncMultipartPost("https://api.example/mobileBetaxv/default.php?commend=addnews", params, files,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // Success needs both code 200 and a body of exactly the text true; any
                        // other body, even with 200, counts as a failure.
                        if (data.getCode() == 200 && data.getJson().equals("true")) {
                            Toast.makeText(AddNewsMainActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                            // The same action string PayActivity broadcasts after a confirmed
                            // payment.
                            sendBroadcast(new Intent("com.telletor.weibo.android"));
                            finish();
                        } else {
                            Toast.makeText(AddNewsMainActivity.this, "发布失败,请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
