/*
 * Carries only a program name, which the program list adapter shows in its rows.
 */
package com.android.zh_android.bean;

/**
 * 定时播放节目列表的一项
 */
public class ProgramBean {

    private String programName;

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
