package com.telletor.weibo.android.account;

import static com.telletor.weibo.android.account.StartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.telletor.weibo.android.StandInTest;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.ui.LoginActivity;
import com.telletor.weibo.android.ui.MainInfoActivity;
import com.telletor.weibo.android.ui.my.BangRegActivity;
import com.telletor.weibo.android.ui.my.BangRegCodeActivity;
import com.telletor.weibo.android.ui.pay.PayMoneyActivity;
import com.telletor.weibo.android.ui.my.MyPassActivity;
import com.telletor.weibo.android.ui.my.RegActivity;
import com.telletor.weibo.android.ui.my.ZhaoRegActivity;
import com.telletor.weibo.android.ui.my.ZhaoRegCodeActivity;
import com.telletor.weibo.android.ui.my.ZhaoRegPassActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountFlowsTest extends StandInTest {
  private static void type(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  private static void click(Activity a, int id, long settleMs) throws Exception {
    // The click only queues work; settle advances the clock and waits for the pool's requests, so
    // the reply's callback has run before the caller asserts. A settleMs of 0 still waits for
    // requests once and idles the main looper.
    a.findViewById(id).performClick();
    Session.settle(settleMs);
  }

  /** The activity the screen started, built with the intent it was given. */
  private static Activity follow(Activity from) {
    // Pops the oldest start not yet read, so each call to follow consumes one start recorded by
    // from; it fails at once when the screen started nothing.
    Intent i = shadowOf(from).getNextStartedActivity();
    assertNotNull("nothing started", i);
    try {
      // The class is built with the very intent the screen sent, so extras passed from one step of
      // a flow reach the next screen.
      return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
          .setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void anSmsCodeSignsUpANewNumber() throws Exception {
    RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
    type(reg, R.id.et_my_tel, "13900000009");
    click(reg, R.id.btn_get_code, 300);
    assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
    // Types a code sure to differ from the one the store sent: if the store holds 000000 it types
    // 111111, otherwise 000000, so the first attempt must fail.
    type(reg, R.id.edit_code, "000000".equals(store.smsCode("13900000009")) ? "111111" : "000000");
    click(reg, R.id.btn_login, 300);
    assertEquals("验证失败1，请重新输入", ShadowToast.getTextOfLatestToast());

    // A second code request; the code typed next is read only after it settled, so it is the
    // latest one the store holds for that number.
    click(reg, R.id.btn_get_code, 300);
    type(reg, R.id.edit_code, store.smsCode("13900000009"));
    click(reg, R.id.btn_login, 300);
    String id = ((MyApp) RuntimeEnvironment.getApplication()).getMember_id();
    assertEquals("13900000009", store.member(id).get("member_mobile"));
    assertEquals("live" + id, V2TIMStandIn.getLoginUser());
    assertEquals(MainInfoActivity.class.getName(), next(reg));
  }

  @Test
  public void aResetPasswordLogsInAndTheOldOneNoLonger() throws Exception {
    ZhaoRegActivity ask = Robolectric.buildActivity(ZhaoRegActivity.class).setup().get();
    type(ask, R.id.et_my_tel, "13900000000");
    click(ask, R.id.btu_reg_sbmit, 300);
    assertEquals("该手机号码未注册", ShadowToast.getTextOfLatestToast());
    type(ask, R.id.et_my_tel, "13800000001");
    // With 3500 ms settle moves the clock in 50 ms steps, 70 of them, waiting for requests before
    // each, before follow reads the screen this step started.
    click(ask, R.id.btu_reg_sbmit, 3500);

    Activity code = follow(ask);
    assertTrue(code instanceof ZhaoRegCodeActivity);
    // The resend button asks for a fresh code; its code is read from the store after this settle.
    click(code, R.id.mBtnResend, 3500);
    assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
    type(code, R.id.et_my_code, store.smsCode("13800000001"));
    click(code, R.id.btu_reg_sbmit, 300);

    Activity pass = follow(code);
    assertTrue(pass instanceof ZhaoRegPassActivity);
    type(pass, R.id.et_my_pass, "abcdef");
    type(pass, R.id.et_my_passtwo, "abcdeg");
    // A settle of 0 advances no time, so the mismatch toast checked next comes without any reply.
    click(pass, R.id.btu_reg_sbmit, 0);
    assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
    type(pass, R.id.et_my_passtwo, "abcdef");
    click(pass, R.id.btu_reg_sbmit, 300);
    assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    assertEquals(LoginActivity.class.getName(), next(pass));

    // The old password no longer logs in and the new one does, so the reset reached the store and
    // not only the screen.
    assertNull(store.login("13800000001", "123456"));
    assertNotNull(store.login("13800000001", "abcdef"));
  }

  @Test
  public void changingThePasswordNeedsTheOldOne() throws Exception {
    // Member 10001 is put in MyApp directly, skipping the login screen.
    Session.logIn(store, "10001");
    MyPassActivity screen = Robolectric.buildActivity(MyPassActivity.class).setup().get();
    type(screen, R.id.et_my_pass, "wrong1");
    type(screen, R.id.et_my_newpass, "newpass");
    type(screen, R.id.et_my_newpasstwo, "newpass");
    click(screen, R.id.text_my_sbmit, 300);
    assertEquals("保存失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    // The refused save leaves the screen open, while the successful one below finishes it.
    assertFalse(screen.isFinishing());

    type(screen, R.id.et_my_pass, "123456");
    click(screen, R.id.text_my_sbmit, 300);
    assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    assertTrue(screen.isFinishing());
    // The phone number whose old password 123456 was accepted above now logs in with the new one.
    assertNotNull(store.login("13800000001", "newpass"));
  }

  @Test
  public void bindingAPhoneSendsACodeToTheNewNumberAndKeepsIt() throws Exception {
    Session.logIn(store, "10001");
    BangRegActivity ask = Robolectric.buildActivity(BangRegActivity.class).setup().get();
    type(ask, R.id.et_my_tel, "13800000002");
    click(ask, R.id.btu_reg_sbmit, 300);
    // A number already held by a member is refused with this toast and nothing further is started.
    assertEquals("该手机号码已被注册", ShadowToast.getTextOfLatestToast());
    type(ask, R.id.et_my_tel, "13900000077");
    click(ask, R.id.btu_reg_sbmit, 3500);

    Activity code = follow(ask);
    assertTrue(code instanceof BangRegCodeActivity);
    type(code, R.id.et_my_code, store.smsCode("13900000077"));
    click(code, R.id.btu_reg_sbmit, 300);
    assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
    assertEquals(PayMoneyActivity.class.getName(), next(code));
    // The binding is kept: the store's record of 10001 now carries the new number.
    assertEquals("13900000077", store.member("10001").get("member_mobile"));
  }
}
