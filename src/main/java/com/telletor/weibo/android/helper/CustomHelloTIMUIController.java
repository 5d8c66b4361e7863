/*
 * Builds the visible bubble for a parsed custom message and makes a tap open its link. onDraw
 * inflates a layout with the application context, attaches it to the message view group, shows the
 * message text, and sets a click listener that starts a VIEW intent for the link. A null data
 * still produces a bubble, with fixed text and a click that only logs and shows a toast.
 */
package com.telletor.weibo.android.helper;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.telletor.weibo.android.uikit.utils.ToastUtil;
import com.telletor.weibo.android.utils.DemoLog;

/**
 * 自定义消息气泡的绘制
 */
public class CustomHelloTIMUIController {
    private static final String TAG = CustomHelloTIMUIController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup viewGroup, CustomHelloMessage data) {
        // Using the application context means no Activity is needed to inflate, but any activity
        // launched from it needs a new task, as set by the flag below.
        LayoutInflater layoutInflater = LayoutInflater.from(MyApp.instance());
        // With a null root and attachToRoot false, the view comes back detached and is attached
        // only by the next call.
        View holeView = layoutInflater.inflate(R.layout.test_custom_message_layout1, null, false);
        viewGroup.addMessageContentView(holeView);

        TextView textview = holeView.findViewById(R.id.test_custom_message_tv);

        // The null case is handled here even though CustomMessageDraw only calls with a parsed
        // object.
        if (data == null) {
            textview.setText("不支持的自定义消息");
        } else {
            textview.setText(data.text);
        }

        // The click handler uses the data captured when the bubble was drawn.
        holeView.setClickable(true);
        holeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data == null){
                    DemoLog.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }

                // 处理点击
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = data.link == null ? null : Uri.parse(data.link);
                String scheme = content_url == null ? null : content_url.getScheme();
                // Only http and https pass, matched without regard to case, so an HTTPS link is
                // accepted. A null or empty link, a path with no scheme, or any other scheme ends
                // here with a toast.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    DemoLog.e(TAG, "unsupported link: " + data.link);
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(content_url);
                // This flag is required because the activity is started from the application
                // context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.instance().startActivity(intent);
            }
        });
    }
}
