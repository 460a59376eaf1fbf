/*
 * Callback for day selection, with a single-day call, a range call and a maximum year that the
 * implementer supplies.
 */
package com.android.zh_android.day_picker;

/**
 * DayPickerView 选中日期的回调
 */
public interface DatePickerController {

    int getMaxYear();

    /** monthOfYear 从 0 开始 */
    void onDayOfMonthSelected(int year, int monthOfYear, int dayOfMonth);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
