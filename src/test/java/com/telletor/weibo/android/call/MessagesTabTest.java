/*
 * Checks the messages tab of MainActivity for member 10001, with a message from live1000000 and
 * one from live10002 already waiting. next() skips started intents that lack a component and
 * returns the short class name of the next one, or null when none is left. The test lists, opens
 * and deletes conversations, and checks that a new message brings a deleted conversation back. It
 * also follows the tab's three shortcut rows and its notice row.
 */
package com.telletor.weibo.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.telletor.weibo.android.StandInTest;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.ui.MainActivity;
import com.telletor.weibo.android.ui.FragmentXiao;
import com.telletor.weibo.android.uikit.modules.chat.base.ChatInfo;
import com.telletor.weibo.android.uikit.modules.conversation.ConversationLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MessagesTabTest extends StandInTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private String next() {
    Intent i;
    // The loop body is empty; the condition fetches and discards each intent without a component.
    while ((i = shadowOf(app).getNextStartedActivity()) != null && i.getComponent() == null) {
    }
    return i == null ? null : i.getComponent().getShortClassName();
  }

  @Test
  public void theMessagesTabListsConversationsOpensAndDeletesThemAndShowsTheLatestNotice() throws Exception {
    ChatTest.imLogin(Session.logIn(store, "10001"));
    V2TIMStandIn.injectTextMessage("live1000000", "系统消息");
    V2TIMStandIn.injectTextMessage("live10002", "在吗");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Session.settle(600);
    // Drains every activity started while MainActivity was set up, so later next() calls see only
    // what the clicks start.
    while (next() != null) {
    }
    View tab = Session.tab(main, FragmentXiao.class);
    assertEquals("欢迎来到直播间，文明聊天，谨防诈骗", ((TextView) tab.findViewById(R.id.text_xitong_info)).getText().toString());
    ListView list = ((ConversationLayout) tab.findViewById(R.id.conversation_layout)).getConversationList();
    // Both senders are listed.
    assertEquals(2, list.getAdapter().getCount());

    // Row 0 is live10002's conversation, which leaves row 1 for the system account.
    list.performItemClick(null, 0, 0);
    Intent chat = shadowOf(app).getNextStartedActivity();
    assertEquals("live10002", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());

    // Reset so that a missing dialog after the next long-click reads as null instead of an earlier
    // dialog.
    ShadowDialog.reset();
    list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1); // the system account stays
    assertNull(ShadowDialog.getLatestDialog());
    // Confirming the deletion removes the row and the conversation's stored messages.
    list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Session.settle(100);
    assertEquals(1, list.getAdapter().getCount());
    assertEquals(0, V2TIMStandIn.getMessages(V2TIMStandIn.c2cConversationID("live10002")).size());

    // A new message from the deleted partner brings the conversation back as a second row.
    V2TIMStandIn.injectTextMessage("live10002", "还在吗");
    Session.settle(100);
    assertEquals(2, list.getAdapter().getCount());

    tab.findViewById(R.id.lay_out_111).performClick();
    assertEquals(".ui.pay.NowFenActivity", next());
    tab.findViewById(R.id.lay_out_222).performClick();
    assertEquals(".ui.SetMemberLookActivity", next());
    tab.findViewById(R.id.lay_out_333).performClick();
    assertEquals(".ui.news.CommentAllListActivity", next());
    tab.findViewById(R.id.linearlayout_xitong_post).performClick();
    Intent notices = shadowOf(app).getNextStartedActivity();
    // The notice row opens its screen with message_weixiao "1".
    assertEquals("1", notices.getStringExtra("message_weixiao"));
  }
}
