/*
 * Carries the user's own profile: contact numbers, company data and licence numbers, real-name
 * address, and the state of its review. Every field is a String with a plain getter and setter, so
 * codes such as audit are neither checked nor converted here. The class implements Serializable.
 */
package com.obvalio.huozhu.entity;

import java.io.Serializable;

/**
 * 用户自己的信息
 */
public class Info implements Serializable{
	private String address; // 实名认证地址
	/**
	 * Only these three codes are listed, and nothing here enforces them; any string is kept.
	 */
	private String audit; // "1" 待审核"2"审核通过 "3"未通过
	/**
	 * Kept even when audit is not "3"; the class does not tie the two fields together.
	 */
	private String auditIdea; // 审核未通过原因
	private String cellPhone; // 手机号

	private String comKind; // 企业性质
	private String company; // 公司名
	private String fsfz; // FSFZ 法定代表人身份证
	/**
	 * Several senders share this one String; the class defines no separator and does not split it.
	 */
	private String goodSender; // 常发货(可多个)
	private String mail;
	private String manage; // 经营范围
	private String opType;
	/**
	 * Separate from cellPhone: this is the referrer's number, not the user's own.
	 */
	private String phone;// 网站推荐人的手机号
	private String userName;  // 用户名
	private String yyzh;   // 营业执照号
	public String getAddress() {
		return address;
	}
	public String getAudit() {
		return audit;
	}
	public String getAuditIdea() {
		return auditIdea;
	}
	public String getCellPhone() {
		return cellPhone;
	}
	public String getComKind() {
		return comKind;
	}
	public String getCompany() {
		return company;
	}
	public String getFsfz() {
		return fsfz;
	}
	public String getGoodSender() {
		return goodSender;
	}
	public String getMail() {
		return mail;
	}
	public String getManage() {
		return manage;
	}
	public String getOpType() {
		return opType;
	}
	public String getPhone() {
		return phone;
	}
	
	public String getUserName() {
		return userName;
	}
	public String getYyzh() {
		return yyzh;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAudit(String audit) {
		this.audit = audit;
	}
	public void setAuditIdea(String auditIdea) {
		this.auditIdea = auditIdea;
	}
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}
	public void setComKind(String comKind) {
		this.comKind = comKind;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setFsfz(String fsfz) {
		this.fsfz = fsfz;
	}
	public void setGoodSender(String goodSender) {
		this.goodSender = goodSender;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public void setManage(String manage) {
		this.manage = manage;
	}
	public void setOpType(String opType) {
		this.opType = opType;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setYyzh(String yyzh) {
		this.yyzh = yyzh;
	}
	
}
