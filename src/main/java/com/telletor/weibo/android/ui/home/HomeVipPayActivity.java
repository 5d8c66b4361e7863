package com.telletor.weibo.android.ui.home;

import android.widget.Toast;

import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.MemberStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.ui.pay.PayActivity;

import org.json.JSONObject;

/**
 * Buys or renews the VIP membership through the payment service, as PayActivity buys 金豆; the server adds the
 * VIP time only when the service answers that the order was paid.
 */
public class HomeVipPayActivity extends PayActivity {

    @Override
    protected String title() {
        return "开通会员";
    }

    @Override
    protected String packageType() {
        return "vip";
    }

    /** Shows whether the member is VIP, and until when. */
    @Override
    public void info() {
        // The member id is sent as both member_name and member_id.
        RemoteDataHandler.asyncGet2("https://api.memberhost.example/mobileBetaxv/default.php?commend=memberstoreotherjiandan&member_name=" + myApp.getMember_id() + "&member_id=" + myApp.getMember_id(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    MemberStoreDetails details = MemberStoreDetails.newInstance(data.getJson());
                    // Stores the flag on MyApp so other screens see the current VIP state.
                    myApp.setMember_vip(details.getMember_vip());
                    // Only "1" counts as VIP and shows the end time; any other value shows the
                    // not-a-member text.
                    pay_state.setText(details.getMember_vip().equals("1") ? "会员到期：" + SystemHelper.getTimeStr(details.getMember_vip_time()) : "您还不是会员");
                } else {
                    Toast.makeText(HomeVipPayActivity.this, "加载数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPaid(JSONObject member) {
        // optString gives "" if the answer has no member_vip, and "" counts as not VIP.
        myApp.setMember_vip(member.optString("member_vip"));
        showResult("会员开通成功");
    }
}
