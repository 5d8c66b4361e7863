/*
 * Feeds a grid from the parallel arrays of GiftConstant. ids gives the count and the item, while
 * images, titles and jifens give each cell's icon, title and price at the same index. The
 * highlighted cell is the one whose position equals selection, set in the constructor or by
 * setSeclection.
 */
package com.telletor.weibo.android.entertainment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletor.weibo.android.R;
import com.telletor.weibo.android.entertainment.constant.GiftConstant;

/**
 * The gift panel's grid: the gifts of GiftConstant in their order (a cell's position is the gift's id), the
 * selected one highlighted.
 */
public class GiftchenAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * A grid position; a value outside 0 to count-1 highlights no cell.
     */
    private int selection;

    public GiftchenAdapter(Context context, int selection) {
        this.inflater = LayoutInflater.from(context);
        this.selection = selection;
    }

    /**
     * Sends no change notice, so the highlight moves only once cells are bound again, for example
     * after notifyDataSetChanged.
     */
    public void setSeclection(int position) {
        selection = position;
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
        // A recycled cell keeps its old content and background, so every field is set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_gift_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.gift_icon)).setImageResource(GiftConstant.images[position]);
        ((TextView) convertView.findViewById(R.id.gift_title)).setText(GiftConstant.titles[position]);
        ((TextView) convertView.findViewById(R.id.gift_price)).setText(GiftConstant.jifens[position]);
        convertView.setBackgroundResource(position == selection ? R.color.zhuyao : android.R.color.transparent);
        return convertView;
    }
}
