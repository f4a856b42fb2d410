/*
 * Three-string record for one points history row: a title, a date and the point change. Fields are
 * matched to JSON keys by name, so a renamed field stays null after parsing; the date is kept as
 * text and never parsed into a date type.
 */
package com.obvalio.huozhu.entity;

import java.io.Serializable;

/**
 * 积分明细的一行, 由 Gson 从 pointList 中读出。point 是字符串, 直接 setText。
 */
public class Point implements Serializable {
	private String title;
	private String date;
	private String point;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
