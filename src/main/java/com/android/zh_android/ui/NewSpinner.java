/*
 * A plain Spinner subclass whose only constructor takes an AttributeSet, the form used when it is
 * inflated from a layout.
 */
package com.android.zh_android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * 下拉框（FragmentSet 中只作字段类型）
 */
public class NewSpinner extends Spinner {

    public NewSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
