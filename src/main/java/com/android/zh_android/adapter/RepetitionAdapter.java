package com.android.zh_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.bean.RepetitionBean;

import java.util.List;

/**
 * 重复（星期）选择列表：勾选框切换 isIn
 */
public class RepetitionAdapter extends BaseAdapter {

    private Context mContext;
    private List<RepetitionBean> mList;

    public RepetitionAdapter(Context context, List<RepetitionBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_repetition, parent, false);
        }
        final RepetitionBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_repetition_name)).setText(bean.getName());
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_repetition);
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(bean.isIn());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setIsIn(isChecked);
            }
        });
        return convertView;
    }
}
