/*
 * Receives the program lists and timer list parsed from a read-back.
 */
package com.android.zh_android.utils;

import com.dalraro.control.Regularly;

import java.util.List;

public interface ParserReadbackProgramListener {
    public void parserReadbackProgramListener(List<List<Object>> programList, List<Regularly> regularlyList);
}
