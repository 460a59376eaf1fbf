/*
 * Plain holder for one program's scheduled-play settings: on/off state, mode, weekday string,
 * start and end date and time, and the program border. SaveXMLDocument writes one of these per
 * program as a Regularly element and rebuilds it on load. Every field is written as an attribute
 * and read back with 0 or "0000000" for anything missing.
 */
package com.dalraro.control;

/**
 * 一个节目的播放设置：定时播放开关、模式（每天 / 按星期 / 日期段）、星期、起止日期和时间、节目边框
 */
public class Regularly {

	/**
	 * 0 by default. It is saved as the OpenState attribute of the Regularly element, separate from
	 * the display's own timer state.
	 */
	private int openState = 0;
	/**
	 * Saved under the attribute name Model, so the file name and this field name differ.
	 */
	private int reguarlayModel = 0;
	/**
	 * Seven characters, all '0' by default. The string is stored as given, with no length or
	 * content check.
	 */
	private String regularlyWeek = "0000000";
	/**
	 * All date and time parts start at 0, and loading sets 0 when an attribute is absent.
	 */
	private int regularlyStartYear, regularlyStartMonth, regularlyStartDay;
	private int regularlyStartHour, regularlyStartMinute;
	private int regularlyEndYear, regularlyEndMonth, regularlyEndDay;
	private int regularlyEndHour, regularlyEndMinute;
	// 节目边框样式（0 无边框）和边框模式
	private int border = 0;
	/**
	 * Saved as BorderType next to Border and read back the same way.
	 */
	private int borderType = 0;

	/**
	 * Accessors store values as given, with no range checks. Any validation has to happen before
	 * they are called.
	 */
	public int getOpenState() { return openState; }
	public void setOpenState(int openState) { this.openState = openState; }
	public int getReguarlayModel() { return reguarlayModel; }
	public void setReguarlayModel(int reguarlayModel) { this.reguarlayModel = reguarlayModel; }
	public String getRegularlyWeek() { return regularlyWeek; }
	public void setRegularlyWeek(String regularlyWeek) { this.regularlyWeek = regularlyWeek; }
	public int getRegularlyStartYear() { return regularlyStartYear; }
	public void setRegularlyStartYear(int regularlyStartYear) { this.regularlyStartYear = regularlyStartYear; }
	public int getRegularlyStartMonth() { return regularlyStartMonth; }
	public void setRegularlyStartMonth(int regularlyStartMonth) { this.regularlyStartMonth = regularlyStartMonth; }
	public int getRegularlyStartDay() { return regularlyStartDay; }
	public void setRegularlyStartDay(int regularlyStartDay) { this.regularlyStartDay = regularlyStartDay; }
	public int getRegularlyStartHour() { return regularlyStartHour; }
	public void setRegularlyStartHour(int regularlyStartHour) { this.regularlyStartHour = regularlyStartHour; }
	public int getRegularlyStartMinute() { return regularlyStartMinute; }
	public void setRegularlyStartMinute(int regularlyStartMinute) { this.regularlyStartMinute = regularlyStartMinute; }
	public int getRegularlyEndYear() { return regularlyEndYear; }
	public void setRegularlyEndYear(int regularlyEndYear) { this.regularlyEndYear = regularlyEndYear; }
	public int getRegularlyEndMonth() { return regularlyEndMonth; }
	public void setRegularlyEndMonth(int regularlyEndMonth) { this.regularlyEndMonth = regularlyEndMonth; }
	public int getRegularlyEndDay() { return regularlyEndDay; }
	public void setRegularlyEndDay(int regularlyEndDay) { this.regularlyEndDay = regularlyEndDay; }
	public int getRegularlyEndHour() { return regularlyEndHour; }
	public void setRegularlyEndHour(int regularlyEndHour) { this.regularlyEndHour = regularlyEndHour; }
	public int getRegularlyEndMinute() { return regularlyEndMinute; }
	public void setRegularlyEndMinute(int regularlyEndMinute) { this.regularlyEndMinute = regularlyEndMinute; }
	public int getBorder() { return border; }
	public void setBorder(int border) { this.border = border; }
	public int getBorderType() { return borderType; }
	public void setBorderType(int borderType) { this.borderType = borderType; }
}
