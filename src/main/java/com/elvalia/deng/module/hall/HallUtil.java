/*
 * Converts between the numeric tag codes used in requests (as strings) and their display names, in
 * both directions.
 */
package com.elvalia.deng.module.hall;

public class HallUtil {
	public static String getCurrentNameByTagFigure(String tagFigure) {
		// Null, unknown codes and "11" all return this name; for example, "13" and "11" both give
		// 排队.
		String currentName = "排队";
		if ("1".equals(tagFigure)) {
			currentName = "医院";
		} else if ("2".equals(tagFigure)) {
			currentName = "餐厅";
		} else if ("3".equals(tagFigure)) {
			currentName = "购票";
		} else if ("4".equals(tagFigure)) {
			currentName = "银行";
		} else if ("5".equals(tagFigure)) {
			currentName = "行政";
		} else if ("6".equals(tagFigure)) {
			currentName = "购房";
		} else if ("7".equals(tagFigure)) {
			currentName = "其他";
		} else if ("8".equals(tagFigure)) {
			currentName = "关注";
		} else if ("9".equals(tagFigure)) {
			currentName = "送餐";
		} else if ("10".equals(tagFigure)) {
			currentName = "活动";
		} else if ("11".equals(tagFigure)) {
			currentName = "排队";
		} else if ("12".equals(tagFigure)) {
			currentName = "公益";
		}
		return currentName;
	}
	
	/**
	 * Reverse lookup. Unknown or null names give -1, and 排队 always maps to 11, so "13" converted
	 * to a name and back comes out as 11, not 13.
	 */
	public static int getCurrentTagFigureByTagName(String tagName) {
		int currentFigure = -1;
		if ("医院".equals(tagName)) {
			currentFigure = 1;
		} else if ("餐厅".equals(tagName)) {
			currentFigure = 2;
		} else if ("购票".equals(tagName)) {
			currentFigure = 3;
		} else if ("银行".equals(tagName)) {
			currentFigure = 4;
		} else if ("行政".equals(tagName)) {
			currentFigure = 5;
		} else if ("购房".equals(tagName)) {
			currentFigure = 6;
		} else if ("其他".equals(tagName)) {
			currentFigure = 7;
		} else if ("关注".equals(tagName)) {
			currentFigure = 8;
		} else if ("送餐".equals(tagName)) {
			currentFigure = 9;
		} else if ("活动".equals(tagName)) {
			currentFigure = 10;
		} else if ("排队".equals(tagName)) {
			currentFigure = 11;
		} else if ("公益".equals(tagName)) {
			currentFigure = 12;
		}
		return currentFigure;
	}
}
