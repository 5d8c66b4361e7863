/*
 * Lists the users in a live room. Each row shows an avatar, the member's experience points
 * (shortened with a "w" suffix from 10000 up), and a rank badge for the first three positions.
 * Data arrives through setDatas, and getCount reports zero until then. Tapping an avatar casts the
 * Context to ZhuboActivity and passes it the member id, so the adapter must be built with that
 * activity.
 */
package com.telletor.weibo.android.zhibo.common.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.de.CircleImageView;
import com.telletor.weibo.android.modle.RoomUserList;
import com.telletor.weibo.android.utils.PhotoUtil;
import com.telletor.weibo.android.zhibo.anchor.ZhuboActivity;

import java.util.ArrayList;

public class ZhuBoRoomUserListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<RoomUserList> datas;
    private MyApp myApp;

    public ZhuBoRoomUserListViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        myApp=((MyApp) context.getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return datas == null ? 0 : datas.size();
    }

    public ArrayList<RoomUserList> getDatas() {
        return datas;
    }

    /**
     * Stores the reference only and does not refresh; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setDatas(ArrayList<RoomUserList> datas) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_chat_user_item, null);
            holder = new ViewHolder();
            holder.image_pic = (CircleImageView) convertView.findViewById(R.id.image_pic);
            holder.text_news_name = (TextView) convertView.findViewById(R.id.text_news_name);
            holder.lightpic = (ImageView) convertView.findViewById(R.id.lightpic);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        RoomUserList item = datas.get(position);
        // The points string is parsed as an int; a non-numeric value throws NumberFormatException.
        int points = Integer.valueOf(item.getMember_exppoints());

        // Example: 15230 / 10000.00 = 1.523, formatted as "1.5", then shown with a "w" in a
        // separate font color. The format uses the default locale, so the decimal separator can
        // vary. Below 10000 the raw string is shown.
        String wanText = String.format("%.1f", (points/10000.00));
        if(points<10000){
            holder.text_news_name.setText(item.getMember_exppoints());
        }else{
            holder.text_news_name.setText(Html.fromHtml(wanText + "<font color='#FFFFFF'>w</font>"));
        }

        showHeadIcon(holder.image_pic, item.getMember_avatar());
        // Positions 0 to 2 get their rank badge; every other row clears the background, so a
        // recycled row does not keep an old badge.
        if (position == 0) {
            holder.lightpic.setBackgroundResource(R.drawable.icon_main_list_head_1);
        } else if (position == 1) {
            holder.lightpic.setBackgroundResource(R.drawable.icon_main_list_head_2);
        } else if (position == 2) {
            holder.lightpic.setBackgroundResource(R.drawable.icon_main_list_head_3);
        } else {
            holder.lightpic.setBackgroundResource(0);
        }
        // The listener is replaced on every bind and captures this row's user, so a recycled
        // avatar always opens the member it currently shows.
        final RoomUserList clickedUser = datas.get(position);
        holder.image_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ZhuboActivity) context).onMessageClick(clickedUser.getMember_id());
            }
        });

        return convertView;
    }

    class ViewHolder {
        CircleImageView image_pic;
        TextView text_news_name;
        ImageView lightpic;
    }

    /**
     * An empty or null URL shows the bundled no_pic bitmap passed through PhotoUtil.toRoundCorner;
     * otherwise Glide loads the URL into the view.
     */
    private void showHeadIcon(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_pic);
            bmp = PhotoUtil.toRoundCorner(bmp, 5);
            view.setImageBitmap(bmp);
        } else {
            Glide.with(context).load(url).into(view);
        }
    }
}
