package com.telletor.weibo.android.entertainment.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletor.weibo.android.entertainment.constant.GiftConstant;

/**
 * The gift panel's grid: the gifts of GiftConstant in index order (the position is the gift id), the selected one
 * highlighted.
 */
public class GiftchenAdapter extends BaseAdapter {

    private final Context mContext;
    private int mSelection;

    public GiftchenAdapter(Context context, int selection) {
        mContext = context;
        mSelection = selection;
    }

    public void setSeclection(int selection) {
        mSelection = selection;
    }

    @Override
    public int getCount() {
        return GiftConstant.ids.length;
    }

    @Override
    public Object getItem(int position) {
        return GiftConstant.ids[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 8, 8, 8);
        ImageView image = new ImageView(mContext);
        image.setImageResource(GiftConstant.images[position]);
        cell.addView(image, new LinearLayout.LayoutParams(120, 120));
        TextView title = new TextView(mContext);
        title.setText(GiftConstant.titles[position]);
        title.setTextColor(0xFFFFFFFF);
        cell.addView(title);
        TextView price = new TextView(mContext);
        price.setText(GiftConstant.jifens[position]);
        price.setTextColor(0xFFFFDD00);
        cell.addView(price);
        cell.setBackgroundColor(position == mSelection ? 0x55FFDD00 : 0x00000000);
        return cell;
    }
}
