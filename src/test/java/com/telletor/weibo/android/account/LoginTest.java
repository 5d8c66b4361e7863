package com.telletor.weibo.android.account;

import static com.telletor.weibo.android.account.StartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import com.telletor.weibo.android.StandInTest;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.Session;
import com.telletor.weibo.android.ui.LoginActivity;
import com.telletor.weibo.android.stub.Envelope;
import com.telletor.weibo.android.ui.MainActivity;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StandInTest {
  private LoginActivity login;

  @Before
  public void startStub() throws Exception {
    login = Robolectric.buildActivity(LoginActivity.class).setup().get();
  }

  private void logIn(String phone, String password) throws Exception {
    android.view.View field = login.findViewById(R.id.et_usertel);
    // Focus is set both on the view and as the activity's current focus, as a tap on the field
    // would leave it before typing.
    field.requestFocus(); // the member taps the field to type
    shadowOf(login).setCurrentFocus(field);
    ((EditText) login.findViewById(R.id.et_usertel)).setText(phone);
    ((EditText) login.findViewById(R.id.et_password)).setText(password);
    // The click only starts the request; settle lets its reply arrive and its callback run.
    login.findViewById(R.id.btn_login).performClick();
    Session.settle(300);
  }

  @Test
  public void theRightPasswordStoresTheMemberAndOpensTheMainScreen() throws Exception {
    logIn("13800000001", "123456");
    MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    assertEquals("10001", app.getMember_id());
    assertEquals(store.member("10001").get("member_key"), app.getMember_key());
    assertEquals("live10001", V2TIMStandIn.getLoginUser());
    assertEquals(MainActivity.class.getName(), next(login));
  }

  @Test
  public void aWrongPasswordAnEmptyOrShortNumberShowTheScreensMessages() throws Exception {
    logIn("13800000001", "bad");
    assertEquals("手机号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
    // A refused login leaves member_id as the empty string, not null.
    assertEquals("", ((MyApp) RuntimeEnvironment.getApplication()).getMember_id());

    // Three spaces count as an empty number, and seven digits as a wrong one; each gets its own
    // toast.
    logIn("   ", "123456");
    assertEquals("手机号码不能为空，请输入手机号", ShadowToast.getTextOfLatestToast());
    logIn("1380000", "123456");
    assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
    assertFalse(login.isFinishing());
  }

  @Test
  public void aRefusalWithoutTheMembersFieldsEndsTheWaitWithTheMessage() throws Exception {
    // Replaces the login reply with a success envelope holding only member_id 0, so the screen
    // meets a reply lacking the member's other fields.
    changeReplies("commend=login", reply -> Envelope.ok(Map.of("member_id", "0")));
    logIn("13800000001", "bad");
    // The waiting dialog shown while the request ran must be dismissed, not left up, when that
    // reply is handled.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals("手机号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
  }
}
