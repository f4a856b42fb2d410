/*
 * Holds one wallet entry: the wallet balance together with one trade's order number, name, amount
 * and time. Amounts and time are Strings kept as given, with no parsing, so any arithmetic on them
 * must convert first.
 */
package com.obvalio.huozhu.entity;

/**
 * 钱包
 */
public class Money {
	private String fundAmount;  //钱包余额
	private String orderNo; //订单号
	private String title; //交易名称
	private String tradeAmount; //交易金额
	private String tradeTime; //交易时间
	public String getFundAmount() {
		return fundAmount;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getTitle() {
		return title;
	}
	public String getTradeAmount() {
		return tradeAmount;
	}
	public String getTradeTime() {
		return tradeTime;
	}
	public void setFundAmount(String fundAmount) {
		this.fundAmount = fundAmount;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	} 
	
}
