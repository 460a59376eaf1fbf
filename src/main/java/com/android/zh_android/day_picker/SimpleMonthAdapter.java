/*
 * Empty nested types that only give the range callback in DatePickerController its parameter
 * types.
 */
package com.android.zh_android.day_picker;

/**
 * 只提供 DatePickerController 用到的类型
 */
public class SimpleMonthAdapter {

    public static class SelectedDays<K> {
    }

    public static class CalendarDay {
    }
}
