/*
 * Shows the picked item's name followed by ▼ as a tappable text. A tap builds a fresh ListView of
 * all items in a focusable PopupWindow below the view. Picking a row closes the pop-up, marks only
 * that item as selected, and updates the text and colour. It then passes the index to the
 * listener. The selected state lives in the item beans, which are shared with whoever called
 * setData.
 */
package com.telletor.weibo.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telletor.weibo.android.view.bean.SpinnearBean;
import com.telletor.weibo.android.view.listener.OnSpinnerItemClickListener;

import java.util.ArrayList;

/** A drop-down picker: shows the picked item; a tap lists all items in a pop-up, and picking one tells the listener. */
public class SpinnerViewPop extends TextView {
    private ArrayList<SpinnearBean> list = new ArrayList<SpinnearBean>();
    private OnSpinnerItemClickListener listener;
    private PopupWindow popup;

    public SpinnerViewPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp of padding on every side, converted to pixels for the screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    public void setData(ArrayList<SpinnearBean> list) {
        this.list = list;
    }

    public void setOnSpinnerItemClickListener(OnSpinnerItemClickListener l) {
        this.listener = l;
    }

    /** Shows item index as the picked one. */
    public void setSelectedIndexAndText(int index) {
        // An index out of range changes nothing, which includes any index when the list is empty.
        if (index < 0 || index >= list.size()) {
            return;
        }
        // Exactly one item ends up selected: index 2 of 4 leaves items 0, 1 and 3 unselected.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelectedState(i == index);
        }
        SpinnearBean item = list.get(index);
        setText(item.getParaName() + " ▼");
        // Without a check colour the previous text colour stays. Color.parseColor reads forms like
        // "#FF0000".
        if (!TextUtils.isEmpty(item.getCheckColor())) {
            setTextColor(Color.parseColor(item.getCheckColor()));
        }
    }

    private void showList() {
        ArrayList<String> names = new ArrayList<String>();
        for (SpinnearBean item : list) {
            // The selected item gets a tick in the pop-up, read from each bean's state at the time
            // of the tap.
            names.add((item.isSelectedState() ? "✓ " : "") + item.getParaName());
        }
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                setSelectedIndexAndText(position);
                if (listener != null) {
                    listener.OnFinished(position);
                }
            }
        });
        // The pop-up takes the view's current width, so the list lines up under it.
        popup = new PopupWindow(listView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(this);
    }
}
