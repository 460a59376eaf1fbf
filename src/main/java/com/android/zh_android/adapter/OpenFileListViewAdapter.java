/*
 * Lists plain strings as text rows, one per item, using the shared row inflation and recycling.
 */
package com.android.zh_android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.zh_android.R;

import java.util.List;

/**
 * 文件名列表
 */
public class OpenFileListViewAdapter extends RowAdapter<String> {

    public OpenFileListViewAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_open_file);
    }

    /**
     * Each string is shown as given; no path or extension is stripped.
     */
    @Override
    void bindRow(View row, String name, int position) {
        ((TextView) row.findViewById(R.id.tv_open_file_name)).setText(name);
    }
}
