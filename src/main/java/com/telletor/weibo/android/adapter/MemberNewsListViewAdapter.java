/*
 * Binds a list of NewsList posts to rows of listview_member_news_item, keeping each row's
 * looked-up views in a ViewHolder stored in the row's tag so recycled rows skip the findViewById
 * calls. getView fills the text, the author's age badge, the avatar and an optional picture grid,
 * then attaches click listeners. Four areas open NewsDetalisActivity with the post's strace_id,
 * and a grid tap opens ImagePagerActivity at the tapped picture. The like counter asks for
 * confirmation, posts a like request and, on success, raises the count on the post object itself
 * before redrawing. The list arrives through setDatas, which does not redraw by itself.
 */
package com.telletor.weibo.android.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.telletor.weibo.android.view.dialog.DialogTips;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberNewsListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<NewsList> datas;
    private Context context;
    /**
     * Supplies the current member_id sent with each like request; the cast requires the
     * application object to be a MyApp.
     */
    private MyApp myApp;

    /**
     * Every click handler starts its activity through this context, and Glide loads images against
     * it, so it must be able to start activities and outlive pending image loads.
     */
    public MemberNewsListViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        myApp = (MyApp)context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to a list view before
        // setDatas is ever called.
        return datas == null ? 0 : datas.size();
    }

    public ArrayList<NewsList> getDatas() {
        return datas;
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not call notifyDataSetChanged, so the
     * caller must trigger the redraw after swapping lists.
     */
    public void setDatas(ArrayList<NewsList> datas) {
        this.datas = datas;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for 0 to getCount()-1, and ArrayList.get throws outside that range.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID names a slot in the list rather than a
        // particular post.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.listview_member_news_item, null);
            holder = new ViewHolder();
            holder.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
            // Needs no cast because the generic findViewById infers NoScrollGridView from the
            // field type.
            holder.gridView = convertView.findViewById(R.id.gridView);
            holder.text_news_name = (TextView) convertView.findViewById(R.id.text_news_name);
            holder.text_news_membername = (TextView) convertView.findViewById(R.id.text_news_membername);
            holder.text_news_down = (TextView) convertView.findViewById(R.id.text_news_down);
            holder.text_news_start = (TextView) convertView.findViewById(R.id.text_news_start);
            holder.text_news_read = (TextView) convertView.findViewById(R.id.text_news_read);
            holder.text_strace_cool = (TextView) convertView.findViewById(R.id.text_strace_cool);
            holder.text_strace_comment = (TextView) convertView.findViewById(R.id.text_strace_comment);
            holder.text_member_nan = (TextView) convertView.findViewById(R.id.text_member_nan);
            holder.text_member_nv = (TextView) convertView.findViewById(R.id.text_member_nv);
            holder.testid = (LinearLayout) convertView.findViewById(R.id.testid);
            holder.linearlayout_post = (LinearLayout) convertView.findViewById(R.id.gridViewx);

            // Storing the holder in the tag is what lets the else branch below recover it from a
            // recycled row.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view below is set on every call, because a recycled convertView still shows
        // whatever post it last displayed.
        NewsList news = datas.get(position);
        holder.text_news_name.setText(news.getMember_qianming());
        holder.text_news_down.setText(news.getStrace_title());
        // A null time shows as an empty string instead of being passed to the date formatter.
        String strace_time = news.getStrace_time() == null ? "" : SystemHelper.getStandardDate(news.getStrace_time());
        holder.text_news_start.setText(strace_time);
        // The label is prefixed to the raw count, so a read count of 12 shows as "阅读：12".
        holder.text_news_read.setText("阅读："+news.getStrace_read());
        showHeadIcon(holder.image_pic, news.getStrace_storelogo());
        holder.text_strace_cool.setText(" 点赞："+news.getStrace_cool());
        holder.text_strace_comment.setText(" 评论："+news.getStrace_comment());

        // Any value other than "1" or "2" shows the name without an age badge, so a recycled row
        // keeps nothing of the previous post's author.
        if(news.getMember_sex().equals("1")){
            holder.text_news_membername.setText(news.getMember_truename());
            holder.text_member_nan.setText(news.getMember_age());
            holder.text_member_nan.setVisibility(View.VISIBLE );
            holder.text_member_nv.setVisibility(View.GONE );
        }else if(news.getMember_sex().equals("2")){
            holder.text_news_membername.setText(news.getMember_truename());
            holder.text_member_nv.setText(news.getMember_age());
            holder.text_member_nan.setVisibility(View.GONE );
            holder.text_member_nv.setVisibility(View.VISIBLE );
        }else{
            holder.text_news_membername.setText(news.getMember_truename());
            holder.text_member_nan.setVisibility(View.GONE );
            holder.text_member_nv.setVisibility(View.GONE );
        }
        // The grid appears only for a non-null, non-empty picture array. Otherwise it is hidden,
        // so a recycled row does not keep the previous post's pictures. Each bind builds a new
        // MyGridAdapter.
        if(news.getStrace_pic() != null && news.getStrace_pic().length > 0){
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setAdapter(new MyGridAdapter(news.getStrace_pic(), context));
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Thumbnails come from strace_pic, but the pager receives strace_picd, indexed
                    // by the tapped grid position, so both arrays must list the pictures in the
                    // same order.
                    imageBrower(position, news.getStrace_picd());
                }
            });
        }else{
            holder.gridView.setVisibility(View.GONE);
        }
        // This is the same object as news. The listeners are re-attached on every bind, so each
        // one captures the post the row currently shows.
        final NewsList newsItem = datas.get(position);
        // The avatar, the comment count and the two layouts all open the same detail screen for
        // this post.
        holder.image_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetalisActivity.class);
                intent.putExtra("strace_id", newsItem.getStrace_id());
                context.startActivity(intent);
            }
        });

        holder.text_strace_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetalisActivity.class);
                intent.putExtra("strace_id", newsItem.getStrace_id());
                context.startActivity(intent);
            }
        });

        holder.testid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetalisActivity.class);
                intent.putExtra("strace_id", newsItem.getStrace_id());
                context.startActivity(intent);
            }
        });

        holder.linearlayout_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetalisActivity.class);
                intent.putExtra("strace_id", newsItem.getStrace_id());
                context.startActivity(intent);
            }
        });

        holder.text_strace_cool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed when the counter is tapped, from the count shown at that moment. A
                // count of 7 becomes 8 after a successful reply, and the server's own count is
                // never read back.
                final long newCool = newsItem.getStrace_cool()+1;
                final String strace_id = newsItem.getStrace_id();
                // The prompt warns that a like costs 10 gold beans and adds 10 wealth points, and
                // offers a single confirm button.
                final DialogTips dialog = new DialogTips(context, "提示", "点赞将扣除您的10金豆！给您增加10个财富值？", "确定", true,true);
                dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The request is built only inside the success listener, so nothing is
                        // sent until that listener runs.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("strace_id", strace_id);
                        map.put("member_id", myApp.getMember_id());
                        RemoteDataHandler.asyncLoginPost("https://appinfo.example/mobileBetaxv/default.php?commend=newsupp", map, new RemoteDataHandler.Callback() {
                            @Override
                            public void dataLoaded(ResponseData data) {
                                // Only code 200 updates the counter, and every other code is
                                // reported as too few gold beans. The post itself is updated, so
                                // a row recycled before the reply arrived is not overwritten.
                                if(data.getCode() == 200){
                                    newsItem.setStrace_cool(newCool);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(context, "点赞失败，金豆余额不足", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                dialog.show();
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views; an instance lives in the tag of each row inflated by getView.
     */
    class ViewHolder{
        ImageView image_pic;
        TextView text_news_name;
        TextView text_news_down;
        TextView text_news_membername;
        TextView text_news_start;
        TextView text_news_read;
        TextView text_strace_cool;
        TextView text_strace_comment;
        TextView text_member_nan;
        TextView text_member_nv;
        LinearLayout testid;
        LinearLayout linearlayout_post;
        NoScrollGridView gridView;
    }

    /**
     * Opens the full-screen pager over the whole array, starting at the given index.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * An empty or null URL shows the no_pic drawable, decoded and rounded with radius 5 on the
     * calling thread. Any other URL is loaded by Glide without a transform.
     */
    private void showHeadIcon(ImageView iv, String url){
        if(TextUtils.isEmpty(url)){
            iv.setImageBitmap(PhotoUtil.toRoundCorner(BitmapFactory.decodeResource
                    (context.getResources(), R.drawable.no_pic),5));
        }else{
            Glide.with(context)
                    .load(url)
                    .into(iv);
        }
    }
}
