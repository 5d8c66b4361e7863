/*
 * Shows a paged feed of posts fetched from a remote endpoint, twenty per page, for one of three
 * categories chosen from tabs in a list header. The feed supports swipe-to-refresh, loads the next
 * page when the list is scrolled to its end, and reloads on a matching broadcast. The fragment
 * holds the shared state: news_list, the current pageno and class_name, and list_flag marking a
 * request in flight. Every load goes through ListViewInFo, whose callback drops replies for a page
 * or category no longer current and otherwise replaces or appends rows. The inner adapter binds
 * rows to that same list, shows picture posts in a grid and plays video posts muted inline through
 * one player that it moves between row views.
 */
package com.telletor.weibo.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.NewsList;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.news.ImagePagerActivity;
import com.telletor.weibo.android.ui.news.MyGridAdapter;
import com.telletor.weibo.android.ui.news.NewsDetalisActivity;
import com.telletor.weibo.android.ui.news.NoScrollGridView;
import com.telletor.weibo.android.utils.PhotoUtil;
import com.telletor.weibo.android.video.play.TCVodPlayerNoActivity;
import com.telletor.weibo.android.view.RoundRectLayout;
import com.telletor.weibo.android.view.dialog.DialogTips;
import com.telletor.weibo.android.widget.MyProcessDialog;
import com.telletor.weibo.android.widget.PullView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is also the list's scroll listener: onScroll records the last visible position, and
 * onScrollStateChanged uses it to trigger the next page.
 */
public class FragmentNews extends Fragment implements AbsListView.OnScrollListener {
    public static final String TAG = "FragmentNews";
    public LayoutInflater mInflater;
    /**
     * The category header added in onActivityCreated counts as a list position, so list positions
     * are not news_list indices; each accepted load reply calls onRefreshComplete on this view.
     */
    private PullView listview;
    private MyAdapter adapter;
    private RelativeLayout rl_list;
    /**
     * Backing list for the adapter. After the first successful load the adapter holds this same
     * reference, so clearing or appending here changes what it shows once notified.
     */
    private ArrayList<NewsList> news_list;
    /**
     * One-based page last requested. Replies are accepted only for this page, and a failed reply
     * steps it back by one.
     */
    private int pageno = 1;
    private View moreView;
    private boolean list_flag = false; // true while a page is on its way
    Handler handler = new Handler();
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout lay_out_111, lay_out_222, lay_out_333;
    /**
     * Category sent with each request, set to "1", "2" or "3" by the header tabs; a reply sent for
     * a different value is dropped.
     */
    private String class_name;
    private MyProcessDialog mydialog;
    private MyApp myApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        return view;
    }

    /**
     * Does all wiring here because it needs getView() and the application: finds views, builds the
     * header and adapter, starts the first load for category "1", and registers the reload
     * receiver that onDestroy unregisters.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myApp = (MyApp) getActivity().getApplication();
        listview = (PullView) getView().findViewById(R.id.listview);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh runs one second after the pull, and the spinner is hidden as soon as the
                // request is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        mydialog = new MyProcessDialog(getActivity());
        mInflater = LayoutInflater.from(getActivity());
        // The header holding the three category tabs is inflated without a parent and added to the
        // list as a header view, so it scrolls with the rows.
        RelativeLayout include_dongtai = (RelativeLayout) mInflater.inflate(
                R.layout.include_dongtai, null);
        lay_out_111 = (LinearLayout) include_dongtai.findViewById(R.id.lay_out_111);
        lay_out_222 = (LinearLayout) include_dongtai.findViewById(R.id.lay_out_222);
        lay_out_333 = (LinearLayout) include_dongtai.findViewById(R.id.lay_out_333);
        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
        adapter = new MyAdapter(getActivity());
        // Created after the adapter, which stays empty (getCount returns 0) until the first reply
        // calls setDatas.
        news_list = new ArrayList<NewsList>();
        listview.addHeaderView(include_dongtai);
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnScrollListener(this);
        rl_list = (RelativeLayout) getView().findViewById(R.id.rl_list);
        class_name = "1";
        pageno = 1;
        // Must run after news_list, adapter and class_name are set, because the reply callback
        // uses all three.
        ListViewInFo(1);
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("com.telletor.weibo.android"));
        // Each tab empties the list at once, switches class_name and reloads from page 1. A reply
        // still pending for the previous category is discarded by the class_name check in the
        // callback.
        lay_out_111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                news_list.clear();
                adapter.notifyDataSetChanged();
                class_name = "1";
                pageno = 1;
                ListViewInFo(pageno);
            }
        });
        lay_out_222.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                news_list.clear();
                adapter.notifyDataSetChanged();
                class_name = "2";
                pageno = 1;
                ListViewInFo(pageno);
            }
        });
        lay_out_333.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                news_list.clear();
                adapter.notifyDataSetChanged();
                class_name = "3";
                pageno = 1;
                ListViewInFo(pageno);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // Positions include the header, so the item is looked up through the list view
                // rather than by indexing news_list.
                NewsList listviews = (NewsList) listview.getItemAtPosition(i);
                if (listviews == null) {
                    return; // a header row
                }
                Intent intent = new Intent(getActivity(),
                        NewsDetalisActivity.class);
                // String concatenation turns the id into text, so a null id would be sent as
                // "null".
                intent.putExtra("strace_id", listviews.getStrace_id() + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops the shared player before clearing data. adapter.onDestroy already nulls the player, so
     * the stopPlay call after it does nothing because of its null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
        adapter.onDestroy();
        adapter.stopPlay(true);
        adapter.mTXVodPlayer = null;
        adapter.mTXPlayConfig = null;
        news_list.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads page 1 of the current category. The list is emptied first, so the rows disappear
     * until the reply arrives.
     */
    public void refresh() {
        news_list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        ListViewInFo(pageno);
    }

    /**
     * Requests page refresh_id of class_name and sets list_flag until an accepted reply arrives.
     * The callback captures refresh_id and params and accepts the reply only if pageno still
     * equals refresh_id and class_name still matches what was sent. For example, switching to
     * category 2 while page 3 of category 1 is loading makes that page-3 reply return early.
     */
    public void ListViewInFo(int refresh_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_id", myApp.getMember_id());
        params.put("pagenumber", String.valueOf(refresh_id));
        // This page size must match the 20 used in the callback to compute the scroll offset for
        // later pages.
        params.put("pagesize", String.valueOf(20));
        params.put("class_name", class_name);
        list_flag = true;
        RemoteDataHandler.asyncLoginPost("https://app.sample.example/mobileBetaxv/default.php?commend=news", params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData responseData) {
                        if (refresh_id != pageno || !class_name.equals(params.get("class_name"))) {
                            return; // a page or category no longer asked for
                        }
                        // Clearing list_flag re-enables scroll-triggered paging. A dropped stale
                        // reply leaves the flag as the newer request set it, for that request's
                        // own reply to clear.
                        list_flag = false;
                        listview.onRefreshComplete();
                        if (responseData.getCode() == 200) {
                            String jsonString = responseData.getJson();
                            if (jsonString.equals("[]")) {

                            }
                            int is_position = 0;
                            // For page 1 the list is emptied before appending, so a reload from
                            // the broadcast receiver, which does not clear, replaces rows instead
                            // of duplicating them. For later pages is_position is the number of
                            // rows on earlier pages: page 3 gives (3 - 1) * 20 = 40.
                            if (pageno == 1) {
                                news_list.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                is_position = (pageno - 1) * 20;
                            }
                            // The selection is set to the computed position before the new rows
                            // are appended.
                            listview.setSelection(is_position);
                            // The parsed posts are appended, so pages accumulate in the order they
                            // are requested.
                            ArrayList<NewsList> listdata = NewsList.newInstanceList(jsonString);
                            news_list.addAll(listdata);
                            // Passing the list itself makes the adapter share news_list. Calling
                            // this on every reply only stores the same reference again.
                            adapter.setDatas(news_list);
                            adapter.notifyDataSetChanged();
                        } else {
                            listview.removeFooterView(moreView);
                            listview.onRefreshComplete();
                            // Undoing the increment that mHandler made means the next scroll to
                            // the end asks for the same page again. The check keeps page 1 from
                            // being stepped below 1.
                            if (pageno > 1) {
                                pageno--;
                            }
                        }
                    }
                });
    }

    /**
     * Position of the last visible list row, updated by onScroll.
     */
    private int lastItem;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load starts only when scrolling stops with the very last row visible and no request is
        // in flight; the header is included in getCount. For example, with one header and 40 rows
        // the count is 41, so lastItem must be 40. The load is posted through mHandler rather than
        // made here.
        if (lastItem == listview.getCount() - 1
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (list_flag) {
                Log.e(TAG, "login wwwwwwwwwwww");
            } else {
                Log.e(TAG, "login vvvvvvvvvvvvvvvvv");
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, first visible 30 with 11 rows visible gives 30 + 11 - 1 = 40.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Adapter over the shared post list. It also listens to the one TXVodPlayer it creates, which
     * is rebound to whichever row view is playing.
     */
    public class MyAdapter extends BaseAdapter implements ITXVodPlayListener {
        private LayoutInflater inflater;
        private ArrayList<NewsList> datas;
        private MyApp myApp;
        private Context context;

        /**
         * Creates the player and its config at once, so each adapter owns one player until
         * onDestroy.
         */
        public MyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            myApp = (MyApp) context.getApplicationContext();
            mTXVodPlayer = new TXVodPlayer(context);
            mTXPlayConfig = new TXVodPlayConfig();
        }

        @Override
        public int getCount() {
            // Returns zero until setDatas is first called, so the list can be set up before any
            // data exists.
            return datas == null ? 0 : datas.size();
        }

        public ArrayList<NewsList> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<NewsList> datas) {
            this.datas = datas;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder stored as the view's tag, so each bind sets the
         * per-post fields again and replaces every click listener.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.listview_news_item,
                        null);
                holder = new ViewHolder();
                holder.image_pic = (ImageView) view
                        .findViewById(R.id.image_pic);
                holder.gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
                holder.text_news_name = (TextView) view
                        .findViewById(R.id.text_news_name);
                holder.text_news_membername = (TextView) view
                        .findViewById(R.id.text_news_membername);
                holder.text_news_down = (TextView) view
                        .findViewById(R.id.text_news_down);
                holder.text_news_start = (TextView) view
                        .findViewById(R.id.text_news_start);
                holder.text_news_read = (TextView) view
                        .findViewById(R.id.text_news_read);
                holder.text_strace_cool = (TextView) view
                        .findViewById(R.id.text_strace_cool);
                holder.text_strace_comment = (TextView) view
                        .findViewById(R.id.text_strace_comment);
                holder.text_member_nan = (TextView) view
                        .findViewById(R.id.text_member_nan);
                holder.text_member_nv = (TextView) view
                        .findViewById(R.id.text_member_nv);
                holder.record_preview = (ImageView) view
                        .findViewById(R.id.record_preview);
                holder.cover = (ImageView) view
                        .findViewById(R.id.cover);
                holder.text_meter = (TextView) view
                        .findViewById(R.id.text_meter);
                holder.text_news_del = (TextView) view
                        .findViewById(R.id.text_news_del);
                holder.testid = (LinearLayout) view
                        .findViewById(R.id.testid);
                holder.linearlayout_post = (LinearLayout) view
                        .findViewById(R.id.gridViewx);
                holder.mTXCloudVideoView = (TXCloudVideoView) view
                        .findViewById(R.id.video_view);
                holder.Layout_video_view = (RoundRectLayout) view
                        .findViewById(R.id.Layout_video_view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final NewsList news = datas.get(position);
            holder.text_news_name.setText(news.getMember_qianming());
            holder.text_news_down.setText(news.getStrace_title());
            // A null time shows as empty text; otherwise SystemHelper formats it.
            holder.text_news_start.setText(news.getStrace_time() == null ? "" : SystemHelper
                    .getStandardDate(news.getStrace_time()));
            holder.text_news_read.setText("阅读：" + news.getStrace_read());
            showHeadIcon(holder.image_pic, news.getStrace_storelogo());
            holder.text_strace_cool.setText(" 点赞：" + news.getStrace_cool());
            holder.text_strace_comment.setText(" 评论：" + news.getStrace_comment());
            // Sex "1" puts the age in one badge and hides the other; "2" does the reverse.
            if (news.getMember_sex().equals("1")) {
                holder.text_news_membername.setText(news.getMember_truename());
                holder.text_member_nan.setText(news.getMember_age());
                holder.text_member_nan.setVisibility(View.VISIBLE);
                holder.text_member_nv.setVisibility(View.GONE);
            } else if (news.getMember_sex().equals("2")) {
                holder.text_news_membername.setText(news.getMember_truename());
                holder.text_member_nv.setText(news.getMember_age());
                holder.text_member_nan.setVisibility(View.GONE);
                holder.text_member_nv.setVisibility(View.VISIBLE);
            }
            // Type "1" marks a video post: the video frame is shown and the picture grid hidden.
            // Any other type is handled as a picture post.
            if (news.getStrace_type().equals("1")) {
                holder.Layout_video_view.setVisibility(View.VISIBLE);
                holder.gridView.setVisibility(View.GONE);
                holder.mTXCloudVideoView.setVisibility(View.VISIBLE);
                // the one player stays with the video it plays, unless its view now shows another post
                if (!mVideoPlay || holder.mTXCloudVideoView == mPlayView && !news.getVideo_url().equals(mPlayUrl)) {
                    // Because && binds tighter than ||, this runs whenever nothing is playing, so
                    // the first video row bound claims the shared player. While the player runs, a
                    // video row bound to a different view gets no playback.
                    startPlay(holder.mTXCloudVideoView, news.getVideo_url());
                }
                showHeadIcon(holder.cover, news.getStrace_avatar());
            } else {
                holder.Layout_video_view.setVisibility(View.GONE);
                // A recycled view that held the player now shows a picture post, so playback is
                // stopped with clear set to false.
                if (holder.mTXCloudVideoView == mPlayView) {
                    stopPlay(false);
                }
                // The grid shows only when the post has at least one picture; a null or empty
                // array hides it.
                if (news.getStrace_pic() != null && news.getStrace_pic().length > 0) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.gridView.setAdapter(new MyGridAdapter(news.getStrace_pic(), context));
                    // A tap opens the pager at the tapped index over the URLs from getStrace_picd
                    // and reports the view to the server through info_show.
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            imageBrower(i, news.getStrace_picd());
                            info_show(news.getStrace_id());
                        }
                    });
                } else {
                    holder.gridView.setVisibility(View.GONE);
                }
            }
            // A distance needs both the viewer's and the poster's coordinates. An empty value on
            // either side, or the text "null" for the poster, shows the unknown label instead.
            String member_lat = myApp.getMember_lat();
            String member_long = myApp.getMember_long();
            if (member_lat.equals("") || member_long.equals("") || news.getMember_lat().equals("") || news.getMember_long().equals("")
                    || news.getMember_lat().equals("null") || news.getMember_long().equals("null")) {
                holder.text_meter.setText("未知");
            } else {
                // The coordinates are parsed as decimal degrees; any other non-numeric text would
                // make parseDouble throw.
                double latitude1 = Double.parseDouble(member_lat);
                double longitude1 = Double.parseDouble(member_long);
                double latitude2 = Double.parseDouble(news.getMember_lat());
                double longitude2 = Double.parseDouble(news.getMember_long());
                double shortdistence = DistanceOfTwoPoints(latitude1, longitude1,
                        latitude2, longitude2);
                // The result is already rounded to two decimals, so the label reads like
                // "111.32km".
                String meter = String.valueOf(shortdistence) + "km";
                holder.text_meter.setText(meter);
            }
            final NewsList newsx = datas.get(position);
            // The avatar opens the poster's profile screen, passing the member id under
            // "username".
            holder.image_pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, SetMyInfoActivity.class);
                    intent.putExtra("username", newsx.getMember_id());
                    startActivity(intent);
                }
            });
            holder.text_news_del.setVisibility(View.GONE);
            // Tapping the preview moves the shared player onto this row's view and starts this
            // post's video, replacing whatever was playing.
            holder.record_preview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startPlay(holder.mTXCloudVideoView, news.getVideo_url());
                }
            });
            // The comment count, the testid block and the post body all route the same way. Video
            // posts open the video player screen with the post's URL, author, title, logo and play
            // id; other posts open the detail screen by strace_id.
            holder.text_strace_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (news.getStrace_type().equals("1")) {
                        Intent intent = new Intent(context, TCVodPlayerNoActivity.class);
                        intent.putExtra("video_url", newsx.getVideo_url());
                        intent.putExtra("member_id", newsx.getMember_id());
                        intent.putExtra("video_title", newsx.getStrace_title());
                        intent.putExtra("video_avatar", newsx.getStrace_storelogo());
                        intent.putExtra("video_playid", newsx.getVideo_playid());
                        intent.putExtra("info_position", 0);
                        context.startActivity(intent);
                    } else {
                        Intent userInfoIntent = new Intent(context, NewsDetalisActivity.class);
                        userInfoIntent.putExtra("strace_id", newsx.getStrace_id());
                        context.startActivity(userInfoIntent);
                    }
                }
            });
            holder.testid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (news.getStrace_type().equals("1")) {
                        Intent intent = new Intent(context, TCVodPlayerNoActivity.class);
                        intent.putExtra("video_url", newsx.getVideo_url());
                        intent.putExtra("member_id", newsx.getMember_id());
                        intent.putExtra("video_title", newsx.getStrace_title());
                        intent.putExtra("video_avatar", newsx.getStrace_storelogo());
                        intent.putExtra("video_playid", newsx.getVideo_playid());
                        intent.putExtra("info_position", 0);
                        context.startActivity(intent);
                    } else {
                        Intent userInfoIntent = new Intent(context, NewsDetalisActivity.class);
                        userInfoIntent.putExtra("strace_id", newsx.getStrace_id());
                        context.startActivity(userInfoIntent);
                    }
                }
            });
            holder.linearlayout_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (news.getStrace_type().equals("1")) {
                        Intent intent = new Intent(context, TCVodPlayerNoActivity.class);
                        intent.putExtra("video_url", newsx.getVideo_url());
                        intent.putExtra("member_id", newsx.getMember_id());
                        intent.putExtra("video_title", newsx.getStrace_title());
                        intent.putExtra("video_avatar", newsx.getStrace_storelogo());
                        intent.putExtra("video_playid", newsx.getVideo_playid());
                        intent.putExtra("info_position", 0);
                        context.startActivity(intent);
                    } else {
                        Intent userInfoIntent = new Intent(context, NewsDetalisActivity.class);
                        userInfoIntent.putExtra("strace_id", newsx.getStrace_id());
                        context.startActivity(userInfoIntent);
                    }
                }
            });
            // The video frame always opens the video player screen, since it is visible only for
            // video posts.
            holder.Layout_video_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, TCVodPlayerNoActivity.class);
                    intent.putExtra("video_url", newsx.getVideo_url());
                    intent.putExtra("member_id", newsx.getMember_id());
                    intent.putExtra("video_title", newsx.getStrace_title());
                    intent.putExtra("video_avatar", newsx.getStrace_storelogo());
                    intent.putExtra("video_playid", newsx.getVideo_playid());
                    intent.putExtra("info_position", 0);
                    context.startActivity(intent);
                }
            });

            // Liking needs confirmation through a dialog stating the bean cost. The new count is
            // computed when the button is tapped, for example 7 becomes 8, and is written back
            // only after the server answers 200.
            holder.text_strace_cool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    final long strace_cool = newsx.getStrace_cool() + 1L;
                    final String strace_id = newsx.getStrace_id();
                    final DialogTips dialog = new DialogTips(context, "提示", "点赞将扣除您的10金豆！给您增加10个财富值？", "确定", true, true);
                    //设置成功后回调
                    dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("strace_id", strace_id);
                            params.put("member_id", myApp.getMember_id());
                            RemoteDataHandler.asyncLoginPost("https://app.sample.example/mobileBetaxv/default.php?commend=newsupp", params,
                                    new RemoteDataHandler.Callback() {
                                        @Override
                                        public void dataLoaded(ResponseData responseData) {
                                            // Any non-200 reply, whatever its cause, shows the
                                            // insufficient-balance message and leaves the count
                                            // unchanged.
                                            if (responseData.getCode() == 200) {
                                                // The post object is shared with news_list, so
                                                // notifying redraws the row with the new count.
                                                newsx.setStrace_cool(strace_cool);
                                                notifyDataSetChanged();
                                                Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(context, "点赞失败，金豆余额不足", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    });
                    dialog.show();
                }
            });
            return view;
        }

        /**
         * Opens the full-screen pager on the URL array at the given start index, starting it
         * through the fragment rather than the adapter's context.
         */
        private void imageBrower(int position, String[] urls) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", position);
            startActivity(intent);
        }

        /**
         * Player state shared by every row: mVideoPlay tells whether the player is running,
         * mPlayView is the row view it renders into, and mPlayUrl is the URL it last started.
         */
        private TXVodPlayer mTXVodPlayer = null;
        private TXVodPlayConfig mTXPlayConfig = null;
        private boolean mVideoPlay = false;
        private boolean mVideoPause = false;
        private TXCloudVideoView mPlayView = null;
        private String mPlayUrl = null;

        /**
         * Points the player at the given view and URL with fixed settings: muted, software
         * decoding, no rotation. A nonzero result returns false and leaves mVideoPlay, mPlayView
         * and mPlayUrl unchanged. Success records the view and URL that getView compares against.
         */
        private boolean startPlay(TXCloudVideoView mTXCloudVideoView, String channel) {
            mTXVodPlayer.setPlayerView(mTXCloudVideoView);
            mTXVodPlayer.setVodListener(this);
            mTXVodPlayer.setMute(true);
            mTXVodPlayer.enableHardwareDecode(false);
            mTXVodPlayer.setRenderRotation(0);
            mTXVodPlayer.setRenderMode(1);
            mTXVodPlayer.setConfig(mTXPlayConfig);
            int result = mTXVodPlayer.startPlay(channel);
            if (result != 0) {
                return false;
            }

            mVideoPlay = true;
            mPlayView = mTXCloudVideoView;
            mPlayUrl = channel;
            return true;
        }

        /**
         * Removes this adapter as listener before stopping, so no play events arrive afterwards.
         * Only mVideoPlay is cleared; mPlayView and mPlayUrl keep their old values. The method
         * does nothing once onDestroy has dropped the player.
         */
        protected void stopPlay(boolean clear) {
            if (mTXVodPlayer != null) {
                mTXVodPlayer.setVodListener(null);
                mTXVodPlayer.stopPlay(clear);
                mVideoPlay = false;
            }
        }

        /**
         * Posts strace_id to the newsshowupp endpoint and ignores the reply.
         */
        public void info_show(String strace_id) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("strace_id", strace_id);

            RemoteDataHandler.asyncLoginPost("https://app.sample.example/mobileBetaxv/default.php?commend=newsshowupp", params,
                    new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData responseData) {

                        }
                    });
        }


        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
            // 2006: playback reached the end
            if (event == 2006) {
                // The event can only come from mTXVodPlayer, because startPlay registers this
                // adapter on that player alone and stopPlay unregisters it before stopping.
                mTXVodPlayer.resume();
            }
        }

        /**
         * Called from the fragment's onDestroy. Afterwards the player is null, so the adapter must
         * not bind a video row or call startPlay again.
         */
        public void onDestroy() {
            stopPlay(true);
            mTXVodPlayer.stopPlay(true);
            mTXVodPlayer = null;
            mTXPlayConfig = null;
        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle bundle) {

        }

        /**
         * Views of one row, looked up once when the row is inflated and reused on every later
         * bind.
         */
        class ViewHolder {
            TextView text_news_name;
            TextView text_news_membername;//主播昵称
            TextView text_news_down;
            TextView text_news_start;//时间
            TextView text_news_read;//阅读
            TextView text_strace_cool;//点赞
            TextView text_strace_comment;//评论
            TextView text_member_nan;//性别男
            TextView text_member_nv;//性别女
            TextView text_meter;//距离
            TextView text_news_del;//删除信息
            ImageView image_pic;//用户的图片
            ImageView record_preview;//点击播放
            ImageView cover;//视频覆盖的图片
            NoScrollGridView gridView;
            LinearLayout testid;
            LinearLayout linearlayout_post;
            TXCloudVideoView mTXCloudVideoView;
            RoundRectLayout Layout_video_view;
            TextView btu_fangshengnet;
        }

        /**
         * Computes the great-circle distance by the haversine formula on a sphere of EARTH_RADIUS
         * metres and returns it in kilometres with two decimals. Trace for (0,0) to (0,1): a = 0
         * and b is about 0.0174533 rad; the square root gives about 0.0087265, so s is about
         * 0.0174533 rad. Times the radius that is about 111319.5 m; times 0.1 it is 11131.95,
         * which rounds to 11132, and dividing by 100 gives 111.32.
         */
        public double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
            double radLat1 = rad(lat1);
            double radLat2 = rad(lat2);
            double a = radLat1 - radLat2;
            double b = rad(lng1) - rad(lng2);
            //单位米
            double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
            s = s * EARTH_RADIUS;
            // metres to kilometres, rounded to two decimals
            s = Math.round(s * 0.1) / 100.0;
            return s;
        }

        /**
         * Converts degrees to radians.
         */
        private double rad(double d) {
            return d * Math.PI / 180.0;
        }

        private static final double EARTH_RADIUS = 6378137;//赤道半径

        /**
         * With no URL, shows the bundled placeholder with corners rounded by 5 through PhotoUtil,
         * decoding it again on each call. Otherwise Glide loads the URL into the view
         * asynchronously.
         */
        private void showHeadIcon(ImageView iconIV, String url) {
            if (TextUtils.isEmpty(url)) {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.no_pic);
                bmp = PhotoUtil.toRoundCorner(bmp, 5);
                iconIV.setImageBitmap(bmp);
            } else {
                Glide.with(context).load(url).into(iconIV);
            }
        }
    }

    /**
     * Handler on the looper of the thread that creates the fragment. onScrollStateChanged sends
     * message 0, which advances pageno and loads that page; message 1 only redraws the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pageno++;
                    ListViewInFo(pageno);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    };
    private boolean is_flag = false;
    /**
     * A broadcast with the registered action reloads page 1 of the current category. The list is
     * not cleared here; the page-1 branch of the reply clears it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.telletor.weibo.android")) {
                pageno = 1;
                ListViewInFo(pageno);
            }
        }
    };
}
