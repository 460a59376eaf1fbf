/*
 * Binds each repetition option to a row with its name and a checkbox, and writes every checkbox
 * change straight back into the bean, so the caller reads the choices from its own list
 * afterwards.
 */
package com.android.zh_android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.bean.RepetitionBean;

import java.util.List;

/**
 * 重复（星期）选择列表：勾选框切换 isIn
 */
public class RepetitionAdapter extends RowAdapter<RepetitionBean> {

    public RepetitionAdapter(Context context, List<RepetitionBean> list) {
        super(context, list, R.layout.item_repetition);
    }

    @Override
    void bindRow(View row, final RepetitionBean bean, int position) {
        ((TextView) row.findViewById(R.id.tv_repetition_name)).setText(bean.getName());
        CheckBox cb = (CheckBox) row.findViewById(R.id.cb_repetition);
        // Detaching the old listener first keeps setChecked on a recycled row from changing the
        // bean that row showed before.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(bean.isIn());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the bean captured for this row, not one looked up by position.
                bean.setIsIn(isChecked);
            }
        });
    }
}
