/*
 * Binds NewsComment entries to rows of listview_news_comment_item, showing the commenter's name,
 * signature, comment text, time, sex icon and avatar. getView keeps each row's child views in a
 * ViewHolder held in the row's tag and rebinds every field on each call, because rows are
 * recycled. A tap anywhere on a row opens SetMyInfoActivity for the commenter. The comment list is
 * supplied through setDatas, and redrawing is left to the caller.
 */
package com.telletor.weibo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.modle.NewsComment;
import com.telletor.weibo.android.ui.SetMyInfoActivity;
import com.telletor.weibo.android.utils.PhotoUtil;

import java.util.ArrayList;

public class NewsCommentListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<NewsComment> datas;
    private Context context;
    private String strace_id;

    public NewsCommentListViewAdapter(Context context, String strace_id) {
        this.context = context;
        inflater=LayoutInflater.from(context);
        this.strace_id = strace_id;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the adapter works before setDatas has been called.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, so IDs follow slots rather than comments.
        return position;
    }

    public ArrayList<NewsComment> getDatas() {
        return datas;
    }

    /**
     * Keeps the given list by reference and does not notify; call notifyDataSetChanged after
     * setting it.
     */
    public void setDatas(ArrayList<NewsComment> datas) {
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.listview_news_comment_item, null);
            holder = new ViewHolder();
            holder.text_member_name = (TextView) convertView.findViewById(R.id.text_member_name);
            holder.text_member_sex = (ImageView) convertView.findViewById(R.id.text_member_sex);
            holder.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
            holder.text_comment_time = (TextView) convertView.findViewById(R.id.text_comment_time);
            holder.text_member_qianming = (TextView) convertView.findViewById(R.id.text_member_qianming);
            holder.image_avatar_bg = (ImageView) convertView.findViewById(R.id.image_avatar_bg);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinds every field, because a recycled convertView still holds the previous comment's
        // text and images.
        NewsComment comment = datas.get(position);
        holder.text_member_name.setText(comment.getScomm_membername());
        holder.text_member_qianming.setText(comment.getMember_qianming());
        holder.text_comment.setText(comment.getScomm_content());
        // The comment time is formatted by SystemHelper.getStandardDate before display.
        holder.text_comment_time.setText(SystemHelper.getStandardDate(comment.getScomm_time()));

        // Any other or no sex clears the icon, so a recycled row does not keep the previous one.
        if("1".equals(comment.getMember_sex())){
            holder.text_member_sex.setBackgroundResource(R.drawable.ic_sex_nan);
        }else if("2".equals(comment.getMember_sex())){
            holder.text_member_sex.setBackgroundResource(R.drawable.ic_sex_nv);
        }else{
            holder.text_member_sex.setBackgroundResource(0);
        }
        // An empty or null avatar URL falls back to the rounded no_pic drawable.
        showHeadIcon(holder.image_avatar_bg, comment.getScomm_memberavatar());

        // Declared final so the row listener can capture it; it is the same object as comment.
        final NewsComment newsItem = datas.get(position);
        // The listener is set on the whole row and replaced on every bind, so a recycled row opens
        // the commenter it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetMyInfoActivity.class);
                // The extra named "username" carries the commenter's member id.
                intent.putExtra("username", newsItem.getScomm_memberid());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the six child views of one row, found once when the row is inflated.
     */
    class ViewHolder{
        TextView text_member_name;
        ImageView text_member_sex;
        TextView text_comment;
        TextView text_comment_time;
        TextView text_member_qianming;
        ImageView image_avatar_bg;
    }

    /**
     * Empty or null URLs get no_pic, decoded synchronously and rounded with radius 5, and other
     * URLs load through Glide without a transform.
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
