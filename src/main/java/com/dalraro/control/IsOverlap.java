/*
 * Checks the elements in the main activity's program list, where each program is a list of
 * elements. isOverlap collects the x, y, width and height of each text, dial and date element per
 * program. It then tests every ordered pair within a program, returning false at the first overlap
 * and true otherwise. subareaIsNull returns true as soon as any date element has all three
 * settings at 0, or any text is empty or a single space.
 */
package com.dalraro.control;

import com.android.zh_android.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

// 判断区域是否重叠
public class IsOverlap {
	public  boolean isOverlap() {// 判断区域两两之间有无重合
		List<List<Object>> program = MainActivity.getInstance()
				.getProgramList();
		// Rectangles are indexed [program][element][0..3] as x, y, width and height. Other element
		// types get no entry and are never tested.
		List<List<List<Float>>> loca = new ArrayList<List<List<Float>>>();// 将待显控件的字段按节目组合一
		for (int programnum = 0; programnum < program.size(); programnum++) {// 对于不同节目
			List<List<Float>> programAreas = new ArrayList<List<Float>>();
			for (int controlnum = 0; controlnum < program.get(programnum)
					.size(); controlnum++) {// 得到对应节目中的不同控件
				Object obj = program.get(programnum).get(controlnum);
				if (obj instanceof DrawText) {
					DrawText text = (DrawText) obj;
					List<Float>area = new ArrayList<Float>();
					area.add(text.getX());
					area.add(text.getY());
					area.add(text.getWidth());
					area.add(text.getHeight());
					programAreas.add(area);
				} else if (obj instanceof DrawDial) {
					DrawDial dial = (DrawDial) obj;
					List<Float>area = new ArrayList<Float>();
					area.add(dial.getX());
					area.add(dial.getY());
					area.add(dial.getWidth());
					area.add(dial.getHeight());
					programAreas.add(area);
				} else if (obj instanceof DrawDate) {
					DrawDate date = (DrawDate) obj;
					List<Float>area = new ArrayList<Float>();
					area.add(date.getX());
					area.add(date.getY());
					area.add(date.getWidth());
					area.add(date.getHeight());
					programAreas.add(area);
				}
			}
			loca.add(programAreas);
		}
		for (int i = 0; i < loca.size(); i++) {// 对于每一个节目
			for (int j = 0; j < loca.get(i).size(); j++) {// 节目中的最底层元素

				for (int k = 0; k < loca.get(i).size(); k++) {// 比较i,j,k
					// Each pair is visited in both orders, so a case one order misses can be
					// caught when the roles swap. Rectangles that only touch do not count: j =
					// (0,0,10,10) and k = (10,0,10,10) fail every test in both orders.
					if (k != j) {
						// When j's left edge lies in k's horizontal span, j overlaps if its top is
						// in k's vertical span, its bottom is strictly inside that span, or k's
						// span lies within j's.
						if (loca.get(i).get(j).get(0) >= loca.get(i).get(k).get(0)
								&& loca.get(i).get(j).get(0) < (loca.get(i).get(k)
										.get(0) + loca.get(i).get(k).get(2))) {// j[0]在k[0]与k[0]+k[2]之间
							if (loca.get(i).get(j).get(1) >= loca.get(i).get(k)
									.get(1)
									&& loca.get(i).get(j).get(1) < (loca.get(i).get(k)
											.get(1) + loca.get(i).get(k).get(3))) {// j[1]在k[1],k[1]+k[3]之间

								return false;

							} else if ((loca.get(i).get(j).get(1) + loca.get(i).get(j)
									.get(3)) > loca.get(i).get(k).get(1)
									&& (loca.get(i).get(j).get(1) + loca.get(i).get(j)
											.get(3)) < (loca.get(i).get(k).get(1) + loca
													.get(i).get(k).get(3))) {// j[1]+j[3]在k[1]与k[1]+k[3]之间
								return false;

							} else if (loca.get(i).get(k).get(1) > loca.get(i).get(j)
									.get(1)
									&& loca.get(i).get(k).get(1)
									+ loca.get(i).get(k).get(3) <= (loca
											.get(i).get(j).get(1) + loca.get(i)
											.get(j).get(3))) {// k[1],k[1]+k[3]在j[1]与j[1]+j[3]之间
								return false;

							}

						}
						// The same vertical tests run when j's right edge falls in (k.x, k.x +
						// k.width]. For j = (0,0,10,10) and k = (5,5,10,10), 10 is in (5,15] and
						// j's bottom 10 is in (5,15), so false is returned.
						if ((loca.get(i).get(j).get(0) + loca.get(i).get(j)
								.get(2)) > loca.get(i).get(k).get(0)
								&& (loca.get(i).get(j).get(0) + loca.get(i).get(j)
										.get(2)) <= (loca.get(i).get(k).get(0) + loca
												.get(i).get(k).get(2))) {// j[0]+j[2]在k[0]与k[0]+k[2]之间
							if (loca.get(i).get(j).get(1) >= loca.get(i).get(k)
									.get(1)
									&& loca.get(i).get(j).get(1) < (loca.get(i).get(k)
											.get(1) + loca.get(i).get(k).get(3))) {// j[1]在k[1],k[1]+k[3]之间
								return false;

							} else if ((loca.get(i).get(j).get(1) + loca.get(i).get(j)
									.get(3)) > loca.get(i).get(k).get(1)
									&& (loca.get(i).get(j).get(1) + loca.get(i).get(j)
											.get(3)) < (loca.get(i).get(k).get(1) + loca
													.get(i).get(k).get(3))) {// j[1]+j[3]在k[1]与k[1]+k[3]之间
								return false;

							} else if (loca.get(i).get(k).get(1) > loca.get(i).get(j)
									.get(1)
									&& loca.get(i).get(k).get(1)
									+ loca.get(i).get(k).get(3) <= (loca
											.get(i).get(j).get(1) + loca.get(i)
											.get(j).get(3))) {// k[1],k[1]+k[3]在j[1]与j[1]+j[3]之间
								return false;

							}

						}
						// Catches k lying strictly inside j on both axes, where neither of j's
						// left or right edges falls in k's span.
						if (loca.get(i).get(k).get(0) > loca.get(i).get(j)
								.get(0)
								&& loca.get(i).get(k).get(0) + loca.get(i).get(k).get(2) < (loca
										.get(i).get(j).get(0) + loca.get(i)
										.get(j).get(2))
								&& loca.get(i).get(k).get(1) > loca.get(i).get(j)
								.get(1)
								&& loca.get(i).get(k).get(1) + loca.get(i).get(k).get(3) < (loca
										.get(i).get(j).get(1) + loca.get(i)
										.get(j).get(3))) {// 小核方框情况
							return false;
						}
					}
				}
			}
		}
		return true;

	}
	public  boolean subareaIsNull() {// 判断分区区域内是否没有按要求填充
		List<List<Object>> program = MainActivity.getInstance()
				.getProgramList();
		for (int programnum = 0; programnum < program.size(); programnum++) {// 对于不同节目
			for (int controlnum = 0; controlnum < program.get(programnum)
					.size(); controlnum++) {// 得到对应节目中的不同控件
				Object obj = program.get(programnum).get(controlnum);
				if (obj instanceof DrawDate) {
					DrawDate date = (DrawDate) obj;
					if (date.getmDate() == 0 && date.getmWeek() == 0
							&& date.getmTimeStyle() == 0) {
						return true;
					}
				} else if (obj instanceof DrawText) {
					DrawText text = (DrawText) obj;
					// A null text throws a NullPointerException at the length call.
					if (text.getText().length() == 0 || "".equals(text.getText()) || " ".equals(text.getText())) {
						return true;
					}
				}
			}
		}
		return false;

	}
}
