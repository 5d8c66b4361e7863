/*
 * Reads a ChatInfo from the launching intent and finishes at once when there is none. Otherwise it
 * sets the title and lets ChatLayoutHelper customize the chat layout before the chat info is bound
 * to it. A tap on an avatar opens SetIMMyInfoActivity with the message's sender, and the layout's
 * call action starts a call through CallActivity. The call target is built from the same ChatInfo:
 * its id serves as both user id and call id, and its name as the user name.
 */
package com.telletor.weibo.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.call.CallActivity;
import com.telletor.weibo.android.call.login.UserModel;
import com.telletor.weibo.android.call.model.IntentParams;
import com.telletor.weibo.android.helper.ChatLayoutHelper;
import com.telletor.weibo.android.uikit.config.TUIKitConfigs;
import com.telletor.weibo.android.uikit.modules.chat.ChatLayout;
import com.telletor.weibo.android.uikit.modules.chat.base.ChatInfo;
import com.telletor.weibo.android.uikit.modules.chat.layout.message.MessageLayout;
import com.telletor.weibo.android.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one chat with the member of the extra "chatInfo": the messages, the input bar with its video-call
 * button, and the partner's profile on a tap on their avatar.
 */
public class ChatActivity extends BaseActivity {

    /**
     * Set in onCreate before any listener is attached, so the listeners below read it non-null.
     */
    private ChatInfo mChatInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        // With no extra the activity finishes and returns before any view is looked up or any
        // listener is set.
        if (mChatInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.chat_title)).setText(mChatInfo.getChatName());
        findViewById(R.id.btn_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ChatLayout chatLayout = findViewById(R.id.chat_layout);
        new ChatLayoutHelper(this).customizeChatLayout(chatLayout);
        chatLayout.setChatInfo(mChatInfo);
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                Intent intent = new Intent(ChatActivity.this, SetIMMyInfoActivity.class);
                // The sender of the tapped message is passed under the extra named username.
                intent.putExtra("username", messageInfo.getFromUser());
                startActivity(intent);
            }
        });
        chatLayout.setOnCallListener(new Runnable() {
            @Override
            public void run() {
                startVideoCall();
            }
        });
    }

    /** Calls the partner. */
    private void startVideoCall() {
        List<UserModel> userIds = new ArrayList<>();
        UserModel userModel = new UserModel();
        userModel.userId = mChatInfo.getId();
        userModel.userName = mChatInfo.getChatName();
        // The signature is read from the shared TUIKit configuration, not from ChatInfo.
        userModel.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
        userIds.add(userModel);
        // A one-member list; the partner's id is passed again as the last argument.
        CallActivity.startCallSomeone(this, userIds, mChatInfo.getId());
    }
}
