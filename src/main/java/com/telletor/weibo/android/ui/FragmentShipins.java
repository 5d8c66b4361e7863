/*
 * Shows a paged grid of videos fetched from a remote endpoint, with a header row of three category
 * buttons, pull-to-refresh and automatic loading of the next page at the bottom of the grid.
 * ListViewInFo posts the member id, page number, page size 20 and category, and its callback fills
 * the shared video_list and hands it to the adapter. Scrolling records the last visible row, and
 * an idle stop on the last row sends message 0 to mHandler, which advances pageno and fetches
 * again. The fields pageno, class_name, loading and list_flag tie these paths together: replies
 * only count when they still match pageno and class_name.
 */
package com.telletor.weibo.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.adapter.VideoListViewAdapter;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.modle.VideoList;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentShipins extends Fragment implements
        AbsListView.OnScrollListener {
    public static final String TAG = "FragmentShipins";
    public static final int START_LIVE_PLAY = 100;
    private VideoListViewAdapter Adapter;
    private MyApp myApp;
    private LinearLayout Alay_out_111;
    private LinearLayout Alay_out_222;
    private LinearLayout Alay_out_333;


    private  ArrayList<VideoList> video_list;
    public LayoutInflater mInflater;
    private RelativeLayout rl_list;
    /**
     * Page most recently requested: reset to 1 by refresh and the category buttons, raised by
     * message 0 and lowered again when a later page fails.
     */
    private int pageno=1;
    /**
     * Category sent with every request, one of "1", "2" or "3", switched by the header buttons.
     */
    private String class_name;

    private HeaderGridView gridview;
    private int mPullIndex;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Index of the last visible row, kept current by onScroll and read by onScrollStateChanged.
     */
    private int lastItem;
    /**
     * Set from the reply's hasMore flag, so paging stops once the server reports no further pages.
     */
    private boolean  list_flag=false;//false:可加载；true：不可加载
    /** True while a page is on its way; scrolling to the bottom then fetches nothing. */
    private boolean loading=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_shipins, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myApp = (MyApp) getActivity().getApplication();
        // Category "1" is the starting category, the same one the first header button selects.
        class_name="1";
        pageno=1;

        ListViewInFo(pageno);
        gridview = (HeaderGridView) (getView().findViewById(R.id.gridview));
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(
                R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // The refresh is delayed by 1000 ms and the spinner is hidden as soon as
                        // the request is sent, not when its reply arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }
                });
        mInflater = LayoutInflater.from(getActivity());
        // The header is inflated without a parent and added as the grid's first row, which is why
        // the grid's count includes it.
        RelativeLayout HeaderView = (RelativeLayout) mInflater.inflate(R.layout.include_shipin, null);
        Alay_out_111=(LinearLayout)HeaderView.findViewById(R.id.lay_out_111);
        Alay_out_222=(LinearLayout)HeaderView.findViewById(R.id.lay_out_222);
        Alay_out_333=(LinearLayout)HeaderView.findViewById(R.id.lay_out_333);
        Adapter=new VideoListViewAdapter(getActivity());
        video_list=new ArrayList<>();
        gridview.addHeaderView(HeaderView);

        gridview.setAdapter(Adapter);
        Adapter.notifyDataSetChanged();
        gridview.setOnScrollListener(this);
        rl_list=(RelativeLayout)getView().findViewById(R.id.rl_list);
        // Each button empties the grid, switches the category and starts again at page 1, and
        // replies still pending for the old category are dropped by the check in the callback.
        Alay_out_111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_list.clear();
                Adapter.notifyDataSetChanged();
                class_name="1";
                pageno=1;
                ListViewInFo(pageno);
            }
        });
        Alay_out_222.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_list.clear();
                Adapter.notifyDataSetChanged();
                class_name="2";
                pageno=1;
                ListViewInFo(pageno);
            }
        });
        Alay_out_333.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_list.clear();
                Adapter.notifyDataSetChanged();
                class_name="3";
                pageno=1;
                ListViewInFo(pageno);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        video_list.clear();
        Adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();



    }

    Handler handler = new Handler();

    /**
     * Same reset as a category button but keeps the current category.
     */
    public void refresh() {
        video_list.clear();
        Adapter.notifyDataSetChanged();
        pageno = 1;
        ListViewInFo(pageno);
    }

    /**
     * Sends one page request; the callback then replaces or extends video_list depending on
     * whether the page is the first.
     */
    public void ListViewInFo(int page) {
        String myurl="https://api.example/mobileBetaxv/video.php?commend=videotop";
        HashMap<String, String> vals = new HashMap<String, String>();
        vals.put("member_id", myApp.getMember_id());
        vals.put("pagenumber", String.valueOf(page));
        vals.put("pagesize", "20");
        vals.put("class_name", class_name);
        // Cleared only by a reply that still matches the current page and category, so further
        // scroll requests wait for that reply.
        loading=true;
        RemoteDataHandler.asyncLoginPost(myurl, vals,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData re) {
                        // A reply for a page or class that is no longer the one asked for is
                        // dropped; a failed page is asked for again at the next scroll.
                        if (page!=pageno || !class_name.equals(vals.get("class_name"))) {
                            return;
                        }
                        loading=false;
                        if (re.getCode() == 200) {
                            String json=re.getJson();
                            int inde_size=0;
                            // Page 1 replaces the list instead of appending to it.
                            if (pageno==1){
                                video_list.clear();
                                Adapter.notifyDataSetChanged();
                            }else {
                                // For page 3 this gives index 40, the first index after the 40
                                // items of pages 1 and 2, so the grid is positioned where the new
                                // items begin.
                                inde_size=(pageno-1)*20;
                            }
                            if (re.isHasMore()){
                                list_flag=false;
                            }else{
                                list_flag=true;
                            }
                            // The position is set before the new items are added to the list.
                            gridview.setSelection(inde_size);
                            ArrayList<VideoList> list=VideoList.newInstanceList(json);
                            video_list.addAll(list);
                            Adapter.setDatas(video_list);
                            Adapter.notifyDataSetChanged();
                        } else if (pageno>1) {
                            pageno-=1;
                        }
                    }
                });
    }

    /**
     * Runs on the thread that created the fragment; message 0 loads the next page and message 1
     * only redraws the grid, and only message 0 is sent here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 加载下一页
                case 0:
                    // Raised before the request, so the reply's check against pageno matches this
                    // new page.
                    pageno+=1;
                    ListViewInFo(pageno);
                    Adapter.notifyDataSetChanged();
                    break;

                case 1:
                    // 从后台加载的数据
                    // 及时更新列表
                    Adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A next page is only requested when scrolling stops with the last row showing, more
        // data is allowed and no page is on its way. The count includes the header row, so the
        // last index is the count minus one.
        if (lastItem == gridview.getCount() - 1
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && list_flag==false && !loading) {
            // Routed through mHandler, so the page change and request run as a separate message
            // rather than inside the scroll callback.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // With firstVisibleItem 10 and visibleItemCount 6 this gives 15, the index of the bottom
        // visible row, header included.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }
}
