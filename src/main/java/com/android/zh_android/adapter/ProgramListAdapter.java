/*
 * Shows one row per ProgramBean with its program name, using the shared row inflation and
 * recycling.
 */
package com.android.zh_android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.bean.ProgramBean;

import java.util.List;

/**
 * 定时播放的节目选择列表
 */
public class ProgramListAdapter extends RowAdapter<ProgramBean> {

    public ProgramListAdapter(Context context, List<ProgramBean> list) {
        super(context, list, R.layout.item_program);
    }

    /**
     * Only the name is bound; a null name leaves the row's text empty.
     */
    @Override
    void bindRow(View row, ProgramBean bean, int position) {
        ((TextView) row.findViewById(R.id.tv_program_name)).setText(bean.getProgramName());
    }
}
