/*
 * Wraps the platform CalendarView and forwards each change of the selected day to the controller,
 * if one is set.
 */
package com.android.zh_android.day_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

/**
 * 日历：选中某天时通知 controller（月份从 0 开始）
 */
public class DayPickerView extends CalendarView {

    /**
     * May be null; selections made before setController are dropped, not queued.
     */
    private DatePickerController mController;

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnDateChangeListener(new OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                if (mController != null) {
                    // month is passed through unchanged from CalendarView, so January arrives as
                    // 0.
                    mController.onDayOfMonthSelected(year, month, dayOfMonth);
                }
            }
        });
    }

    public void setController(DatePickerController controller) {
        mController = controller;
    }
}
