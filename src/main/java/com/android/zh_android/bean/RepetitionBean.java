/*
 * Pairs a display name with a selected flag; the flag starts false and is flipped by the
 * repetition list checkboxes.
 */
package com.android.zh_android.bean;

/**
 * 重复选项（星期）：名称和是否选中
 */
public class RepetitionBean {

    private String name;
    private boolean isIn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIn() {
        return isIn;
    }

    public void setIsIn(boolean isIn) {
        this.isIn = isIn;
    }
}
