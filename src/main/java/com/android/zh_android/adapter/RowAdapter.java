/*
 * Base for the list adapters here: it holds the context, the backing list and a row layout,
 * inflates a row only when no recycled view is offered, and hands each row to the subclass's
 * bindRow along with its item and position.
 */
package com.android.zh_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的共同部分：每项一行，行布局 mLayout，由子类填写
 */
abstract class RowAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Backing list, used directly for size and item lookup; subclasses may swap it, and it has to
     * be non-null for getCount.
     */
    protected List<T> mList;
    private int mLayout;

    RowAdapter(Context context, List<T> list, int layout) {
        mContext = context;
        mList = list;
        mLayout = layout;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are just positions, so they change whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is passed with attachToRoot false so the layout params apply while the
            // list view attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        }
        bindRow(convertView, mList.get(position), position);
        return convertView;
    }

    abstract void bindRow(View row, T item, int position);
}
