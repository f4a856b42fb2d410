/*
 * Groups orders under one date string. The list is handed in and out by reference through its
 * setter and getter, with no copying, and is null until set.
 */
package com.obvalio.huozhu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 按日期分组的订单
 */
public class ReviewOrder implements Serializable{
	private String date;
	private ArrayList<Order> list;
	public String getDate() {
		return date;
	}
	public ArrayList<Order> getList() {
		return list;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setList(ArrayList<Order> list) {
		this.list = list;
	}
	
}
