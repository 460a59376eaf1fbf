/*
 * Shows one image per row, where each item is a drawable resource ID set directly on the row's
 * image view.
 */
package com.android.zh_android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.zh_android.R;

import java.util.List;

/**
 * 颜色/字体选择列表：每行一张图片
 */
public class FontSelectAdapter extends RowAdapter<Integer> {

    public FontSelectAdapter(List<Integer> drawables, Context context) {
        super(context, drawables, R.layout.item_font_select);
    }

    /**
     * The Integer is unboxed here, so each item has to be non-null.
     */
    @Override
    void bindRow(View row, Integer drawable, int position) {
        ((ImageView) row.findViewById(R.id.iv_font_select)).setImageResource(drawable);
    }
}
