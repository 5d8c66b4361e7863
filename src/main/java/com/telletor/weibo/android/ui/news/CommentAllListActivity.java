/*
 * Lists comments in pages of 20, reusing the posts list layout. pageno tracks the page last asked
 * for: a refresh resets it to 1 and clears the list when that page arrives, while reaching the
 * bottom with the list idle requests the next page and appends it. list_flag blocks further page
 * requests both while one is loading and once the server says there are no more. The loading
 * footer is shown only while more pages remain.
 */
package com.telletor.weibo.android.ui.news;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.adapter.NewsAllCommentListViewAdapter;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.NewsComment;
import com.telletor.weibo.android.modle.ResponseData;

import java.util.ArrayList;

/**
 * All comments on my posts, newest first, 20 a page; pull to refresh, scroll to the bottom for more.
 */
public class CommentAllListActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private TextView networkTips;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private NewsAllCommentListViewAdapter adapter;
    private ArrayList<NewsComment> comment_list = new ArrayList<NewsComment>();
    private View moreView;
    /**
     * Index of the last visible row, kept by onScroll for use in onScrollStateChanged.
     */
    private int lastItem;
    private int pageno = 1;
    /**
     * True while a next-page request is in flight or when no more pages exist; each successful
     * load sets it again from isHasMore.
     */
    private boolean list_flag = false;
    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_news);
        myApp = (MyApp) getApplication();
        ((TextView) findViewById(R.id.title_name)).setText("评论");
        findViewById(R.id.top_btn).setVisibility(View.GONE);
        networkTips = findViewById(R.id.networkTips);
        listview = findViewById(R.id.listview);
        moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
        adapter = new NewsAllCommentListViewAdapter(this, "");
        adapter.setDatas(comment_list);
        listview.setAdapter(adapter);
        listview.setOnScrollListener(this);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageno = 1;
                ListViewInFo(pageno);
            }
        });
        ((ImageView) findViewById(R.id.btn_back_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListViewInFo(pageno);
    }

    public void ListViewInFo(final int page) {
        String url = "https://news-api.example/mobileBetaxv/default.php?commend=allcomment&member_id=" + myApp.getMember_id() + "&pagenumber=" + page + "&pagesize=20";
        RemoteDataHandler.asyncGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                swipeRefreshLayout.setRefreshing(false);
                if (data.getCode() == 200) {
                    // Clearing only when page 1 arrives keeps the old rows on screen during a
                    // refresh instead of blanking them first.
                    if (page == 1) {
                        comment_list.clear();
                    }
                    comment_list.addAll(NewsComment.newInstanceList(data.getJson()));
                    networkTips.setText("暂无任何评论");
                    networkTips.setVisibility(comment_list.isEmpty() ? View.VISIBLE : View.GONE);
                    // isHasMore false sets the flag, which both stops further loads and keeps the
                    // footer off.
                    list_flag = !data.isHasMore();
                    // Removed first so that adding it again never leaves two footers in the list.
                    listview.removeFooterView(moreView);
                    if (!list_flag) {
                        listview.addFooterView(moreView);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure list_flag keeps its value; after a failed next-page load it stays
                    // true, so scrolling asks for no more pages until a refresh succeeds.
                    listview.removeFooterView(moreView);
                    Toast.makeText(CommentAllListActivity.this, "加载评论列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with rows 10 to 19 visible, firstVisibleItem is 10 and visibleItemCount is 10,
        // so lastItem is 19.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so the footer has to be the last visible row. With 20
        // comments plus the footer the count is 21, and the load fires once row 20 is visible and
        // scrolling has stopped.
        if (lastItem == listview.getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !list_flag) {
            // Set before the request so that repeated idle events at the bottom do not ask for the
            // same page twice.
            list_flag = true;
            pageno = pageno + 1;
            ListViewInFo(pageno);
        }
    }
}
