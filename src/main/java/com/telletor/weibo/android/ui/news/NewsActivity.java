/*
 * Shows a paged feed of posts fetched as JSON from a remote endpoint for the app's current member
 * id, twenty items per page, and lets the user refresh, page further, open, play and delete items.
 * ListViewInFo is the single loader: pull-to-refresh, the reload broadcast and startup all call it
 * with page 1, while the scroll listener posts to mHandler to ask for the next page. The fields
 * pageno, list_flag and list_loading tie these paths together, and news_list is the same list
 * object the adapter renders after setDatas. The inner adapter builds each row, binds one shared
 * muted video player to video rows, computes distance from coordinates and wires navigation and
 * deletion.
 */
package com.telletor.weibo.android.ui.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.NewsList;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.utils.PhotoUtil;
import com.telletor.weibo.android.video.play.TCVodPlayerNoActivity;
import com.telletor.weibo.android.view.RoundRectLayout;
import com.telletor.weibo.android.view.dialog.DialogTips;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private TextView networkTips, title_name;
    private ImageView btn_back_id;
    private String flag;
    private SwipeRefreshLayout swipeRefreshLayout;
    // 获取ListView对象
    private ListView listview;
    private MyAdapter adapter;
    private ArrayList<NewsList> news_list;
    private View moreView;//加载更多页面
    /**
     * Index of the last visible row, footer included, set by onScroll and compared with the list
     * count when scrolling stops.
     */
    private int lastItem;
    /**
     * Page being loaded or last loaded, starting at 1; ListViewInFo's callback reads this field
     * rather than its page argument to decide whether to clear the list.
     */
    private int pageno = 1;
    /**
     * True once the server reports no more data; while it is true, reaching the bottom never asks
     * for another page.
     */
    private boolean list_flag = false;
    /**
     * True from the moment a request is sent until its callback runs, so a scroll stop during a
     * load posts a message that mHandler then ignores.
     */
    private boolean list_loading = false;
    private MyApp myApp;
    private Button top_btn;
    /**
     * Any broadcast with this action reloads from page 1; the adapter sends it after a successful
     * delete so the removed post disappears.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        //declare the broadcast receiver
        @Override
        public void onReceive(Context context, Intent intent) {
            //在这里处理你收到广播后的动作，你用Action去判断你收到的是哪种广播
            if (intent.getAction().equals("com.telletor.weibo.android")) {
                // Page 1 makes the loader clear news_list before adding the response, so the list
                // is replaced, not appended.
                pageno = 1;
                ListViewInFo(pageno);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_news);
        myApp = (MyApp) this.getApplication();
        listview = findViewById(R.id.listview);
        // Footer row shown under the list while more pages exist; it is added and removed by the
        // loader, never here.
        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
        adapter = new MyAdapter(this);
        // Must exist before the first response arrives, because the loader clears and appends to
        // it; the adapter only sees it after setDatas.
        news_list = new ArrayList<NewsList>();
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnScrollListener(this);
        networkTips = findViewById(R.id.networkTips);
        btn_back_id = findViewById(R.id.btn_back_id);
        top_btn = findViewById(R.id.top_btn);
        title_name = findViewById(R.id.title_name);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The spinner is hidden one second after the pull, when the reload has only been sent, not
        // when its data arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        //网络请求
        pageno = 1;
        // First load on creation; items appear only when the asynchronous callback runs.
        ListViewInFo(pageno);
        //返回
        btn_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the screen for adding a new post.
        top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsActivity.this, AddNewsMainActivity.class);
                startActivity(intent);
            }
        });
        // Row clicks open the post detail screen with the post's id passed as a string.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsList newlist = (NewsList) listview.getItemAtPosition(position);
                // 底部“加载更多”没有数据
                if (newlist == null) {
                    return;
                }
                Intent intent = new Intent(NewsActivity.this, NewsDetalisActivity.class);
                intent.putExtra("strace_id", "" + newlist.getStrace_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Restarts paging from page 1; used by pull-to-refresh.
     */
    public void refresh() {
        pageno = 1;
        ListViewInFo(pageno);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each start and unregistered in onDestroy.
        registerBoradcastReceiver();//注册广播方法
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player, releases it and drops the config; stopPlay on the next line then finds
        // a null player and does nothing.
        adapter.onDestroy();
        adapter.stopPlay(true);
        adapter.mTXVodPlayer = null;
        adapter.mTXPlayConfig = null;
        unregisterReceiver(mBroadcastReceiver);
    }

    //初（下）拉刷新
    public void ListViewInFo(int page) {
        // Page size is fixed at 20 here, and the scroll position arithmetic in the callback
        // assumes the same 20.
        String url = "https://news-api.example/mobileBetaxv/default.php?commend=mynews&member_id=" + myApp.getMember_id() + "&pagenumber=" + page + "&pagesize=20";
        list_loading = true;
        RemoteDataHandler.asyncGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Cleared before the response is checked, so a failed request also allows the next
                // page request.
                list_loading = false;
                //加载内容
                if (data.getCode() == 200) {
                    String str_json = data.getJson();
                    // An empty array shows the empty-topic tip; any other body hides it.
                    if (str_json.equals("[]")) {
                        networkTips.setText("暂无任何此类话题");
                        networkTips.setVisibility(View.VISIBLE);
                    } else {
                        networkTips.setVisibility(View.GONE);
                    }
                    int k;
                    // k is the row index where the new page starts, e.g. page 3 gives (3 - 1) * 20
                    // = 40, so the list jumps to the first item of the page just loaded.
                    if (pageno == 1) {
                        k = 0;
                        //刷新，需要清除上次缓存
                        news_list.clear();
                        // Notifies straight after clearing so the list view does not keep drawing
                        // rows for the old items.
                        adapter.notifyDataSetChanged();
                    } else {
                        k = (pageno - 1) * 20;
                    }
                    // The footer is removed before being added so repeated pages never stack two
                    // footers.
                    if (data.isHasMore()) {
                        //查看是否还有更多的数据
                        list_flag = false;
                        listview.removeFooterView(moreView);
                        listview.addFooterView(moreView);
                    } else {
                        // No more data: the footer goes away and list_flag blocks further paging
                        // from the scroll listener.
                        list_flag = true;
                        listview.removeFooterView(moreView);
                    }
                    //需要将自己的listview的焦点跳到适当位置
                    listview.setSelection(k);
                    // Parsed items are appended after the optional clear, so page 1 replaces and
                    // later pages extend the list.
                    news_list.addAll(NewsList.newInstanceList(str_json));
                    // Passes the same list object each time; the adapter renders news_list itself,
                    // not a copy.
                    adapter.setDatas(news_list);
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the speculative increment made by mHandler is undone, so a page 3
                    // request that fails sets pageno back to 2 and the next bottom scroll asks for
                    // 3 again.
                    if (pageno > 1) {
                        pageno = pageno - 1;
                    }
                    listview.removeFooterView(moreView);
                    networkTips.setVisibility(View.GONE);
                    Toast.makeText(NewsActivity.this, "加载动态列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Listens only for the action string that the delete callback also sends.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.telletor.weibo.android");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * With firstVisibleItem 15 and visibleItemCount 6, the last visible index is 15 + 6 - 1 = 20.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //最后一个可见条目的位置
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Loading is triggered only when scrolling comes to rest and the last visible index equals
     * getCount() - 1, which includes the footer; with 20 items plus footer the count is 21, so
     * index 20 fires it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滑动停止且已到列表底部
        if (lastItem == listview.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !list_flag) {
            //做加载更多操作
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Runs on the thread that created the activity, so the page request starts from the UI thread
     * even though it is requested from the scroll callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && !list_loading) {
                // pageno goes up before the request is answered, and no page is asked for while one
                // loads. A failed request rolls it back, so the next scroll asks for that page again.
                pageno = pageno + 1;
                ListViewInFo(pageno);
                //刷新ListView
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Adapter over the shared news_list; one TXVodPlayer instance is reused for every video row,
     * so binding a new row moves playback to that row's view.
     */
    public class MyAdapter extends BaseAdapter implements ITXVodPlayListener {
        /**
         * Earth radius in metres, so DistanceOfTwoPoints first works in metres before converting
         * to kilometres.
         */
        private static final double EARTH_RADIUS = 6378137.0;
        private LayoutInflater inflater;
        private TXVodPlayer mTXVodPlayer = null;  //点播播放器
        private TXVodPlayConfig mTXPlayConfig = null;
        /**
         * Set when startPlay succeeds and cleared by stopPlay.
         */
        private boolean mVideoPlay = false;  //是否正在播放
        private Context context;
        private MyApp myApp;
        private ArrayList<NewsList> datas;

        public ArrayList<NewsList> getDatas() {
            return datas;
        }

        /**
         * Stores the reference only; later changes to the caller's list show after
         * notifyDataSetChanged.
         */
        public void setDatas(ArrayList<NewsList> datas) {
            this.datas = datas;
        }

        /**
         * The player and its config are created once per adapter and live until onDestroy nulls
         * them.
         */
        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.mTXVodPlayer = new TXVodPlayer(context);
            this.mTXPlayConfig = new TXVodPlayConfig();
            myApp = (MyApp) context.getApplicationContext();
        }

        @Override
        public int getCount() {
            // Before the first setDatas there is no list, so the count is 0 and no rows are drawn.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever the list is refreshed or reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Rows are inflated once and reused; the ViewHolder saved as the tag avoids repeating
            // findViewById on recycled views.
            if (convertView == null) {
                view = inflater.inflate(R.layout.listview_news_item, null);
                holder = new ViewHolder();
                holder.image_pic = view.findViewById(R.id.image_pic);
                holder.gridView = view.findViewById(R.id.gridView);
                holder.text_news_name = view.findViewById(R.id.text_news_name);
                holder.text_news_membername = view.findViewById(R.id.text_news_membername);
                holder.text_news_down = view.findViewById(R.id.text_news_down);
                holder.text_news_start = view.findViewById(R.id.text_news_start);
                holder.text_news_read = view.findViewById(R.id.text_news_read);
                holder.text_strace_cool = view.findViewById(R.id.text_strace_cool);
                holder.text_strace_comment = view.findViewById(R.id.text_strace_comment);
                holder.text_member_nan = view.findViewById(R.id.text_member_nan);
                holder.text_member_nv = view.findViewById(R.id.text_member_nv);
                holder.mTXCloudVideoView = view.findViewById(R.id.video_view);
                holder.record_preview = view.findViewById(R.id.record_preview);
                holder.cover = view.findViewById(R.id.cover);
                holder.text_meter = view.findViewById(R.id.text_meter);
                holder.text_news_del = view.findViewById(R.id.text_news_del);
                holder.testid = view.findViewById(R.id.testid);
                holder.linearlayout_post = view.findViewById(R.id.gridViewx);
                holder.Layout_video_view = view.findViewById(R.id.Layout_video_view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Every field set below must be set in all branches, because a recycled view still
            // shows whatever the previous item left there.
            NewsList my_list = datas.get(position);
            //获取签名 昵称
            holder.text_news_name.setText(my_list.getMember_qianming());
            holder.text_news_down.setText(my_list.getStrace_title());
            // A null time shows an empty string instead of a formatted date.
            holder.text_news_start.setText(my_list.getStrace_time() != null ? SystemHelper.getStandardDate(my_list.getStrace_time()) : "");
            holder.text_news_read.setText("阅读：" + my_list.getStrace_read());
            //加载用户头像
            showHeadIcon(holder.image_pic, my_list.getStrace_storelogo());
            // Type "1" marks a video post: the video area is shown, the picture grid is hidden and
            // the shared player starts on this row.
            if (my_list.getStrace_type().equals("1")) {
                holder.Layout_video_view.setVisibility(View.VISIBLE);
                holder.gridView.setVisibility(View.GONE);
                holder.mTXCloudVideoView.setVisibility(View.VISIBLE);
                // Each video row bound during scrolling takes over the single player, so the most
                // recently bound video row is the one that plays.
                startPlay(holder.mTXCloudVideoView, my_list.getVideo_url());
                showHeadIcon(holder.cover, my_list.getStrace_avatar());
            } else {
                holder.Layout_video_view.setVisibility(View.GONE);
                //动态图片
                if (my_list.getStrace_pic() != null && my_list.getStrace_pic().length > 0) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    // A fresh grid adapter is built for each bind from this item's picture array.
                    holder.gridView.setAdapter(new MyGridAdapter(my_list.getStrace_pic(), context));

                    //点击放大图片
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens the viewer with the getStrace_picd array starting at the
                            // tapped index, then reports a view for the post.
                            imageBrower(position, my_list.getStrace_picd());
                            info_show(my_list.getStrace_id());
                        }
                    });

                } else {
                    holder.gridView.setVisibility(View.GONE);
                }
            }
            holder.text_strace_cool.setText(" 点赞：" + my_list.getStrace_cool());
            holder.text_strace_comment.setText(" 评论：" + my_list.getStrace_comment());
            // Sex "1" fills and shows the text_member_nan label, "2" fills and shows
            // text_member_nv; other values leave both labels as they were.
            if (my_list.getMember_sex().equals("1")) {
                holder.text_news_membername.setText(my_list.getMember_truename());
                holder.text_member_nan.setText(my_list.getMember_age());
                holder.text_member_nan.setVisibility(View.VISIBLE);
                holder.text_member_nv.setVisibility(View.GONE);
            } else if (my_list.getMember_sex().equals("2")) {
                holder.text_news_membername.setText(my_list.getMember_truename());
                holder.text_member_nv.setText(my_list.getMember_age());
                holder.text_member_nan.setVisibility(View.GONE);
                holder.text_member_nv.setVisibility(View.VISIBLE);
            }
            String my_lat = myApp.getMember_lat();
            String my_lng = myApp.getMember_long();
            // Distance is shown only when this device and the post both have a location in numbers.
            if (!my_lat.equals("") && !my_lng.equals("") && !my_list.getMember_lat().equals("") && !my_list.getMember_long().equals("")) {
                try {
                    // Distance between this device and the post's coordinates; for example a
                    // result of 12.35 is shown as "12.35km".
                    double slat = DistanceOfTwoPoints(Double.parseDouble(my_lat), Double.parseDouble(my_lng), Double.parseDouble(my_list.getMember_lat()), Double.parseDouble(my_list.getMember_long()));
                    holder.text_meter.setText(String.valueOf(slat) + "km");
                } catch (NumberFormatException e) {
                    // A coordinate that is not a number shows the unknown-distance text instead of
                    // failing the bind.
                    holder.text_meter.setText("未知");
                }
            } else {
                holder.text_meter.setText("未知");
            }
            // Final copy of the item so the click listeners below can capture it.
            final NewsList newsRef = datas.get(position);

            // The delete button appears for the member's own posts or when the item's admin flag
            // is "1", and it then takes the place of the distance text.
            if (newsRef.getMember_id().equals(myApp.getMember_id()) || newsRef.getMember_admin().equals("1")) {
                holder.text_news_del.setVisibility(View.VISIBLE);
                holder.text_meter.setVisibility(View.GONE);
                holder.text_news_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String strace_id = newsRef.getStrace_id();
                        // Nothing is deleted until the user confirms in the dialog.
                        DialogTips dialog = new DialogTips(context, "提示", "您确定要删除该条动态吗？删除后无法复原。", "确定", true, true);
                        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("strace_id", strace_id);
                                map.put("member_id", myApp.getMember_id());
                                // Posts the post id and the current member id; only a 200 response
                                // counts as deleted.
                                RemoteDataHandler.asyncLoginPost("https://news-api.example/mobileBetaxv/default.php?commend=artiledell", map,
                                        new RemoteDataHandler.Callback() {
                                            @Override
                                            public void dataLoaded(ResponseData data) {
                                                if (data.getCode() == 200) {
                                                    Toast toast = Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT);
                                                    toast.show();
                                                    //刷新列表
                                                    Intent intent = new Intent("com.telletor.weibo.android");
                                                    // Triggers the activity's receiver, which reloads
                                                    // the list from page 1.
                                                    sendBroadcast(intent);//将Intent传递给BroadcastReceiver
                                                } else {
                                                    Toast toast = Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT);
                                                    toast.show();
                                                }
                                            }
                                        });
                            }
                        });
                        dialog.show();
                    }
                });
            } else {
                holder.text_news_del.setVisibility(View.GONE);
            }
            // Tapping the preview restarts the shared player on this row's video view.
            holder.record_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPlay(holder.mTXCloudVideoView, my_list.getVideo_url());
                }
            });
            // Comment text opens the player screen for video posts and the detail screen for other
            // posts, passing the same extras as the other row targets.
            holder.text_strace_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (my_list.getStrace_type().equals("1")) {
                        Intent intent = new Intent(context, TCVodPlayerNoActivity.class);
                        intent.putExtra("video_url", newsRef.getVideo_url());
                        intent.putExtra("member_id", newsRef.getMember_id());
                        intent.putExtra("video_title", newsRef.getStrace_title());
                        intent.putExtra("video_avatar", newsRef.getStrace_storelogo());
                        intent.putExtra("video_playid", newsRef.getVideo_playid());
                        intent.putExtra("info_position", 0);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, NewsDetalisActivity.class);
                        intent.putExtra("strace_id", newsRef.getStrace_id());
                        context.startActivity(intent);
                    }
                }
            });

            // Same routing as the comment text, attached to another area of the row.
            holder.testid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (my_list.getStrace_type().equals("1")) {
                        Intent intent = new Intent(context, TCVodPlayerNoActivity.class);
                        intent.putExtra("video_url", newsRef.getVideo_url());
                        intent.putExtra("member_id", newsRef.getMember_id());
                        intent.putExtra("video_title", newsRef.getStrace_title());
                        intent.putExtra("video_avatar", newsRef.getStrace_storelogo());
                        intent.putExtra("video_playid", newsRef.getVideo_playid());
                        intent.putExtra("info_position", 0);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, NewsDetalisActivity.class);
                        intent.putExtra("strace_id", newsRef.getStrace_id());
                        context.startActivity(intent);
                    }
                }
            });
            //跳转详情
            holder.linearlayout_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (my_list.getStrace_type().equals("1")) {
                        Intent intent = new Intent(context, TCVodPlayerNoActivity.class);
                        intent.putExtra("video_url", newsRef.getVideo_url());
                        intent.putExtra("member_id", newsRef.getMember_id());
                        intent.putExtra("video_title", newsRef.getStrace_title());
                        intent.putExtra("video_avatar", newsRef.getStrace_storelogo());
                        intent.putExtra("video_playid", newsRef.getVideo_playid());
                        intent.putExtra("info_position", 0);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, NewsDetalisActivity.class);
                        intent.putExtra("strace_id", newsRef.getStrace_id());
                        context.startActivity(intent);
                    }
                }
            });
            // The video area always opens the player screen, with no type check, since it is
            // visible only for video posts.
            holder.Layout_video_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接播放
                    Intent intent = new Intent(context, TCVodPlayerNoActivity.class);
                    intent.putExtra("video_url", newsRef.getVideo_url());
                    intent.putExtra("member_id", newsRef.getMember_id());
                    intent.putExtra("video_title", newsRef.getStrace_title());
                    intent.putExtra("video_avatar", newsRef.getStrace_storelogo());
                    intent.putExtra("video_playid", newsRef.getVideo_playid());
                    intent.putExtra("info_position", 0);
                    context.startActivity(intent);
                }
            });
            return view;
        }

        //imageBrower查看好友图片列表
        private void imageBrower(int position, String[] urls2) {
            // The urls array and start index tell the pager which image to show first.
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls2);
            intent.putExtra("image_index", position);
            context.startActivity(intent);
        }

        //开始播放视频
        private boolean startPlay(TXCloudVideoView TXCloudVideoView, String url) {
            // Moves the shared player to the given view, so any row that was playing loses its
            // picture.
            mTXVodPlayer.setPlayerView(TXCloudVideoView);
            //设置播放事件监听
            mTXVodPlayer.setVodListener(this);
            //静音
            mTXVodPlayer.setMute(true);
            //关闭硬件解码
            mTXVodPlayer.enableHardwareDecode(false);
            //竖屏模式
            mTXVodPlayer.setRenderRotation(0);
            //显示模式
            mTXVodPlayer.setRenderMode(1);
            mTXVodPlayer.setConfig(mTXPlayConfig);  //配置
            //视频地址
            int result = mTXVodPlayer.startPlay(url);
            // A non-zero result from startPlay means playback did not start, and mVideoPlay stays
            // unchanged.
            if (result != 0) {
                return false;
            }
            mVideoPlay = true;
            return true;
        }

        //结束播放视频
        protected void stopPlay(boolean clearLastFrame) {
            // Safe to call after onDestroy has nulled the player, since the null check skips it.
            if (mTXVodPlayer != null) {
                // The listener is removed first so the resume in onPlayEvent cannot restart
                // playback while stopping.
                mTXVodPlayer.setVodListener(null);
                mTXVodPlayer.stopPlay(clearLastFrame);  //true代表清除最后一帧画面
                mVideoPlay = false;
            }
        }

        //点击量，查看好友图片
        public void info_show(String strace_id) {
            // Reports a view count for the post; the response is ignored.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("strace_id", strace_id);
            RemoteDataHandler.asyncLoginPost("https://news-api.example/mobileBetaxv/default.php?commend=newsshowupp", map,
                    new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {

                        }
                    });
        }

        //视频播放结束后继续播放
        @Override
        public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
            // On event 2006 the shared player resumes instead of staying stopped.
            if (event == 2006) {
                mTXVodPlayer.resume();
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

        }

        /**
         * After this the adapter must not play again, because startPlay would use the null player.
         */
        public void onDestroy() {
            stopPlay(true);
            mTXVodPlayer.stopPlay(true); // true代表清除最后一帧画面
            mTXVodPlayer = null;
            mTXPlayConfig = null;
        }


        /**
         * Holds one row's views so recycled rows skip the lookups.
         */
        class ViewHolder {
            LinearLayout testid, linearlayout_post;
            ImageView image_pic, record_preview;
            NoScrollGridView gridView;
            TextView text_news_name, text_news_membername, text_member_nan, text_member_nv;
            TextView text_strace_cool, text_strace_comment;
            TextView text_news_down, text_news_start, text_news_read, text_meter, text_news_del;
            RoundRectLayout Layout_video_view;
            //视频元件
            ImageView cover;
            TXCloudVideoView mTXCloudVideoView;
        }

        //显示头像
        private void showHeadIcon(final ImageView iconIv, String iconUrl) {
            // A null or empty URL shows the bundled placeholder with rounded corners of radius 5;
            // otherwise Glide loads the image.
            if (TextUtils.isEmpty(iconUrl)) {
                iconIv.setImageBitmap(PhotoUtil.toRoundCorner(BitmapFactory.decodeResource(context.getResources(), R.drawable.no_pic), 5));
            } else {
                Glide.with(context).load(iconUrl).into(iconIv);
            }
        }

        //根据经纬度测距
        public double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
            // Haversine formula: a and b are the latitude and longitude differences in radians,
            // and s becomes the central angle.
            double radLat1 = rad(lat1);
            double radLat2 = rad(lat2);
            double a = radLat1 - radLat2;
            double b = rad(lng1) - rad(lng2);
            double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
            // Multiplying the angle by the radius gives the distance in metres.
            s = s * EARTH_RADIUS;
            // Metres to kilometres with two decimals: 12345 m gives 1234.5, which rounds to 1235,
            // and 1235 / 100 = 12.35.
            return (double) Math.round(s * 0.1) / 100;//保留两位小数
        }

        /**
         * Converts degrees to radians, e.g. 180 becomes PI and 90 becomes PI / 2.
         */
        private double rad(double input) {
            final double PI = 3.14159265358979323;  // 圆周率
            return input * PI / 180;
        }
    }
}
