/*
 * Holds one frequent contact with name, phone, a sort key and whether they may be invited; all are
 * Strings with plain accessors.
 */
package com.obvalio.huozhu.entity;

import java.io.Serializable;

/**
 * 常用联系人
 */
public class Person implements Serializable{
	/**
	 * Stored unchecked; per the field comment, only "1" permits an invite.
	 */
	private String isInvite; // 是否可以邀请 1：可以 其他：不可以（0；权限未达要求，-1：已被邀请过）
	private String name; // 姓名
	private String phone; // 注册电话
	private String sortKey;// 排序关键字
	public String getIsInvite() {
		return isInvite;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getSortKey() {
		return sortKey;
	}
	public void setIsInvite(String isInvite) {
		this.isInvite = isInvite;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
