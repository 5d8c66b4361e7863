/*
 * Binds NewsComment entries to rows of listview_news_allcomment_item. Each row shows the
 * commenter's name, signature, comment text, time, sex icon and avatar, together with the avatar
 * of the post that was commented on. getView reuses views through a ViewHolder kept in the row's
 * tag and re-attaches two listeners on every bind. Tapping the commenter's avatar opens
 * SetMyInfoActivity for that member, and tapping the post avatar opens NewsDetalisActivity for
 * that post. The comment list is supplied by setDatas, which does not redraw by itself.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.modle.NewsComment;
import com.telletor.weibo.android.ui.SetMyInfoActivity;
import com.telletor.weibo.android.ui.news.NewsDetalisActivity;
import com.telletor.weibo.android.utils.PhotoUtil;

import java.util.ArrayList;

public class NewsAllCommentListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<NewsComment> datas;
    private Context context;
    private String strace_id;

    public NewsAllCommentListViewAdapter(Context context, String strace_id) {
        this.context = context;
        inflater=LayoutInflater.from(context);
        this.strace_id = strace_id;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can be attached before any comments have
        // loaded.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so an ID does not stay with a comment if the list changes.
        return position;
    }

    public ArrayList<NewsComment> getDatas() {
        return datas;
    }

    /**
     * Stores the caller's list without copying it and without notifying, so the caller must call
     * notifyDataSetChanged.
     */
    public void setDatas(ArrayList<NewsComment> datas) {
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.listview_news_allcomment_item, null);
            holder = new ViewHolder();
            holder.text_member_name = (TextView) convertView.findViewById(R.id.text_member_name);
            holder.text_member_sex = (ImageView) convertView.findViewById(R.id.text_member_sex);
            holder.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
            holder.text_comment_time = (TextView) convertView.findViewById(R.id.text_comment_time);
            holder.text_member_qianming = convertView.findViewById(R.id.text_member_qianming);
            holder.image_avatar_bg = (ImageView) convertView.findViewById(R.id.image_avatar_bg);
            holder.strace_avatar = (ImageView) convertView.findViewById(R.id.strace_avatar);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture this row's comment.
        final NewsComment comment = datas.get(position);
        holder.text_member_name.setText(comment.getScomm_membername());
        holder.text_member_qianming.setText(comment.getMember_qianming());
        holder.text_comment.setText(comment.getScomm_content());
        holder.text_comment_time.setText(SystemHelper.getStandardDate(comment.getScomm_time()));

        // Only "1" and "2" set an icon, and any other value leaves the view's background as it
        // was.
        if(comment.getMember_sex().equals("1")){
            holder.text_member_sex.setBackgroundResource(R.drawable.ic_sex_nan);
        }else if(comment.getMember_sex().equals("2")){
            holder.text_member_sex.setBackgroundResource(R.drawable.ic_sex_nv);
        }
        // Both avatars go through the same helper, so either one falls back to no_pic when its URL
        // is empty.
        showHeadIcon(holder.image_avatar_bg, comment.getScomm_memberavatar());
        showHeadIcon(holder.strace_avatar, comment.getStrace_avatar());

        holder.image_avatar_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetMyInfoActivity.class);
                // The extra named "username" carries the commenter's member id, not a display
                // name.
                intent.putExtra("username", comment.getScomm_memberid());
                context.startActivity(intent);
            }
        });

        // Opens the post the comment belongs to, using the comment's own strace_id rather than the
        // one given to the constructor.
        holder.strace_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetalisActivity.class);
                intent.putExtra("strace_id", comment.getStrace_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the seven child views of one row; it is stored as that row's tag.
     */
    class ViewHolder{
        TextView text_member_name;
        ImageView text_member_sex;
        TextView text_comment;
        TextView text_comment_time;
        TextView text_member_qianming;
        ImageView image_avatar_bg;
        ImageView strace_avatar;
    }

    /**
     * Glide rounds loaded images with RoundedCorners(10), while the empty-URL fallback is decoded
     * on the calling thread and rounded through PhotoUtil with radius 5.
     */
    private void showHeadIcon(ImageView iv, String url){
        if(TextUtils.isEmpty(url)){
            iv.setImageBitmap(PhotoUtil.toRoundCorner(BitmapFactory.decodeResource
                    (context.getResources(), R.drawable.no_pic),5));
        }else{
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(iv);
        }
    }
}
