package com.telletor.weibo.android.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import billing.Billing;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.ui.home.HomeMemberHelpActivity;
import com.telletor.weibo.android.ui.home.HomeVipPayActivity;
import com.telletor.weibo.android.ui.pay.PayActivity;
import com.telletor.weibo.android.ui.pay.PayMoneyActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying 金豆 and VIP time: nothing is credited until the payment service answers paid. */
public class RechargeAndVipTest extends StandInTest {
  @Before
  public void start() throws Exception {
    Session.logIn(store, "10001");
  }

  @After
  public void stop() throws Exception {
    // Puts Billing back to its unpaid answer after every test so that a paid answer set by one
    // test cannot leak into the next. The recharge test's first purchase depends on this default.
    Billing.answerPaidForTests(false);
  }

  /**
   * Asserts that the given activity was the one started from from, then builds it from that same
   * intent so its extras carry over, and waits for its first load. getNextStartedActivity removes
   * the intent from the shadow's queue, so each start can be followed only once; if nothing was
   * started the intent is null and the call throws.
   */
  static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    T a = Robolectric.buildActivity(type, intent).setup().get();
    Session.settle(1500);
    return a;
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /**
   * Both PayActivity and HomeVipPayActivity show their offers in a list with the id list, so one
   * helper clicks the first offer on either screen.
   */
  private static void buyFirst(Activity pay) throws InterruptedException {
    ListView list = pay.findViewById(R.id.list);
    list.performItemClick(null, 0, 0);
    Session.settle(1500);
  }

  @Test
  public void rechargeCreditsTheBeansOnlyWhenPaid() throws Exception {
    PayMoneyActivity wallet = Robolectric.buildActivity(PayMoneyActivity.class).setup().get();
    Session.settle(1500);
    assertEquals("0", text(wallet, R.id.shop_predeposit));
    wallet.findViewById(R.id.text_btu_05).performClick();
    PayActivity pay = next(wallet, PayActivity.class);
    assertEquals("金豆余额：0", text(pay, R.id.pay_state));

    buyFirst(pay);
    // The unpaid attempt leaves 10001 without any member_points field, which is why it is read
    // with a "0" default.
    assertEquals("支付未完成，未扣款", text(pay, R.id.pay_result));
    assertEquals("0", store.member("10001").getOrDefault("member_points", "0"));

    Billing.answerPaidForTests(true);
    // The same first offer, this time paid, credits 60: the balance line, the store and a cash log
    // entry of type jifendui all reflect it.
    buyFirst(pay);
    assertEquals("充值成功", text(pay, R.id.pay_result));
    assertEquals("金豆余额：60", text(pay, R.id.pay_state));
    assertEquals("60", store.member("10001").get("member_points"));
    assertEquals("jifendui", store.cashLog("10001").get(0).get("lg_type"));
  }

  @Test
  public void paidVipOpensThePrivateShowSwitch() throws Exception {
    Intent help = new Intent(RuntimeEnvironment.getApplication(), HomeMemberHelpActivity.class).putExtra("paixu", "5");
    HomeMemberHelpActivity page = Robolectric.buildActivity(HomeMemberHelpActivity.class, help).setup().get();
    Session.settle(1500);
    page.findViewById(R.id.text_btu_kaiqi).performClick();
    // Before VIP the switch is refused with a toast, and nothing is sent.
    assertEquals("会员及主播等级五级才能使用此功能", ShadowToast.getTextOfLatestToast());
    page.findViewById(R.id.play).performClick();
    HomeVipPayActivity vip = next(page, HomeVipPayActivity.class);
    assertEquals("您还不是会员", text(vip, R.id.pay_state));

    Billing.answerPaidForTests(true);
    buyFirst(vip);
    assertEquals("会员开通成功", text(vip, R.id.pay_result));
    assertEquals("1", store.member("10001").get("member_vip"));
    assertEquals("1", ((MyApp) RuntimeEnvironment.getApplication()).getMember_vip());

    // A fresh page reads the new VIP state: the buy button is gone, and the switch now sets
    // member_sibo to "1" and shows iv_yes.
    page = Robolectric.buildActivity(HomeMemberHelpActivity.class, help).setup().get();
    Session.settle(1500);
    assertEquals(View.GONE, page.findViewById(R.id.play).getVisibility());
    page.findViewById(R.id.text_btu_kaiqi).performClick();
    Session.settle(1500);
    assertEquals("1", store.member("10001").get("member_sibo"));
    assertEquals(View.VISIBLE, page.findViewById(R.id.iv_yes).getVisibility());
  }
}
