/*
 * Lazily created singleton holding display and card settings. It saves and loads a whole project
 * as XML in zhXML on external storage. saveData writes one Setting element from the fields. For
 * each program it then writes a Program element containing a Regularly element and one element per
 * drawing area. readData walks the same tags with a pull parser, overwriting fields and rebuilding
 * the program and Regularly lists side by side. The two methods must agree on attribute names,
 * element order and defaults.
 */
package com.dalraro.control;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Xml;

import com.android.zh_android.shere.ShereDefine;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 屏参和控制卡设置（单例），以及工程文件 zhXML/名称.xml 的读写。
 * 文件内容：Setting（全部设置，WiFi 密码除外：每次查找控制卡时重新读取），然后每个节目一个 Program，
 * 内含 Regularly（定时播放）和各分区（Text / Date / Dial）。
 */
public class SaveXMLDocument {

    private static SaveXMLDocument instance;

    // 宽高是 widthList / heightList 的下标（默认走线：宽步长 32，高步长 16），1 即 64 x 32
    private int width = 1;
    private int height = 1;
    /**
     * Model and version are saved and restored as plain strings. getVersionNumbers expects the
     * version in comma-separated form.
     */
    private String model = "";
    private String version = "";
    private String ssid = "";
    private int routingMode = 0;
    private int baseColor = 0;
    private int OEPolarity = 0;
    private int dataPolarity = 0;
    private int scanningFrequency = 0;
    private int luminance = 15;
    /**
     * Only this tag is saved. The password itself is never written to the file.
     */
    private int passwordTag = 0;
    /**
     * Kept in memory only. readData never touches it, so after a load it keeps whatever value was
     * set before.
     */
    private String password = "";
    // 定时开关机
    private int openState = 0;
    /**
     * Seven-character weekday string for the display timer, all '0' by default, saved as Week.
     */
    private String week = "0000000";
    private int openHour = 0;
    private int openMinute = 0;
    private int closeHour = 0;
    private int closeMinute = 0;
    private int currentLEDProgramID = 1;

    /**
     * Private, so the only instance comes from getInstance, which creates it lazily without
     * locking.
     */
    private SaveXMLDocument() {
    }

    public static SaveXMLDocument getInstance() {
        if (instance == null) {
            instance = new SaveXMLDocument();
        }
        return instance;
    }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public int getRoutingMode() { return routingMode; }
    public void setRoutingMode(int routingMode) { this.routingMode = routingMode; }
    public int getBaseColor() { return baseColor; }
    public void setBaseColor(int baseColor) { this.baseColor = baseColor; }
    public int getOEPolarity() { return OEPolarity; }
    public void setOEPolarity(int OEPolarity) { this.OEPolarity = OEPolarity; }
    public int getDataPolarity() { return dataPolarity; }
    public void setDataPolarity(int dataPolarity) { this.dataPolarity = dataPolarity; }
    public int getScanningFrequency() { return scanningFrequency; }
    public void setScanningFrequency(int scanningFrequency) { this.scanningFrequency = scanningFrequency; }
    public int getLuminance() { return luminance; }
    public void setLuminance(int luminance) { this.luminance = luminance; }
    public int getPasswordTag() { return passwordTag; }
    public void setPasswordTag(int passwordTag) { this.passwordTag = passwordTag; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public int getPasswordLength() { return password.length(); }
    public int getOpenState() { return openState; }
    public void setOpenState(int openState) { this.openState = openState; }
    public String getWeek() { return week; }
    public void setWeek(String week) { this.week = week; }
    public int getOpenHour() { return openHour; }
    public void setOpenHour(int openHour) { this.openHour = openHour; }
    public int getOpenMinute() { return openMinute; }
    public void setOpenMinute(int openMinute) { this.openMinute = openMinute; }
    public int getCloseHour() { return closeHour; }
    public void setCloseHour(int closeHour) { this.closeHour = closeHour; }
    public int getCloseMinute() { return closeMinute; }
    public void setCloseMinute(int closeMinute) { this.closeMinute = closeMinute; }
    public int getCurrentLEDProgramID() { return currentLEDProgramID; }
    public void setCurrentLEDProgramID(int currentLEDProgramID) { this.currentLEDProgramID = currentLEDProgramID; }
    // 日期分区按 LED 像素画，没有倍数要记
    public void setHaveDateMultiple(boolean haveDateMultiple) { }

    /**
     * 版本 "固件,硬件低,硬件高,软件低,软件高" 的 {固件, 硬件, 软件}；不是这个格式时为 null
     */
    public int[] getVersionNumbers() {
        // Splits on commas. E.g. "3,13,0,30,0" gives {3, 13, 30}: hardware = 13 + 0*256 and
        // software = 30 + 0*256. A null version, fewer than five parts or a non-number gives null.
        String[] s = version == null ? new String[0] : version.split(",");
        if (s.length < 5) {
            return null;
        }
        try {
            // Each hardware and software part is masked to 8 bits, and the two parts combine low
            // first.
            return new int[]{Integer.parseInt(s[0]), (Integer.parseInt(s[1]) & 0xff) + ((Integer.parseInt(s[2]) & 0xff) << 8),
                    (Integer.parseInt(s[3]) & 0xff) + ((Integer.parseInt(s[4]) & 0xff) << 8)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 新卡：软件号 >= 30
     */
    public boolean isNewCard() {
        int[] v = getVersionNumbers();
        // A missing or unparsable version counts as an old card.
        return v != null && v[2] >= 30;
    }

    private static File getFile(String name) {
        // saveData and readData both build the path here, so a project is found only under exactly
        // the same name.
        return new File(Environment.getExternalStorageDirectory() + "/zhXML/" + name + ".xml");
    }

    /**
     * 保存设置和全部节目到 zhXML/name.xml
     */
    public void saveData(List<List<Object>> programs, List<Regularly> regularly, String name) {
        File file = getFile(name);
        // Creates the zhXML folder if it is missing. An existing file of the same name is
        // overwritten.
        file.getParentFile().mkdirs();
        // Any serializer or file error is only printed. saveData gives the caller no result either
        // way.
        try {
            FileOutputStream out = new FileOutputStream(file);
            XmlSerializer s = Xml.newSerializer();
            s.setOutput(out, "utf-8");
            s.startDocument("utf-8", true);
            s.startTag(null, "ZHLedProject");

            s.startTag(null, "Setting");
            attr(s, "Width", width);
            attr(s, "Height", height);
            attr(s, "Model", model);
            attr(s, "Version", version);
            attr(s, "Ssid", ssid);
            attr(s, "RoutingMode", routingMode);
            attr(s, "BaseColor", baseColor);
            attr(s, "OEPolarity", OEPolarity);
            attr(s, "DataPolarity", dataPolarity);
            attr(s, "ScanningFrequency", scanningFrequency);
            attr(s, "Luminance", luminance);
            attr(s, "PasswordTag", passwordTag);
            attr(s, "OpenState", openState);
            attr(s, "Week", week);
            attr(s, "OpenHour", openHour);
            attr(s, "OpenMinute", openMinute);
            attr(s, "CloseHour", closeHour);
            attr(s, "CloseMinute", closeMinute);
            attr(s, "CurrentLEDProgramID", currentLEDProgramID);
            s.endTag(null, "Setting");

            // Programs are written in list order, and readData rebuilds them in that same order.
            for (int i = 0; i < programs.size(); i++) {
                s.startTag(null, "Program");
                // When regularly is shorter than programs, a default Regularly (all 0, week
                // "0000000") is written, so every Program element still has a Regularly child.
                Regularly r = i < regularly.size() ? regularly.get(i) : new Regularly();
                s.startTag(null, "Regularly");
                attr(s, "OpenState", r.getOpenState());
                attr(s, "Model", r.getReguarlayModel());
                attr(s, "Week", r.getRegularlyWeek());
                attr(s, "StartYear", r.getRegularlyStartYear());
                attr(s, "StartMonth", r.getRegularlyStartMonth());
                attr(s, "StartDay", r.getRegularlyStartDay());
                attr(s, "StartHour", r.getRegularlyStartHour());
                attr(s, "StartMinute", r.getRegularlyStartMinute());
                attr(s, "EndYear", r.getRegularlyEndYear());
                attr(s, "EndMonth", r.getRegularlyEndMonth());
                attr(s, "EndDay", r.getRegularlyEndDay());
                attr(s, "EndHour", r.getRegularlyEndHour());
                attr(s, "EndMinute", r.getRegularlyEndMinute());
                attr(s, "Border", r.getBorder());
                attr(s, "BorderType", r.getBorderType());
                s.endTag(null, "Regularly");

                // Only DrawArea entries are written. Any other object in a program list is
                // skipped.
                for (Object obj : programs.get(i)) {
                    if (!(obj instanceof DrawArea)) {
                        continue;
                    }
                    // Tag by type: DrawText gives Text, DrawDate gives Date, and every other
                    // DrawArea gives Dial, handled as a DrawDial below.
                    String tag = obj instanceof DrawText ? "Text" : obj instanceof DrawDate ? "Date" : "Dial";
                    DrawArea area = (DrawArea) obj;
                    s.startTag(null, tag);
                    // Position and size are truncated to whole numbers, which is also how readData
                    // restores them.
                    attr(s, "X", (int) area.getX());
                    attr(s, "Y", (int) area.getY());
                    attr(s, "Width", (int) area.getWidth());
                    attr(s, "Height", (int) area.getHeight());
                    attr(s, "EdgeStyle", area.getmEdgeStyle());
                    attr(s, "EdgeMode", area.getmEdgeMode());
                    if (obj instanceof DrawText) {
                        DrawText t = (DrawText) obj;
                        attr(s, "Color", t.getColor());
                        attr(s, "FontSize", t.getFontSize());
                        attr(s, "TypefaceItem", t.getTypefaceItem());
                        // Booleans are written as "true" or "false". readData compares against
                        // "true", so any other value loads as false.
                        attr(s, "Bold", t.getFakeBoldText());
                        attr(s, "CharacterSpace", t.getCharacterSpace());
                        attr(s, "RowSpace", t.getRowSpace());
                        attr(s, "BasePoint", t.getBasePoint());
                        attr(s, "Turn", t.getTurn());
                        attr(s, "Speed", t.getSpeed());
                        attr(s, "StopTime", t.getStopTime());
                        attr(s, "InType", t.getInType());
                        // 文字放在内容里，保留换行
                        s.text(t.getText());
                    } else if (obj instanceof DrawDate) {
                        DrawDate d = (DrawDate) obj;
                        attr(s, "Type", d.getmType());
                        attr(s, "DateStyle", d.getmDate());
                        attr(s, "WeekStyle", d.getmWeek());
                        attr(s, "TimeStyle", d.getmTimeStyle());
                    } else {
                        attr(s, "DialStyle", ((DrawDial) obj).getmDialStyle());
                    }
                    s.endTag(null, tag);
                }
                s.endTag(null, "Program");
            }

            s.endTag(null, "ZHLedProject");
            s.endDocument();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读 zhXML/name.xml：清空并填充 programs 和 regularly，同时恢复设置。没有该文件或读不了时返回 false。
     */
    public boolean readData(Context context, String name, List<List<Object>> programs, List<Regularly> regularly) {
        File file = getFile(name);
        if (!file.exists()) {
            return false;
        }
        // The lists are cleared only once the file is found, so a missing file leaves the caller's
        // lists untouched. A parse failure later clears them again.
        programs.clear();
        regularly.clear();
        try {
            FileInputStream in = new FileInputStream(file);
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "utf-8");
            List<Object> program = null;
            int event = p.getEventType();
            // A flat walk over start tags with no nesting check. An area attaches to the latest
            // Program seen, and a Regularly fills the latest Regularly entry.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = p.getName();
                    if ("Setting".equals(tag)) {
                        // Each Setting attribute falls back to the current field value, so an
                        // attribute missing from the file keeps the value already in memory.
                        width = getInt(p, "Width", width);
                        height = getInt(p, "Height", height);
                        model = getString(p, "Model", model);
                        version = getString(p, "Version", version);
                        ssid = getString(p, "Ssid", ssid);
                        routingMode = getInt(p, "RoutingMode", routingMode);
                        baseColor = getInt(p, "BaseColor", baseColor);
                        OEPolarity = getInt(p, "OEPolarity", OEPolarity);
                        dataPolarity = getInt(p, "DataPolarity", dataPolarity);
                        scanningFrequency = getInt(p, "ScanningFrequency", scanningFrequency);
                        luminance = getInt(p, "Luminance", luminance);
                        passwordTag = getInt(p, "PasswordTag", passwordTag);
                        openState = getInt(p, "OpenState", openState);
                        week = getString(p, "Week", week);
                        openHour = getInt(p, "OpenHour", openHour);
                        openMinute = getInt(p, "OpenMinute", openMinute);
                        closeHour = getInt(p, "CloseHour", closeHour);
                        closeMinute = getInt(p, "CloseMinute", closeMinute);
                        currentLEDProgramID = getInt(p, "CurrentLEDProgramID", currentLEDProgramID);
                    } else if ("Program".equals(tag)) {
                        // A Program tag adds an area list and a fresh Regularly together, so both
                        // lists stay the same length and index-aligned.
                        program = new ArrayList<Object>();
                        programs.add(program);
                        regularly.add(new Regularly());
                    } else if ("Regularly".equals(tag)) {
                        // A Regularly before any Program finds no entry, the get throws, and the
                        // whole read ends in the catch with false.
                        Regularly r = regularly.get(regularly.size() - 1);
                        r.setOpenState(getInt(p, "OpenState", 0));
                        r.setReguarlayModel(getInt(p, "Model", 0));
                        r.setRegularlyWeek(getString(p, "Week", "0000000"));
                        r.setRegularlyStartYear(getInt(p, "StartYear", 0));
                        r.setRegularlyStartMonth(getInt(p, "StartMonth", 0));
                        r.setRegularlyStartDay(getInt(p, "StartDay", 0));
                        r.setRegularlyStartHour(getInt(p, "StartHour", 0));
                        r.setRegularlyStartMinute(getInt(p, "StartMinute", 0));
                        r.setRegularlyEndYear(getInt(p, "EndYear", 0));
                        r.setRegularlyEndMonth(getInt(p, "EndMonth", 0));
                        r.setRegularlyEndDay(getInt(p, "EndDay", 0));
                        r.setRegularlyEndHour(getInt(p, "EndHour", 0));
                        r.setRegularlyEndMinute(getInt(p, "EndMinute", 0));
                        r.setBorder(getInt(p, "Border", 0));
                        r.setBorderType(getInt(p, "BorderType", 0));
                    } else if (program != null && ("Text".equals(tag) || "Date".equals(tag) || "Dial".equals(tag))) {
                        DrawArea area;
                        if ("Text".equals(tag)) {
                            DrawText t = new DrawText(context);
                            // Missing attributes fall back to a fresh DrawText's defaults, e.g.
                            // red colour and font size 16.
                            t.setColor(getInt(p, "Color", t.getColor()));
                            t.setFontSize(getInt(p, "FontSize", t.getFontSize()));
                            t.setTypefaceItem(getInt(p, "TypefaceItem", 0));
                            // Only the index is stored in the file. The Typeface is rebuilt from
                            // it here, and may be null for an index typefaceOf cannot resolve.
                            t.setTypeface(typefaceOf(t.getTypefaceItem()));
                            t.setFakeBoldText("true".equals(p.getAttributeValue(null, "Bold")));
                            t.setCharacterSpace(getInt(p, "CharacterSpace", t.getCharacterSpace()));
                            t.setRowSpace(getInt(p, "RowSpace", t.getRowSpace()));
                            t.setBasePoint(getInt(p, "BasePoint", 0));
                            t.setTurn("true".equals(p.getAttributeValue(null, "Turn")));
                            t.setSpeed(getInt(p, "Speed", t.getSpeed()));
                            t.setStopTime(getInt(p, "StopTime", t.getStopTime()));
                            t.setInType(getInt(p, "InType", 0));
                            area = t;
                        } else if ("Date".equals(tag)) {
                            DrawDate d = new DrawDate(context);
                            d.setmType(getInt(p, "Type", d.getmType()));
                            d.setmDate(getInt(p, "DateStyle", d.getmDate()));
                            d.setmWeek(getInt(p, "WeekStyle", d.getmWeek()));
                            d.setmTimeStyle(getInt(p, "TimeStyle", d.getmTimeStyle()));
                            area = d;
                        } else {
                            DrawDial d = new DrawDial(context);
                            d.setDialStyle(getInt(p, "DialStyle", d.getmDialStyle()));
                            area = d;
                        }
                        // Missing geometry or edge values become 0.
                        area.setX(getInt(p, "X", 0));
                        area.setY(getInt(p, "Y", 0));
                        area.setWidth(getInt(p, "Width", 0));
                        area.setHeight(getInt(p, "Height", 0));
                        area.setmEdgeStyle(getInt(p, "EdgeStyle", 0));
                        area.setmEdgeMode(getInt(p, "EdgeMode", 0));
                        // nextText reads the element's text content and leaves the parser on its
                        // end tag, which the loop's next() then steps past. It must come after
                        // every attribute read for this tag.
                        if (area instanceof DrawText) {
                            ((DrawText) area).setText(p.nextText());
                        }
                        program.add(area);
                    }
                }
                event = p.next();
            }
            in.close();
        } catch (Exception e) {
            // 文件读不了：当作没有这个工程
            e.printStackTrace();
            programs.clear();
            regularly.clear();
            return false;
        }
        return true;
    }

    /**
     * 字型下标：0-6 为内置（与 FragmentSet 的字型对话框一致），7 起为已下载的字体
     */
    private static Typeface typefaceOf(int item) {
        switch (item) {
            case 0: return Typeface.DEFAULT;
            case 1: return Typeface.DEFAULT_BOLD;
            case 2: return Typeface.MONOSPACE;
            case 3: return Typeface.SANS_SERIF;
            case 4: return Typeface.SERIF;
        }
        List<String> fonts = ShereDefine.getFontNameList();
        // From index 7 on, fonts come from ShereDefine's list by position: 7 is the first, 8 the
        // second. An index past the list, an absent list or a missing file gives null.
        if (item >= 7 && fonts != null && item - 7 < fonts.size()) {
            File font = new File(ShereDefine.getFontPath(fonts.get(item - 7)));
            if (font.exists()) {
                return Typeface.createFromFile(font);
            }
        }
        return null;
    }

    /**
     * String.valueOf turns ints and booleans into attribute text, e.g. true becomes "true" and 15
     * becomes "15".
     */
    private static void attr(XmlSerializer s, String name, Object value) throws IOException {
        s.attribute(null, name, String.valueOf(value));
    }

    private static int getInt(XmlPullParser p, String name, int def) {
        String v = p.getAttributeValue(null, name);
        // A present but non-numeric value throws NumberFormatException, which ends readData with
        // cleared lists and false.
        return v == null ? def : Integer.parseInt(v);
    }

    private static String getString(XmlPullParser p, String name, String def) {
        String v = p.getAttributeValue(null, name);
        // An empty attribute is returned as it is; only a missing one takes the default.
        return v == null ? def : v;
    }
}
