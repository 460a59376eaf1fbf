/*
 * Converts programs between in-memory objects and XML files. A program is a list of DrawText,
 * DrawDate and DrawDial objects plus one Regularly holding its schedule and border.
 * saveProgramFile runs on a worker thread: it clears old archives, writes one XML per program into
 * xmlTempDir through addTxtToFileWrite, zips the XML files stamped with today's day into
 * program.zip with addZipFile, deletes the XML files and then calls the listener.
 * parserReadbackXML reverses this. It extracts every archive in xmlDir, pull-parses each XML file
 * into new draw objects and a Regularly, drops programs that yielded nothing, and hands back two
 * lists aligned by index. Several values, such as kerning, leading, entry speed and the date
 * styles, are written one lower and read back one higher, so a round trip restores them.
 */
package com.android.zh_android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.android.zh_android.shere.XLog;
import com.dalraro.control.DrawDate;
import com.dalraro.control.DrawDial;
import com.dalraro.control.DrawText;
import com.dalraro.control.Regularly;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 节目回读解析和写入节目文件的工具类
 */
public class ProgramReadbackUtils {

	/**
	 * Folder that saveProgramFile writes into, holding the per-program XML files and the
	 * program.zip built from them. Both folder paths are fixed at class load from the external
	 * storage root and end with a separator, so file names are appended directly.
	 */
	public static String xmlTempDir = Environment.getExternalStorageDirectory() + "/ZHProgramXmlTemp/";
	/**
	 * Folder that parserReadbackXML reads: every name containing ".zip" here is extracted in place
	 * and then removed, and every name containing ".xml" is parsed as one program.
	 */
	public static String xmlDir = Environment.getExternalStorageDirectory() + "/ZHProgramXml/";

	/**
	 * 
	 * @param items         二维list，每个一维是一个节目，二维是一个节目的所有分区
	 * @param regularlyList 每个节目的策略参数
	 * @param listener      写入完成时的回调
	 */
	public void saveProgramFile(final List<List<Object>> items,
			final List<Regularly> regularlyList, final ReadbackListener listener) {

		// The work runs on a new thread, so this method returns at once. The listener is invoked
		// from that worker thread, not the caller's. regularlyList must hold at least as many
		// entries as items, because entry i of each list is read together.
		new Thread() {

			@Override
			public void run() {
				super.run();

				File tempFolder = new File(xmlTempDir);
				if (!tempFolder.exists()) {
					tempFolder.mkdirs();
				} else {
					// Leftover archives from an earlier save are deleted before new ones are
					// built. Only names containing ".zip" are removed here; old XML files are
					// removed by addZipFile's final sweep.
					for (String filename : tempFolder.list()) {
						if (filename.contains(".zip")) {
							new File(xmlTempDir + filename).delete();
						}
					}
				}
				for (int i = 0; i < items.size(); i++) {

					List<Object> itemList = items.get(i);
					Regularly regularly = regularlyList.get(i);

					// The name is the current time as a 14-digit stamp to the second, followed by
					// the program index, so programs written within the same second still get
					// distinct names. addZipFile relies on the first eight digits being the day.
					String fileName = stampToDate(System.currentTimeMillis() + "", false) + i;
					XLog.e(fileName);

					// Write errors are caught and printed inside addTxtToFileWrite, so one failing
					// program does not stop the loop.
					addTxtToFileWrite(itemList, regularly, fileName);
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 压缩文件
				try {
					Thread.sleep(30);
					// Only XML files whose names contain today's day stamp go into the archive,
					// and afterwards every XML file in the temp folder is deleted. Any exception
					// from zipping is printed, and the listener is still called.
					addZipFile();
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached whether or not zipping succeeded, so the callback by itself does not
				// mean an archive exists.
				listener.writeXmlResult();
			}
		}.start();
	}

	/**
	 * 回读节目方法，是与解析回读节目的listener对接
	 * 
	 * @param context   上下文对象
	 * @param listener  解析完成时的回调
	 */
	public void parserReadbackXML(Context context, ParserReadbackProgramListener listener) {

		File xmlFolder = new File(xmlDir);

		// Runs synchronously on the caller's thread. When the folder is missing, the method
		// returns without ever calling the listener.
		if (!xmlFolder.exists()) {
			return;
		}

		// 解压所有的zip包
		for (String filename : xmlFolder.list()) {
			// 如果文件中存在.zip文件就进行解压操作
			if (filename.contains(".zip")) {
				try {
					// Entries are extracted into the same folder. The archive is deleted only when
					// extraction throws nothing, so an archive that fails stays in place and is
					// seen again on the next call.
					unZipFolder(xmlDir + filename, xmlDir);
					FileUtil.deleteFile(xmlDir + filename);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 所有的节目的分区参数
		List<List<Object>> itemsProLs = new ArrayList<List<Object>>();
		// itemsProLs and regularlyProLs are kept parallel: index i of each describes the same XML
		// file.
		List<Regularly> regularlyProLs = new ArrayList<Regularly>();
		// The folder is listed again so that files just extracted from archives are included.
		// File.list gives no order guarantee, so the order of programs follows whatever the file
		// system returns.
		for (String filename : xmlFolder.list()) {

			// The test is contains, not endsWith, so any name with ".xml" anywhere in it is
			// parsed.
			if (!filename.contains(".xml")) {
				continue;
			}

			String xmlPath = xmlDir + filename;
			List<Object> items = new ArrayList<Object>();
			// The program's list and its Regularly are added before parsing starts. A file that
			// fails partway therefore still leaves an entry, and entries left empty are pruned
			// after the loop.
			itemsProLs.add(items);

			Regularly regularly = new Regularly();
			regularlyProLs.add(regularly);

			// The stream is closed on every way out of the block, the Type 1 return included.
			try (FileInputStream in = new FileInputStream(new File(xmlPath))) {
				// 创建解析器
				XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
				// 设置输入流
				xmlPullParser.setInput(in, "utf-8");
				// The outer loop handles program-level tags. Border and Subarea switch into nested
				// loops that advance this same parser, so when they finish, the next() at the
				// bottom resumes after whatever they consumed.
				int eventType = xmlPullParser.getEventType();
				String tagName;
				String nodeValue;

				while (eventType != XmlPullParser.END_DOCUMENT) {

					tagName = xmlPullParser.getName();

					switch (eventType) {

					case XmlPullParser.START_TAG:
						// 节目类型为1时直接结束解析
						if ("Type".equals(tagName)) {
							// This return leaves the whole method, not just this file: the
							// remaining files are skipped and the listener is not called.
							// addTxtToFileWrite writes 0 here, and the program-level Background
							// Type also reaches this check, with 0.
							nodeValue = xmlPullParser.nextText();
							if (Integer.parseInt(nodeValue) == 1) {
								return;
							}
						}
						// 播放时间段设置
						else if ("PlayMode".equals(tagName)) {
							nodeValue = xmlPullParser.nextText();
							// PlayMode and TimingPlayingMode map straight back to the values
							// addTxtToFileWrite read from Regularly.
							regularly.setOpenState(Integer.parseInt(nodeValue));
						} else if ("TimingPlayingMode".equals(tagName)) {
							nodeValue = xmlPullParser.nextText();
							regularly.setReguarlayModel(Integer.parseInt(nodeValue));
						} else if ("Week".equals(tagName)) {
							nodeValue = xmlPullParser.nextText();
							// Week arrives as a decimal number whose binary digits are day flags.
							// For example, 5 becomes "101" and is padded below to "0000101", while
							// 0 gives "" and pads to "0000000".
							String weekBits = toBinaryDigits(Integer.parseInt(nodeValue));
							// 补齐到7位
							while (weekBits.length() < 7) {
								weekBits = "0" + weekBits;
							}
							regularly.setRegularlyWeek(weekBits);
						} else if ("StartDate".equals(tagName)) {
							nodeValue = xmlPullParser.nextText();
							// Dates are written as year-month-day without zero padding. The split
							// needs at least three parts, or indexing throws
							// ArrayIndexOutOfBoundsException, which the catch clauses here do not
							// handle.
							String ss[] = nodeValue.split("-");
							regularly.setRegularlyStartYear(Integer.parseInt(ss[0]));
							regularly.setRegularlyStartMonth(Integer.parseInt(ss[1]));
							regularly.setRegularlyStartDay(Integer.parseInt(ss[2]));
						} else if ("StartTime".equals(tagName)) {
							nodeValue = xmlPullParser.nextText();
							// Times are written as hour:minute:00; only the first two parts are
							// read, so the seconds are dropped.
							String ss[] = nodeValue.split(":");
							regularly.setRegularlyStartHour(Integer.parseInt(ss[0]));
							regularly.setRegularlyStartMinute(Integer.parseInt(ss[1]));
						} else if ("EndDate".equals(tagName)) {
							nodeValue = xmlPullParser.nextText();
							String ss[] = nodeValue.split("-");
							regularly.setRegularlyEndYear(Integer.parseInt(ss[0]));
							regularly.setRegularlyEndMonth(Integer.parseInt(ss[1]));
							regularly.setRegularlyEndDay(Integer.parseInt(ss[2]));
						} else if ("EndTime".equals(tagName)) {
							nodeValue = xmlPullParser.nextText();
							String ss[] = nodeValue.split(":");
							regularly.setRegularlyEndHour(Integer.parseInt(ss[0]));
							regularly.setRegularlyEndMinute(Integer.parseInt(ss[1]));
						}
						// 节目边框
						else if ("Border".equals(tagName)) {
							while (true) {
								// The loop reads start tags until
								// Mode, so Index must come before Mode; the writer emits Enabled,
								// Index, Height, Mode, Speed. Tags after Mode are left to the
								// outer loop, which ignores them.
								if (XmlPullParser.START_TAG == xmlPullParser.next()) {
									String tagBorderN = xmlPullParser.getName();
									// 内置样式
									if ("Index".equals(tagBorderN)) {
										nodeValue = xmlPullParser.nextText();
										regularly.setBorder(Integer.parseInt(nodeValue));
									} else if ("Mode".equals(tagBorderN)) {
										nodeValue = xmlPullParser.nextText();
										regularly.setBorderType(Integer.parseInt(nodeValue));
										break;
									}
								}
							}
						}

						// 节目分区
						else if ("Subarea".equals(tagName)) {

							// Geometry and border values are kept in locals because the material
							// object is created only when its Type is read. This works because
							// addTxtToFileWrite emits X, Y, Width, Height and Border before
							// Material.
							int x = 0;
							int y = 0;
							int width = 0;
							int height = 0;
							int edgeStyle = 0;
							int edgeType = 0;

							while (true) {

								// The loop reads until the end tag named Subarea. Start tags it
								// does not match, such as ID, Name and Background with its
								// children, are stepped over without reading their text.
								int nextType = xmlPullParser.next();

								if (XmlPullParser.START_TAG != nextType) {

									// End tags of nested elements do not stop the loop; only the
									// Subarea end tag does.
									if (XmlPullParser.END_TAG == nextType && "Subarea".equals(xmlPullParser.getName()))
										break;
									continue;
								}

								String tagItemN = xmlPullParser.getName(); // "X":
																												// 坐标
								if ("X".equals(tagItemN)) {

									nodeValue = xmlPullParser.nextText();
									x = Integer.parseInt(nodeValue);
								}

								else if ("Y".equals(tagItemN)) {

									nodeValue = xmlPullParser.nextText();
									y = Integer.parseInt(nodeValue);
								} else if ("Width".equals(tagItemN)) {

									nodeValue = xmlPullParser.nextText();
									width = Integer.parseInt(nodeValue);
								} else if ("Height".equals(tagItemN) && height == 0) {

									// A Height is read only while height is still 0. Later Height
									// tags in this subarea, such as those under a dial's hand
									// settings, therefore do not replace it. The border's own
									// Height is consumed unread by the Border loop below.
									nodeValue = xmlPullParser.nextText();
									height = Integer.parseInt(nodeValue);
								}

								else if ("Border".equals(tagItemN)) {
									// Same scan as the program-level border, but the values go
									// into edgeStyle and edgeType for the material created next.
									// Index must still come before Mode.
									while (true) {
										if (XmlPullParser.START_TAG == xmlPullParser.next()) {
											String tagBorderN = xmlPullParser.getName();
											// 内置样式
											if ("Index".equals(tagBorderN)) {
												nodeValue = xmlPullParser.nextText();
												edgeStyle = Integer.parseInt(nodeValue);
											} else if ("Mode".equals(tagBorderN)) {
												nodeValue = xmlPullParser.nextText();
												edgeType = Integer.parseInt(nodeValue);
												break;
											}
										}
									}
								}

								else if ("Material".equals(tagItemN)) {

									// At most one of these three is set per Material, and
									// whichever is non-null tells the loop below that a known type
									// was read.
									DrawText text = null; // "<Material>": 节目素材
									DrawDate date = null;
									DrawDial dial = null;

									while (true) {

										// Skips forward to the next start tag named Type, passing
										// over any other tags, and reads its text as the material
										// kind.
										while (true) {
											if (XmlPullParser.START_TAG == xmlPullParser.next()) {

												if ("Type".equals(xmlPullParser.getName())) { // 节目主类型
													break;
												}
											}
										}

										nodeValue = xmlPullParser.nextText();
										int type = Integer.parseInt(nodeValue);

										// Every material, whatever its kind, gets the subarea's
										// geometry and border values gathered above.
										if (type == 1) { // 1, 字幕素材
											text = new DrawText(context);
											items.add(text);
											text.setmEdgeMode(edgeType);
											text.setmEdgeStyle(edgeStyle);
											text.setX(x);
											text.setY(y);
											text.setWidth(width);
											text.setHeight(height);

											// Reads text settings until Stay, the last text
											// setting addTxtToFileWrite emits. Unmatched tags,
											// such as Multiline, WordColor, Alignment, ColorMode
											// and the font names, are stepped over.
											while (true) {

												while (true) {
													if (XmlPullParser.START_TAG == xmlPullParser.next()) {
														break;
													}
												}
												// tagName is reused here, which is harmless because
												// the outer switch reads it again on the next pass.
												tagName = xmlPullParser.getName();

												if ("Text".equals(tagName)) {// "Text": 字幕标题
													text.setText(xmlPullParser.nextText());
												}

												else if ("Color".equals(tagName)) { // "Color":
																														// 字幕标题显示颜色
													nodeValue = xmlPullParser.nextText();
													int color = Integer.parseInt(nodeValue);
													text.setColor(SundriesUtils.intToColor(color));
												}

												else if ("Kerning".equals(tagName)) { // "Kerning":
																															// 字符间距
													nodeValue = xmlPullParser.nextText();
													int kerning = Integer.parseInt(nodeValue);
													// Kerning, Leading and EntryDuration are stored in
													// the file one lower than in DrawText, so each is
													// read back plus one. For example, a character space
													// of 3 is written as 2 and read back as 3.
													text.setCharacterSpace(kerning + 1);
												}

												else if ("Leading".equals(tagName)) { // "Leading":
																															// 行间距
													nodeValue = xmlPullParser.nextText();
													int leading = Integer.parseInt(nodeValue);
													// Same plus-one offset as Kerning, undoing the minus
													// one applied when writing.
													text.setRowSpace(leading + 1);
												}

												else if ("Couplet".equals(tagName)) { // "Couplet":
																															// 是否对联模式
													nodeValue = xmlPullParser.nextText();
													// Only the exact text "1" counts as true; any other
													// value gives false.
													boolean duilian = "1".equals(nodeValue);
													text.setTurn(duilian);
												}

												else if ("VerticalOffset".equals(tagName)) { // "VerticalOffset":
																																											// 基点位置
													nodeValue = xmlPullParser.nextText();
													int basePoint = Integer.parseInt(nodeValue);
													text.setBasePoint(basePoint);
												}

												else if ("Size".equals(tagName)) { // "Size":
																														// 字号
													nodeValue = xmlPullParser.nextText();
													int size = Integer.parseInt(nodeValue);
													text.setFontSize(size);
												}

												else if ("Bold".equals(tagName)) { // "Bold":
																														// 是否加粗
													nodeValue = xmlPullParser.nextText();
													boolean bold = "1".equals(nodeValue);
													text.setFakeBoldText(bold);
												}

												else if ("EntryMode".equals(tagName)) { // "EntryMode":
																																	// 字幕字符入场方式
													nodeValue = xmlPullParser.nextText();
													int inType = Integer.parseInt(nodeValue);
													text.setInType(inType);
												}

												else if ("EntryDuration".equals(tagName)) { // "EntryDuration":
																																								// 字幕字符入场速度
													nodeValue = xmlPullParser.nextText();
													int speed = Integer.parseInt(nodeValue);
													// Same plus-one offset, mirroring getSpeed() - 1 on
													// the write side.
													text.setSpeed(speed + 1);
												}

												else if ("Stay".equals(tagName)) { // "Stay":
																														// 字幕字符停留时间
													nodeValue = xmlPullParser.nextText();
													int stopTime = Integer.parseInt(nodeValue);
													text.setStopTime(stopTime);
													// Stay ends the text material. Anything written
													// after it is left for the subarea loop, which
													// ignores it.
													break;
												}
											}
										} else if (type == 3) { // 3, 日期素材
											date = new DrawDate(context);
											items.add(date);
											date.setmEdgeMode(edgeType);
											date.setmEdgeStyle(edgeStyle);
											date.setX(x);
											date.setY(y);
											date.setWidth(width);
											date.setHeight(height);

											// dateIndex records which section (1 date, 2 week, 3
											// time) the following Enabled and Style belong to.
											// With 0, nothing is set yet, so the Caption's
											// Enabled, which comes first, is ignored.
											int dateIndex = 0;
											while (true) {

												while (true) {
													if (XmlPullParser.START_TAG == xmlPullParser.next()) {

														tagName = xmlPullParser.getName();
														break;
													}
												}

												if ("LineStyle".equals(tagName)) { // "LineStyle":
																															// 时间日期规格
													nodeValue = xmlPullParser.nextText();
													// LineStyle maps straight back to mType.
													date.setmType(Integer.parseInt(nodeValue));
												}
												// 日期
												else if ("Date".equals(tagName)) {
													dateIndex = 1;
												}
												// 星期
												else if ("Week".equals(tagName)) {
													dateIndex = 2;
												}
												// 时间
												else if ("Time".equals(tagName)) {
													dateIndex = 3;
												}
												// 开关
												else if ("Enabled".equals(tagName)) {

													nodeValue = xmlPullParser.nextText();

													// A disabled section stores 0. Enabled is written
													// before Style, so Style then overwrites the value
													// with its own plus one.
													if ("0".equals(nodeValue) && dateIndex != 0) {

														switch (dateIndex) {
														case 1:
															date.setmDate(0);
															break;
														case 2:
															date.setmWeek(0);
															break;
														case 3:
															date.setmTimeStyle(0);
															break;
														}
													}
												} // 样式
												else if ("Style".equals(tagName)) {

													switch (dateIndex) {
													case 1:
														// Style is written as the stored value minus one, so
														// reading adds one. A disabled section (stored 0,
														// Style -1) reads back as 0, and a stored 2 (Style
														// 1) reads back as 2. With dateIndex 0, Style's text
														// is not read.
														nodeValue = xmlPullParser.nextText();
														date.setmDate(Integer.parseInt(nodeValue) + 1);
														break;
													case 2:
														nodeValue = xmlPullParser.nextText();
														date.setmWeek(Integer.parseInt(nodeValue) + 1);
														break;
													case 3:
														nodeValue = xmlPullParser.nextText();
														date.setmTimeStyle(Integer.parseInt(nodeValue) + 1);
														break;
													}
													// 时间样式是日期素材的最后一项
													if (dateIndex == 3)
														break;
												}
											}

										} else if (type == 4) { // 4, 表盘素材
											// Only the dial style is read back. The loop skips to
											// Scale, then to its first Style child, and both loops
											// end there. Every other dial tag addTxtToFileWrite
											// emits is a fixed value and is not restored.
											dial = new DrawDial(context);
											items.add(dial);
											dial.setmEdgeMode(edgeType);
											dial.setmEdgeStyle(edgeStyle);
											dial.setX(x);
											dial.setY(y);
											dial.setWidth(width);
											dial.setHeight(height);

											while (true) {
												if (XmlPullParser.START_TAG == xmlPullParser.next()) {

													tagName = xmlPullParser.getName();
													if ("Scale".equals(tagName)) {
														while (true) {
															if (XmlPullParser.START_TAG == xmlPullParser.next()) {

																tagName = xmlPullParser.getName();

																if ("Style".equals(tagName)) {
																	nodeValue = xmlPullParser.nextText();
																	dial.setDialStyle(Integer.parseInt(nodeValue));
																	break;
																}
															}
														}
														break;
													}
												}
											}
										}

										// 未识别的素材类型时继续查找下一个类型
										if (text != null || date != null || dial != null) {
											// A Type value other than 1, 3 or 4 creates nothing,
											// so the loop searches for the next Type start tag,
											// which may belong to a later element or subarea.
											break;
										}
									}

								}

							}
						}

						// Leaves the switch; the bottom of the while loop then advances the parser
						// past whatever the nested loops stopped on.
						break;

					case XmlPullParser.END_TAG:
						break;
					}
					// 下一解析步骤
					eventType = xmlPullParser.next();

				} // while循环结束

			} catch (XmlPullParserException e) {
				// Only parser and I/O errors are caught for each file, and parsing moves on to the
				// next file. A value that fails Integer.parseInt throws NumberFormatException out
				// of the method instead.
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		for (int i = 0; i < itemsProLs.size(); i++) {

			// Programs with no recognised material are removed from both lists at the same index.
			// The i-- keeps the loop on the element that slid into slot i. For example, sizes [0,
			// 2, 0] become [2, 0] after the first removal, then [2].
			if (itemsProLs.get(i).size() == 0) {
				itemsProLs.remove(i);
				regularlyProLs.remove(i);
				i--;
			}
		}

		// Called on the caller's thread, with the two lists still aligned by index.
		listener.parserReadbackProgramListener(itemsProLs, regularlyProLs);
	}

	/**
	 * Serializes one program to xmlTempDir + fileName + ".xml" as a Readback/Program document: a
	 * fixed header, PlaySetting from regularly, the program Border and Background, then one
	 * Subarea per item. Tag order here must match what parserReadbackXML scans for, since its
	 * loops stop at specific tags: Mode, Stay, the Time Style and the Scale Style.
	 */
	private void addTxtToFileWrite(List<Object> items, Regularly regularly, String fileName) {

		XmlSerializer s = Xml.newSerializer(); // 创建序列化对象

		// An existing file with this name is truncated when FileOutputStream opens it below. A
		// failing createNewFile is only printed.
		File file = new File(xmlTempDir + fileName + ".xml");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			FileOutputStream out = new FileOutputStream(file);

			// 创建xml文档，设置xml文档输出，编码
			s.setOutput(out, "utf-8");
			// The declaration names UTF-8 and standalone, and the parser likewise reads with
			// UTF-8.
			s.startDocument("utf-8", true);
			s.startTag(null, "Readback");

			s.startTag(null, "Program");

			// Program Type is written as 0; the parser abandons all further parsing when this
			// value is 1.
			s.startTag(null, "Type"); // "Type": 节目主类型
			s.text("0");
			s.endTag(null, "Type");

			s.startTag(null, "ID"); // "ID": 节目ID
			s.text("0");
			s.endTag(null, "ID");

			s.startTag(null, "No"); // "No": 节目编号
			s.text("0");
			s.endTag(null, "No");

			s.startTag(null, "Name"); // "Name": 节目名称
			s.text("0");
			s.endTag(null, "Name");

			// 设置节目播放的策略标签
			s.startTag(null, "PlaySetting"); // "<PlaySetting>"

			s.startTag(null, "Closed"); // "Closed": 是否禁用
			s.text("0");
			s.endTag(null, "Closed");

			// Closed, Locked, PlayCount and PlayDuration are fixed values; the parser does not
			// read them back.
			s.startTag(null, "Locked"); // "Locked": 是否锁定
			s.text("0");
			s.endTag(null, "Locked");

			s.startTag(null, "PlayCount"); // "PlayCount": 播放次数
			s.text("1");
			s.endTag(null, "PlayCount");

			s.startTag(null, "PlayDuration"); // "PlayDuration": 播放时长
			s.text("0");
			s.endTag(null, "PlayDuration");

			s.startTag(null, "PlayMode"); // "PlayMode": 播放类型
			// Only PlayMode, TimingPlayingMode, Week and the four date and time fields come from
			// regularly.
			s.text(regularly.getOpenState() + "");
			s.endTag(null, "PlayMode");

			s.startTag(null, "TimingPlayingMode"); // "TimingPlayingMode":
																							// 定时播放的模式
			s.text(regularly.getReguarlayModel() + "");
			s.endTag(null, "TimingPlayingMode");

			s.startTag(null, "Week"); // "Week": 星期，按位保存的二进制字符串转成的数值
			// The week string is parsed as base 2, and the decimal text of the result is parsed as
			// a byte, so it must be binary digits worth 0 to 127. For example, "0000101" gives 5
			// and writes "5". Values of 128 or more make Byte.valueOf throw NumberFormatException,
			// which the catch clauses here do not handle.
			s.text(Byte.valueOf(Integer.valueOf(regularly.getRegularlyWeek(), 2).toString()).byteValue() + "");
			s.endTag(null, "Week");

			s.startTag(null, "StartDate"); // "StartDate": 开始日
			s.text(regularly.getRegularlyStartYear() + "-" + regularly.getRegularlyStartMonth() + "-"
					+ regularly.getRegularlyStartDay());
			s.endTag(null, "StartDate");

			s.startTag(null, "StartTime"); // "StartTime": 开始时间
			// No zero padding is added: hour 9 and minute 5 give "9:5:00". The parser splits on
			// ":" and parses integers, so padding does not matter.
			s.text(regularly.getRegularlyStartHour() + ":" + regularly.getRegularlyStartMinute() + ":00");
			s.endTag(null, "StartTime");

			s.startTag(null, "EndDate"); // "EndDate": 结束日
			s.text(regularly.getRegularlyEndYear() + "-" + regularly.getRegularlyEndMonth() + "-"
					+ regularly.getRegularlyEndDay());
			s.endTag(null, "EndDate");

			s.startTag(null, "EndTime"); // "EndTime": 结束时间
			s.text(regularly.getRegularlyEndHour() + ":" + regularly.getRegularlyEndMinute() + ":00");
			s.endTag(null, "EndTime");
			s.endTag(null, "PlaySetting"); // "</PlaySetting>"

			// 边框
			s.startTag(null, "Border"); // "<Border>"
			s.startTag(null, "Enabled"); // "Enabled":
			// 边框开关，0：禁用，1：启用
			s.text((regularly.getBorder() == 0 ? 0 : 1) + "");
			s.endTag(null, "Enabled");
			s.startTag(null, "Index"); // "Index":
																// 边框样式
			s.text(regularly.getBorder() + "");
			s.endTag(null, "Index");
			s.startTag(null, "Height"); // "Height":
																// 边框厚度
			s.text(1 + "");
			s.endTag(null, "Height");
			s.startTag(null, "Mode"); // "Mode":
																// 边框类型
			s.text(regularly.getBorderType() + "");
			s.endTag(null, "Mode");
			s.startTag(null, "Speed"); // "Speed":
			// 边框流动速度
			s.text(5 + "");
			s.endTag(null, "Speed");
			s.endTag(null, "Border"); // "</Border>"

			// 背景
			s.startTag(null, "Background"); // "<Background>"
			// The program Background is always written disabled with fixed values, and the parser
			// reads none of it.
			s.startTag(null, "Enabled"); // "Enabled": 背景开关
			s.text(0 + "");
			s.endTag(null, "Enabled");
			s.startTag(null, "Type"); // "Type": 背景类型
			s.text(0 + "");
			s.endTag(null, "Type");
			s.startTag(null, "Index"); // "Index": 背景样式
			s.text(0 + "");
			s.endTag(null, "Index");
			s.startTag(null, "CustomColor"); // "CustomColor":
																				// 自定义颜色
			s.text(0 + "");
			s.endTag(null, "CustomColor");
			s.startTag(null, "Speed"); // "Speed":
																// 背景流动速度
			s.text(5 + "");
			s.endTag(null, "Speed");
			s.endTag(null, "Background"); // </Background>"

			// count numbers the subareas from 1 for their Name, and every subarea gets the file
			// name as its ID.
			int count = 0;
			for (Object obj : items) {

				// 分区
				count++;
				// Each item must be a DrawText, DrawDial or DrawDate: the Material end tag below
				// is written for every item, but its start tag only in those three branches.
				s.startTag(null, "Subarea");

				s.startTag(null, "ID");
				s.text(fileName + "");
				s.endTag(null, "ID");
				s.startTag(null, "Name");
				s.text("分区" + count);
				s.endTag(null, "Name");
				// DrawText
				if (obj instanceof DrawText) {

					DrawText text = (DrawText) obj;
					s.startTag(null, "X"); // "X": 坐标
					// The int casts truncate, so a coordinate of 12.7 is written as 12.
					s.text((int) text.getX() + "");
					s.endTag(null, "X");
					s.startTag(null, "Y");
					s.text((int) text.getY() + "");
					s.endTag(null, "Y");
					s.startTag(null, "Width"); // "Width":
																		// 宽度
					s.text((int) text.getWidth() + "");
					s.endTag(null, "Width");
					s.startTag(null, "Height"); // "Height":
																			// 高度
					s.text((int) text.getHeight() + "");
					s.endTag(null, "Height");

					// 边框设置
					s.startTag(null, "Border"); // "<Border>" 边框
					s.startTag(null, "Enabled"); // "Enabled": 是否启用边框
					s.text((text.getmEdgeStyle() == 0 ? 0 : 1) + "");
					s.endTag(null, "Enabled");
					s.startTag(null, "Index"); // "Index": 边框样式
					s.text(text.getmEdgeStyle() + "");
					s.endTag(null, "Index");
					s.startTag(null, "Height"); // "Height":
																			// 边框厚度
					s.text(1 + "");
					s.endTag(null, "Height");
					s.startTag(null, "Mode"); // "Mode":
																		// 边框类型
					s.text(text.getmEdgeMode() + "");
					s.endTag(null, "Mode");
					s.startTag(null, "Speed"); // "Speed":
																		// 边框流动速度
					s.text(5 + "");
					s.endTag(null, "Speed");
					s.endTag(null, "Border"); // "</Border>"
													// 边框结束

					s.startTag(null, "Background"); // "<Background>" //
																					// 背景
					s.startTag(null, "Enabled"); // "Enabled": 背景开关
					s.text(0 + "");
					s.endTag(null, "Enabled");
					s.startTag(null, "Type"); // "Type": 背景类型
					s.text(0 + "");
					s.endTag(null, "Type");
					s.startTag(null, "Index"); // "Index": 背景样式
					s.text(0 + "");
					s.endTag(null, "Index");
					s.startTag(null, "CustomColor"); // "CustomColor":
																						// 自定义颜色
					s.text(0 + "");
					s.endTag(null, "CustomColor");
					s.startTag(null, "Speed"); // "Speed":
																		// 背景流动速度
					s.text(5 + "");
					s.endTag(null, "Speed");
					s.endTag(null, "Background"); // </Background>"

					s.startTag(null, "Material"); // "<Material>"
																				// //
																				// 节目素材
					s.startTag(null, "Type"); // "Type":
																		// 节目素材类别
					s.text(1 + "");
					// The material Type written here (1 text, 4 dial, 3 date) is the value the
					// parser dispatches on.
					s.endTag(null, "Type");

					s.startTag(null, "Multiline"); // "<Multiline>":
																					// 是否为多行文本
					s.text(0 + "");
					s.endTag(null, "Multiline");

					s.startTag(null, "Text"); // "Text": 字幕标题
					s.text(text.getText());

					s.endTag(null, "Text");

					s.startTag(null, "Color"); // "Color": 字幕标题显示颜色
					// The colour is written as a raw int, and the parser passes it back through
					// SundriesUtils.intToColor.
					s.text(text.getColor() + "");
					s.endTag(null, "Color");

					s.startTag(null, "Kerning"); // "Kerning": 字符间距
					// Minus one here is undone by the plus one on read; Leading and EntryDuration
					// below follow the same rule.
					s.text((text.getCharacterSpace() - 1) + "");
					s.endTag(null, "Kerning");

					s.startTag(null, "Leading"); // "Leading": 行间距
					s.text((text.getRowSpace() - 1) + "");
					s.endTag(null, "Leading");

					s.startTag(null, "WordColor"); // "WordColor":
																					// 文字颜色
					s.text(0 + "");
					s.endTag(null, "WordColor");

					s.startTag(null, "Couplet"); // "Couplet": 是否对联模式
					// Booleans are written as 1 or 0, matching the parser's test for "1".
					s.text((text.getTurn() ? 1 : 0) + "");
					s.endTag(null, "Couplet");

					s.startTag(null, "VerticalOffset"); // "VerticalOffset":
																							// 基点位置
					s.text(text.getBasePoint() + "");
					s.endTag(null, "VerticalOffset");

					s.startTag(null, "VerticalStretch"); // "VerticalStretch":
																								// 纵向拉伸
					s.text(0 + "");
					s.endTag(null, "VerticalStretch");

					s.startTag(null, "Alignment"); // "Alignment":
																					// 对齐方式
					s.text(1 + "");
					s.endTag(null, "Alignment");

					s.startTag(null, "ColorMode"); // "ColorMode":
																					// 颜色模式
					s.text(0 + "");
					s.endTag(null, "ColorMode");
					// 定义字体的属性<Font>
					s.startTag(null, "Font"); // "<Font>": 字幕设置
					s.startTag(null, "FamilyName");
					s.text("Typeface");
					s.endTag(null, "FamilyName");
					s.startTag(null, "Size"); // "Size": 字号
					s.text(text.getFontSize() + "");
					s.endTag(null, "Size");
					s.startTag(null, "Bold"); // "Bold": 是否加粗
					s.text((text.getFakeBoldText() ? 1 : 0) + "");
					s.endTag(null, "Bold");
					s.startTag(null, "Italic");
					s.text(0 + "");
					s.endTag(null, "Italic");
					s.startTag(null, "Underline");
					s.text(0 + "");
					s.endTag(null, "Underline");
					s.startTag(null, "Strikeout");
					s.text(0 + "");
					s.endTag(null, "Strikeout");
					s.endTag(null, "Font"); // "</Font>"

					s.startTag(null, "EffectsSetting"); // "<EffectsSetting>":
																							// 设置字幕效果
					s.startTag(null, "EntryMode"); // "EntryMode": 字幕字符入场方式
					s.text(text.getInType() + "");
					s.endTag(null, "EntryMode");
					s.startTag(null, "EntryDuration"); // "EntryDuration":
																							// 字幕字符入场速度
					s.text((text.getSpeed() - 1) + "");
					s.endTag(null, "EntryDuration");

					s.startTag(null, "ExitMode"); // "ExitMode": 字幕字符出场方式
					s.text(0 + "");
					s.endTag(null, "ExitMode");
					s.startTag(null, "ExitDuration"); // "ExitDuration":
																						// 字幕字符出场速度
					s.text(0 + "");
					s.endTag(null, "ExitDuration");

					s.startTag(null, "Stay"); // "Stay":
																		// 字幕字符停留时间
					s.text(text.getStopTime() + "");
					s.endTag(null, "Stay");
					s.endTag(null, "EffectsSetting"); // "</EffectsSetting>":
																						// 结束设置字幕效果
				}
				// DrawDial
				else if (obj instanceof DrawDial) {

					DrawDial dial = (DrawDial) obj;
					s.startTag(null, "X"); // "X": 坐标
					// Dial geometry and border are written exactly as for text, so the same
					// subarea reading applies.
					s.text((int) dial.getX() + "");
					s.endTag(null, "X");
					s.startTag(null, "Y");
					s.text((int) dial.getY() + "");
					s.endTag(null, "Y");
					s.startTag(null, "Width"); // "Width":
																		// 宽度
					s.text((int) dial.getWidth() + "");
					s.endTag(null, "Width");
					s.startTag(null, "Height"); // "Height":
																		// 高度
					s.text((int) dial.getHeight() + "");
					s.endTag(null, "Height");

					// 边框设置
					s.startTag(null, "Border"); // "<Border>" 边框
					s.startTag(null, "Enabled"); // "Enabled": 是否启用边框
					s.text((dial.getmEdgeStyle() == 0 ? 0 : 1) + "");
					s.endTag(null, "Enabled");
					s.startTag(null, "Index"); // "Index": 边框样式
					s.text(dial.getmEdgeStyle() + "");
					s.endTag(null, "Index");
					s.startTag(null, "Height"); // "Height":
																			// 边框厚度
					s.text(1 + "");
					s.endTag(null, "Height");
					s.startTag(null, "Mode"); // "Mode":
																		// 边框类型
					s.text(dial.getmEdgeMode() + "");
					s.endTag(null, "Mode");
					s.startTag(null, "Speed"); // "Speed":
																		// 边框流动速度
					s.text(5 + "");
					s.endTag(null, "Speed");
					s.endTag(null, "Border"); // "</Border>"
													// 边框结束

					s.startTag(null, "Background"); // "<Background>" //
																					// 背景
					s.startTag(null, "Enabled"); // "Enabled": 背景开关
					s.text(0 + "");
					s.endTag(null, "Enabled");
					s.startTag(null, "Type"); // "Type": 背景类型
					s.text(0 + "");
					s.endTag(null, "Type");
					s.startTag(null, "Index"); // "Index": 背景样式
					s.text(0 + "");
					s.endTag(null, "Index");
					s.startTag(null, "CustomColor"); // "CustomColor":
																						// 自定义颜色
					s.text(0 + "");
					s.endTag(null, "CustomColor");
					s.startTag(null, "Speed"); // "Speed":
																		// 背景流动速度
					s.text(5 + "");
					s.endTag(null, "Speed");
					s.endTag(null, "Background"); // </Background>"

					s.startTag(null, "Material"); // "<Material>"
																				// //
																				// 节目素材
					s.startTag(null, "Type"); // "Type":
																		// 4, 表盘
					s.text(4 + "");
					s.endTag(null, "Type");

					s.startTag(null, "TimeDifference");
					s.startTag(null, "Direction");
					s.text(0 + "");
					s.endTag(null, "Direction");
					s.startTag(null, "Hour");
					s.text(0 + "");
					s.endTag(null, "Hour");
					s.startTag(null, "Minute");
					s.text(0 + "");
					s.endTag(null, "Minute");
					s.startTag(null, "Second");
					s.text(0 + "");
					s.endTag(null, "Second");
					s.endTag(null, "TimeDifference");

					s.startTag(null, "Caption");
					s.startTag(null, "Enabled");
					s.text(0 + "");
					s.endTag(null, "Enabled");
					s.startTag(null, "Text");
					s.text(0 + "");
					s.endTag(null, "Text");
					s.startTag(null, "Color");
					s.text(-65536 + "");
					s.endTag(null, "Color");
					s.startTag(null, "Offset");
					s.startTag(null, "Horizontal");
					s.text(0 + "");
					s.endTag(null, "Horizontal");
					s.startTag(null, "Vertical");
					s.text(0 + "");
					s.endTag(null, "Vertical");
					s.endTag(null, "Offset");
					// 设置字体
					s.startTag(null, "Font");
					s.startTag(null, "FamilyName");
					s.text("Typeface");
					s.endTag(null, "FamilyName");
					s.startTag(null, "Size");
					s.text(0 + "");
					s.endTag(null, "Size");
					s.startTag(null, "Bold");
					s.text(0 + "");
					s.endTag(null, "Bold");
					s.startTag(null, "Italic");
					s.text(0 + "");
					s.endTag(null, "Italic");
					s.startTag(null, "Underline");
					s.text(0 + "");
					s.endTag(null, "Underline");
					s.startTag(null, "Strikeout");
					s.text(0 + "");
					s.endTag(null, "Strikeout");
					s.endTag(null, "Font");

					s.endTag(null, "Caption");

					s.startTag(null, "Corners");
					s.startTag(null, "Enabled");
					s.text(0 + "");
					s.endTag(null, "Enabled");
					s.startTag(null, "Text");
					s.text(0 + "");
					s.endTag(null, "Text");
					s.startTag(null, "Color");
					s.text(-65536 + "");
					s.endTag(null, "Color");
					s.startTag(null, "Offset");
					s.startTag(null, "Horizontal");
					s.text(0 + "");
					s.endTag(null, "Horizontal");
					s.startTag(null, "Vertical");
					s.text(0 + "");
					s.endTag(null, "Vertical");
					s.endTag(null, "Offset");
					// 设置字体
					s.startTag(null, "Font");
					s.startTag(null, "FamilyName");
					s.text("Typeface");
					s.endTag(null, "FamilyName");
					s.startTag(null, "Size");
					s.text(0 + "");
					s.endTag(null, "Size");
					s.startTag(null, "Bold");
					s.text(0 + "");
					s.endTag(null, "Bold");
					s.startTag(null, "Italic");
					s.text(0 + "");
					s.endTag(null, "Italic");
					s.startTag(null, "Underline");
					s.text(0 + "");
					s.endTag(null, "Underline");
					s.startTag(null, "Strikeout");
					s.text(0 + "");
					s.endTag(null, "Strikeout");
					s.endTag(null, "Font");
					s.endTag(null, "Corners");

					s.startTag(null, "Couplet");
					s.startTag(null, "Enabled");
					s.text(0 + "");
					s.endTag(null, "Enabled");
					s.startTag(null, "Text");
					s.text(0 + "");
					s.endTag(null, "Text");
					s.startTag(null, "Color");
					s.text(-65536 + "");
					s.endTag(null, "Color");
					s.startTag(null, "Offset");
					s.startTag(null, "Horizontal");
					s.text(0 + "");
					s.endTag(null, "Horizontal");
					s.startTag(null, "Vertical");
					s.text(0 + "");
					s.endTag(null, "Vertical");
					s.endTag(null, "Offset");
					// 设置字体
					s.startTag(null, "Font");
					s.startTag(null, "FamilyName");
					s.text("Typeface");
					s.endTag(null, "FamilyName");
					s.startTag(null, "Size");
					s.text(0 + "");
					s.endTag(null, "Size");
					s.startTag(null, "Bold");
					s.text(0 + "");
					s.endTag(null, "Bold");
					s.startTag(null, "Italic");
					s.text(0 + "");
					s.endTag(null, "Italic");
					s.startTag(null, "Underline");
					s.text(0 + "");
					s.endTag(null, "Underline");
					s.startTag(null, "Strikeout");
					s.text(0 + "");
					s.endTag(null, "Strikeout");
					s.endTag(null, "Font");
					s.endTag(null, "Couplet");


					// <Scale> 刻度表
					s.startTag(null, "Scale");
					s.startTag(null, "Style");
					// The only dial value restored on read. It must remain the first Style after
					// the Scale start tag, because the parser takes that one.
					s.text(dial.getmDialStyle() + "");
					s.endTag(null, "Style");
					s.startTag(null, "TSNT");
					s.startTag(null, "Delta");
					s.text("0");
					s.endTag(null, "Delta");
					s.startTag(null, "Color");
					s.text(-65536 + "");
					s.endTag(null, "Color");
					s.endTag(null, "TSNT");
					// end TSNT

					s.startTag(null, "Hour");
					s.startTag(null, "Delta");
					s.text(0 + "");
					s.endTag(null, "Delta");
					s.startTag(null, "Color");
					s.text(-65536 + "");
					s.endTag(null, "Color");
					s.endTag(null, "Hour");
					// end Hour

					s.startTag(null, "Minute");
					s.startTag(null, "Delta");
					s.text(0 + "");
					s.endTag(null, "Delta");
					s.startTag(null, "Color");
					s.text(-65536 + "");
					s.endTag(null, "Color");
					s.endTag(null, "Minute");
					// end Minute
					s.endTag(null, "Scale");


					// <Hand> 指针
					s.startTag(null, "Hand");

					s.startTag(null, "Style");
					// Hand style is fixed at 0, and nothing under Hand is read back.
					s.text(0 + "");
					s.endTag(null, "Style");

					// Hour
					s.startTag(null, "Hour");
					s.startTag(null, "Delta");
					s.startTag(null, "Width");
					s.text(0 + "");
					s.endTag(null, "Width");
					s.startTag(null, "Height");
					s.text(0 + "");
					s.endTag(null, "Height");
					s.endTag(null, "Delta");
					// Hour Color
					s.startTag(null, "Color");
					s.text(-65536 + "");
					s.endTag(null, "Color");
					s.endTag(null, "Hour");
					// endHour

					// Minute
					s.startTag(null, "Minute");
					s.startTag(null, "Delta");
					s.startTag(null, "Width");
					s.text(0 + "");
					s.endTag(null, "Width");
					s.startTag(null, "Height");
					s.text(0 + "");
					s.endTag(null, "Height");
					s.endTag(null, "Delta");
					// Minute Color
					s.startTag(null, "Color");
					s.text(-65536 + "");
					s.endTag(null, "Color");
					s.endTag(null, "Minute");
					// endMinute

					// Second
					s.startTag(null, "Second");
					s.startTag(null, "Delta");
					s.startTag(null, "Width");
					s.text(0 + "");
					s.endTag(null, "Width");
					s.startTag(null, "Height");
					s.text(0 + "");
					s.endTag(null, "Height");
					s.endTag(null, "Delta");
					// Second Color
					s.startTag(null, "Color");
					s.text(-65536 + "");
					s.endTag(null, "Color");
					s.endTag(null, "Second");
					// endSecond

					s.endTag(null, "Hand");
					// </Hand>

				}

				//date Material
				else if (obj instanceof DrawDate) {

					DrawDate date = (DrawDate) obj;
					s.startTag(null, "X"); // "X": 坐标
					// Date geometry and border follow the same layout as text, ahead of the
					// Material element.
					s.text((int) date.getX() + "");
					s.endTag(null, "X");
					s.startTag(null, "Y");
					s.text((int) date.getY() + "");
					s.endTag(null, "Y");
					s.startTag(null, "Width"); // "Width":
																		// 宽度
					s.text((int) date.getWidth() + "");
					s.endTag(null, "Width");
					s.startTag(null, "Height"); // "Height":
																		// 高度
					s.text((int) date.getHeight() + "");
					s.endTag(null, "Height");

					// 边框设置
					s.startTag(null, "Border"); // "<Border>" 边框
					s.startTag(null, "Enabled"); // "Enabled": 是否启用边框
					s.text((date.getmEdgeStyle() == 0 ? 0 : 1) + "");
					s.endTag(null, "Enabled");
					s.startTag(null, "Index"); // "Index": 边框样式
					s.text(date.getmEdgeStyle() + "");
					s.endTag(null, "Index");
					s.startTag(null, "Height"); // "Height":
																			// 边框厚度
					s.text(1 + "");
					s.endTag(null, "Height");
					s.startTag(null, "Mode"); // "Mode":
																		// 边框类型
					s.text(date.getmEdgeMode() + "");
					s.endTag(null, "Mode");
					s.startTag(null, "Speed"); // "Speed":
																		// 边框流动速度
					s.text(5 + "");
					s.endTag(null, "Speed");
					s.endTag(null, "Border"); // "</Border>"
													// 边框结束

					s.startTag(null, "Background"); // "<Background>" //
																					// 背景
					s.startTag(null, "Enabled"); // "Enabled": 背景开关
					s.text(0 + "");
					s.endTag(null, "Enabled");
					s.startTag(null, "Type"); // "Type": 背景类型
					s.text(0 + "");
					s.endTag(null, "Type");
					s.startTag(null, "Index"); // "Index": 背景样式
					s.text(0 + "");
					s.endTag(null, "Index");
					s.startTag(null, "CustomColor"); // "CustomColor":
																						// 自定义颜色
					s.text(0 + "");
					s.endTag(null, "CustomColor");
					s.startTag(null, "Speed"); // "Speed":
																		// 背景流动速度
					s.text(5 + "");
					s.endTag(null, "Speed");
					s.endTag(null, "Background"); // </Background>"

					s.startTag(null, "Material"); // "<Material>"
																				// //
																				// 节目素材
					s.startTag(null, "Type"); // "Type":
																		// 3, 日期
					s.text(3 + "");
					s.endTag(null, "Type");

					s.startTag(null, "Language"); // "Language": 语言
					s.text(1 + "");
					s.endTag(null, "Language");

					s.startTag(null, "TwentyFourHourTime"); // "TwentyFourHourTime":
																									// 是否24小时制
					s.text(1 + "");
					s.endTag(null, "TwentyFourHourTime");

					s.startTag(null, "LineStyle");
					// Read back directly as mType.
					s.text(date.getmType() + "");
					s.endTag(null, "LineStyle");

					s.startTag(null, "TimeDifference");
					s.startTag(null, "Direction");
					s.text(0 + "");
					s.endTag(null, "Direction");
					s.startTag(null, "Hour");
					s.text(0 + "");
					s.endTag(null, "Hour");
					s.startTag(null, "Minute");
					s.text(0 + "");
					s.endTag(null, "Minute");
					s.startTag(null, "Second");
					s.text(0 + "");
					s.endTag(null, "Second");
					s.endTag(null, "TimeDifference");

					// 说明
					s.startTag(null, "Caption");
					s.startTag(null, "Enabled");
					s.text(0 + "");
					s.endTag(null, "Enabled");
					s.startTag(null, "Text");
					s.text(0 + "");
					s.endTag(null, "Text");
					s.startTag(null, "Color");
					s.text(-65536 + "");
					s.endTag(null, "Color");
					// 设置字体
					s.startTag(null, "Font");
					s.startTag(null, "FamilyName");
					s.text("Typeface");
					s.endTag(null, "FamilyName");
					s.startTag(null, "Size");
					s.text(0 + "");
					s.endTag(null, "Size");
					s.startTag(null, "Bold");
					s.text(0 + "");
					s.endTag(null, "Bold");
					s.startTag(null, "Italic");
					s.text(0 + "");
					s.endTag(null, "Italic");
					s.startTag(null, "Underline");
					s.text(0 + "");
					s.endTag(null, "Underline");
					s.startTag(null, "Strikeout");
					s.text(0 + "");
					s.endTag(null, "Strikeout");
					s.endTag(null, "Font");

					s.endTag(null, "Caption");

					// 日期
					s.startTag(null, "Date"); // "<Date>":
																			// 日期

					s.startTag(null, "Enabled"); //
					// Enabled is 0 exactly when mDate is 0. Style is mDate minus one, so a
					// disabled date writes -1, and the parser's plus one restores 0.
					s.text((date.getmDate() == 0 ? 0 : 1) + "");
					s.endTag(null, "Enabled");

					s.startTag(null, "Style"); // "Style":
																			// 日期样式

					s.text((date.getmDate() - 1) + "");
					s.endTag(null, "Style");

					s.startTag(null, "Separator"); // "Separator":
																					// 分隔符
					s.text(0 + "");
					s.endTag(null, "Separator");

					s.startTag(null, "Color"); // "Color":
																		// 文字颜色
					s.text(-65536 + "");
					s.endTag(null, "Color");

					s.startTag(null, "TopMargin"); // "TopMargin":
																					// 上边距
					s.text(-65536 + "");
					s.endTag(null, "TopMargin");

					s.startTag(null, "Font");
					s.startTag(null, "FamilyName");
					s.text("Typeface");
					s.endTag(null, "FamilyName");
					s.startTag(null, "Size");
					s.text(0 + "");
					s.endTag(null, "Size");
					s.startTag(null, "Bold");
					s.text(0 + "");
					s.endTag(null, "Bold");
					s.startTag(null, "Italic");
					s.text(0 + "");
					s.endTag(null, "Italic");
					s.startTag(null, "Underline");
					s.text(0 + "");
					s.endTag(null, "Underline");
					s.startTag(null, "Strikeout");
					s.text(0 + "");
					s.endTag(null, "Strikeout");
					s.endTag(null, "Font");

					s.endTag(null, "Date");
					// end date

					// 星期
					s.startTag(null, "Week"); // "<Week>":
																			// 星期
					s.startTag(null, "Enabled"); //
					// Same derivation as the date section, applied to mWeek.
					s.text((date.getmWeek() == 0 ? 0 : 1) + "");
					s.endTag(null, "Enabled");

					s.startTag(null, "Style"); // "Style":
																			// 星期样式

					s.text((date.getmWeek() - 1) + "");
					s.endTag(null, "Style");

					s.startTag(null, "Separator"); // "Separator":
																					// 分隔符
					s.text(0 + "");
					s.endTag(null, "Separator");

					s.startTag(null, "Color"); // "Color":
																		// 文字颜色
					s.text(-65536 + "");
					s.endTag(null, "Color");

					s.startTag(null, "TopMargin"); // "TopMargin":
																					// 上边距
					s.text(-65536 + "");
					s.endTag(null, "TopMargin");

					s.startTag(null, "Font");
					s.startTag(null, "FamilyName");
					s.text("Typeface");
					s.endTag(null, "FamilyName");
					s.startTag(null, "Size");
					s.text(0 + "");
					s.endTag(null, "Size");
					s.startTag(null, "Bold");
					s.text(0 + "");
					s.endTag(null, "Bold");
					s.startTag(null, "Italic");
					s.text(0 + "");
					s.endTag(null, "Italic");
					s.startTag(null, "Underline");
					s.text(0 + "");
					s.endTag(null, "Underline");
					s.startTag(null, "Strikeout");
					s.text(0 + "");
					s.endTag(null, "Strikeout");
					s.endTag(null, "Font");

					s.endTag(null, "Week");
					// end Week

					// time
					s.startTag(null, "Time"); // "<Time>":
																			// 时间
					s.startTag(null, "Enabled"); // "<Enabled>":
																				// 是否启用
					s.text((date.getmTimeStyle() == 0 ? 0 : 1) + "");
					// Same derivation, applied to mTimeStyle.
					s.endTag(null, "Enabled");

					s.startTag(null, "Style"); // "Style":
																			// 时间样式
					s.text((date.getmTimeStyle() - 1) + "");
					s.endTag(null, "Style");

					s.startTag(null, "Separator"); // "Separator":
																					// 分隔符
					s.text(0 + "");
					s.endTag(null, "Separator");

					s.startTag(null, "Color"); // "Color":
																		// 文字颜色
					s.text(-65536 + "");
					s.endTag(null, "Color");

					s.startTag(null, "TopMargin"); // "TopMargin":
																					// 上边距
					s.text(-65536 + "");
					s.endTag(null, "TopMargin");

					s.startTag(null, "Font");
					s.startTag(null, "FamilyName");
					s.text("Typeface");
					s.endTag(null, "FamilyName");
					s.startTag(null, "Size");
					s.text(0 + "");
					s.endTag(null, "Size");
					s.startTag(null, "Bold");
					s.text(0 + "");
					s.endTag(null, "Bold");
					s.startTag(null, "Italic");
					s.text(0 + "");
					s.endTag(null, "Italic");
					s.startTag(null, "Underline");
					s.text(0 + "");
					s.endTag(null, "Underline");
					s.startTag(null, "Strikeout");
					s.text(0 + "");
					s.endTag(null, "Strikeout");
					s.endTag(null, "Font");

					s.endTag(null, "Time");
					// end Time

				}

				// Closes Material for all three item types; see the rule at the start of the loop.
				s.endTag(null, "Material"); // "</Material>"
																		// //
																		// 节目素材
				s.endTag(null, "Subarea"); // "</Subarea>":
																		// 分区
			}

			s.endTag(null, "Program"); // "<Program>"

			s.endTag(null, "Readback"); // "Readback"
			s.endDocument();

			// The stream is closed after endDocument has flushed the serializer's output into it.
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the base-2 digits of value by taking the remainder of repeated halving and prepending
	 * it. For example, 6 gives "0", then "10", then "110". It returns "" for 0 and never adds
	 * leading zeros, so callers pad.
	 */
	private String toBinaryDigits(int value) {

		String digits = "";
		while (value != 0) {

			int r = value % 2;
			digits = r + digits;
			value /= 2;
		}
		return digits;
	}


	/**
	 * Writes filePath + "program.zip", replacing any earlier file at that path, containing the XML
	 * files directly under zipPath whose names contain fileName. File drops zipPath's trailing
	 * separator, so getParent and getName split it into the enclosing folder and the folder to
	 * list.
	 */
	private void ZipFolder(String zipPath, String filePath, String fileName) throws Exception {
		// The archive is opened before the folder is listed, so it lies inside the folder being
		// zipped. It is skipped there because its name lacks ".xml".
		ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(filePath + "program.zip"));
		// 创建文件
		File file = new File(zipPath);
		// 压缩文件
		ZipFiles(file.getParent() + File.separator, file.getName(), fileName, outZip);
		// 完成和关闭
		outZip.finish();
		// finish writes the archive's central directory before close releases the file.
		outZip.close();
	}

	/**
	 * A file becomes one entry named filePath, which is a bare file name at the recursion level
	 * used here. A folder contributes only children whose names contain both ".xml" and name, and
	 * an empty folder gets a directory entry instead. Data is copied in 4096-byte chunks.
	 */
	private void ZipFiles(String folderPath, String filePath, String name, ZipOutputStream zipOutputSteam)
			throws Exception {

		if (zipOutputSteam == null)
			return;
		File file = new File(folderPath + filePath);
		if (file.isFile()) {
			ZipEntry zipEntry = new ZipEntry(filePath);
			FileInputStream inputStream = new FileInputStream(file);
			zipOutputSteam.putNextEntry(zipEntry);

			int len;
			byte[] buffer = new byte[4096];

			while ((len = inputStream.read(buffer)) != -1) {
				zipOutputSteam.write(buffer, 0, len);
			}
			inputStream.close();

			zipOutputSteam.closeEntry();
		} else {
			// 文件夹
			String fileList[] = file.list();
			// 没有子文件和压缩
			if (fileList.length <= 0) {
				// The trailing separator makes the entry a directory entry with no data.
				ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
				zipOutputSteam.putNextEntry(zipEntry);
				zipOutputSteam.closeEntry();
			}
			// 子文件和递归
			for (String child : fileList) {
				// The name filter also applies to subfolders, so a subfolder is entered only if
				// its name passes the same test.
				if (!child.contains(".xml") || !child.contains(name))
					continue;
				ZipFiles(folderPath + filePath + "/", child, name, zipOutputSteam);
			}
		}
	}

	/**
	 * Zips the temp XML files stamped with today's day, then deletes every XML file in the temp
	 * folder.
	 */
	private void addZipFile() throws Exception {
		// 文件压缩操作
		String currentTime = stampToDate(System.currentTimeMillis() + "", true);
		File tempFolder = new File(xmlTempDir);

		ArrayList<String> prefixes = new ArrayList<>();
		for (String filename : tempFolder.list()) {
			if (filename.contains(".xml") && filename.contains(currentTime)) {
				// File names begin with the 14-digit stamp, so their first eight characters are
				// the day part, equal to currentTime for files written today. Because the name
				// contains currentTime, it has at least eight characters, so substring cannot run
				// past the end.
				String prefix = filename.substring(0, 8);
				if (!prefixes.contains(prefix))
					prefixes.add(prefix);
			}
		}
		// Every prefix writes to the same program.zip path, each call replacing the previous file.
		for (String fileName : prefixes) {
			ZipFolder(xmlTempDir, xmlTempDir, fileName);
		}

		// 删除临时文件
		for (String filename : tempFolder.list()) {
			// Deletion covers every name containing ".xml", including files from other days that
			// were not zipped.
			if (filename.contains(".xml"))
				new File(xmlTempDir + filename).delete();
		}
	}

	/**
	 * Extracts each entry of the archive under outPathString. It creates the target folder one
	 * level deep with mkdir, and creates the parent folders of nested entries. Entries whose
	 * canonical path would fall outside the target folder are skipped, and existing files are
	 * overwritten.
	 */
	public static void unZipFolder(String zipFileString, String outPathString) throws Exception {

		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
		ZipEntry zipEntry;
		String entryName;
		File file = new File(outPathString);
		if (!file.exists())
			file.mkdir();
		// 只允许解压到目标目录之内
		String outCanonical = file.getCanonicalPath() + File.separator;
		while ((zipEntry = inZip.getNextEntry()) != null) {
			entryName = zipEntry.getName();

			if (zipEntry.isDirectory()) {
				// 去掉目录名末尾的分隔符
				entryName = entryName.substring(0, entryName.length() - 1);
				File folder = new File(outPathString + File.separator + entryName);
				if (folder.getCanonicalPath().startsWith(outCanonical))
					folder.mkdirs();

			} else {
				File entryFile = new File(outPathString + File.separator + entryName);
				if (!entryFile.getCanonicalPath().startsWith(outCanonical))
					continue;
				if (!entryFile.exists()) {
					Log.i("UnZipFolder", "Create the file:" + outPathString + File.separator + entryName);
					// Parent folders are created so an entry in a subfolder can be written even
					// when the archive has no separate directory entry for it.
					entryFile.getParentFile().mkdirs();
					entryFile.createNewFile();
				}
				// 写入文件数据
				FileOutputStream out = new FileOutputStream(entryFile);
				// inZip.read returns -1 at the end of the current entry, not the whole archive, so
				// each file receives only its own bytes.
				int length;
				byte[] buffer = new byte[512];
				while ((length = inZip.read(buffer)) != -1) {
					out.write(buffer, 0, length);
					out.flush();
				}
				out.close();
			}
		}
		// The input stream is closed only after every entry has been read.
		inZip.close();
	} // end of func

	/**
	 * 时间戳转换成字符窜
	 * 
	 * @param : 时间戳,dataFlag,判断是只需要年月日，还是需要精确到秒 true为精确到天，false 为精确到秒
	 * @return : 日期字符串
	 */
	@SuppressLint("SimpleDateFormat")
	private String stampToDate(String date, boolean dataFlag) {

		SimpleDateFormat simpleDateFormat;
		if (dataFlag)//精确日期格式化到天
			simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		else//精确日期格式化到秒
			simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// date must be a millisecond timestamp in decimal text, or Long.valueOf throws
		// NumberFormatException. true gives the 8-digit day stamp and false the 14-digit stamp to
		// the second, both in the device's default time zone.
		long millis = Long.valueOf(date);

		return simpleDateFormat.format(new Date(millis));

	}
}
