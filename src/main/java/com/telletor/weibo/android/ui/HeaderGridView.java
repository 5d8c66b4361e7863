/*
 * Wraps the given adapter when headers exist, so each header fills one full row ahead of the
 * wrapped adapter's items, whose positions are shifted. HeaderAdapter maps a grid position either
 * to a header or to an item. FullWidthLayout measures a header at the grid's inner width so it
 * spreads across its row, and Filler cells take the header's height so the row keeps that height.
 */
package com.telletor.weibo.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views above its cells, each spanning the full width: a header takes a whole row of
 * cells, the first showing it and the others left empty. getItemAtPosition is null for header cells.
 */
public class HeaderGridView extends GridView {

    /**
     * Order of addition is row order: a header's index here is its row.
     */
    private final ArrayList<View> headers = new ArrayList<View>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a header; call before setAdapter. */
    public void addHeaderView(View v) {
        headers.add(v);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // Clamped to at least 1 so the division and modulo in getView never get zero or a negative
        // count.
        return Math.max(1, getNumColumns());
    }

    /** Holds a header at the grid's full inner width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's measured width minus its horizontal padding: 720 with 16 on each side
            // gives 688. The cell width offered by the grid is ignored, so the header draws across
            // its whole row.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** The empty rest of a header's row, as tall as the header. */
    private static class Filler extends View {
        private final View header;

        Filler(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the height the header last measured, so the row is as tall as the header even
            // though this cell is empty.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            // With 2 headers and 3 columns, positions 0 to 5 are header cells and item 0 sits at
            // position 6.
            return headers.size() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCells() + (adapter == null ? 0 : adapter.getCount());
        }

        @Override
        public Object getItem(int position) {
            // Header cells give null here and -1 below; item positions are shifted back by
            // headerCells.
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // Position 4 with 3 columns is header 1, column 1, so it gets a Filler; position 3 is
            // column 0 and shows header 1 itself.
            View header = headers.get(position / columns());
            if (position % columns() != 0) {
                return new Filler(getContext(), header);
            }
            // A header that is already held is returned in its holder, since a view can have only
            // one parent.
            if (header.getParent() instanceof FullWidthLayout) {
                return (View) header.getParent();
            }
            FullWidthLayout holder = new FullWidthLayout(getContext());
            holder.addView(header);
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells use the grid's header type, which the grid does not hand back as
            // convertView for items.
            return position < headerCells() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // The header type is not part of this count, so the count stays the wrapped adapter's.
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so they cannot be clicked or selected.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its changes refresh the grid; the header
            // cells are counted again on each getCount.
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(observer);
            }
        }
    }
}
