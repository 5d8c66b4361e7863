package com.telletor.weibo.android.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.ui.home.HomeMemberHelpActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The call (对播) privilege page: its switch and the price picker fed by the asset spinnerswen.txt. */
public class PrivilegeTest extends StandInTest {
  @Before
  public void start() throws Exception {
    // Every test here starts as 10001, whose member_duibo fields the page reads and writes.
    Session.logIn(store, "10001");
  }

  @Test
  public void theCallSwitchAndItsPrice() throws Exception {
    Intent help = new Intent(RuntimeEnvironment.getApplication(), HomeMemberHelpActivity.class).putExtra("paixu", "6");
    HomeMemberHelpActivity page = Robolectric.buildActivity(HomeMemberHelpActivity.class, help).setup().get();
    Session.settle(1500);
    assertEquals("开启对播", ((TextView) page.findViewById(R.id.text_name)).getText().toString());
    // The click shows a dialog, which getLatestDialog returns because it is the most recent one
    // shown.
    page.findViewById(R.id.text_btu_kaiqid).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView price = dialog.findViewById(R.id.spinnerView_pop1);
    // The default price is 30 per minute, and the trailing ▼ marks the label as a picker.
    assertEquals("30金豆/分钟 ▼", price.getText().toString());

    price.performClick();
    // The choices open in a popup window whose content view is the list, so they are found through
    // the application shadow rather than inside the dialog.
    ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    assertEquals(4, items.getAdapter().getCount());
    // Position 2 is the third of the four rows; the store then holds "100", so that row carries
    // the price 100.
    items.performItemClick(null, 2, 2);
    dialog.findViewById(R.id.iv_nodui).performClick();
    Session.settle(1500);
    assertEquals("100", store.member("10001").get("member_duibo_points"));
    assertEquals("1", store.member("10001").get("member_duibo"));
  }
}
