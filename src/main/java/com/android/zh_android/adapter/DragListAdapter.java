/*
 * Binds each program of the slide-out program list to a row with a numbered label and its
 * description, plus a checkbox that writes straight into the program's checked flag.
 * resetListAdapter swaps list and mode but does not refresh the view itself.
 */
package com.android.zh_android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.ui.SlidingmenuFragment;

import java.util.List;

/**
 * 节目列表：节目号 + 描述；模式 1（删除）和 2（长按）显示勾选框
 */
public class DragListAdapter extends RowAdapter<SlidingmenuFragment.Program> {

    /**
     * Row mode: 1 and 2 show the checkbox, and any other value hides it.
     */
    private int mMode;

    public DragListAdapter(Context context, List<SlidingmenuFragment.Program> list, int mode) {
        super(context, list, R.layout.item_drag_list);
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
    void bindRow(View row, final SlidingmenuFragment.Program program, int position) {
        TextView tvNumber = (TextView) row.findViewById(R.id.tv_drag_number);
        TextView tvDescription = (TextView) row.findViewById(R.id.tv_drag_description);
        CheckBox cb = (CheckBox) row.findViewById(R.id.cb_drag_check);
        // The number is the 1-based row position, not a stored ID, e.g. position 0 shows the item
        // label followed by 1.
        tvNumber.setText(mContext.getResources().getString(R.string.led_name_item) + (position + 1));
        tvDescription.setText(program.getDescription());
        // The old listener is removed first so that setChecked on a recycled row does not
        // overwrite the flag of the program the row showed before.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(program.isCheked());
        cb.setVisibility(mMode == 1 || mMode == 2 ? View.VISIBLE : View.GONE);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                program.setIsCheked(isChecked);
            }
        });
    }
}
