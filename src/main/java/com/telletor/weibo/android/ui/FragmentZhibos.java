/*
 * Lists live streams in a grid under a header with three category tabs, plus buttons for a ranking
 * screen and for starting a broadcast. ListViewInFo posts the member id, page number, page size 20
 * and category, then adds the parsed rows to zhibo_list, which the adapter displays. The request
 * callback, the scroll listener and the tab handlers all share pageno, class_name, loading and
 * list_flag. When the user scrolls to the last item and stops, message 0 goes to mHandler, which
 * moves to the next page. Pull-to-refresh, the tabs, and coming back from a played stream all
 * reset to page 1.
 */
package com.telletor.weibo.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.adapter.ZhiboListViewAdapter;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.MemberChatDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.ZhiboList;
import com.telletor.weibo.android.widget.MyProcessDialog;
import com.telletor.weibo.android.zhibo.anchor.ZhuboActivity;
import com.telletor.weibo.android.zhibo.audience.LiveActivity;
import com.telletor.weibo.android.zhibo.liveroom.TCVideoInfo;
import com.telletor.weibo.android.zhibo.liveroom.TCVideoListMgr;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentZhibos extends Fragment implements AbsListView.OnScrollListener{

    public static final String TAG = "FragmentZhibos";
    /**
     * Receives zhibo_list through setDatas after each successful load.
     */
    private ZhiboListViewAdapter Adapter;
    private HeaderGridView gridview;
    private ArrayList<ZhiboList> zhibo_list;
    /**
     * Current 1-based page number: mHandler moves it forward, and a failed load of a later page
     * moves it back.
     */
    private int pageno=1;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Index of the last visible grid item, rewritten on every onScroll.
     */
    private int lastItem;
    private MyApp myApp;
    /**
     * Set to true when the server reports no further pages, which stops scroll paging until a
     * later response reports more.
     */
    private boolean list_flag=false;
    private boolean loading=false; // a page is on its way
    private LinearLayout lay_out_111,lay_out_222,lay_out_333;
    public LayoutInflater mInflater;
    private RelativeLayout rl_list;
    /**
     * Category "1", "2" or "3", chosen by the header tabs; it is sent with each request and
     * checked again in the response callback.
     */
    private String class_name;
    private Button jin_btn,top_btn;
    private MyProcessDialog mydialog;
    private MemberChatDetails memberChatDetails;
    private boolean isUseCdnPlay = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; the widgets are looked up through getView() in onActivityCreated.
        return inflater.inflate(R.layout.fragment_zhibos, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myApp = (MyApp)getActivity().getApplication();
        class_name="1";
        pageno=1;
        // The request goes out before gridview, Adapter and zhibo_list are assigned below. Its
        // callback uses all three, so it relies on arriving after this method has returned.
        ListViewInFo(pageno);

        gridview=(HeaderGridView)getView().findViewById(R.id.gridview);
        jin_btn=(Button)getView().findViewById(R.id.jin_btn);
        top_btn=(Button)getView().findViewById(R.id.top_btn);


        swipeRefreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh() runs after a one-second delay, and then the spinner stops, whether or
                // not the page-1 response has arrived yet.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        refresh();

                        swipeRefreshLayout.setRefreshing(false);


                    }
                },1000);
            }
        });

        mydialog=new MyProcessDialog(getActivity());
        mInflater=LayoutInflater.from(getActivity());
        // Inflated without a parent and then added as the grid header, so the tabs scroll along
        // with the streams.
        RelativeLayout rl=(RelativeLayout)mInflater.inflate(R.layout.include_zhibo, null);
        lay_out_111=(LinearLayout)rl.findViewById(R.id.lay_out_111);
        lay_out_222=(LinearLayout)rl.findViewById(R.id.lay_out_222);
        lay_out_333=(LinearLayout)rl.findViewById(R.id.lay_out_333);

        Adapter=new ZhiboListViewAdapter(getActivity());
        zhibo_list=new ArrayList<ZhiboList>();
        gridview.addHeaderView(rl);
        gridview.setAdapter(Adapter);
        Adapter.notifyDataSetChanged();
        gridview.setOnScrollListener(this);
        rl_list=(RelativeLayout)getView().findViewById(R.id.rl_list);
        // Each tab clears the list, switches class_name and reloads page 1. Changing class_name
        // first makes dataLoaded drop any response still pending for the previous category.
        lay_out_111.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                zhibo_list.clear();
                Adapter.notifyDataSetChanged();
                class_name="1";
                pageno=1;
                ListViewInFo(pageno);
            }
        });
        lay_out_222.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                zhibo_list.clear();
                Adapter.notifyDataSetChanged();
                class_name="2";
                pageno=1;
                ListViewInFo(pageno);
            }
        });
        lay_out_333.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                zhibo_list.clear();
                Adapter.notifyDataSetChanged();
                class_name="3";
                pageno=1;
                ListViewInFo(pageno);
            }
        });
        jin_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),TopActivity.class);
                startActivity(intent);
            }
        });
        top_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only opens the broadcaster screen when both the member id and the key are
                // non-null, non-empty and not the text "null"; otherwise it calls logout on the
                // host, which is cast to MainActivity.
                if(myApp.getMember_id()!=null && !myApp.getMember_id().equals("") && !myApp.getMember_id().equals("null") && myApp.getMember_key()!=null && !myApp.getMember_key().equals("") && !myApp.getMember_key().equals("null")) {
                    Intent intent=new Intent(getActivity(),ZhuboActivity.class);
                    startActivity(intent);
                }else {
                    ((MainActivity) getActivity()).logout();
                }

            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is fetched through the grid, and only non-null items open the player.
                ZhiboList item=(ZhiboList)gridview.getItemAtPosition(position);
                if (null != item) {
                    Intent intent=new Intent(getActivity(),LiveActivity.class);
                    intent.putExtra("pusher_id", item.getMember_name());
                    intent.putExtra("zhubo_id", item.getMember_id());
                    intent.putExtra("pusher_name", item.getMember_truename());
                    intent.putExtra("pusher_avatar",item.getMember_avatar());
                    // Both heart_count and member_count are set from zhibo_look, turned into
                    // strings by concatenation.
                    intent.putExtra("heart_count",""+item.getZhibo_look());
                    intent.putExtra("member_count", ""+item.getZhibo_look());
                    // The group id is "zblive" followed by the member id, so member 42 gives
                    // "zblive42".
                    intent.putExtra("group_id","zblive"+item.getMember_id());
                    intent.putExtra("cover_pic", item.getMember_avatar());
                    intent.putExtra("room_title",item.getMember_truename());
                    // The player's result comes back to onActivityResult with this request code.
                    startActivityForResult(intent,START_LIVE_PLAY);

                }
            }
        });

    }
    /**
     * Request code that onActivityResult matches to recognise a return from the player.
     */
    public static final int START_LIVE_PLAY = 100;

    Handler handler = new Handler();

    /**
     * Message 0 loads the next page; message 1 only redraws the adapter. onScrollStateChanged
     * sends message 0.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 0:
                    // pageno is increased before the request, so the callback's pageNo == pageno
                    // check passes for this page.
                    pageno=pageno+1;
                    ListViewInFo(pageno);
                    Adapter.notifyDataSetChanged();
                    break;
                case 1:
                    Adapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener only writes a log line; the list it receives is not put into the grid.
        TCVideoListMgr.getInstance().fetchLiveList(getActivity(), new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int error, ArrayList<TCVideoInfo> data, boolean cache) {
                Log.e("2020","获取直播信息腾讯服务器");
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED reloads page 1; an exception during the reload is
        // only printed.
        if (START_LIVE_PLAY == requestCode && resultCode != Activity.RESULT_CANCELED) {
            try {
               refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the grid at once, asks TCVideoListMgr for its list (which is only logged), and
     * reloads page 1 of the current category.
     */
    public void refresh(){
        zhibo_list.clear();
        Adapter.notifyDataSetChanged();
        TCVideoListMgr.getInstance().fetchLiveList(getActivity(), new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int error, ArrayList<TCVideoInfo> data, boolean cache) {
                Log.e("2020","获取直播信息腾讯服务器");
            }
        });
        pageno=1;
        ListViewInFo(pageno);
    }
    /**
     * loading stays true until a response for the current page and category arrives, which keeps
     * scroll paging from asking again meanwhile.
     */
    public void ListViewInFo(final int pageNo){
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("member_id",myApp.getMember_id());
        params.put("pagenumber",String.valueOf(pageNo));
        params.put("pagesize",String.valueOf(20));
        params.put("class_name",class_name);
        loading=true;
        RemoteDataHandler.asyncLoginPost("https://api.appserver.example/mobileBetaxv/zhibolist.php?commend=membertopzhibo", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Drops a response when the page or the category has changed since the request.
                // For example, a page-2 request in category "1" is ignored after the user taps tab
                // "2".
                if (pageNo!=pageno || !class_name.equals(params.get("class_name"))) {
                    return; // a page or category no longer asked for
                }
                loading=false;
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    int count =0;
                    // Page 1 replaces the list; later pages append to it. count is the index of
                    // the first new row, so page 3 gives (3 - 1) * 20 = 40.
                    if (pageno==1){
                        zhibo_list.clear();
                        Adapter.notifyDataSetChanged();
                        count=0;
                    }else{
                        count = (pageno - 1) * 20;
                    }
                    if(data.isHasMore()){
                        list_flag=false;
                    }else{
                        list_flag=true;
                    }
                    // The selection moves to count before the new rows are added below.
                    gridview.setSelection(count);
                    ArrayList<ZhiboList> temp = ZhiboList.newInstanceList(json);
                    zhibo_list.addAll(temp);
                    Adapter.setDatas(zhibo_list);
                    Adapter.notifyDataSetChanged();
                } else if (pageno>1) {
                    pageno=pageno-1;
                }
            }

        });
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts only when the last visible index equals getCount() - 1, the scroll is
        // idle, more pages exist and no load is pending. For example, 41 items need lastItem to be
        // 40.
        if(lastItem == gridview.getCount()-1) {
            if(scrollState==SCROLL_STATE_IDLE) {
                if(!list_flag && !loading){
                    mHandler.sendEmptyMessage(0);
                }
            }
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, a first visible item of 30 with 11 visible gives 30 + 11 - 1 = 40.
        lastItem=firstVisibleItem+visibleItemCount-1;
    }

}
