/*
 * Configures a chat screen and supplies the classes its custom messages pass through.
 * customizeChatLayout sets bubble text colours, turns on the audio and video call entries, and
 * installs CustomMessageDraw as the message layout's draw listener. When a custom message is
 * shown, that listener parses the element's bytes as JSON into a CustomHelloMessage. It hands the
 * result to CustomHelloTIMUIController only when the version and businessID pass its check.
 * CustomInputFragment is the sending side: both of its buttons serialize a version-1
 * CustomHelloMessage with Gson and send it through the fragment's chat layout, so what it sends
 * passes that check.
 */
package com.telletor.weibo.android.helper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.uikit.modules.chat.ChatLayout;
import com.telletor.weibo.android.uikit.modules.chat.base.BaseInputFragment;
import com.telletor.weibo.android.uikit.modules.chat.layout.input.InputLayout;
import com.telletor.weibo.android.uikit.modules.chat.layout.message.MessageLayout;
import com.telletor.weibo.android.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.telletor.weibo.android.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.telletor.weibo.android.uikit.modules.message.MessageInfo;
import com.telletor.weibo.android.uikit.modules.message.MessageInfoUtil;
import com.telletor.weibo.android.uikit.utils.ToastUtil;
import com.telletor.weibo.android.utils.DemoLog;

public class ChatLayoutHelper {

    private static final String TAG = ChatLayoutHelper.class.getSimpleName();

    private Context mContext;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    public void customizeChatLayout(ChatLayout layout) {
        MessageLayout messageLayout = layout.getMessageLayout();
        // Colours are ARGB ints: 0xFFFFFFFF is opaque white for right-side bubble text, and
        // 0xFF000000 is opaque black for left-side text.
        messageLayout.setRightChatContentFontColor(0xFFFFFFFF);
        messageLayout.setLeftChatContentFontColor(0xFF000000);
        // Routes custom-message drawing for this layout to CustomMessageDraw.onDraw below.
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw());
        // 音视频通话
        InputLayout input = layout.getInputLayout();
        input.enableAudioCall();
        input.enableVideoCall();
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the enclosing
     * ChatLayoutHelper. Messages it does not draw get no content view added: one that is not
     * custom returns silently, and an unparseable or unsupported one is logged.
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup viewGroup, MessageInfo messageInfo) {
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                // 只处理自定义消息
                return;
            }
            V2TIMCustomElem elem = messageInfo.getTimMessage().getCustomElem(); // 获取自定义消息
            CustomHelloMessage data = null;

            try {
                // The bytes are decoded with the platform default charset before parsing. Gson
                // builds the object through its no-arg constructor, so keys missing from the JSON
                // keep the field initializers; for example, a body of {"text":"hi"} parses with
                // version 0 and is rejected below.
                data = new Gson().fromJson(new String(elem.getData()), CustomHelloMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(elem.getData())  + " " + e.getMessage());
            }

            // data is null here when parsing threw, and the raw bytes are logged so the payload
            // can be inspected.
            if(data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(elem.getData()));
            } else{
                // Version 1 is drawn whatever its businessID; version 4 also needs businessID
                // "text_link" (a missing one is not drawn). Version 0, the class default, matches
                // neither, so a freshly built CustomHelloMessage is not drawn.
                if (data.version == CustomHelloMessage.BUSINESS_ID_TEXT_LINK_VERSION
                        || (data.version == CustomHelloMessage.BUSINESS_ID_AI_TEXT_LINK_VERSION
                        && CustomHelloMessage.BUSINESS_ID_AI_TEXT_LINK.equals(data.businessID))) {
                    // The controller inflates the bubble and attaches it to viewGroup itself, so
                    // nothing more is done with viewGroup here.
                    CustomHelloTIMUIController.onDraw(viewGroup, data);
                } else {
                    DemoLog.w(TAG, "unsupported version: " + data.version);
                }
            }
        }
    }


    /**
     * Input panel with two test buttons; both send the same CustomHelloMessage, of version 1.
     */
    public static class CustomInputFragment extends BaseInputFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the returned view is attached by the fragment
            // framework, not here.
            View view = inflater.inflate(R.layout.test_chat_input_custom_fragment, container, false);
            Button btnSendMessage1 = view.findViewById(R.id.test_send_message_btn1);
            btnSendMessage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮1");
                    // With no chat layout there is nowhere to send, so the click only shows the
                    // toast.
                    if(getChatLayout() != null){
                        // The default version 0 is not drawn, so the message is sent as version 1.
                        CustomHelloMessage hello = new CustomHelloMessage();
                        hello.version = CustomHelloMessage.BUSINESS_ID_TEXT_LINK_VERSION;
                        // Gson skips static fields, so the JSON carries only businessID, text,
                        // link and version, which are the fields CustomMessageDraw parses back.
                        MessageInfo info = MessageInfoUtil.buildCustomMessage(new Gson().toJson(hello));
                        getChatLayout().sendMessage(info, false);
                    }
                }
            });

            Button btnSendMessage2 = view.findViewById(R.id.test_send_message_btn2);
            btnSendMessage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮2");
                    // Builds and sends the same payload as button 1; only the toast text differs.
                    if(getChatLayout() != null) {
                        CustomHelloMessage hello = new CustomHelloMessage();
                        hello.version = CustomHelloMessage.BUSINESS_ID_TEXT_LINK_VERSION;
                        MessageInfo info = MessageInfoUtil.buildCustomMessage(new Gson().toJson(hello));
                        getChatLayout().sendMessage(info, false);
                    }
                }
            });
            return view;
        }
    }

}
