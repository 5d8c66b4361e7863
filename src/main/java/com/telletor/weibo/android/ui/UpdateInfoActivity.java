/*
 * Lets a signed-in member change their nickname: the screen opens with the current nickname from
 * the launching intent, checks the edited text locally, and posts it to the server. A submit click
 * trims the text, rejects anything over eight characters or containing a space, then hands it to
 * info_tijiao. That method rejects empty input and any text containing a blocked substring, then
 * sends the member id and nickname as a form map through RemoteDataHandler. The reply is handled
 * in a callback that stores the returned real name on the shared MyApp object and closes the
 * screen on success.
 */
package com.telletor.weibo.android.ui;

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
import com.telletor.weibo.android.modle.ResponseData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single screen whose state is the edit box plus the application object; nothing is saved
 * locally until the server confirms the change.
 */
public class UpdateInfoActivity extends BaseActivity {

    private EditText edit_nick;
    private ImageView btn_back_id;
    private TextView btu_edit_mydetails_sbumit;
    /**
     * Nickname passed in by the caller under the extra key "nichen"; it is null when the extra is
     * absent.
     */
    private String nichen;
    /**
     * Application-wide object that supplies the member id for the request and receives the real
     * name from a successful reply.
     */
    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_updateinfo);
        // getStringExtra returns null rather than throwing when the key is missing, so the next
        // step substitutes empty text.
        nichen = getIntent().getStringExtra("nichen");
        edit_nick = (EditText) findViewById(R.id.edit_nick);
        edit_nick.setText(nichen == null ? "" : nichen);
        // Putting the selection at the text length places the cursor at the end, so for "abc" the
        // cursor sits at index 3 and typing appends.
        edit_nick.setSelection(edit_nick.getText().length());
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        btu_edit_mydetails_sbumit = (TextView) findViewById(R.id.btu_edit_mydetails_sbumit);
        // The cast only succeeds when the manifest declares MyApp as the application class;
        // otherwise it throws ClassCastException at startup.
        myApp=(MyApp)getApplication();

        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything, so an edited but unsubmitted
                // nickname is discarded.
                finish();
            }
        });

        // Local checks run in a fixed order: length first, then spaces, then the content checks in
        // info_tijiao. A long name that also has a space therefore gets the length message.
        btu_edit_mydetails_sbumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // trim strips leading and trailing characters up to U+0020, so " ab " becomes "ab"
                // and only inner spaces reach the loop below.
                String nick  =                edit_nick.getText().toString().trim();

//                昵称长度不超过8（中间不允许有空格）

                if(nick.length()>8){
                    Toast.makeText(UpdateInfoActivity.this, "呢称不能大于8位字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the ASCII space U+0020 matches; a tab or other whitespace inside the name
                // passes this loop.
                char[] chars = nick.toCharArray();
                for(int i = 0; i < chars.length; i++) {
                    if(String.valueOf(chars[i]).equals(" ")) {
                        Toast.makeText(UpdateInfoActivity.this, R.string.now_allow_space, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // An empty or all-space entry trims to "" and passes both checks above, so it is
                // rejected in info_tijiao instead.
                info_tijiao(nick);
            }
        });
    }

    /**
     * Validates the nickname and, if it passes, posts it; every rejection shows a toast and
     * returns before any request is built. The blocked-word branches form one else-if chain using
     * case-sensitive substring search, so the first hit ends the method. Every hit gives the same
     * message, so branch order changes nothing the user sees.
     */
    public void info_tijiao(String str) {
        // Rejects null, the empty string and the literal text "null". The last case catches a name
        // that was produced by turning a null into text somewhere upstream.
        if (str == null || "".equals(str) || "null".equals(str)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (str.indexOf("李华") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        } else if (str.indexOf("小豆") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        } else if (str.indexOf("脱") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        } else if (str.indexOf("妈") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        } else if (str.indexOf("骗子") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        } else if (str.indexOf("微信") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        } else if (str.indexOf("官方") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        } else if (str.indexOf("土豪") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        } else if (str.indexOf("傻逼") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        } else if (str.indexOf("奶") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        } else if (str.indexOf("滚") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (str.indexOf("NOW") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (str.indexOf("婊") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }else if (str.indexOf("死") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();;
        return;
    }
        else if (str.indexOf("强奸") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (str.indexOf("AU") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }else if (str.indexOf("垃圾") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("软件") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("骚货") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("傻B") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("WX") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("官网") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("鸡巴") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("走私") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("Q") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("q") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("物色") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("蜜播") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("鸡") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("管理") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("尿尿") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("群") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("黄") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }    else if (str.indexOf("套路") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("sb") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
        else if (str.indexOf("草你") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }else if (str.indexOf("看逼") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("看比") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("b") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("平台") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("夜夜") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("共产党") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("开车") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("微笑") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("露下面") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("看内裤") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("脱了吧") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("W") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("X") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("看一下逼") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("乳头") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("骚逼") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("日你") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("逼毛") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }else if (str.indexOf("叫床") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }   else if (str.indexOf("微 信") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("七") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("1") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("2") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("3") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("4") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("5") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("6") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("7") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }

    else if (str.indexOf("9") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("0") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }

    else if (str.indexOf("扣") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("穴") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("赵明") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("倒闭") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("坑钱") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("嘿") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("鸡巴") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("走私") != -1) {
        Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
        return;
    }
    else if (str.indexOf("物色") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("管理") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("V") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("v") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("强奸") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("死") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("w") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("x") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("bb") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("套路") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("V信") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("夜夜") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }
    else if (str.indexOf("夜色") != -1) {
            Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request is built only after every check above has passed. The form has exactly two
        // fields: the member id held by MyApp and the trimmed nickname.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("member_id", myApp.getMember_id());
        map.put("nickname", str);
        // The post is asynchronous, so this method returns at once and the outcome is handled only
        // in dataLoaded. Because the activity may still be finishing by then, the callback refers
        // to it as UpdateInfoActivity.this.
        RemoteDataHandler.asyncLoginPost("https://appinfo.example/mobileBetaxv/default.php?commend=editinfo", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A 200 code means the body should be JSON. Any other code shows the same
                // sensitive-word message as the local filter, so a rejection by the server looks
                // the same to the user as one made on the device.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        // getString throws JSONException when either key is missing, which skips
                        // both toasts and leaves the screen open.
                        String member_id = jsonObject.getString("member_id");
                        String member_truename = jsonObject.getString("member_truename");
                        // The server signals failure with the member id string "0". A reply with
                        // member_id "0" shows the retry message and keeps the screen open, while
                        // any other value, such as "15", counts as success.
                        if (!member_id.equals("0")) {
                            //保存真实姓名
                            myApp.setMember_truename(member_truename);
                            // The stored real name comes from the server reply, not from the
                            // nickname typed here; the screen closes only after that value is
                            // saved.
                            Toast.makeText(UpdateInfoActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                            UpdateInfoActivity.this.finish();
                        } else {
                            Toast.makeText(UpdateInfoActivity.this, "更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A malformed body is only logged, with no toast, so the user sees no
                        // response and can press submit again.
                        e.printStackTrace();
                    }
                }else{
                    // Reached for every non-200 response, including failures unrelated to content.
                    Toast.makeText(UpdateInfoActivity.this, "您输入的内容中含有敏感词", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
