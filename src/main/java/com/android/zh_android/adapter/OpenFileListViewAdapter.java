package com.android.zh_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zh_android.R;

import java.util.List;

/**
 * 文件名列表
 */
public class OpenFileListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public OpenFileListViewAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_open_file, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_open_file_name)).setText(mList.get(position));
        return convertView;
    }
}
