/*
 * Runs a purchase. It lists the packages of one type, and a tap on a package asks the server for
 * an order and hands its number and amount to Billing. On a paid result it reports the order back
 * to the server, then reloads the balance. Subclasses change the title, the package type and the
 * balance line through title(), packageType() and info(), and react to a confirmed payment in
 * onPaid. Without a stored member id and key, the screen opens IndexActivity and closes before any
 * request.
 */
package com.telletor.weibo.android.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.HomeStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import billing.Billing;

/**
 * Recharge: buys a package of 金豆 through the payment service. The server credits the 金豆 only when the
 * service answers that the order was paid.
 */
public class PayActivity extends BaseActivity {

    /**
     * Protected so subclasses can read the member and write the status lines from info() and
     * onPaid.
     */
    protected MyApp myApp;
    protected TextView pay_state, pay_result;
    private ListView list;
    /**
     * Filled in the same order as the list rows, so a clicked row's position indexes its package.
     */
    private ArrayList<JSONObject> packages = new ArrayList<JSONObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_packages);
        myApp = (MyApp) getApplication();
        ((TextView) findViewById(R.id.text_name)).setText(title());
        pay_state = (TextView) findViewById(R.id.pay_state);
        pay_result = (TextView) findViewById(R.id.pay_result);
        list = (ListView) findViewById(R.id.list);
        ((ImageView) findViewById(R.id.btn_back_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set before the packages load; until the adapter is attached there are no rows to click.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                order(packages.get(position).optString("package_id"));
            }
        });
        // Checked after the views are wired but before info() or any request, since the balance
        // and order calls send the id and key.
        if (myApp.getMember_id().equals("") || myApp.getMember_key().equals("")) {
            startActivity(new Intent(this, IndexActivity.class));
            finish();
            return;
        }
        info();
        // packageType() picks the list: jindou here, vip in HomeVipPayActivity.
        RemoteDataHandler.asyncGet("https://api.example/mobileBetaxv/default.php?commend=paypackages&type=" + packageType(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    Toast.makeText(PayActivity.this, "加载套餐失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // A body that is not a JSON array only logs the error and leaves the list
                    // empty.
                    JSONArray array = new JSONArray(data.getJson());
                    ArrayList<String> names = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        packages.add(array.getJSONObject(i));
                        // Row text is the name, four spaces, then ￥ and the price; a package named
                        // 100 priced 10 shows "100    ￥10".
                        names.add(array.getJSONObject(i).optString("package_name") + "    ￥" + array.getJSONObject(i).optString("package_price"));
                    }
                    list.setAdapter(new ArrayAdapter<String>(PayActivity.this, android.R.layout.simple_list_item_1, names));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected String title() {
        return "充值金豆";
    }

    protected String packageType() {
        return "jindou";
    }

    /** Shows the 金豆 balance. */
    public void info() {
        RemoteDataHandler.asyncGet2("https://api.example/mobileBetaxv/default.php?commend=moneyinfo&member_id=" + myApp.getMember_id() + "&sign=" + myApp.getMember_key(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    pay_state.setText("金豆余额：" + HomeStoreDetails.newInstance(data.getJson()).getMember_points());
                } else {
                    Toast.makeText(PayActivity.this, "加载信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** The server's new order for the package goes to the payment service. */
    private void order(String packageId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        params.put("package_id", packageId);
        // Two server steps bracket the payment: payorder creates the order here, and payorderpaid
        // confirms it after Billing reports it paid.
        RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=payorder", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    showResult("下单失败，请稍后重试");
                    return;
                }
                try {
                    JSONObject order = new JSONObject(data.getJson());
                    // getString rather than optString: a missing order_sn or order_amount throws
                    // into the catch and is reported as an order failure, instead of paying with
                    // an empty value.
                    Billing.pay(order.getString("order_sn"), order.getString("order_amount"), new Billing.Callback() {
                        @Override
                        public void onResult(String orderSn, boolean paid) {
                            // An unpaid result leaves the server order unconfirmed, and nothing is
                            // credited.
                            if (paid) {
                                paid(orderSn);
                            } else {
                                showResult("支付未完成，未扣款");
                            }
                        }
                    });
                } catch (JSONException e) {
                    showResult("下单失败，请稍后重试");
                }
            }
        });
    }

    /** Tells the server the order was paid; it credits the package. */
    private void paid(String orderSn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        params.put("order_sn", orderSn);
        RemoteDataHandler.asyncLoginPost("https://api.example/mobileBetaxv/default.php?commend=payorderpaid", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // At this point the payment went through but the server did not confirm it, so the
                // message points to support rather than a retry.
                if (data.getCode() != 200) {
                    showResult("支付结果确认失败，请联系客服");
                    return;
                }
                try {
                    // A body that is not a JSON object skips onPaid and its success message, but
                    // the broadcast and the balance reload below still run.
                    onPaid(new JSONObject(data.getJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same action AddNewsMainActivity broadcasts after a post; info() then reloads
                // the balance line.
                sendBroadcast(new Intent("com.telletor.weibo.android"));
                info();
            }
        });
    }

    protected void onPaid(JSONObject member) {
        showResult("充值成功");
    }

    /**
     * Writes the text both to the on-screen result line, which stays visible afterwards, and to a
     * short toast.
     */
    protected void showResult(String text) {
        pay_result.setText(text);
        pay_result.setVisibility(View.VISIBLE);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
