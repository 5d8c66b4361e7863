/*
 * Builds a horizontal bar that holds, from left to right, the audio-call button, the video-call
 * button, a text field and the send button. Both call buttons start hidden until enableAudioCall
 * or enableVideoCall shows them. Every button forwards its tap to the InputHandler set by
 * setInputHandler; with no handler, taps do nothing.
 */
package com.telletor.weibo.android.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The chat's input bar: a text field with its send button, and the call buttons when enabled.
 */
public class InputLayout extends LinearLayout {

    /** What the bar's buttons ask for. */
    public interface InputHandler {
        void onSendText(String text);

        void onCall();
    }

    private final EditText mText;
    private final Button mAudioCall;
    private final Button mVideoCall;
    private InputHandler mHandler;

    public InputLayout(Context context) {
        super(context);
        // addButton hides each button it creates, and the order of the addView calls fixes the
        // left-to-right order.
        mAudioCall = addButton("语音");
        mVideoCall = addButton("视频");
        mText = new EditText(context);
        // Zero width with weight 1 lets the text field take the width the buttons leave over.
        addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = addButton("发送");
        // Made visible again because addButton hides every button it creates.
        send.setVisibility(VISIBLE);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of whitespace is never sent. The field
                // is cleared only when the text is actually handed on; without a handler the typed
                // text stays in the field.
                String text = mText.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && mHandler != null) {
                    mText.setText("");
                    mHandler.onSendText(text);
                }
            }
        });
        // Both call buttons share this one listener, so either button triggers the same onCall.
        OnClickListener call = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.onCall();
                }
            }
        };
        mAudioCall.setOnClickListener(call);
        mVideoCall.setOnClickListener(call);
    }

    private Button addButton(String label) {
        Button b = new Button(getContext());
        b.setText(label);
        b.setVisibility(GONE);
        addView(b);
        return b;
    }

    public void setInputHandler(InputHandler handler) {
        mHandler = handler;
    }

    /** Shows the call button; the app's calls are all video calls, so it starts one as the video button does. */
    public void enableAudioCall() {
        mAudioCall.setVisibility(VISIBLE);
    }

    public void enableVideoCall() {
        mVideoCall.setVisibility(VISIBLE);
    }

    public EditText getInputText() {
        return mText;
    }
}
