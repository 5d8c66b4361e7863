/*
 * Walks the withdrawal path as 10001. The account screen forwards to an SMS code screen, the code
 * is read from the store and entered, and then the account form is saved. Once an account is set,
 * the whole available balance can be withdrawn: it leaves available_predeposit, shows under
 * frozen, and appears first in the cash statement. Other tests cover the statement's paging with
 * its footer row, the cases where the withdraw button stays hidden, the form's own checks, and the
 * redirect when no one is logged in.
 */
package com.telletor.weibo.android.pay;

import static com.telletor.weibo.android.pay.RechargeAndVipTest.next;
import static com.telletor.weibo.android.pay.RechargeAndVipTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.StandInTest;
import com.telletor.weibo.android.ui.IndexActivity;
import com.telletor.weibo.android.ui.home.HomeMyLiushuiActivity;
import com.telletor.weibo.android.ui.home.HomeMyTixianActivity;
import com.telletor.weibo.android.ui.home.HomeTixianActivity;
import com.telletor.weibo.android.ui.my.HuoRegCodeActivity;
import com.telletor.weibo.android.ui.pay.PayMoneyActivity;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The withdrawal account, the withdrawal request and the cash statement. */
public class WithdrawalTest extends StandInTest {
  /**
   * Builds a new wallet each time so it reads the store's values as they are now.
   */
  private PayMoneyActivity wallet() throws InterruptedException {
    PayMoneyActivity wallet = Robolectric.buildActivity(PayMoneyActivity.class).setup().get();
    Session.settle(1500);
    return wallet;
  }

  @Test
  public void setTheAccountAfterAnSmsCodeThenWithdraw() throws Exception {
    Session.logIn(store, "10001");
    store.updateMember("10001", Map.of("available_predeposit", "250.00", "freeze_predeposit", "290")); // 290 wealth
    PayMoneyActivity wallet = wallet();
    // With no account set, the withdraw entry only shows a toast and starts nothing.
    wallet.findViewById(R.id.text_member_tixian).performClick();
    assertEquals("暂未设置提现账户", ShadowToast.getTextOfLatestToast());
    wallet.findViewById(R.id.text_store_tixian).performClick();
    // The account screen first forwards to the SMS screen, so two next calls are chained here.
    HomeMyTixianActivity check = next(wallet, HomeMyTixianActivity.class);
    HuoRegCodeActivity sms = next(check, HuoRegCodeActivity.class);
    sms.findViewById(R.id.mBtnResend).performClick();
    // A longer wait lets the code be issued before it is read back from the store.
    Session.settle(3000);
    ((EditText) sms.findViewById(R.id.et_my_code)).setText(store.smsCode("13800000001"));
    sms.findViewById(R.id.btu_reg_sbmit).performClick();
    Session.settle(1500);
    // Once the code is accepted, the account form opens from the SMS screen.
    HomeMyTixianActivity form = next(sms, HomeMyTixianActivity.class);
    ((EditText) form.findViewById(R.id.et_store_tixian_name)).setText("王小明");
    ((EditText) form.findViewById(R.id.et_store_tixian_alipay)).setText("xm@example.com");
    form.findViewById(R.id.btu_edit_mydetails_sbumit).performClick();
    Session.settle(1500);
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

    wallet = wallet();
    assertEquals("已设置", text(wallet, R.id.store_tixian));
    wallet.findViewById(R.id.lay_out_111).performClick();
    HomeTixianActivity withdraw = next(wallet, HomeTixianActivity.class);
    // The amount field is filled with the full available balance, and that amount is submitted.
    assertEquals("250.00", text(withdraw, R.id.et_store_tixian_money));
    withdraw.findViewById(R.id.btu_edit_mydetails_sbumit).performClick();
    Session.settle(1500);
    assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
    // The request empties the available balance, and a fresh wallet shows 250.00 in the frozen
    // field.
    assertEquals("0.00", store.member("10001").get("available_predeposit"));
    assertEquals("250.00", text(wallet(), R.id.freeze_predeposit));

    // The wallet built before the withdrawal still opens the statement.
    wallet.findViewById(R.id.text_store_liushui).performClick();
    HomeMyLiushuiActivity statement = next(wallet, HomeMyLiushuiActivity.class);
    ListView rows = statement.findViewById(R.id.listview);
    View row = rows.getAdapter().getView(0, null, rows);
    // The withdrawal request is the first row.
    assertEquals("申请提现", ((TextView) row.findViewById(R.id.lg_type)).getText().toString());
  }

  @Test
  public void theCashStatementPagesOn() throws Exception {
    Session.logIn(store, "10001");
    // 25 entries fill two 10-row pages and a third of five.
    for (int i = 0; i < 25; i++) {
      store.logCash(Map.of("member_id", "10001", "lg_type", "liwu", "lg_desc", "礼物" + i, "lg_av_amount", "1.00",
          "lg_freeze_amount", "0", "lg_add_time", "1700000000"));
    }
    HomeMyLiushuiActivity statement = Robolectric.buildActivity(HomeMyLiushuiActivity.class).setup().get();
    Session.settle(1500);
    ListView rows = statement.findViewById(R.id.listview);
    assertEquals(11, rows.getAdapter().getCount()); // 10 rows and the "more" footer
    // 6 plus 5 equals the 11 adapter items, footer included, so this counts as the end.
    statement.onScroll(rows, 6, 5, 11);
    statement.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    Session.reachEnd(statement, rows, 11); // again while it loads
    // Two pages of rows and the footer.
    assertEquals(21, rows.getAdapter().getCount());
    reachEndFailingOnce(statement, rows, 21, 20); // the footer goes with the failure
    // After the retried page, all 25 rows are shown and no footer remains.
    assertEquals(25, rows.getAdapter().getCount());
  }

  @Test
  public void withdrawingNeedsMoreThan200AndTheRightState() throws Exception {
    Session.logIn(store, "10001");
    store.updateMember("10001", Map.of("store_tixian", "1", "available_predeposit", "200.00"));
    // Neither 200.00 in state 0 nor 900.00 in state 1 lets the member withdraw: the submit button
    // stays hidden and the amount reads 0.00 both times.
    for (String state : new String[] {"0", "1"}) { // 200 元 in state 0, then 900 元 in state 1
      HomeTixianActivity withdraw = Robolectric.buildActivity(HomeTixianActivity.class).setup().get();
      Session.settle(1500);
      assertEquals(View.GONE, withdraw.findViewById(R.id.btu_edit_mydetails_sbumit).getVisibility());
      assertEquals("0.00", text(withdraw, R.id.et_store_tixian_money));
      // Prepares the second pass; a fresh activity picks it up.
      store.updateMember("10001", Map.of("member_state", "1", "available_predeposit", "900.00"));
    }
  }

  @Test
  public void theAccountFormIsPrefilledAndSavesOnlyAfterAnSmsCode() throws Exception {
    Session.logIn(store, "10001");
    // With "yanzheng" set to "yes" the form opens itself instead of forwarding to the SMS screen,
    // and it fills its fields from the other extras.
    Intent edit = new Intent(RuntimeEnvironment.getApplication(), HomeMyTixianActivity.class)
        .putExtra("yanzheng", "yes").putExtra("store_tixian_name", "王小明").putExtra("store_tixian_alipay", "");
    HomeMyTixianActivity form = Robolectric.buildActivity(HomeMyTixianActivity.class, edit).setup().get();
    assertEquals("王小明", text(form, R.id.et_store_tixian_name));
    form.findViewById(R.id.btu_edit_mydetails_sbumit).performClick();
    // An empty account is refused on the spot, before any request, so no wait is needed.
    assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
    ((EditText) form.findViewById(R.id.et_store_tixian_alipay)).setText("xm@example.com");
    form.findViewById(R.id.btu_edit_mydetails_sbumit).performClick();
    Session.settle(1500);
    // Even with both fields filled, the save is refused because no SMS code was confirmed, and
    // store_tixian stays unset.
    assertEquals("保存失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    assertEquals(null, store.member("10001").get("store_tixian"));
  }

  @Test
  public void theWalletAndTheWithdrawalNeedALogin() throws Exception {
    PayMoneyActivity wallet = Robolectric.buildActivity(PayMoneyActivity.class).setup().get();
    // Without a login, each screen starts IndexActivity instead of loading.
    assertEquals(IndexActivity.class.getName(),
        shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    ActivityController<HomeTixianActivity> withdraw = Robolectric.buildActivity(HomeTixianActivity.class).create();
    assertEquals(IndexActivity.class.getName(),
        shadowOf(withdraw.get()).getNextStartedActivity().getComponent().getClassName());
    withdraw.destroy(); // finished in onCreate: Android goes straight to onDestroy
  }
}
