package com.android.zh_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.zh_android.R;

import java.util.List;

/**
 * 颜色/字体选择列表：每行一张图片
 */
public class FontSelectAdapter extends BaseAdapter {

    private List<Integer> mDrawables;
    private Context mContext;

    public FontSelectAdapter(List<Integer> drawables, Context context) {
        mDrawables = drawables;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDrawables.size();
    }

    @Override
    public Object getItem(int position) {
        return mDrawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_font_select, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_font_select);
        iv.setImageResource(mDrawables.get(position));
        return convertView;
    }
}
