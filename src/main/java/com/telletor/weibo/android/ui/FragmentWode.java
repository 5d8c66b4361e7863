/*
 * Shows the signed-in member's profile page: verification state, balance, points, a level badge
 * with a progress bar, and a grid of entries that open other screens, sign in for the day, or log
 * out. Each time the fragment resumes, and on pull-to-refresh, viveinfo fetches the member record
 * and caches it in homeStoreDetails before writing its values into the views. The
 * onActivityCreated method must run first, since it sets myApp and the view fields that both
 * network callbacks use. The callbacks run asynchronously, so the views change only when a
 * response arrives.
 */
package com.telletor.weibo.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.HomeStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.my.AboutActivity;
import com.telletor.weibo.android.ui.my.MyXiaActivity;
import com.telletor.weibo.android.ui.news.NewsActivity;
import com.telletor.weibo.android.ui.pay.FenActivity;
import com.telletor.weibo.android.ui.pay.PayMoneyActivity;
import com.telletor.weibo.android.view.dialog.DialogTips;

import java.util.HashMap;

public class FragmentWode extends Fragment {
    private MyApp myApp;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Text views written only by viveinfo's callback; they keep their layout text until a 200
     * response arrives.
     */
    private TextView store_shiming, text_member_app, text_member_points, text_store_money;
    /**
     * Level widgets: member_dengji holds the current level label, member_dengjix the next one,
     * member_points_sheng the amount still needed and member_points the current wealth value.
     */
    TextView member_points, member_points_sheng, member_dengji, member_dengjix;
    /**
     * Last parsed member record. It is null until the first 200 response in viveinfo, and each
     * later successful load replaces it.
     */
    private HomeStoreDetails homeStoreDetails;
    private ProgressBar firstBar = null;//定义第一组中的ProgressBar

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The attachToRoot argument is false because the fragment manager adds the returned view
        // to the container itself; attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application object holds member_id, member_key and member_on; both requests read
        // from it. It is set here, before onResume can call viveinfo.
        myApp = (MyApp) getActivity().getApplication();
        // 下拉刷新========================================
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        // The refresh spinner cycles through these four colors while it spins.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the UI thread inside the refresh callback, so it binds
                // to the main looper, and refresh() runs on the UI thread about 1000 ms after the
                // pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        // The spinner stops as soon as the request has been started, not when data
                        // comes back, because viveinfo only queues an asynchronous GET.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        // The getView() call works here because onCreateView has already returned the inflated
        // layout. Every id must exist in fragment_profile, or the cast or a later setText call
        // fails.
        store_shiming = (TextView) getView().findViewById(R.id.store_shiming);
        text_member_app = (TextView) getView().findViewById(R.id.text_member_app);
        text_member_points = (TextView) getView().findViewById(R.id.text_member_points);
        text_store_money = (TextView) getView().findViewById(R.id.text_store_money);
        member_points = (TextView) getView().findViewById(R.id.member_points);
        member_points_sheng = (TextView) getView().findViewById(R.id.member_points_sheng);
        member_dengji = (TextView) getView().findViewById(R.id.member_dengji);
        member_dengjix = (TextView) getView().findViewById(R.id.member_dengjix);
        firstBar = (ProgressBar) getView().findViewById(R.id.firstbar);
        LinearLayout lay_out_111 = (LinearLayout) getView().findViewById(R.id.lay_out_111);
        LinearLayout lay_out_222 = (LinearLayout) getView().findViewById(R.id.lay_out_222);
        LinearLayout lay_out_333 = (LinearLayout) getView().findViewById(R.id.lay_out_333);

        RelativeLayout text_btu_04 = (RelativeLayout) getView().findViewById(R.id.text_btu_04);
        RelativeLayout text_btu_07 = (RelativeLayout) getView().findViewById(R.id.text_btu_07);
        RelativeLayout text_btu_08 = (RelativeLayout) getView().findViewById(R.id.text_btu_08);
        RelativeLayout text_btu_09 = (RelativeLayout) getView().findViewById(R.id.text_btu_09);
        RelativeLayout text_btu_12 = (RelativeLayout) getView().findViewById(R.id.text_btu_12);
        RelativeLayout text_btu_00 = (RelativeLayout) getView().findViewById(R.id.text_btu_00);
        RelativeLayout text_btu_13 = (RelativeLayout) getView().findViewById(R.id.text_btu_13);
        RelativeLayout text_btu_11 = (RelativeLayout) getView().findViewById(R.id.text_btu_11);

        // Both this block and text_btu_00 open PayMoneyActivity, so the page has two ways into
        // that screen.
        lay_out_111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent discoverquan = new Intent(getActivity(), PayMoneyActivity.class);
                startActivity(discoverquan);
            }
        });
        lay_out_222.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent discoverquan = new Intent(getActivity(), FenActivity.class);
                startActivity(discoverquan);
            }
        });
        lay_out_333.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the daily sign-in request; the result shows only as a toast.
                member_app();
            }
        });
        // The null check covers taps made before viveinfo has stored a record.
        text_btu_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断商家是否认证
                if (homeStoreDetails != null) {
                    homeStoreDetails.getStore_shiming().equals("1");
                }
            }
        });
        text_btu_07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        text_btu_08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent discoverquan = new Intent(getActivity(), AboutActivity.class);
                startActivity(discoverquan);
            }
        });
        text_btu_09.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 注销确认对话框
                final DialogTips dialog = new DialogTips(getActivity(), "提示", "您确认注销当前帐号么？", "确定", true, true);
                // The listener runs only on the confirm button. The cast requires the host
                // activity to be MainActivity, or it throws ClassCastException.
                dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((MainActivity) getActivity()).logout();
                    }

                });
                // Logout happens only if the user confirms in this dialog.
                dialog.show();
            }
        });
        text_btu_00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent discoverquan = new Intent(getActivity(), PayMoneyActivity.class);
                startActivity(discoverquan);
            }
        });
        text_btu_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the screen for editing member info; no extras are passed, so that screen
                // must load its own data.
                Intent discoverquan = new Intent(getActivity(), SetMemberInfoActivity.class);
                startActivity(discoverquan);
            }
        });
        text_btu_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent discoverquan = new Intent(getActivity(), MyXiaActivity.class);
                startActivity(discoverquan);
            }
        });
        text_btu_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent discoverquan = new Intent(getActivity(), NewsActivity.class);
                startActivity(discoverquan);
            }
        });
    }

    //每日签到
    public void member_app() {
        // The form body carries member_id and the stored key as "sign", the same pair that
        // viveinfo sends in its query string.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("sign", myApp.getMember_key());
        String url = "https://app.example/mobileBetaxv/default.php?commend=qiandao";
        // The POST is asynchronous, and the callback can arrive after the user has left this page.
        RemoteDataHandler.asyncLoginPost(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // getActivity() returns null once the fragment is detached, and Toast needs a
                // Context, so a late response is dropped without showing anything.
                if (getActivity() == null) {
                    return; // the screen was left
                }
                // Only code 200 counts as success, and its toast says 10 wealth points were
                // earned. Any other code, including a server error, shows the "already signed in
                // today" message.
                if (data.getCode() == 200) {
                    Toast.makeText(getActivity(), "签到成功，获得10个财富值", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "您今日已签到，明天再签吧", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The pull-to-refresh runnable calls this; it only delegates to viveinfo.
     */
    public void refresh() {
        viveinfo();
    }

    //vipinfo
    public void viveinfo() {
        // Member id and key go straight into the query string with no URL encoding, so they must
        // not contain characters such as & or =.
        String url = "https://app.example/mobileBetaxv/default.php?commend=homememberinfo&member_id=" + myApp.getMember_id() + "&sign=" + myApp.getMember_key();
        RemoteDataHandler.asyncGet2(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any code other than 200 leaves homeStoreDetails and every view unchanged.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // The parsed record replaces the cached one, which the text_btu_04 handler
                    // also reads.
                    homeStoreDetails = HomeStoreDetails.newInstance(json);
                    // Copies member_on into MyApp so other screens can read it without refetching.
                    myApp.setMember_on(homeStoreDetails.getMember_on());
                    //是否认证
                    if (homeStoreDetails.getStore_shiming().equals("1")) {
                        // The value "1" shows verified and "0" shows unverified. Any other value
                        // leaves the label's previous text in place.
                        store_shiming.setText("已认证");
                    } else if (homeStoreDetails.getStore_shiming().equals("0")) {
                        store_shiming.setText("未认证");
                    }

                    // These three values are shown exactly as the server sends them, with no
                    // formatting.
                    text_store_money.setText(homeStoreDetails.getAvailable_predeposit());
                    text_member_points.setText(homeStoreDetails.getMember_points());
                    text_member_app.setText(homeStoreDetails.getMember_app());

                    //设置用户等级和进度
                    if (homeStoreDetails.getShop_predeposit().equals("1")) {
                        // The shop_predeposit string selects the level ("1" to "20"). For levels 1
                        // to 19 each branch sets the current and next labels, sets the bar maximum
                        // to that level's threshold and shows the remainder. If the value matches
                        // none of the strings, the level widgets keep their old content.
                        member_dengji.setText("V1");
                        member_dengjix.setText("V2");
                        // The freeze_predeposit value must be a decimal integer string, or
                        // parseInt throws NumberFormatException. The same value also drives
                        // member_points below.
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(300);
                        // A value above the maximum shows as a full bar, because the ProgressBar
                        // clamps progress to max.
                        firstBar.setProgress(v1x);
                        // The remainder is the threshold minus the current value. With v1x = 120
                        // at level 1 the text reads 300 - 120 = 180; with v1x = 350 it would show
                        // -50, since nothing clamps it at zero.
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (300 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("2")) {
                        member_dengji.setText("V2");
                        member_dengjix.setText("V3");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        // Level thresholds rise 300, 500, 1000, 5000, 10000, 30000, 50000, 100000,
                        // 150000, 200000 for levels 1 to 10.
                        firstBar.setMax(500);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (500 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("3")) {
                        member_dengji.setText("V3");
                        member_dengjix.setText("V4");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(1000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (1000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("4")) {
                        member_dengji.setText("V4");
                        member_dengjix.setText("V5");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(5000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (5000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("5")) {
                        member_dengji.setText("V5");
                        member_dengjix.setText("V6");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(10000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (10000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("6")) {
                        member_dengji.setText("V6");
                        member_dengjix.setText("V7");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(30000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (30000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("7")) {
                        member_dengji.setText("V7");
                        member_dengjix.setText("V8");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(50000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (50000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("8")) {
                        member_dengji.setText("V8");
                        member_dengjix.setText("V9");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(100000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (100000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("9")) {
                        member_dengji.setText("V9");
                        member_dengjix.setText("V10");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(150000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (150000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("10")) {
                        member_dengji.setText("V10");
                        member_dengjix.setText("V11");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        // Levels 10 to 18 climb in equal steps of 100000, from 200000 up to
                        // 1000000 at level 18.
                        firstBar.setMax(200000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (200000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("11")) {
                        member_dengji.setText("V11");
                        member_dengjix.setText("V12");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(300000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (300000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("12")) {
                        member_dengji.setText("V12");
                        member_dengjix.setText("V13");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(400000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (400000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("13")) {
                        member_dengji.setText("V13");
                        member_dengjix.setText("V14");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(500000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (500000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("14")) {
                        member_dengji.setText("V14");
                        member_dengjix.setText("V15");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(600000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (600000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("15")) {
                        member_dengji.setText("V15");
                        member_dengjix.setText("V16");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(700000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (700000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("16")) {
                        member_dengji.setText("V16");
                        member_dengjix.setText("V17");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(800000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (800000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("17")) {
                        member_dengji.setText("V17");
                        member_dengjix.setText("V18");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(900000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (900000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("18")) {
                        member_dengji.setText("V18");
                        member_dengjix.setText("V19");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        firstBar.setMax(1000000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (1000000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("19")) {
                        member_dengji.setText("V19");
                        member_dengjix.setText("V20");
                        int v1x = Integer.parseInt(homeStoreDetails.getFreeze_predeposit());
                        // Level 19 jumps to 3000000, triple the level 18 threshold.
                        firstBar.setMax(3000000);
                        firstBar.setProgress(v1x);
                        member_points_sheng.setText(Html.fromHtml("还需：<font color='#339900'>" + (3000000 - v1x) + "</font>"));
                    } else if (homeStoreDetails.getShop_predeposit().equals("20")) {
                        // Level 20 only changes the two labels. The bar and remainder text keep
                        // whatever an earlier load set, or their layout defaults on a first load.
                        member_dengji.setText("V20");
                        member_dengjix.setText("MVIP");
                    }
                    // Runs for every 200 response, whatever the level branch, and shows the raw
                    // freeze_predeposit string in red.
                    member_points.setText(Html.fromHtml("当前财富值：<font color='#CA0F0F'>" + homeStoreDetails.getFreeze_predeposit() + "</font>"));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the page catches up after returning from screens such as
        // payment or member info. Rotating or coming back from the background also refetches.
        viveinfo();
    }
}
