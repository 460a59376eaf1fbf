package com.android.zh_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.bean.ProgramBean;

import java.util.List;

/**
 * 定时播放的节目选择列表
 */
public class ProgramListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProgramBean> mList;

    public ProgramListAdapter(Context context, List<ProgramBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_program, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_program_name)).setText(mList.get(position).getProgramName());
        return convertView;
    }
}
