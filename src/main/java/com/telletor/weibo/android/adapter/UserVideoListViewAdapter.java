/*
 * Binds VideoList entries to rows of listview_videouser_item, each showing a cover image and a
 * like count. getView reuses child views through a ViewHolder kept in the row's tag and falls back
 * to a fixed drawable when the cover URL is missing. Tapping the cover opens TCVodPlayerActivity
 * with the tapped video's fields, the whole list and the row's position, so the player can start
 * at that video. setDatas does not redraw by itself.
 */
package com.telletor.weibo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.modle.VideoList;
import com.telletor.weibo.android.utils.CornerTransform;
import com.telletor.weibo.android.video.play.TCVodPlayerActivity;

import java.util.ArrayList;

public class UserVideoListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<VideoList> datas;
    private Context context;
    private MyApp myApp;

    public static final int START_LIVE_PLAY           = 100;

   public UserVideoListViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        myApp = (MyApp)context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any videos have
        // loaded.
        return datas == null ? 0 : datas.size();
    }
    public ArrayList<VideoList> getDatas() {
        return datas;
    }
    /**
     * Keeps the caller's list, which is also the list sent to the player, and does not call
     * notifyDataSetChanged.
     */
    public void setDatas(ArrayList<VideoList> datas) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.listview_videouser_item, null);
            holder = new ViewHolder();
            holder.image_avatar_bg = (ImageView) convertView.findViewById(R.id.image_avatar_bg);
            holder.video_like = (TextView) convertView.findViewById(R.id.video_like);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        VideoList video = datas.get(position);
        holder.video_like.setText(video.getVideo_like());
        // Loads the cover only when the URL is non-null, non-empty and not the literal text
        // "null". Otherwise it shows baby_crying, which also clears a recycled row's old cover.
        if(video.getVideo_avatar() != null && !video.getVideo_avatar().equals("") && !video.getVideo_avatar().equals("null")){
            showHeadIcon(holder.image_avatar_bg, video.getVideo_avatar());
        }else{
            holder.image_avatar_bg.setImageResource(R.drawable.baby_crying);
        }

        final VideoList item = datas.get(position);

        // Re-attached on every bind, so a recycled row opens the video it currently shows.
        holder.image_avatar_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TCVodPlayerActivity.class);
                intent.putExtra("video_url",item.getVideo_url());
                intent.putExtra("member_id",item.getMember_id());
                intent.putExtra("video_title", item.getVideo_title());
                intent.putExtra("video_avatar",item.getVideo_avatar());
                intent.putExtra("video_playid",item.getVideo_playid());
                // The whole list travels as a Serializable extra, so every VideoList must be
                // serializable, and the player gets a copy rather than this adapter's list.
                intent.putExtra("video_list",datas);
                // Captures the parameter directly, which works because position is never
                // reassigned. It is the tapped video's index within video_list.
                intent.putExtra("info_position",position);

                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the cover and like-count views of one row.
     */
    class ViewHolder{
        ImageView image_avatar_bg;
        TextView video_like;
    }

    /**
     * The placeholder shows while Glide loads, and CornerTransform rounds the loaded image with
     * the value 6.0F.
     */
    private void showHeadIcon(ImageView iv, String url){
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.linkmic_loading)
                .transform(new CornerTransform(context, 6.0F))
                .into(iv);
    }
}
