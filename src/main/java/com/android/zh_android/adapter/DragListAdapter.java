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
import com.android.zh_android.ui.SlidingmenuFragment;

import java.util.List;

/**
 * 节目列表：节目号 + 描述；模式 1（删除）和 2（长按）显示勾选框
 */
public class DragListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SlidingmenuFragment.Program> mList;
    private int mMode;

    public DragListAdapter(Context context, List<SlidingmenuFragment.Program> list, int mode) {
        mContext = context;
        mList = list;
        mMode = mode;
    }

    public void resetListAdapter(List<SlidingmenuFragment.Program> list, int mode) {
        mList = list;
        mMode = mode;
    }

    public List<SlidingmenuFragment.Program> getList() {
        return mList;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drag_list, parent, false);
        }
        final SlidingmenuFragment.Program program = mList.get(position);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_drag_number);
        TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_drag_description);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_drag_check);
        tvNumber.setText(mContext.getResources().getString(R.string.led_name_item) + (position + 1));
        tvDescription.setText(program.getDescription());
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(program.isCheked());
        cb.setVisibility(mMode == 1 || mMode == 2 ? View.VISIBLE : View.GONE);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                program.setIsCheked(isChecked);
            }
        });
        return convertView;
    }
}
