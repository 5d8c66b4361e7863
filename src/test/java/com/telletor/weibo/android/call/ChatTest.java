/*
 * Exercises one-to-one chat with live10002 through ChatActivity, with messages sent and injected
 * via V2TIMStandIn. imLogin logs a session's member into the IM layer and is shared by the other
 * call tests. openChat builds the chat screen for a fixed partner. withText finds views by their
 * exact text, which is how unlabelled buttons and drawn message bubbles are located. The tests
 * cover sending, receiving text and link messages, opening links, the partner's profile and a
 * video call, and the failures when IM login is missing or a link is not a web address.
 */
package com.telletor.weibo.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.telletor.weibo.android.StandInTest;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.call.model.IntentParams;
import com.telletor.weibo.android.helper.ChatLayoutHelper;
import com.telletor.weibo.android.ui.ChatActivity;
import com.telletor.weibo.android.uikit.modules.chat.ChatLayout;
import com.telletor.weibo.android.uikit.modules.chat.base.BaseInputFragment;
import com.telletor.weibo.android.uikit.modules.chat.base.ChatInfo;
import com.telletor.weibo.android.zhibo.TCxUserMgr;
import com.telletor.weibo.android.zhibo.common.net.TCHTTPMgr;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends StandInTest {
  static void imLogin(Map<String, String> m) throws Exception {
    // Uses member_name and sig from the map Session.logIn returns; both callbacks are empty, and
    // the settle below gives the login time to finish.
    TCxUserMgr.getInstance().login(m.get("member_name"), m.get("sig"), new TCHTTPMgr.Callback() {
      @Override public void onSuccess(JSONObject data) {}
      @Override public void onFailure(int code, String msg) {}
    });
    Session.settle(100);
  }

  private ChatActivity openChat() {
    ChatInfo info = new ChatInfo();
    // The stored conversation for this partner is read back as c2c_live10002.
    info.setId("live10002");
    info.setChatName("小红");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", info);
    return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
  }

  /**
   * Searches depth-first and returns the first view in child order whose text equals text exactly,
   * or null; the root is checked before its children.
   */
  static View withText(View v, String text) {
    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
      return v;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = withText(((ViewGroup) v).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void chatSendsReceivesOpensLinksCallsAndProfiles() throws Exception {
    imLogin(Session.logIn(store, "10001"));
    ChatActivity activity = openChat();
    ChatLayout chat = activity.findViewById(R.id.chat_layout);
    chat.getInputLayout().getInputText().setText("你好");
    // The send button is found by its label.
    withText(chat.getInputLayout(), "发送").performClick();
    Session.settle(100);
    assertEquals("你好", V2TIMStandIn.getMessages("c2c_live10002").get(0).getTextElem().getText());

    V2TIMStandIn.injectTextMessage("live10002", "在吗");
    // A version 1 custom message carrying text and link is drawn as a bubble that opens the link.
    V2TIMStandIn.injectCustomMessage("live10002",
        "{\"version\":1,\"text\":\"看看这个\",\"link\":\"https://chat.example/x\"}".getBytes());
    Session.settle(100);
    ListAdapter messages = chat.getMessageLayout().getAdapter();
    // There are three rows: the sent text, the incoming text and the link.
    assertEquals(3, messages.getCount());
    ViewGroup incoming = (ViewGroup) messages.getView(1, null, chat.getMessageLayout());
    assertTrue(withText(incoming, "在吗") != null);
    // The click handler is on the text's parent view, not on the text view itself.
    View link = withText(messages.getView(2, null, chat.getMessageLayout()), "看看这个");
    ((View) link.getParent()).performClick();
    Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("https://chat.example/x", browse.getDataString());

    incoming.getChildAt(0).performClick(); // the partner's avatar
    Intent profile = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.telletor.weibo.android.ui.SetIMMyInfoActivity", profile.getComponent().getClassName());
    assertEquals("live10002", profile.getStringExtra("username"));

    // The video button must be visible, and it starts CallActivity with the partner's id both as
    // user_id and inside the user_model list.
    Button video = (Button) withText(chat.getInputLayout(), "视频");
    assertEquals(View.VISIBLE, video.getVisibility());
    video.performClick();
    Intent call = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.telletor.weibo.android.call.CallActivity", call.getComponent().getClassName());
    assertEquals("live10002", call.getStringExtra("user_id"));
    assertEquals("live10002", ((IntentParams) call.getSerializableExtra("user_model")).mUserModels.get(0).userId);

    // A version 4 message with a null businessID still takes row 3, but its text is not drawn.
    V2TIMStandIn.injectCustomMessage("live10002", "{\"version\":4,\"businessID\":null,\"text\":\"旧\"}".getBytes());
    Session.settle(100);
    assertEquals(null, withText(messages.getView(3, null, chat.getMessageLayout()), "旧")); // not drawn
    // The custom input panel is built by hand and attached to this chat layout; its first test
    // button adds a fixed welcome message at row 4.
    BaseInputFragment panel = new ChatLayoutHelper.CustomInputFragment().setChatLayout(chat);
    panel.onCreateView(LayoutInflater.from(activity), null, null).findViewById(R.id.test_send_message_btn1).performClick();
    Session.settle(100);
    assertTrue(withText(messages.getView(4, null, chat.getMessageLayout()), "欢迎加入云女郎大家庭！") != null);
  }

  @Test
  public void aMessageIsNotSentWithoutTheImLoginAndLinksOtherThanWebAreRefused() throws Exception {
    // Only the app session is logged in, not the IM layer, so sending stores nothing, adds no row
    // and shows a toast starting with the failure text.
    Session.logIn(store, "10001");
    ChatActivity activity = openChat();
    ChatLayout chat = activity.findViewById(R.id.chat_layout);
    chat.getInputLayout().getInputText().setText("你好");
    withText(chat.getInputLayout(), "发送").performClick();
    Session.settle(100);
    assertEquals(0, V2TIMStandIn.getMessages("c2c_live10002").size());
    assertEquals(0, chat.getMessageLayout().getAdapter().getCount());
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发送失败"));

    // V2TIMStandIn.login on its own is enough for incoming messages to reach the list here.
    V2TIMStandIn.login("live10001");
    // A tel: link is refused: clicking it starts no activity and shows the unsupported-message
    // toast.
    V2TIMStandIn.injectCustomMessage("live10002", "{\"version\":1,\"text\":\"打开\",\"link\":\"tel:110\"}".getBytes());
    Session.settle(100);
    View link = withText(chat.getMessageLayout().getAdapter().getView(0, null, chat.getMessageLayout()), "打开");
    ((View) link.getParent()).performClick();
    Session.settle(50);
    assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertEquals("不支持的自定义消息", ShadowToast.getTextOfLatestToast());
  }
}
