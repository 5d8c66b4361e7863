/*
 * Shows one member-privilege help page chosen by the "paixu" intent extra, loads the current
 * member's store details from the server, and lets the member flip two settings and pick a points
 * tier. onCreate shows a spinning loading image, picks the visible panel and starts info(), whose
 * callback stores MemberStoreDetails, syncs the toggle icons, avatar and pay button, then swaps
 * the loading view for the content. Each change (updateSiboInfo, updateDuiboInfo, the spinner
 * listener set in initEvents) posts the member id to the server and then calls info() again, so
 * the reloaded details, not the local flip, set the final icon state. The tier dialog built by
 * dialogView fills its spinner from a JSON asset read through parseJsonArray and
 * getStringFromAssert.
 */
package com.telletor.weibo.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.MemberStoreDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.utils.UIUtils;
import com.telletor.weibo.android.view.SpinnerViewPop;
import com.telletor.weibo.android.view.bean.SpinnearBean;
import com.telletor.weibo.android.view.listener.OnSpinnerItemClickListener;
import com.telletor.weibo.android.widget.MyProcessDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeMemberHelpActivity extends BaseActivity {
    private ImageView btn_back_id;
    private TextView text_name;
    ImageView iv_set_avator;
    ImageView iv_yes,iv_no;
    private ImageView iv_yesdui,iv_nodui;
    ImageView iv_yesd,iv_nod;
    private LinearLayout pay1, pay2, pay3, pay4, pay5, pay6,pay7;
    private LinearLayout text_btu_04, text_btu_06;
    private RelativeLayout text_btu_kaiqi,text_btu_kaiqid;
    private SpinnerViewPop spinnerView_pop;
    private MyProcessDialog dialog;
    private MyApp myApp;
    private String paixu;
    private Button btu_order_submit,play;
    private ScrollView view;
    private RelativeLayout loading;
    private ImageView shareboard_image;
    /**
     * Null until the first successful info() response; both click handlers in onCreate check it,
     * so taps made while the page is still loading do nothing.
     */
    private MemberStoreDetails memberStoreDetails;
    private View viewx, viewxx,viewxxc;
    private ArrayList<SpinnearBean> mSpinner1List;
    /**
     * duanwei is the spinner index preselected in dialogView; it keeps its previous value
     * (initially 0) when member_duibo_points matches none of the four known values. dengji is
     * refreshed from member_exppoints on each successful load.
     */
    private int dengji = 0, duanwei = 0;
    /**
     * JSON keys parseJsonArray expects in the asset: an object whose "spinnerList" array holds
     * items with "paraName", "paraValue" and an optional "checkColor".
     */
    public static final String LISTROOTNODE = "spinnerList";
    public static final String KEY_LISTITEM_NAME = "paraName";
    public static final String KEY_LISTITEM_VALUE = "paraValue";
    public static final String KEY_LISTITEM_CHECKCOLOR = "checkColor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_member_help);
        myApp = (MyApp) getApplication();
        dialog = new MyProcessDialog(this);
        shareboard_image=(ImageView)findViewById(R.id.shareboard_image);
        // Rotates the loading image until the first successful load hides its container; the
        // content ScrollView stays GONE until then.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        shareboard_image.startAnimation(operatingAnim);
        view = (ScrollView) findViewById(R.id.view);
        loading = (RelativeLayout) findViewById(R.id.loading);
        view.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        paixu = getIntent().getStringExtra("paixu");
        viewx = findViewById(R.id.viewx);
        viewxx = findViewById(R.id.viewxx);
        viewxxc = findViewById(R.id.viewxxc);
        // The callback of info() writes to iv_yes, iv_no, iv_yesd, iv_nod, play and iv_set_avator,
        // which are looked up below, so those lookups must be done before the response is handled.
        info();
        btn_back_id = (ImageView) findViewById(R.id.btn_back_id);
        text_name = (TextView) findViewById(R.id.text_name);
        iv_set_avator = (ImageView) findViewById(R.id.iv_set_avator);
        iv_yes = (ImageView) findViewById(R.id.iv_yes);
        iv_no=(ImageView)findViewById(R.id.iv_no);
        iv_yesd = (ImageView) findViewById(R.id.iv_yesd);
        iv_nod=(ImageView)findViewById(R.id.iv_nod);
        pay1 = (LinearLayout) findViewById(R.id.pay1);
        pay2 = (LinearLayout) findViewById(R.id.pay2);
        pay3 = (LinearLayout) findViewById(R.id.pay3);
        pay4 = (LinearLayout) findViewById(R.id.pay4);
        pay5 = (LinearLayout) findViewById(R.id.pay5);
        pay6 = (LinearLayout) findViewById(R.id.pay6);
        pay7 = (LinearLayout) findViewById(R.id.pay7);
        text_btu_04 = (LinearLayout) findViewById(R.id.text_btu_04);
        text_btu_06 = (LinearLayout) findViewById(R.id.text_btu_06);
        text_btu_kaiqi=(RelativeLayout)findViewById(R.id.text_btu_kaiqi);
        text_btu_kaiqid=(RelativeLayout)findViewById(R.id.text_btu_kaiqid);
        play=(Button) findViewById(R.id.play);
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeMemberHelpActivity.this, HomeVipPayActivity.class);
                startActivity(intent);
            }
        });
        btn_back_id.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each branch shows exactly one of pay1 to pay6 and hides the rest; pay7 is hidden in
        // every branch. text_btu_04 is shown only for "5", text_btu_06 only for "6", and viewx
        // only for "5" and "6". Any other value leaves the layout's default visibilities.
        if (paixu.equals("1")) {
            text_name.setText("财富加速");
            pay1.setVisibility(View.VISIBLE);
            pay2.setVisibility(View.GONE);
            pay3.setVisibility(View.GONE);
            pay4.setVisibility(View.GONE);
            pay5.setVisibility(View.GONE);
            pay6.setVisibility(View.GONE);
            pay7.setVisibility(View.GONE);
            text_btu_04.setVisibility(View.GONE);
            text_btu_06.setVisibility(View.GONE);
            viewx.setVisibility(View.GONE);
        } else if (paixu.equals("2")) {
            text_name.setText("访客详情");
            pay1.setVisibility(View.GONE);
            pay2.setVisibility(View.VISIBLE);
            pay3.setVisibility(View.GONE);
            pay4.setVisibility(View.GONE);
            pay5.setVisibility(View.GONE);
            pay6.setVisibility(View.GONE);
            pay7.setVisibility(View.GONE);
            text_btu_04.setVisibility(View.GONE);
            text_btu_06.setVisibility(View.GONE);
            viewx.setVisibility(View.GONE);
            viewx.setVisibility(View.GONE);
        } else if (paixu.equals("3")) {
            text_name.setText("专属标识");
            pay1.setVisibility(View.GONE);
            pay2.setVisibility(View.GONE);
            pay3.setVisibility(View.VISIBLE);
            pay4.setVisibility(View.GONE);
            pay5.setVisibility(View.GONE);
            pay6.setVisibility(View.GONE);
            pay7.setVisibility(View.GONE);
            text_btu_04.setVisibility(View.GONE);
            text_btu_06.setVisibility(View.GONE);
            viewx.setVisibility(View.GONE);
        } else if (paixu.equals("4")) {
            text_name.setText("群发消息");
            pay1.setVisibility(View.GONE);
            pay2.setVisibility(View.GONE);
            pay3.setVisibility(View.GONE);
            pay5.setVisibility(View.GONE);
            pay4.setVisibility(View.VISIBLE);
            pay6.setVisibility(View.GONE);
            pay7.setVisibility(View.GONE);
            text_btu_04.setVisibility(View.GONE);
            text_btu_06.setVisibility(View.GONE);
            viewx.setVisibility(View.GONE);
        } else if (paixu.equals("5")) {
            text_name.setText("开启私播");
            pay1.setVisibility(View.GONE);
            pay2.setVisibility(View.GONE);
            pay3.setVisibility(View.GONE);
            pay4.setVisibility(View.GONE);
            pay5.setVisibility(View.VISIBLE);
            pay6.setVisibility(View.GONE);
            pay7.setVisibility(View.GONE);
            text_btu_04.setVisibility(View.VISIBLE);
            text_btu_06.setVisibility(View.GONE);
            viewx.setVisibility(View.VISIBLE);
        } else if (paixu.equals("6")) {
            text_name.setText("开启对播");
            pay1.setVisibility(View.GONE);
            pay2.setVisibility(View.GONE);
            pay3.setVisibility(View.GONE);
            pay4.setVisibility(View.GONE);
            pay5.setVisibility(View.GONE);
            pay6.setVisibility(View.VISIBLE);
            pay7.setVisibility(View.GONE);
            text_btu_04.setVisibility(View.GONE);
            text_btu_06.setVisibility(View.VISIBLE);
            viewx.setVisibility(View.VISIBLE);
        }
        // Only members whose member_vip is "1" can flip this setting; others get a toast. The
        // icons flip immediately for feedback, but the request carries only member_id, not the new
        // state, and info() then resets iv_yes/iv_no from the server's member_sibo.
        text_btu_kaiqi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(memberStoreDetails!=null){
                    if (memberStoreDetails.getMember_vip().equals("1")) {
                        if(iv_yes.getVisibility()==View.VISIBLE){
                            iv_yes.setVisibility(View.INVISIBLE);
                            iv_no.setVisibility(View.VISIBLE);
                            updateSiboInfo();
                        }else{
                            iv_yes.setVisibility(View.VISIBLE);
                            iv_no.setVisibility(View.INVISIBLE);
                            updateSiboInfo();
                        }
                    }else{
                        Toast.makeText(HomeMemberHelpActivity.this, "会员及主播等级五级才能使用此功能",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Opens the tier dialog only after details are loaded, because dialogView reads
        // member_duibo and member_duibo_points from memberStoreDetails.
        text_btu_kaiqid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(memberStoreDetails!=null){
                    dialogView();
                }
            }
        });
    }

    /**
     * Builds a non-cancelable dialog holding an on/off pair for member_duibo and a spinner for the
     * points tier; only btnCancel closes it. Each call inflates a fresh layout and reassigns
     * spinnerView_pop, iv_yesdui and iv_nodui, so the fields always refer to the latest dialog.
     */
    private void dialogView() {
        View view=LayoutInflater.from(this).inflate(R.layout.dialog_patrol_start,null);
        spinnerView_pop=(SpinnerViewPop)view.findViewById(R.id.spinnerView_pop1);
        iv_yesdui=(ImageView)view.findViewById(R.id.iv_yesdui);
        iv_nodui=(ImageView)view.findViewById(R.id.iv_nodui);
        // "1" shows the yes icon, "0" shows the no icon; any other value leaves both at their
        // layout defaults.
        if(memberStoreDetails.getMember_duibo().equals("1")){
            iv_yesdui.setVisibility(View.VISIBLE);
            iv_nodui.setVisibility(View.GONE);
        }
        if(memberStoreDetails.getMember_duibo().equals("0")){
            iv_yesdui.setVisibility(View.GONE);
            iv_nodui.setVisibility(View.VISIBLE);
        }
        // Both icons get the same handler, so a tap on either one flips the pair and posts the
        // change; the icons inside the dialog are not refreshed by info(), which only updates
        // iv_yesd/iv_nod on the page.
        iv_yesdui.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iv_yesdui.getVisibility()==View.VISIBLE){
                    iv_yesdui.setVisibility(View.INVISIBLE);
                    iv_nodui.setVisibility(View.VISIBLE);
                    updateDuiboInfo();
                }else{
                    iv_yesdui.setVisibility(View.VISIBLE);
                    iv_nodui.setVisibility(View.INVISIBLE);
                    updateDuiboInfo();
                }
            }
        });
        iv_nodui.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iv_yesdui.getVisibility()==View.VISIBLE){
                    iv_yesdui.setVisibility(View.INVISIBLE);
                    iv_nodui.setVisibility(View.VISIBLE);
                    updateDuiboInfo();
                }else{
                    iv_yesdui.setVisibility(View.VISIBLE);
                    iv_nodui.setVisibility(View.INVISIBLE);
                    updateDuiboInfo();
                }
            }
        });
        // Maps the stored points value to a spinner position: "30" to 0, "50" to 1, "100" to 2,
        // "200" to 3. For example, points "100" preselects index 2.
        if(memberStoreDetails.getMember_duibo_points().equals("30")){
            duanwei=0;
        }else if(memberStoreDetails.getMember_duibo_points().equals("50")){
            duanwei=1;
        }else if(memberStoreDetails.getMember_duibo_points().equals("100")){
            duanwei=2;
        }else if(memberStoreDetails.getMember_duibo_points().equals("200")){
            duanwei=3;
        }
        mSpinner1List = new ArrayList<SpinnearBean>();
        // If parsing throws, the assignment is skipped and mSpinner1List stays the empty list
        // created above; if the asset read fails, parseJsonArray returns null. The size check
        // below covers both, leaving the spinner unfilled.
        try {
            //文件放在Assets文件夹中
            mSpinner1List = parseJsonArray("spinnerswen.txt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSpinner1List != null && mSpinner1List.size() > 0) {
            spinnerView_pop.setData(mSpinner1List);
            spinnerView_pop.setSelectedIndexAndText(duanwei);
        }
        // Registered after the data and preselection are set, so preselecting duanwei does not
        // post a tier change.
        initEvents();
        final Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        // This local dialog hides the MyProcessDialog field of the same name inside this method
        // and its listener.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.setView(view);
        dialog.show();
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void initEvents() {
        // A chosen entry is posted as member_duanwei, the index as a decimal string, then info()
        // reloads the details; the response content is not checked.
        spinnerView_pop.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {
            @Override
            public void OnFinished(int index) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("member_id", myApp.getMember_id());
                params.put("member_duanwei", String.valueOf(index));
                String myurl = "https://api.memberhost.example/mobileBetaxv/default.php?commend=memberduibopoints";
                RemoteDataHandler.asyncLoginPost(myurl, params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        info();
                    }
                });
            }
        });
    }

    /**
     * Returns null when the asset text is empty, which covers both a failed read and an empty
     * file. Missing "spinnerList", "paraName" or "paraValue" makes org.json throw, which
     * propagates to the caller. Every item starts unselected.
     */
    private ArrayList<SpinnearBean> parseJsonArray(String fileName)
            throws Exception {
        ArrayList<SpinnearBean> list = new ArrayList<SpinnearBean>();

        // 读取Assets中文本文件中数据
        String filestr = this.getStringFromAssert(this, fileName);
        if(filestr.equals("")){ //文件不存在或者读取失败
            return null;
        }

        // 解析JSON
        JSONObject jObject = new JSONObject(filestr);
        JSONArray jSONArray = jObject.getJSONArray(LISTROOTNODE);
        JSONObject jObjectItem;
        for (int i = 0; i < jSONArray.length(); i++) {
            SpinnearBean item = new SpinnearBean();
            jObjectItem = jSONArray.getJSONObject(i);
            item.setParaName(jObjectItem.getString(KEY_LISTITEM_NAME));
            item.setParaValue(jObjectItem.getString(KEY_LISTITEM_VALUE));
            if (jObjectItem.has(KEY_LISTITEM_CHECKCOLOR)) {
                item.setCheckColor(jObjectItem.getString(KEY_LISTITEM_CHECKCOLOR));
            }
            item.setSelectedState(false);
            list.add(item);
        }

        return list;
    }

    /**
     * 通过context从assets中读取fileName文件，以UTF-8解码后返回字符串
     * @return  字符串形式的文件内容，读取失败时返回空字符串
     */
    public String getStringFromAssert(Context context,String fileName ){
        // Copies the asset one byte at a time into memory before decoding, so the whole file is
        // decoded as UTF-8 at once rather than per chunk.
        try {
            InputStream in =context.getResources().getAssets().open(fileName);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int i;
            while ((i=in.read())!=-1){
                os.write(i);
            }
            //将读取的输入流转换为byte数组
            byte[] data= os.toByteArray();
            os.close();
            in.close();
            //将字节数组转换为指定编码格式的字符串
            return new String(data,"UTF-8");
        } catch (Exception e) {
            // Any failure (missing file, read error, unsupported encoding) shows a toast and
            // returns an empty string, which parseJsonArray treats as "no data".
            Toast.makeText(context,"对不起，没有找到指定文件！",Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    /**
     * Posts only member_id for the private-broadcast setting; the callback reloads details
     * whatever the response code, so the page reflects the server state after every attempt.
     */
    private void updateSiboInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        String myurl = "https://api.memberhost.example/mobileBetaxv/default.php?commend=membersibo";
        RemoteDataHandler.asyncLoginPost(myurl, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                info();
            }
        });
    }
    /**
     * Same pattern as updateSiboInfo for member_duibo: post member_id, then reload through info()
     * on any response.
     */
    private void updateDuiboInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        String myurl = "https://api.memberhost.example/mobileBetaxv/default.php?commend=memberduibo";
        RemoteDataHandler.asyncLoginPost(myurl, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                info();
            }
        });
    }
    /**
     * Fetches the member's store details by GET with the member id in the query and is the only
     * place memberStoreDetails is set; every update method calls it again to resync the page.
     */
    public void info() {
        String myurl = "https://api.memberhost.example/mobileBetaxv/default.php?commend=memberstoreotherjiandan" +
                "&member_name=" + myApp.getMember_id()+"&member_id="+myApp.getMember_id();
        System.out.println("url-->" + myurl);
        RemoteDataHandler.asyncGet2(myurl, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Only code 200 updates state. Otherwise a toast is shown and nothing else
                // changes, so on a failed first load the loading view stays up and the content
                // stays hidden.
                if (data.getCode() == 200) {
                    String jsonStr = data.getJson();
                    memberStoreDetails = MemberStoreDetails.newInstance(jsonStr);
                    // Integer.parseInt throws NumberFormatException here if member_exppoints is
                    // not a plain integer, which stops the rest of this callback.
                    dengji=Integer.parseInt(memberStoreDetails.getMember_exppoints());
                    // The pay button, which opens HomeVipPayActivity, is shown only to members
                    // whose member_vip is "0"; any other value hides it.
                    if (memberStoreDetails.getMember_vip().equals("0")) {
                        play.setVisibility(View.VISIBLE);
                    }else{
                        play.setVisibility(View.GONE);
                    }
                    // Icon pairs are set from the server values: "1" shows the yes icon, any other
                    // value shows the no icon; INVISIBLE keeps both icons' space in the layout.
                    if (memberStoreDetails.getMember_sibo().equals("1")) {
                        iv_no.setVisibility(View.INVISIBLE);
                        iv_yes.setVisibility(View.VISIBLE);
                    }else{
                        iv_yes.setVisibility(View.INVISIBLE);
                        iv_no.setVisibility(View.VISIBLE);
                    }
                    if (memberStoreDetails.getMember_duibo().equals("1")) {
                        iv_nod.setVisibility(View.INVISIBLE);
                        iv_yesd.setVisibility(View.VISIBLE);
                    }else{
                        iv_yesd.setVisibility(View.INVISIBLE);
                        iv_nod.setVisibility(View.VISIBLE);
                    }
                    showHeadIcon(iv_set_avator, memberStoreDetails.getMember_avatar());
                    view.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                } else {
                    Toast.makeText(HomeMemberHelpActivity.this, "加载数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A null or empty avatar string falls back to the no_pic drawable passed through
     * UIUtils.createCircleImage; otherwise Glide loads the string as an image source into the
     * view.
     */
    public void showHeadIcon(ImageView headimage,String headiconstr){
        //显示头像
        if(TextUtils.isEmpty(headiconstr)){
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_pic);
            headimage.setImageBitmap(UIUtils.createCircleImage(bitmap, 0));
        }else{
            Glide.with(this).load(headiconstr).into(headimage);
        }
    }
}
